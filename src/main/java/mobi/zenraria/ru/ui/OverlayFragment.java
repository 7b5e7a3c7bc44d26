/*
 * The view is built in code rather than inflated. It is coloured 0xB0000000, which is black with
 * alpha 0xB0 (176 of 255, about 69% opaque), so the screen beneath stays dimly visible. A tap on
 * it calls onBackPressed, so dismissing the shade takes the same path as the Back key.
 */
package mobi.zenraria.ru.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A shade over the whole home screen; a tap on it goes back. */
class OverlayFragment extends Fragment implements View.OnClickListener {

    final HomeActivity activity;

    OverlayFragment(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = new View(activity);
        view.setBackgroundColor(0xB0000000);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
