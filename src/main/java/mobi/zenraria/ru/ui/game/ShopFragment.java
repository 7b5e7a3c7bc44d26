/*
 * Shop screen built from the shop_products array. The alias given at creation is preselected, and
 * a paid purchase is passed to the listener.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import zw.voice.pocket.game.en.R;

/** The shop: the character's voice and clothes, bought in the app store. */
public class ShopFragment extends ProductsFragment {

    /**
     * Weak, so a purchase that ends after the listener is gone is not reported.
     */
    private WeakReference<ShopListener> listenerRef;
    private String alias;

    public static ShopFragment newInstance(ShopListener listener, String alias) {
        final ShopFragment fragment = new ShopFragment();
        fragment.listenerRef = new WeakReference<ShopListener>(listener);
        fragment.alias = alias;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflateProducts(inflater, container, R.string.shop_title, R.array.shop_products);
        showItem(alias);
        return view;
    }

    @Override
    void onPaid(String product) {
        final ShopListener listener = listenerRef.get();
        if (listener != null) {
            // The price is always reported as 0 here.
            listener.onPurchaseResult(product, 0);
        }
    }
}
