/*
 * Inflates the gift product list through ProductsFragment and starts a RequestController catalog
 * request. With enough energy for a product, its price is remembered and GiftPacksListActivity
 * opens for result with the product's name and alias; otherwise the listener is asked to fill the
 * balance. Once a pack is picked, onActivityResult hands its alias and the remembered price to a
 * weakly held GiftsListener.
 */
package mobi.zenraria.ru.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.ui.GiftPacksListActivity;
import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

/**
 * The gifts for the character, paid with energy; without enough of it the wallet is asked for.
 * A gift's pack is picked in GiftPacksListActivity, and the pack picked is the gift given.
 */
public class GiftsFragment extends ProductsFragment {

    private WeakReference<GiftsListener> listenerRef;
    /**
     * When set, the product list fades in on creation.
     */
    private boolean animate;
    private String alias;
    /**
     * Price of the gift whose pack picker is open, carried from onProduct to onActivityResult as a
     * plain field, not saved in the arguments.
     */
    private int price;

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
        // The catalog request puts the gift packs into the database for the pack picker.
        RequestController.start(requestCallback);
        if (animate) {
            products.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
        return view;
    }

    @Override
    void onProduct(String[] product) {
        // Product fields as used here: [0] is the alias, [1] the name and title, [2] the price as
        // decimal text.
        final GiftsListener listener = listenerRef.get();
        final int price = Integer.parseInt(product[2]);
        if (listener == null) {
            return;
        }
        // Equal is enough: a balance of 10 and a price of 10 opens the picker, while a balance of
        // 9 asks for energy instead.
        if (Energy.getBalance() >= price) {
            this.price = price;
            startActivityForResult(new Intent(getActivity(), GiftPacksListActivity.class)
                    .putExtra("mobi.zenraria.ru.ui.EXTRA_TITLE", product[1])
                    .putExtra("mobi.zenraria.ru.ui.EXTRA_PARENT_ALIAS", product[0])
                    .putExtra("mobi.zenraria.ru.ui.EXTRA_NAME", product[1]), 1908);
        } else {
            listener.fillBalance();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final GiftsListener listener = listenerRef.get();
        // Any OK result counts whatever its request code; 1908 is the only request onProduct
        // starts, and the alias extra is the pack the picker returned.
        if (resultCode == Activity.RESULT_OK && listener != null) {
            listener.onPurchaseResult(data.getStringExtra("mobi.zenraria.ru.ui.EXTRA_ALIAS"), price);
        }
    }
}
