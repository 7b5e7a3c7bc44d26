/*
 * The fragment's whole view is a TextView inflated from fragment_balance_header, showing the title
 * passed to newInstance. The title travels in the arguments Bundle, so it survives when the system
 * recreates the fragment through its empty constructor.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zw.voice.pocket.game.en.R;

/** The title over a list. */
public class BalanceHeaderFragment extends Fragment {

    public static BalanceHeaderFragment newInstance(String title) {
        final BalanceHeaderFragment f = new BalanceHeaderFragment();
        final Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout must be a TextView, or this cast fails.
        final TextView title = (TextView) inflater.inflate(R.layout.fragment_balance_header, container, false);
        title.setText(getArguments().getString("title"));
        return title;
    }
}
