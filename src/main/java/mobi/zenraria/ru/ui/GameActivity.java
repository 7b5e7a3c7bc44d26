/*
 * Runs the game screen: a levels list fragment and a HUD fragment fill two containers, and two
 * broadcast receivers listen for recognition and game-question actions while the activity exists.
 * On tablets the levels list and a question fragment tagged TAG_GAME_QUESTION share the screen, so
 * back first closes the question pane. On tablets updateGame and refreshGame keep the list's
 * selection in step; on phones they do nothing. Activity results are split between the captcha
 * flow and the question fragment.
 */
package mobi.zenraria.ru.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.ui.game.GameListener;
import mobi.zenraria.ru.ui.game.GameLevelsFragment;
import mobi.zenraria.ru.ui.game.GameQuestionFragment;
import mobi.zenraria.ru.ui.game.HudFragment;
import mobi.zenraria.ru.ui.game.HudListener;

import zw.voice.pocket.game.en.R;

public class GameActivity extends AssistantBaseActivity implements GameListener, HudListener {
    private GameQuestionReceiver questionReceiver;
    private RecognitionReceiver recognitionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, which is why it comes ahead
        // of the layout choice below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (AssistantApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            setContentView(R.layout.activity_game_tablet);
        } else {
            setContentView(R.layout.activity_game);
        }

        // Both replacements go into one transaction, so the levels list and HUD appear together;
        // the TAG_GAME_FRAGMENT tag is how updateGame and refreshGame find the levels fragment
        // later.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.game_fragment, GameLevelsFragment.newInstance(getString(R.string.game_title)), "TAG_GAME_FRAGMENT");
        fragmentTransaction.replace(R.id.hud_fragment, HudFragment.newInstance(this), "TAG_HUD_FRAGMENT");
        fragmentTransaction.commit();

        // Each receiver gets this activity as its target and stays registered until onDestroy,
        // which unregisters both.
        recognitionReceiver = new RecognitionReceiver(this);
        final IntentFilter recognitionFilter = new IntentFilter("mobi.zenraria.ru.game.ACTION_RECOGNITION");
        registerReceiver(recognitionReceiver, recognitionFilter);

        questionReceiver = new GameQuestionReceiver(this);
        final  IntentFilter questionFilter  = new IntentFilter("mobi.zenraria.ru.game.ACTION_GAME_QUESTION");
        registerReceiver(questionReceiver, questionFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (questionReceiver != null) {
            unregisterReceiver(questionReceiver);
        }

        if (recognitionReceiver != null) {
            unregisterReceiver(recognitionReceiver);
        }
    }

    @Override
    public void onWalletClicked() {
        Intent intent = IntentFactory.createFragmentIntent("TAG_WALLET_FRAGMENT");
        // FLAG_ACTIVITY_CLEAR_TOP brings an instance of the target that is already in the task to
        // the front and closes the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Every back press first pushes -1 for both question and page through updateGame; only
        // tablets act on it.
        updateGame(-1, -1);
        if (AssistantApplication.isTablet()) {
            Fragment questionFragment = getSupportFragmentManager().findFragmentByTag("TAG_GAME_QUESTION");
            // Pending transactions run before the isAdded check, so a question fragment whose add
            // or remove is still queued is judged by its settled state. If it is showing, back
            // only removes it.
            getSupportFragmentManager().executePendingTransactions();
            if (questionFragment != null && questionFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(questionFragment).commit();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Captcha results go to RequestController and stop here; any other request code is
        // forwarded to the question fragment when one is present.
        if (requestCode == RequestController.CAPTCHA_REQUEST) {
            RequestController.onCaptchaResult(resultCode, data);
            return;
        }

        final GameQuestionFragment questionFragment = (GameQuestionFragment) getSupportFragmentManager()
                .findFragmentByTag("TAG_GAME_QUESTION");
        if (questionFragment != null) {
            questionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    final void updateGame(int questionId, int page) {
        if (AssistantApplication.isTablet()) {
            GameLevelsFragment gameLevelsFragment = (GameLevelsFragment) getSupportFragmentManager()
                    .findFragmentByTag("TAG_GAME_FRAGMENT");
            if (gameLevelsFragment != null) {
                gameLevelsFragment.updateSelection(questionId, page);
            }
        }
    }

    void refreshGame(int questionId) {
        if (AssistantApplication.isTablet()) {
            GameLevelsFragment gameLevelsFragment = (GameLevelsFragment) getSupportFragmentManager()
                    .findFragmentByTag("TAG_GAME_FRAGMENT");
            if (gameLevelsFragment != null) {
                // Unlike updateGame, the page comes from the fragment's current one, so only the
                // selected question changes.
                gameLevelsFragment.updateSelection(questionId, gameLevelsFragment.getCurrentPage());
            }
        }
    }
}
