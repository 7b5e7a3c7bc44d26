/*
 * Shows the wallet balance, energy, level and an experience bar, all read anew in refresh from
 * UserData, WalletManager and Energy. refresh runs on each onResume and on every ACTION_UPDATE_HUD
 * broadcast, whose receiver is registered only between onResume and onPause. One click handler
 * serves three views: the experience bar opens ExpDialogFragment as a child fragment, the balance
 * goes to onWalletClicked and the back view to onBackClicked.
 */
package mobi.zenraria.ru.ui.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zenraria.ru.data.WalletManager;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.ui.views.ExpIndicatorView;
import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

/** The heads-up bar: back, balance, energy and experience (a tap shows the next level); read anew on ACTION_UPDATE_HUD. */
public class HudFragment extends Fragment {

    /**
     * Not saved with the fragment; when null, balance and back taps do nothing, while the
     * experience dialog still opens.
     */
    private HudListener listener;
    private TextView balanceText;
    private TextView energyText;
    private TextView levelText;
    private ExpIndicatorView expView;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public static HudFragment newInstance(HudListener listener) {
        final HudFragment fragment = new HudFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_hud, container, false);
        balanceText = (TextView) v.findViewById(R.id.hud_balance);
        energyText = (TextView) v.findViewById(R.id.hud_energy);
        levelText = (TextView) v.findViewById(R.id.hud_level);
        expView = (ExpIndicatorView) v.findViewById(R.id.hud_exp);
        final View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Views are told apart by identity; any clicked view other than expView and
                // balanceText counts as back, and hud_back is the only other view given this
                // handler.
                if (view == expView) {
                    final UserData user = UserData.getInstance();
                    // The dialog gets the current exp, the exp needed for the next level, the
                    // level and its award, all read at tap time.
                    ExpDialogFragment.newInstance(user.getInt("exp"), user.getInt("nextExp"), user.getInt("level"),
                            user.getInt("levelAward")).show(getChildFragmentManager(), "TAG_EXP_DIALOG");
                } else if (listener != null) {
                    if (view == balanceText) {
                        listener.onWalletClicked();
                    } else {
                        listener.onBackClicked();
                    }
                }
            }
        };
        expView.setOnClickListener(clicks);
        balanceText.setOnClickListener(clicks);
        v.findViewById(R.id.hud_back).setOnClickListener(clicks);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause so the pair stays balanced; the
        // refresh right after catches changes made while paused.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("mobi.zenraria.ru.ui.ACTION_UPDATE_HUD"));
        refresh();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(updateReceiver);
        super.onPause();
    }

    /**
     * Writes to the views found in onCreateView, so it must run after it; onResume and the
     * receiver only run then.
     */
    private void refresh() {
        final UserData user = UserData.getInstance();
        balanceText.setText(String.valueOf(WalletManager.getInstance().getBalance()));
        energyText.setText(String.valueOf(Energy.getBalance()));
        levelText.setText(String.valueOf(user.getInt("level")));
        final int nextExp = user.getInt("nextExp");
        // An integer percentage, guarded against nextExp 0: exp 45 of nextExp 120 gives 4500 / 120
        // = 37.
        expView.setProgress(nextExp == 0 ? 0 : user.getInt("exp") * 100 / nextExp);
    }
}
