/*
 * Shows a list of packs under a parent alias, passed in with a title and name through intent
 * extras, and returns the user's choice to the caller. Closing finishes with no result set. A
 * selection returns RESULT_OK with the chosen alias, plus the parent alias and name echoed back
 * unchanged.
 */
package mobi.zenraria.ru.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.ui.game.GiftPacksListener;
import mobi.zenraria.ru.ui.game.PacksListFragment;

import zw.voice.pocket.game.en.R;

public class GiftPacksListActivity extends AssistantBaseActivity implements GiftPacksListener {
    /**
     * Both are kept from the launch intent only so onPackSelected can send them back; either is
     * null if its extra was absent.
     */
    private String parentAlias;
    private String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_one_fragment_dialog);

        Logger.trace(32);

        final String title = getIntent().getStringExtra("mobi.zenraria.ru.ui.EXTRA_TITLE");
        parentAlias = getIntent().getStringExtra("mobi.zenraria.ru.ui.EXTRA_PARENT_ALIAS");
        name = getIntent().getStringExtra("mobi.zenraria.ru.ui.EXTRA_NAME");

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The title goes only to the fragment and is not returned.
        fragmentTransaction.replace(R.id.fragment, PacksListFragment.newInstance(this, parentAlias, title));
        fragmentTransaction.commit();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onPackSelected(String alias) {
        final Intent intent = new Intent();
        intent.putExtra("mobi.zenraria.ru.ui.EXTRA_ALIAS", alias);
        intent.putExtra("mobi.zenraria.ru.ui.EXTRA_PARENT_ALIAS", parentAlias);
        intent.putExtra("mobi.zenraria.ru.ui.EXTRA_NAME", name);

        setResult(RESULT_OK, intent);
        finish();
    }
}
