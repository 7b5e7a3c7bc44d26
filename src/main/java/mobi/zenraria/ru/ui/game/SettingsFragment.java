/*
 * Settings screen with a speech checkbox and a list of origin item titles. onCreateView builds the
 * view in the dark theme; update recolours it and reloads the checkbox from AccountUtils; setItems
 * rebuilds the title list in the current text colour. Ticking the box saves the choice and, when
 * speech is switched off, asks the listener to stop speaking.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import mobi.voiceassistant.core.OriginItem;
import mobi.zenraria.ru.util.AccountUtils;

import zw.voice.pocket.game.en.R;

/** The settings drawer's screen: speech on or off, and the items of the conversation's origin. */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Weak, so this fragment does not keep its listener alive; once that listener is collected,
     * switching speech off is only saved.
     */
    private WeakReference<SettingsListener> listenerRef;
    private View view;
    private CheckBox speech;
    private ViewGroup items;
    private int textColor;

    public static SettingsFragment newInstance(SettingsListener listener) {
        final SettingsFragment fragment = new SettingsFragment();
        fragment.listenerRef = new WeakReference<SettingsListener>(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        speech = (CheckBox) view.findViewById(R.id.speech);
        items = (ViewGroup) view.findViewById(R.id.origin_items);
        // update runs before the change listener is attached, so loading the saved value neither
        // writes it back nor stops speech.
        update(true);
        speech.setOnCheckedChangeListener(this);
        return view;
    }

    /** Reads the settings anew, in the dark or the light theme. */
    public void update(boolean dark) {
        // Before onCreateView there is no view, and the call does nothing.
        if (view != null) {
            textColor = dark ? 0xFFFFFFFF : 0xFF212121;
            view.setBackgroundColor(dark ? 0xFF37474F : 0xFFFAFAFA);
            speech.setTextColor(textColor);
            speech.setChecked(AccountUtils.isSpeechEnabled());
        }
    }

    /**
     * Call only after onCreateView. Titles take the colour of the latest update, and rows already
     * added keep their colour through later updates.
     */
    public void setItems(List<OriginItem> origin) {
        items.removeAllViews();
        for (OriginItem item : origin) {
            final TextView text = new TextView(getActivity());
            text.setText(item.getTitle());
            text.setTextColor(textColor);
            text.setPadding(0, 8, 0, 8);
            items.addView(text);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AccountUtils.setSpeechEnabled(checked);
        final SettingsListener listener = listenerRef.get();
        if (!checked && listener != null) {
            listener.stopSpeech();
        }
    }
}
