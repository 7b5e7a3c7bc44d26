/*
 * Builds the wallet screen on top of ProductsFragment's product list. It inflates the list with
 * the wallet title and products, puts a balance line first and a tutorial button last, and sends
 * taps and payments to a WalletListener that it holds weakly. A tap on the tutorial button goes to
 * the listener. Every other tap goes to the superclass.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.data.WalletManager;

import zw.voice.pocket.game.en.R;

/** The wallet: the balance, moods and premium bought in the app store, and how to earn by playing. */
public class WalletFragment extends ProductsFragment {

    /**
     * Set only by newInstance. Every use reads the referent once and skips the call when it has
     * been collected.
     */
    private WeakReference<WalletListener> listenerRef;

    public static WalletFragment newInstance(WalletListener listener) {
        final WalletFragment fragment = new WalletFragment();
        fragment.listenerRef = new WeakReference<WalletListener>(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The balance and tutorial views below are added to products after this inflation.
        final View view = inflateProducts(inflater, container, R.string.wallet_title, R.array.wallet_products);
        final WalletManager wallet = WalletManager.getInstance();
        final TextView balance = new TextView(getActivity());
        // The premium string is chosen for a premium wallet, and both strings take the balance as
        // their format argument. The balance is read once here, so the text does not follow later
        // changes while this view lives.
        balance.setText(getString(wallet.isPremium() ? R.string.wallet_balance_premium : R.string.wallet_balance,
                wallet.getBalance()));
        // Index 0 puts the balance above every product already in the list.
        products.addView(balance, 0);
        final Button tutorial = new Button(getActivity());
        tutorial.setId(R.id.btn_tutorial);
        tutorial.setText(R.string.wallet_tutorial);
        tutorial.setOnClickListener(this);
        products.addView(tutorial);
        return view;
    }

    @Override
    public void onClick(View v) {
        final WalletListener listener = listenerRef.get();
        // Only the tutorial button is handled here. Other ids, such as the product buttons, go to
        // the superclass even when the listener is gone.
        if (v.getId() != R.id.btn_tutorial) {
            super.onClick(v);
        } else if (listener != null) {
            listener.onWalletAction();
        }
    }

    @Override
    void onPaid(String product) {
        final WalletListener listener = listenerRef.get();
        if (listener != null) {
            // A paid product is reported with a price of 0.
            listener.onPurchaseResult(product, 0);
        }
    }
}
