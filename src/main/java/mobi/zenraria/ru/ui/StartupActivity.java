/*
 * Drives app start-up: it reacts to the server task whose tag equals requestTag and decides
 * whether an app upgrade, a content update or nothing is needed. It then forwards to the main
 * screen with finish and startActivity. An app upgrade, chosen when AppSettings reports update
 * status 1 or 2, runs through AppUpdateDialogFragment and onUpgradeRequested. onUpgradeRequested
 * prefers a market URL, then a downloadable APK, then carrying on. Otherwise handleUpdateResponse
 * switches on the response status. The paused and resumePending flags stop loadStartupData from
 * launching while paused and move the launch to onResume.
 */
package mobi.zenraria.ru.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.TreeSet;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.controller.AppSettings;
import mobi.zenraria.ru.controller.ControllerUtils;
import mobi.zenraria.ru.controller.SessionController;
import mobi.zenraria.ru.serverapi.model.UpdateFile;
import mobi.zenraria.ru.serverapi.model.UpdateResponse;
import mobi.zenraria.ru.ui.game.ApkInstallListener;
import mobi.zenraria.ru.ui.game.ApkUpgradeDialogFragment;
import mobi.zenraria.ru.ui.game.AppUpdateDialogFragment;
import mobi.zenraria.ru.ui.game.ErrorDialogListener;
import mobi.zenraria.ru.ui.game.StartupCallback;
import mobi.zenraria.ru.ui.game.StartupFragment;
import mobi.zenraria.ru.ui.game.StartupUpdateListener;
import mobi.zenraria.ru.ui.game.UpdateDialogFragment;
import mobi.zenraria.ru.ui.game.UpgradeListener;
import mobi.zenraria.ru.ui.game.WarningDialog;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.ErrorUtils;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.ServerRequestActivity;

import zw.voice.pocket.game.en.R;

public class StartupActivity extends ServerRequestActivity implements StartupCallback, ApkInstallListener, StartupUpdateListener {
    View progressView;
    long startTime;

    private String versionName;
    private String authToken;

    /**
     * Set when a launch is requested while paused; several such requests collapse into one
     * loadStartupData run by onResume.
     */
    private boolean resumePending;
    private boolean paused;
    private String requestTag;
    private ImageView logoView;
    private UpdateResponse updateResponse;
    /**
     * The intent whose action and extras launchTargetActivity forwards; onNewIntent replaces it,
     * so the newest intent wins.
     */
    private Intent launchIntent;

    /**
     * Given to the content-update dialog: cancelling exits the app and accepting reuses this
     * activity's onUpgradeRequested.
     */
    private UpgradeListener upgradeListener = new UpgradeListener() {
        @Override
        public void onUpgradeCancelled() {
            exitApp();
        }

        @Override
        public void onUpgradeRequested(boolean isCritical) {
            StartupActivity.this.onUpgradeRequested(isCritical);
        }
    };

    /**
     * Used by the startup error dialog: a dismissal that allows retry runs onRetry, while any
     * other dismissal or a cancel shuts the app down.
     */
    private ErrorDialogListener errorListener = new ErrorDialogListener() {
        @Override
        public void onDialogDismissed(boolean canRetry) {
            if (canRetry) {
                onRetry();
            }
            else {
                exitApp();
            }
        }

        @Override
        public void onDialogCancelled() {
            exitApp();
        }
    };

    @Override
    public void onRetry() {
        if (!paused) {
            loadStartupData();
        }
        else {
            resumePending = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
        if (resumePending) {
            resumePending = false;
            loadStartupData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        launchIntent = intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();

        launchIntent = getIntent();

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(AssistantApplication.isTablet()
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_startup);

        final View root = findViewById(R.id.root);
        root.setBackgroundResource(AssistantApplication.isTablet() ? R.drawable.splash_bg_tablet : R.drawable.splash_bg);
        progressView = findViewById(R.id.progress);
        // The tag ties server task callbacks to this activity's request; onTaskError and
        // onTaskSuccess ignore callbacks with a different tag.
        requestTag = ControllerUtils.generateRequestTag(taskListener);

        logoView = (ImageView) findViewById(R.id.image);
    }

    @Override
    public void onTaskError(String tag, ApiError error) {
        Logger.warn(32, tag, error);

        if (TextUtils.equals(tag, requestTag)) {
            // Error type 8 opens the update dialog only when AppSettings holds status 1
            // (non-critical) or 2 (critical); with any other status the error falls back to the
            // superclass handling.
            if (error.getType() == 8) {
                // upgrade required
                if (AppSettings.getInstance().getUpdateStatus() == 1) {
                    showUpdateDialog(false);
                } else if (AppSettings.getInstance().getUpdateStatus() == 2) {
                    showUpdateDialog(true);
                } else {
                    super.onTaskError(tag, error);
                }
            }
            else if ("BANNED".equals(error.getErrorCode())) {
                showBannedMessage();
            }
            else {
                final Pair<String, String> errorPair = ErrorUtils.getErrorPair(error);
                showStartupError(errorPair.first, errorPair.second);
            }
        }
    }

    @Override
    public void onTaskFinished(String tag, ApiError error) {
        Logger.warn(32, tag, error);

        handleRequestFinished();
    }

    @Override
    public void onTaskSuccess(String tag, Object result) {
        Logger.debug(32, tag);

        if (TextUtils.equals(tag, requestTag)) {
            // The response is kept even when an update dialog is shown, so onUpgradeDismissed and
            // the no-URL branch of onUpgradeRequested can resume with it later.
            updateResponse = (UpdateResponse) result;
            if (AppSettings.getInstance().getUpdateStatus() == 1) {
                showUpdateDialog(false);
            } else if (AppSettings.getInstance().getUpdateStatus() == 2) {
                showUpdateDialog(true);
            } else {
                handleUpdateResponse(updateResponse);
            }
        }
    }

    private void handleUpdateResponse(UpdateResponse updateResponse) {
        // A null response, as when the update dialog was opened from onTaskError without a
        // successful result, leaves the screen as it is.
        if (updateResponse != null) {
            authToken = SessionController.getInstance().getSessionToken();
            versionName = updateResponse.getVersionName();

            switch (updateResponse.getStatus()) {
                case 0:
                    // skip update
                    if (!paused) {
                        loadStartupData();
                    } else {
                        resumePending = true;
                    }
                    break;

                case 1: {
                    showProgress();

                    final TreeSet<UpdateFile> files = updateResponse.getFiles();
                    // Continuing is allowed only for a non-empty set whose every file already
                    // exists: with two files of which one is missing, canContinue ends false.
                    boolean canContinue = !files.isEmpty();

                    int totalSize = 0;

                    for (UpdateFile updateFile : files) {
                        canContinue = updateFile.getFile().exists() && canContinue;

                        // Sizes are summed into an int; for files of 1500 and 2500 the total is
                        // 4000, which ErrorUtils.formatSize renders for the dialog_warning_message
                        // format.
                        totalSize += updateFile.getSizeInfo().size;
                    }

                    final String fileSize = ErrorUtils.formatSize(totalSize);
                    final String warningMessage =
                            String.format(getString(R.string.dialog_warning_message), fileSize);
                    final UpdateDialogFragment updateDialog =
                            UpdateDialogFragment.newInstance(upgradeListener, warningMessage, canContinue);
                    // The dialog cannot be dismissed by back or outside taps, so the only ways out
                    // are the upgradeListener callbacks.
                    updateDialog.setCancelable(false);
                    updateDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                    break;
                }

                case 2:
                    // Status 2 builds StartupFragment with the version name and session token
                    // captured above; any other status does nothing.
                    showProgress();
                    showStartupFragment(true, false);
                    break;

                default:
                    break;
            }
        }
    }

    private void showStartupError(final String title, final String message) {
        final WarningDialog dialog = WarningDialog.newInstance(title,
                message, errorListener, false);
        final String errorFragmentTag = String.valueOf(System.currentTimeMillis());
        dialog.show(getSupportFragmentManager(), errorFragmentTag);
    }

    private void loadStartupData() {
        Logger.debug(32);
        // The background step does no work; the task shows progress in onPreExecute and then runs
        // launchTargetActivity on the main thread in onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgress();
            }

            @Override
            protected void onPostExecute(Void result) {
                launchTargetActivity();
            }
        }.execute();
    }

    final void launchTargetActivity() {
        Intent startActivityIntent = IntentFactory.createMainIntent();
        // Process-input and process-error actions keep the main intent but carry over their data
        // and action. A notification click replaces it with a notification intent built from the
        // fragment tag and alias extras. Any other action gets the plain main intent.
        if ("mobi.voiceassistant.intent.action.PROCESS_INPUT".equals(launchIntent.getAction()) ||
                "mobi.zenraria.ru.ui.ACTION_PROCESS_ERROR".equals(launchIntent.getAction())) {
            startActivityIntent.setData(launchIntent.getData());
            startActivityIntent.setAction(launchIntent.getAction());
        } else if ("mobi.zenraria.ru.notification.ACTION_CLICK_NOTIFICATION".equals(launchIntent.getAction())) {
            startActivityIntent = IntentFactory.createNotificationIntent(
                    launchIntent.getStringExtra("mobi.zenraria.ru.ui.EXTRA_FRAGMENT_TAG"),
                    launchIntent.getStringExtra("EXTRA_ALIAS"));
        }
        finish();
        startActivity(startActivityIntent);
        // Passing 0 for both animations switches screens without a transition.
        overridePendingTransition(0, 0);
    }

    private void showUpdateDialog(boolean isCritical) {
        showProgress();

        Logger.debug(32, "isCritical=", isCritical);
        final AppUpdateDialogFragment updateDialog =
                AppUpdateDialogFragment.newInstance(this, isCritical);
        updateDialog.show(getSupportFragmentManager(), "mobi.zenraria.ru.ui.fragments.FRAGMENT_TAG_UPDATE_DIALOG");
    }

    private void showProgress() {
        // Posting to the view's queue applies the visibility change on the UI thread, even when
        // called from another thread.
        progressView.post(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress() {
        progressView.post(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onUpgradeRequested(boolean isCritical) {
        Logger.debug(32, "isCritical=", isCritical);

        String marketUrl = AppSettings.getInstance().getMarketVersionUrl();
        Logger.debug(32, "marketUrl=", marketUrl);

        // The market link is tried first; the direct APK URL is used only when no market URL is
        // set.
        if (!TextUtils.isEmpty(marketUrl)) {
            Logger.trace(32);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
            finish();
        } else {
            String url = AppSettings.getInstance().getVersionUrl();
            Logger.debug(32, "fileUrl=", url);

            if (!TextUtils.isEmpty(url)) {
                // INSTALL_NON_MARKET_APPS reads as 0 when the setting is absent, so a missing
                // value counts as installs from unknown sources being disabled.
                final int allowNonMarket = Settings.Secure.getInt(AssistantApplication.getInstance()
                        .getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
                Logger.debug(32, "allowNonMarket", allowNonMarket);

                if (allowNonMarket != 0) {
                    final ApkUpgradeDialogFragment dialog =
                            ApkUpgradeDialogFragment.newInstance(this, url);
                    dialog.show(getSupportFragmentManager(), "mobi.zenraria.ru.ui.fragments.FRAGMENT_TAG_APK_UPGRADE_DIALOG");
                } else {
                    // installs from unknown sources are disabled: show the error screen instead
                    final ApiError apiError = new ApiError();
                    // This type/code pair is the one ErrorDialogActivity.handleIntent routes to
                    // showInternalErrorDialog.
                    apiError.setType(0);
                    apiError.setCode(16772833);

                    final Intent errorIntent = IntentFactory.createErrorIntent(apiError);
                    startActivity(errorIntent);
                    finish();
                }
                // Both APK branches stop here; only the case with no URL at all falls through to
                // the toast below.
                return;
            }

            Logger.warn(32, "Can't find upgrade url");
            Toast.makeText(this, R.string.error_title_request_error, Toast.LENGTH_SHORT).show();

            // With no upgrade link, start-up continues as if the update had been skipped, using
            // the stored response.
            hideProgress();
            handleUpdateResponse(updateResponse);
        }
    }

    @Override
    public void onUpgradeError(ApiError error) {
        Logger.trace(32);

        Intent intent;
        // Only type 3 with code 110001 gets the upgrade-failed title with the not-enough-space
        // text; IntentFactory builds the intent for any other error from the error itself.
        if (error.getType() == 3 && error.getCode() == 110001) {
            intent = IntentFactory.createErrorIntent(getString(R.string.title_upgrade_failed),
                    getString(R.string.update_failed_not_enough_space));
        } else {
            intent = IntentFactory.createErrorIntent(error);
        }

        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onApkReady(File apkFile) {
        Logger.trace(32);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Viewing the file with the APK MIME type hands it to the system package installer, after
        // which this screen closes.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    @Override
    public void onInstallCancelled() {
        Logger.trace(32);

        exitApp();
    }

    @Override
    public void onUpgradeDismissed(boolean isCritical) {
        Logger.debug(32, "isCritical=", isCritical);

        // A critical update cannot be skipped, so dismissing it exits the app; a non-critical
        // dismissal hides the spinner and continues with the stored response.
        if (isCritical) {
            exitApp();
        } else {
            hideProgress();

            handleUpdateResponse(updateResponse);
        }
    }

    private void exitApp() {
        Logger.debug(32);

        finish();
        AssistantApplication.shutdown();
    }


    private void showStartupFragment(boolean isRetained, boolean isInEdit) {
        final StartupFragment fragment = StartupFragment.newInstance(this,
                versionName, authToken, isRetained, isInEdit);
        final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.fragment_startup, fragment,
                "mobi.zenraria.ru.ui.fragments.FRAGMENT_TAG_STARTUP");
        tx.commit();

        // The logo is hidden once the startup fragment takes over the screen.
        logoView.setVisibility(View.GONE);
    }
}
