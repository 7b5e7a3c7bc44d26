/*
 * Wires every child of the inflated button row to one click handler that dispatches on the view id
 * to a ButtonsListener held weakly, so the fragment does not keep its host alive. Shop, gifts and
 * wallet share one selection scheme: select(tag) marks only the button whose tag matches, and
 * restore feeds it the name of the top back stack entry. The keyboard button opens
 * EditTextActivity for result with request code 1, and onActivityResult forwards non-empty typed
 * text to the listener. The methods that touch buttons need onCreateView to have run, since view
 * is set only there.
 */
package mobi.zenraria.ru.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import mobi.voiceassistant.base.PendingInput;
import mobi.zenraria.ru.ui.EditTextActivity;
import mobi.zenraria.ru.ui.views.SlidingDrawer;

import zw.voice.pocket.game.en.R;

/**
 * The home screen's main buttons: mic, keyboard, shop, gifts, wallet, dance (the extra buttons)
 * and settings. The button of the fragment open shows selected.
 */
public class ButtonsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Parallel to TAGS: IDS[i] is the button shown selected for TAGS[i], so both arrays must keep
     * the same length and order.
     */
    private static final int[] IDS = {R.id.btn_shop, R.id.btn_gifts, R.id.btn_wallet};
    private static final String[] TAGS = {"TAG_SHOP_FRAGMENT", "TAG_GIFTS_FRAGMENT", "TAG_WALLET_FRAGMENT"};

    private WeakReference<ButtonsListener> listenerRef;
    private View view;

    public static ButtonsFragment newInstance(ButtonsListener listener) {
        final ButtonsFragment fragment = new ButtonsFragment();
        fragment.listenerRef = new WeakReference<ButtonsListener>(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_buttons, container, false);
        final ViewGroup buttons = (ViewGroup) view;
        // Only direct children get the listener, so every button must be an immediate child of the
        // layout's root, which is cast to ViewGroup.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The listener may have been collected or never set (fragment not made by newInstance);
        // then every click is ignored.
        final ButtonsListener listener = listenerRef == null ? null : listenerRef.get();
        if (listener == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.btn_mic) {
            listener.onSpeechRequested();
        } else if (id == R.id.btn_keyboard) {
            startActivityForResult(new Intent(getActivity(), EditTextActivity.class)
                    .putExtra("mobi.voiceassistant.intent.extra.PENDING_INPUT", new PendingInput(null, "")), 1);
        } else if (id == R.id.btn_shop) {
            // Tapping an already selected button clears the selection with select(null), otherwise
            // it selects this tag; the listener is told to open in both cases.
            select(v.isSelected() ? null : TAGS[0]);
            listener.openShop();
        } else if (id == R.id.btn_gifts) {
            select(v.isSelected() ? null : TAGS[1]);
            listener.openGifts();
        } else if (id == R.id.btn_wallet) {
            select(v.isSelected() ? null : TAGS[2]);
            listener.openWallet();
        } else if (id == R.id.btn_extra) {
            listener.toggleDance();
        } else if (id == R.id.btn_settings) {
            // The settings button's selected state is taken from the drawer's isOpened right after
            // the toggle is started.
            final SlidingDrawer drawer = (SlidingDrawer) getActivity().findViewById(R.id.drawer);
            drawer.animateToggle();
            v.setSelected(drawer.isOpened());
            listener.onSettingsToggle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ButtonsListener listener = listenerRef == null ? null : listenerRef.get();
        // Request code 1 matches the keyboard launch in onClick; cancelled results and other codes
        // are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && listener != null) {
            final PendingInput input = data.getParcelableExtra("mobi.voiceassistant.intent.extra.PENDING_INPUT");
            // TextUtils.isEmpty also covers null text, so neither null nor empty input is
            // submitted.
            if (!TextUtils.isEmpty(input.getText())) {
                listener.submitInput(input.getText());
            }
        }
    }

    /** Shows the button of the fragment's tag selected (none for null or another tag). */
    public void select(String tag) {
        for (int i = 0; i < IDS.length; i++) {
            view.findViewById(IDS[i]).setSelected(TAGS[i].equals(tag));
        }
    }

    public void selectWallet() {
        select(TAGS[2]);
    }

    public void reset() {
        select(null);
        setDanceSelected(false);
    }

    /** Selects the button of the fragment on top of the back stack. */
    public void restore() {
        final FragmentManager fm = getFragmentManager();
        final int count = fm == null ? 0 : fm.getBackStackEntryCount();
        // An absent or empty back stack selects nothing; otherwise a button lights only if the top
        // entry's name equals one of TAGS, e.g. a top entry named TAG_GIFTS_FRAGMENT selects
        // btn_gifts alone.
        select(count == 0 ? null : fm.getBackStackEntryAt(count - 1).getName());
    }

    public void refresh() {
        restore();
    }

    public void setDanceSelected(boolean selected) {
        view.findViewById(R.id.btn_extra).setSelected(selected);
    }

    public boolean isDanceSelected() {
        return view.findViewById(R.id.btn_extra).isSelected();
    }

    public void onGameStarted() {
        setDanceSelected(false);
    }

    public void setSpeaking(boolean speaking) {
        view.findViewById(R.id.btn_mic).setSelected(speaking);
    }

    public void closeSettings() {
        view.findViewById(R.id.btn_settings).setSelected(false);
    }

    /**
     * Writes the mic button's visible area, in screen coordinates, into the caller's bounds object
     * in place.
     */
    public void getMicBounds(Rect bounds) {
        view.findViewById(R.id.btn_mic).getGlobalVisibleRect(bounds);
    }
}
