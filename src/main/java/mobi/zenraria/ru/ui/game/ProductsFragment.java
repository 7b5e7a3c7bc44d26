package mobi.zenraria.ru.ui.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import zw.voice.pocket.game.en.R;

/**
 * A home fragment that lists products ("id|title|price" items of a string array), one button
 * each; the store's purchases end in onPaid, or a message when unpaid.
 */
abstract class ProductsFragment extends BaseFragment implements View.OnClickListener,
        InAppBilling.PurchaseListener {

    ViewGroup products;

    View inflateProducts(LayoutInflater inflater, ViewGroup container, int title, int productsArray) {
        final View view = inflater.inflate(R.layout.fragment_products, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        products = (ViewGroup) view.findViewById(R.id.products);
        for (String item : getResources().getStringArray(productsArray)) {
            final String[] product = item.split("\\|");
            final Button button = new Button(getActivity());
            button.setText(product[1]);
            button.setTag(product);
            button.setOnClickListener(this);
            products.addView(button);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        onProduct((String[]) v.getTag());
    }

    /** Shows the product of the alias selected. */
    public void showItem(String alias) {
        for (int i = 0; i < products.getChildCount(); i++) {
            final Object product = products.getChildAt(i).getTag();
            products.getChildAt(i).setSelected(product instanceof String[] && ((String[]) product)[0].equals(alias));
        }
    }

    /** By default the product is bought in the app store. */
    void onProduct(String[] product) {
        InAppBilling.purchase(product[0], this);
    }

    @Override
    public void onPurchaseFinished(String product, boolean paid) {
        if (!isAlive()) {
            return;
        }
        if (paid) {
            onPaid(product);
        } else {
            showMessage(getString(R.string.purchase_unpaid));
        }
    }

    void onPaid(String product) {
    }
}
