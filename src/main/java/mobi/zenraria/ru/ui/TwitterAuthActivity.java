/*
 * Runs Twitter sign-in in a single fragment and reports the outcome to the caller as an activity
 * result. On success the user token and secret are saved through AccountUtils and RESULT_OK is
 * returned. Errors and cancellation both return RESULT_CANCELED.
 */
package mobi.zenraria.ru.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.util.AccountUtils;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.network.NetworkUtils;
import mobi.zenraria.ru.ui.game.TwitterAuthFragment;
import mobi.zenraria.ru.ui.game.TwitterAuthListener;
import mobi.zenraria.ru.util.Logger;

import zw.voice.pocket.game.en.R;

public class TwitterAuthActivity extends AssistantBaseActivity implements TwitterAuthListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only tablets are locked to landscape; phones keep the default orientation.
        if (AssistantApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_one_fragment);
        Logger.trace(32);

        // Without a network the fragment is never created and the error callback runs with a null
        // error, closing at once with RESULT_CANCELED. onTwitterAuthError never reads its
        // argument, so null is accepted.
        if (NetworkUtils.isNetworkAvailable()) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.fragment, TwitterAuthFragment.newInstance(this, false));
            fragmentTransaction.commit();
        } else {
            onTwitterAuthError(null);
        }
    }

    @Override
    public void onTwitterAuthSuccess(String userToken, String userSecret) {
        AccountUtils.setTwitterToken(userToken);
        AccountUtils.setTwitterSecret(userSecret);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTwitterAuthError(ApiError error) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onTwitterAuthCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
