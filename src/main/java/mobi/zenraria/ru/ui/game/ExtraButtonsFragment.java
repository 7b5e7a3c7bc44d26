/*
 * Shows a game button and a dance button and forwards their clicks to a listener passed to
 * newInstance. The listener is held weakly, so clicks do nothing once it has been collected or
 * when the fragment was created without newInstance. A separate layout is inflated on tablets.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.AssistantApplication;

import zw.voice.pocket.game.en.R;

public class ExtraButtonsFragment extends BaseFragment implements View.OnClickListener {

    private WeakReference<ExtraButtonsListener> listener;

    private ImageView gameButton;
    private ImageView danceButton;


    @Override
    public void onClick(View v) {

        // Both an unset reference and a cleared one leave listener null, and the click is then
        // dropped silently.
        ExtraButtonsListener listener = null;
        if (this.listener != null) {
            listener = this.listener.get();
        }
        int viewId = v.getId();
        if (listener == null) {
            return;
        }

        switch (viewId) {

            case R.id.btn_game:
                listener.onGameClick();
                break;


            case R.id.btn_dance:
                listener.onDanceClick();
                break;


            default:
                break;
        }
    }

    public static ExtraButtonsFragment newInstance(ExtraButtonsListener listener) {
        ExtraButtonsFragment fragment = new ExtraButtonsFragment();
        fragment.setListener(listener);
        return fragment;
    }

    private void setListener(ExtraButtonsListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Both layouts must contain btn_game and btn_dance, because the lookups below are used
        // without null checks.
        View view = inflater.inflate(
                AssistantApplication.isTablet() ? R.layout.fragment_extra_buttons_tablet
                        : R.layout.fragment_extra_buttons, container, false);


        gameButton = (ImageView) view.findViewById(R.id.btn_game);
        danceButton = (ImageView) view.findViewById(R.id.btn_dance);


        danceButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);


        return view;
    }
}
