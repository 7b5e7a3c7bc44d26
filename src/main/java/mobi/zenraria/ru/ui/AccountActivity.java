/*
 * Runs account email and code requests behind a progress dialog. onCreate reads an optional "code"
 * query parameter from the launch URI and starts AccountCodeTask with it. Dialogs call
 * submitEmail, submitMerge or submitCode, and each stores the returned request id. This lets
 * callbacks from the shared result receiver be matched to the request that caused them. A
 * successful email send saves the email and opens the account dialog. A code check either restarts
 * the application after a merge or finishes. Errors are mapped from server error codes to warning
 * dialogs.
 */
package mobi.zenraria.ru.ui;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.controller.ControllerUtils;
import mobi.zenraria.ru.controller.SessionController;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.serverapi.model.StatusReply;
import mobi.zenraria.ru.ui.game.ErrorDialogListener;
import mobi.zenraria.ru.ui.game.WarningDialog;
import mobi.zenraria.ru.util.AccountUtils;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;
import mobi.zenraria.ru.util.Logger;

import zw.voice.pocket.game.en.R;

public class AccountActivity extends AssistantBaseActivity implements
        CommandResultListener {
    /**
     * The operation that showTitleDialog passes to AccountDialog.newInstance; openDialog sets it.
     */
    private int dialogType;
    ProgressDialog progressDialog;
    /**
     * Receives results for every request started here; onDestroy detaches it.
     */
    protected DetachableCommandResultReceiver resultReceiver;
    /**
     * The email that is waiting for a reply. It is saved to UserData only when the send or merge
     * reply has status "sent".
     */
    String pendingEmail;
    private String sendEmailRequest;
    private String codeCheckRequest;
    String mergeEmailRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_one_fragment);
        Logger.log(32);
        Uri uri = getIntent().getData();
        String code = null;
        if (uri != null) {
            code = uri.getQueryParameter("code");
        }
        // The Handler is tied to the looper of the thread running onCreate, which is the main
        // thread.
        resultReceiver = new DetachableCommandResultReceiver(new Handler());
        resultReceiver.setListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progressLoading));
        progressDialog.setCancelable(false);
        // Shown before the code task starts; openDialog or the request callbacks dismiss it.
        progressDialog.show();

        new AccountCodeTask(this).execute(code);
    }

    private void showTitleDialog(String message) {
        String email = UserData.getInstance().getEmail();
        String title;
        if (TextUtils.isEmpty(email)) {
            title = AssistantApplication.getContext().getString(R.string.dialog_account_title);
        } else {
            title = String.format(AssistantApplication.getContext().getString(R.string.dialog_account_title_email), email);
        }
        AccountDialog dialog = AccountDialog.newInstance(dialogType, title, message);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "dialog");
        ft.commit();
    }

    final void submitEmail(String email) {
        progressDialog.show();
        pendingEmail = email;
        // The returned id is compared with requestId in each callback.
        sendEmailRequest = ControllerUtils.sendEmail(pendingEmail, resultReceiver);
    }

    final void submitMerge(String email) {
        progressDialog.show();
        pendingEmail = email;
        mergeEmailRequest = ControllerUtils.mergeEmail(pendingEmail, resultReceiver);
    }

    final void submitCode(String code) {
        progressDialog.show();
        codeCheckRequest = ControllerUtils.checkCode(code, resultReceiver);
    }

    /**
     * Shows the dialog for the operation with no message and records the operation as pending
     * through AccountUtils. onRequestSuccess passes 1 after an email is sent.
     */
    private void completeAction(int operation) {
        openDialog(operation, null);
        AccountUtils.setPendingAction(operation);
    }

    @Override
    public void onRequestStarted(String requestId) {
        // nothing to do
    }

    @Override
    public void onRequestError(String requestId, ApiError error) {
        // Only errors for requests started here produce a dialog. The progress dialog is dismissed
        // in every case except BANNED, which returns before reaching the dismiss call.
        if (TextUtils.equals(requestId, sendEmailRequest)
                || TextUtils.equals(requestId, mergeEmailRequest)
                || TextUtils.equals(requestId, codeCheckRequest)) {

            String text = null;
            ErrorDialogListener listener = null;
            // The checks run in order. A network-type error (type 1) that carries one of the
            // earlier codes shows that code's message. BANNED is only reached when the type is not
            // 1.
            if ("NOT_AVAILABLE".equals(error.getErrorCode())) {
                text = AssistantApplication.getContext().getString(R.string.error_account_email_already_exists);
                // EmailExistsListener replaces the default listener only for this code; every
                // other message gets DefaultErrorListener.
                listener = new EmailExistsListener(this);
            } else if ("ALREADY_SET".equals(error.getErrorCode())) {
                text = AssistantApplication.getContext().getString(R.string.error_account_email_already_set);
            } else if ("VALIDATION".equals(error.getErrorCode())) {
                text = AssistantApplication.getContext().getString(R.string.error_account_email_validation);
            } else if ("NOT_FOUND".equals(error.getErrorCode())) {
                // The same NOT_FOUND code gets the code message for a code check and the email
                // message for a send or merge.
                text = AssistantApplication.getContext().getString(
                        TextUtils.equals(requestId, codeCheckRequest) ? R.string.error_account_code_not_found
                                : R.string.error_account_email_not_found);
            } else if (1 == error.getType()) {
                text = AssistantApplication.getContext().getString(R.string.bubble_error_network);
            } else if ("BANNED".equals(error.getErrorCode())) {
                showBannedMessage();
                return;
            } else {
                text = AssistantApplication.getContext().getString(R.string.error_account_common);
            }

            FragmentManager fm = getSupportFragmentManager();
            // Every branch that reaches this line sets a non-null text, so finish() runs only when
            // there is no fragment manager.
            if (text != null && fm != null) {
                // Adding the current time to the tag makes each error dialog's tag different, so
                // repeated errors do not share a tag.
                WarningDialog
                        .newInstance(AssistantApplication.getContext().getString(R.string.error_title_common),
                                text, listener == null ? new DefaultErrorListener(this)
                                        : listener).show(fm,
                        "mobi.zenraria.ru.ui.fragments.ERROR_DIALOG_TAG"
                                + System.currentTimeMillis());
            } else {
                finish();
            }
        }

        progressDialog.dismiss();
    }

    @Override
    public void onRequestFinished(String requestId, ApiError error) {
        // Each finished request dismisses the progress dialog before the base class handling runs.
        progressDialog.dismiss();
        handleRequestFinished();
    }

    @Override
    public void onRequestSuccess(String requestId, Object resultData) {
        // The result is cast to StatusReply for all three request kinds.
        StatusReply reply = (StatusReply) resultData;
        if (TextUtils.equals(requestId, sendEmailRequest)) {
            if (reply != null && "sent".equals(reply.getStatus())) {
                UserData.setEmail(pendingEmail);
                completeAction(1);
            }
        } else if (TextUtils.equals(requestId, mergeEmailRequest)) {
            if (reply != null && "sent".equals(reply.getStatus())) {
                UserData.setEmail(pendingEmail);
                completeAction(1);
            }
        } else if (TextUtils.equals(requestId, codeCheckRequest)) {
            // Both "merge" and "update" reset the pending action to 0. "merge" also clears the
            // session, resets and restarts the application, while "update" clears the email
            // through ControllerUtils.setEmail(null) and finishes. Any other status is shown as a
            // toast as it is.
            if (TextUtils.equals(reply.getStatus(), "merge")) {
                Toast.makeText(this, R.string.preference_account_message_restored,
                        Toast.LENGTH_SHORT).show();
                SessionController.getInstance().clearSession();
                AssistantApplication.reset();
                AccountUtils.setPendingAction(0);
                AssistantApplication.restart(true);

            } else if (TextUtils.equals(reply.getStatus(), "update")) {
                Toast.makeText(this, R.string.preference_account_message_set,
                        Toast.LENGTH_SHORT).show();
                ControllerUtils.setEmail(null);
                AccountUtils.setPendingAction(0);
                finish();
            } else {
                Toast.makeText(this, reply.getStatus(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        progressDialog.dismiss();
    }

    /**
     * Records the operation for showTitleDialog and hides the progress dialog before the account
     * dialog is added.
     */
    void openDialog(int operation, String message) {
        dialogType = operation;
        progressDialog.dismiss();
        showTitleDialog(message);
    }

    @Override
    public void onDestroy() {
        if (resultReceiver != null) {
            resultReceiver.detach();
        }
        super.onDestroy();
    }
}
