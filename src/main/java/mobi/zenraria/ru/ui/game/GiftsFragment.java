package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

/** The gifts for the character, paid with energy; without enough of it the wallet is asked for. */
public class GiftsFragment extends ProductsFragment {

    private WeakReference<GiftsListener> listenerRef;
    private boolean animate;
    private String alias;

    public static GiftsFragment newInstance(GiftsListener listener, boolean animate, String alias) {
        final GiftsFragment fragment = new GiftsFragment();
        fragment.listenerRef = new WeakReference<GiftsListener>(listener);
        fragment.animate = animate;
        fragment.alias = alias;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflateProducts(inflater, container, R.string.gifts_title, R.array.gift_products);
        showItem(alias);
        if (animate) {
            products.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
        return view;
    }

    @Override
    void onProduct(String[] product) {
        final GiftsListener listener = listenerRef.get();
        final int price = Integer.parseInt(product[2]);
        if (listener == null) {
            return;
        }
        if (Energy.getBalance() >= price) {
            listener.onPurchaseResult(product[0], price);
        } else {
            listener.fillBalance();
        }
    }
}
