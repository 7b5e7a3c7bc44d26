/*
 * Runs one question screen of a game built on two photos and a typed or spoken answer. The
 * question id is first sent to the server with RequestController.loadQuestion. When that request
 * succeeds, a cursor loader reads the question row and binds its photos, help prices, hint text
 * and letters to the views. submitAnswer sends the input text, and the answer reply opens a result
 * dialog whose next-question callback reloads the screen with a new id. Each help button, answer
 * and load request stores its request id in a field, so onRequestSuccess and onRequestError can
 * route replies by comparing ids. Closing goes through notifyListenerIfResumed, which waits for
 * onResume when the fragment is not resumed.
 */
package mobi.zenraria.ru.ui.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.analytics.AnalyticsEvent;
import mobi.zenraria.ru.analytics.AnalyticsTracker;
import mobi.zenraria.ru.appwidget.MicOverlayActivity;
import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.db.QuestionMapper;
import mobi.zenraria.ru.g.ImageLoader;
import mobi.zenraria.ru.levels.GameQuestion;
import mobi.zenraria.ru.serverapi.response.AnswerResponse;
import mobi.zenraria.ru.serverapi.response.LetterHintResponse;
import mobi.zenraria.ru.serverapi.response.MorePhotoResponse;
import mobi.zenraria.ru.ui.IntentFactory;
import mobi.zenraria.ru.ui.views.GameButtonView;
import mobi.zenraria.ru.util.AccountUtils;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.AppUtils;
import mobi.zenraria.ru.util.BackPressListener;
import mobi.zenraria.ru.util.CursorLoaders;
import mobi.zenraria.ru.util.Energy;
import mobi.zenraria.ru.util.Fonts;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.QueryParams;
import zw.voice.pocket.game.en.R;

/**
 * Serves as the cursor loader callbacks, the game screen, the button and service callbacks, and
 * the back-press listener; the helper listener and task classes receive this instance and read or
 * write its package-private fields.
 */
public class GameQuestionFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, GameScreen, ButtonCallbacks, ServiceCallbacks, BackPressListener {
    /**
     * Stays null when the static block cannot find the field, and onDetach then skips the reset.
     */
    private static final Field childFragmentManagerField;
    /**
     * Non-empty while an answer request is in flight; submitAnswer checks it so a second submit is
     * ignored until a reply clears it.
     */
    private String answerRequestId;
    private ImageView assistantFab;
    private TextView assistantHintText;
    ProgressBar loadingProgress;
    private ProgressBar submitProgress;
    EditText speechInput;
    boolean awaitingPublishPermissions;
    /**
     * Compared with incoming request ids in onRequestSuccess and onRequestError to find the friend
     * hint reply.
     */
    String friendRequestId;
    String lettersRequestId;
    LinearLayout lettersView;
    private ImageLoader imageLoader;
    private GameListener listener;
    View submitFrame;
    private ImageView submitButton;
    static final List<String> publishPermissions = Arrays.asList("publish_actions");
    /**
     * -1 means no next question is known; it is set from the answer reply and reset to -1 when
     * loadNextQuestion uses it.
     */
    private int nextQuestionId;
    /**
     * Its success restarts the question cursor loader, and its failure closes the screen.
     */
    private String questionRequestId = null;
    GameQuestion question = null;
    int questionId;
    View root;
    View assistantHintLayout;
    private TextView gameTitleView = null;
    private TextView levelNameView = null;
    private ProgressBar levelProgressBar = null;
    private TextView levelButtonView = null;
    private ImageView leftImageView = null;
    private ImageView rightImageView = null;
    /**
     * Indexes match onCreateView: 0 ask friend, 1 hint, 2 more photo, 3 letters.
     * resetButtonsExcept walks exactly these four slots.
     */
    GameButtonView[] helpButtons = null;
    ProgressDialog progressDialog = null;
    Handler handler = null;
    /**
     * When true, onResume shows the content, hides the spinner and schedules scrollRunnable, then
     * clears the flag.
     */
    boolean pendingRestore = false;
    /**
     * Remembers a close that was asked for while the fragment was not resumed; it takes priority
     * over pendingRestore in onResume.
     */
    private boolean pendingClose = false;
    String photoRequestId = null;
    /**
     * True once the hint help is bought for this question, which makes bindQuestionViews show its
     * price as 0; loadNextQuestion resets it.
     */
    boolean zenrariaHelpUsed = false;
    /**
     * Set to 0 before both photo loads start, so each question counts its loaded images from zero.
     */
    int loadedImageCount = 0;
    boolean micMode;
    /**
     * Kept so onDetach can cancel a running post.
     */
    SocialPostTask friendTask = null;
    private int levelTotal = 0;
    private int levelAnswered = 0;
    private String levelName;
    /**
     * Holds the composed share bitmap; saveShareImage fills it on first use and loadNextQuestion
     * clears it for the next question.
     */
    ShareHolder shareHolder = new ShareHolder(this);
    /**
     * Posted with a 300 ms delay from onResume and removed in onPause.
     */
    Runnable scrollRunnable = new ContentRevealRunnable(this);
    private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);

    @Override
    public void onRetryRequested() {
        // A retry request closes the screen through the listener, or defers the close until the
        // fragment is resumed.
        notifyListenerIfResumed();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only results for the question loader id are handled, and only while the fragment is
        // alive, so late results after teardown are dropped.
        if (isAlive() && loader.getId() == 112) {
            // The query is built for one question id, so the first row is read as the question.
            cursor.moveToFirst();
            this.question = QuestionMapper.fromCursor(cursor);
            if (!AssistantApplication.isTablet()) {
                // On phones both photos share the screen width with a 1dp gap between them
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Example: a 1080 px wide screen at density 3.0 gives 1080 / 2 - 3 = 537 px per
                // photo, and 537 * 1.4545455 truncates to 781 px height.
                int imageWidth = metrics.widthPixels / 2 - (int) (metrics.density * 1.0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth * 1.4545455F));
                params.rightMargin = (int) (metrics.density * 1.0);
                this.leftImageView.setLayoutParams(params);
                // A second params object is needed because the right photo takes a left margin
                // where the left photo takes a right margin.
                params = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth * 1.4545455F));
                params.leftMargin = (int) (metrics.density * 1.0);
                this.rightImageView.setLayoutParams(params);
            }
            String leftUrl = this.question.getLeftImageUrl();
            String rightUrl = this.question.getRightImageUrl();
            this.loadedImageCount = 0;
            // Each load gets its own callback carrying that photo's caption.
            this.imageLoader.loadImage(leftUrl, this.leftImageView, R.color.divider_bubble_light,
                    new ImageLoadCallback(this, this.question.getLeftImageCaption()));
            this.imageLoader.loadImage(rightUrl, this.rightImageView, R.color.divider_bubble_light,
                    new ImageLoadCallback(this, this.question.getRightImageCaption()));
            // Fills prices, level progress, hint text and letters from the question just mapped
            // from the cursor.
            bindQuestionViews();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the private child fragment manager field back to null on detach; any reflection
        // failure is only logged and detach goes on.
        if (childFragmentManagerField != null) {
            try {
                childFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Logger.error(32, "Error setting mChildFragmentManager field", e);
            }
        }
        if (this.friendTask != null) {
            // Passing true lets the task be interrupted if it is already running.
            this.friendTask.cancel(true);
        }
    }

    // Gives access to the support Fragment's private child fragment manager so it can be reset on detach
    static {
        // Left null when the field does not exist, which disables the reset in onDetach.
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Logger.error(32, "Error getting mChildFragmentManager field", e);
        }
        childFragmentManagerField = f;
    }

    /**
     * Question id and level figures travel in the arguments bundle and are read back in
     * onCreateView, while the listener is set directly on the new instance.
     */
    public static GameQuestionFragment newInstance(int questionId, int levelTotal, int levelAnswered, String levelName, GameListener gameListener) {
        GameQuestionFragment fragment = new GameQuestionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("ARG.question_id", questionId);
        arguments.putInt("ARG.level_total", levelTotal);
        arguments.putInt("ARG.level_answered", levelAnswered);
        arguments.putString("ARG.level_name", levelName);
        fragment.setArguments(arguments);
        fragment.listener = gameListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dialog is made per fragment and reused by every friend hint request.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(getString(R.string.progressLoading));
        this.pendingClose = false;
        this.pendingRestore = false;
        // Made in onCreate, so its posted runnables run on the main looper.
        this.handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vgroup;
        // Tablets get their own layout, and onLoadFinished and bindQuestionViews also branch on
        // isTablet.
        if (AssistantApplication.isTablet()) {
            vgroup = inflater.inflate(R.layout.fragment_game_question_tablet, container, false);
        } else {
            vgroup = inflater.inflate(R.layout.fragment_game_question, container, false);
        }
        this.questionId = getArguments().getInt("ARG.question_id");
        this.levelTotal = getArguments().getInt("ARG.level_total");
        this.levelAnswered = getArguments().getInt("ARG.level_answered");
        this.levelName = getArguments().getString("ARG.level_name");
        // No next question is known until an answer reply arrives.
        this.nextQuestionId = -1;
        this.root = vgroup.findViewById(R.id.root);
        this.gameTitleView = (TextView) vgroup.findViewById(R.id.game_title);
        this.gameTitleView.setTypeface(AssistantApplication.isTablet() ? Fonts.titleLarge() : Fonts.title());
        this.loadingProgress = (ProgressBar) vgroup.findViewById(R.id.progress);
        this.levelNameView = (TextView) vgroup.findViewById(R.id.level_name);
        this.levelNameView.setTypeface(Fonts.label());
        this.levelProgressBar = (ProgressBar) vgroup.findViewById(R.id.level_progress);
        this.levelButtonView = (TextView) vgroup.findViewById(R.id.button_level);
        this.levelButtonView.setTypeface(Fonts.label());
        this.leftImageView = (ImageView) vgroup.findViewById(R.id.left_image);
        this.rightImageView = (ImageView) vgroup.findViewById(R.id.right_image);
        this.lettersView = (LinearLayout) vgroup.findViewById(R.id.letters_list);
        this.speechInput = (EditText) vgroup.findViewById(R.id.edit_text_answer);
        this.speechInput.setTypeface(Fonts.input());
        this.assistantFab = (ImageView) vgroup.findViewById(R.id.mic_button);
        this.submitButton = (ImageView) vgroup.findViewById(R.id.submit_button);
        this.submitFrame = vgroup.findViewById(R.id.submit_frame);
        this.submitProgress = (ProgressBar) vgroup.findViewById(R.id.submit_progress);
        this.assistantHintLayout = vgroup.findViewById(R.id.assistant_hint_layout);
        this.assistantHintText = (TextView) vgroup.findViewById(R.id.assistant_hint_text);
        this.speechInput.setOnKeyListener(new AnswerKeyListener(this));
        this.speechInput.setOnTouchListener(new EmptyTextTouchListener(this));
        this.speechInput.addTextChangedListener(new EmptyTextWatcher(this));
        this.submitFrame.setOnClickListener(new SubmitClickListener(this));
        // The screen starts in mic mode, with the mic button shown and the submit button hidden.
        setMicMode(true);
        this.helpButtons = new GameButtonView[4];
        this.helpButtons[0] = (GameButtonView) vgroup.findViewById(R.id.button_ask_friend);
        this.helpButtons[1] = (GameButtonView) vgroup.findViewById(R.id.button_zenraria_help);
        this.helpButtons[2] = (GameButtonView) vgroup.findViewById(R.id.button_more_photo);
        this.helpButtons[3] = (GameButtonView) vgroup.findViewById(R.id.button_show_letters);
        // Each help button gets its own state listener, and the slot index used here is the index
        // that resetButtonsExcept and the price setters rely on.
        this.helpButtons[0].setOnStateChangeListener(new ShareDialogListener(this));
        this.helpButtons[1].setOnStateChangeListener(new EnergyPurchaseListener(this));
        this.helpButtons[2].setOnStateChangeListener(new SecondTabListener(this));
        this.helpButtons[3].setOnStateChangeListener(new ThirdTabListener(this));
        this.assistantHintLayout.setOnClickListener(new HintClickListener(this));
        this.zenrariaHelpUsed = false;
        // INVISIBLE, so the letters row keeps its space until it is shown.
        this.lettersView.setVisibility(View.INVISIBLE);
        vgroup.setOnTouchListener(new RootTouchListener(this));
        return vgroup;
    }

    /**
     * Replaces the answer area with the hint text. Input and submit keep their space while the
     * letters row leaves the layout. All other help buttons are released, so only the hint button
     * stays pressed.
     */
    void showAssistantHint() {
        resetButtonsExcept(1);
        this.speechInput.setVisibility(View.INVISIBLE);
        this.submitFrame.setVisibility(View.INVISIBLE);
        this.lettersView.setVisibility(View.GONE);
        this.assistantHintLayout.setVisibility(View.VISIBLE);
    }

    void showPhotoDialog() {
        // The extra photos are the ones stored on the question by the more-photo reply in
        // onRequestSuccess.
        PhotoPopupDialog photoDialog = PhotoPopupDialog.newInstance(this, this.question.getFirstExtraPhoto(), this.question.getSecondExtraPhoto());
        photoDialog.setCancelable(true);
        // Using the current time as tag gives each shown dialog its own tag.
        photoDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    void showLettersList() {
        this.lettersView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the mic overlay activity with the game action, passing the mic button's on-screen
     * rectangle as the intent's source bounds.
     */
    void launchMicOverlay() {
        Rect sourceRect = new Rect();
        this.assistantFab.getGlobalVisibleRect(sourceRect);
        Intent intent = new Intent(AssistantApplication.getContext(), MicOverlayActivity.class);
        intent.setAction("mobi.zenraria.android.ru.appwidget.ACTION_GAME");
        intent.setSourceBounds(sourceRect);
        startActivity(intent);
    }

    void setMicMode(boolean micMode) {
        this.micMode = micMode;
        // In mic mode the mic shows and the submit button is hidden, and otherwise the reverse.
        // The submit spinner is always hidden here.
        this.submitButton.setVisibility(this.micMode ? View.INVISIBLE : View.VISIBLE);
        this.assistantFab.setVisibility(this.micMode ? View.VISIBLE : View.INVISIBLE);
        this.submitProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void resetAskFriendButton() {
        this.helpButtons[0].setPressedState(false);
    }

    @Override
    public void resetPhotoButton() {
        this.helpButtons[2].setPressedState(false);
    }

    /**
     * Passing -1 releases all four buttons, as loadNextQuestion does, and passing 1 keeps only the
     * hint button pressed.
     */
    private void resetButtonsExcept(int i) {
        for (int index = 0; index <= 3; index++) {
            if (index != i) {
                this.helpButtons[index].setPressedState(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Content stays hidden behind the spinner until onResume or other code shows it again.
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.root.setVisibility(View.GONE);
        // The server request comes first, and the cursor loader is only restarted once that
        // request succeeds.
        this.questionRequestId = RequestController.loadQuestion(this.questionId, this.requestCallback);
        // Made here, and onLoadFinished uses it only after the question request has succeeded.
        this.imageLoader = new ImageLoader();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any other id, or an ApiError while building the query, makes this return null.
        CursorLoader cursorLoader = null;
        if (id == 112) {
            try {
                QueryParams queryParams = QuestionMapper.buildQuery(this.questionId);
                Logger.debug(32, "queryParams=", queryParams);
                cursorLoader = CursorLoaders.create(getActivity(), queryParams, this);
                Logger.debug(32, "loader = ", cursorLoader);
            } catch (ApiError e) {
                e.printStackTrace();
            }
        }
        return cursorLoader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRequestFailed(int id, ApiError error) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The question loader is torn down with the fragment.
        destroyLoader(112);
    }

    void spendEnergy() {
        // Energy has only an add method here, so the cost is spent by adding its negative.
        Energy.add(-this.question.getEnergyCost());
    }

    void showLowEnergyDialog() {
        // Shows the current question's cost with the low and enough energy texts;
        // MoreEnergyListener handles the choice.
        EnergyDialog.newInstance(this.question.getEnergyCost(), getString(R.string.low_energy_text),
                getString(R.string.enough_energy_text), new MoreEnergyListener(this))
                .show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    private void bindQuestionViews() {
        // Bought helps show a price of 0. For the hint button the zenrariaHelpUsed flag decides
        // instead of the question.
        this.helpButtons[2].setPrice(this.question.isMorePhotoBought() ? 0 : this.question.getMorePhotoPrice());
        this.helpButtons[3].setPrice(this.question.isLettersBought() ? 0 : this.question.getLettersPrice());
        this.helpButtons[1].setPrice(this.zenrariaHelpUsed ? 0 : this.question.getZenrariaHintPrice());
        this.levelNameView.setText(this.levelName);
        // The question number and the level total fill the game_question_of_total string.
        this.levelButtonView.setText(getString(R.string.game_question_of_total, Integer.valueOf(this.question.getNumber()),
                Integer.valueOf(this.levelTotal)));
        if (!AssistantApplication.isTablet()) {
            // Only phones make the level label clickable.
            this.levelButtonView.setOnClickListener(new LevelClickListener(this));
        }
        this.levelProgressBar.setMax(this.levelTotal);
        this.levelProgressBar.setProgress(this.levelAnswered);
        this.assistantHintText.setText(this.question.getHintText());
        // The letters row is rebuilt only when the question has letters. loadNextQuestion empties
        // it beforehand, so a question without letters shows none.
        if (!TextUtils.isEmpty(this.question.getLetters())) {
            char[] letters = this.question.getLetters().toCharArray();
            this.lettersView.removeAllViews();
            for (int i = 0; i < letters.length; i++) {
                TextView letterView = (TextView) getActivity().getLayoutInflater()
                        .inflate(R.layout.game_letter, null);
                // Offset i with length 1 gives each view exactly one character, so letters "ABC"
                // add three views.
                letterView.setText(letters, i, 1);
                letterView.setTypeface(Fonts.label());
                // The margins are raw pixels, not dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(2, 0, 2, 0);
                this.lettersView.addView(letterView, params);
            }
        }
    }

    /**
     * Returns true when a first-account token is stored; otherwise it starts that login through
     * the activity with the given request code and returns false.
     */
    boolean checkFirstAccount(int requestCode) {
        boolean hasAccount;
        if (TextUtils.isEmpty(AccountUtils.getFirstAccountToken())) {
            getActivity().startActivityForResult(IntentFactory.firstAccountLoginIntent(), requestCode);
            hasAccount = false;
        } else {
            hasAccount = true;
        }
        return hasAccount;
    }

    /**
     * Same as checkFirstAccount, but it checks the second token and uses the second login intent.
     */
    boolean checkSecondAccount(int requestCode) {
        boolean hasAccount;
        if (TextUtils.isEmpty(AccountUtils.getTwitterToken())) {
            getActivity().startActivityForResult(IntentFactory.secondAccountLoginIntent(), requestCode);
            hasAccount = false;
        } else {
            hasAccount = true;
        }
        return hasAccount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session activeSession = Session.getActiveSession();
        // Every result is also handed to an active Facebook session, so its login flow can finish
        // whatever the request code.
        if (activeSession != null) {
            activeSession.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        Logger.debug(32, "onActivityResult", requestCode, resultCode);
        // Only 1905 and 1906 go on to request a friend hint. Any other result code, for any
        // request, shows the friend hint error and dismisses the progress dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1905:
                case 1906:
                    // On success, request codes 1905 and 1906 retry the friend hint with the same
                    // code.
                    requestFriendHint(requestCode);
                    break;
                default:
                    break;
            }
        } else {
            showMessage(getString(R.string.game_friend_hint_error));
            this.progressDialog.dismiss();
        }
    }

    /**
     * Shows the shared progress dialog, which the friend reply or a failed activity result later
     * dismisses.
     */
    private void requestFriendHint(int requestCode) {
        this.progressDialog.show();
        new FriendHintTask(this, requestCode).execute();
    }

    void startSocialPost() {
        // Stored in friendTask so onDetach can cancel it; it is run with code 1906.
        this.friendTask = new SocialPostTask(this, null);
        this.friendTask.execute(1906);
    }

    @Override
    public void onFriendHintRequested(int requestCode) {
        // Accepts 1904 as well as the two codes that onActivityResult passes on.
        switch (requestCode) {
            case 1904:
            case 1905:
            case 1906:
                requestFriendHint(requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestId, Object result) {
        super.onRequestSuccess(requestId, result);
        // Each reply is matched to the field holding its request id, and at most one branch runs.
        if (TextUtils.equals(requestId, this.friendRequestId)) {
            this.progressDialog.dismiss();
            // The friend hint result is a Boolean telling whether the hint was sent.
            if ((Boolean) result) {
                showMessage(String.format(getString(R.string.game_friend_hint_sent),
                        getString(R.string.game_label_vk)));
            } else {
                showMessage(getString(R.string.game_friend_hint_error));
            }
            this.helpButtons[0].setPressedState(false);
        } else if (TextUtils.equals(requestId, this.questionRequestId)) {
            // Once the question request succeeds, restarting the loader makes onLoadFinished map
            // the fresh row; clearing the id keeps later replies from matching it.
            restartLoader(112, null, this);
            this.questionRequestId = null;
        } else if (TextUtils.equals(requestId, this.photoRequestId)) {
            this.helpButtons[2].setProgress(false);
            MorePhotoResponse photoResponse = (MorePhotoResponse) result;
            this.question.setFirstExtraPhoto(photoResponse.getFirstPhoto());
            this.question.setSecondExtraPhoto(photoResponse.getSecondPhoto());
            // Marking the photos bought keeps the price at 0 if the views are bound again.
            this.question.setMorePhotoBought(true);
            this.helpButtons[2].setPrice(0);
            showPhotoDialog();
            this.photoRequestId = null;
        } else if (TextUtils.equals(requestId, this.lettersRequestId)) {
            this.helpButtons[3].setProgress(false);
            LetterHintResponse letterResponse = (LetterHintResponse) result;
            this.question.setLetters(letterResponse.getLetters());
            this.question.setLettersBought(true);
            this.helpButtons[3].setPrice(0);
            showLettersList();
            this.lettersRequestId = null;
        } else if (TextUtils.equals(requestId, this.answerRequestId)) {
            AnswerResponse answerResponse = (AnswerResponse) result;
            // Stored whether or not the answer is right, and onNextQuestion later uses it.
            this.nextQuestionId = answerResponse.getNextQuestionId();
            if (answerResponse.isCorrect()) {
                // The level progress count only moves on a correct answer.
                this.levelAnswered = answerResponse.getAnsweredCount();
            }
            AnswerDialogFragment resultDialog = AnswerDialogFragment.newInstance(this, answerResponse, this.question.getEnergyCost(), this.levelName);
            // Adding the dialog through the child manager ties it to this fragment's lifecycle.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(resultDialog, String.valueOf(System.currentTimeMillis()));
            transaction.commit();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.speechInput.getWindowToken(), 0);
            // Returns to mic mode, which also hides the spinner that submitAnswer showed.
            setMicMode(true);
            this.answerRequestId = null;
        }
    }

    @Override
    public void onRequestError(String requestId, ApiError error) {
        // Money and SP shortages show a non-cancelable warning, and every other error goes to the
        // base handler. In both cases the id routing below still runs, so the waiting button,
        // dialog or spinner is reset.
        if (!"NOT_ENOUGH_MONEY".equals(error.getErrorCode()) && !"NOT_ENOUGH_SP".equals(error.getErrorCode())) {
            super.onRequestError(requestId, error);
        } else {
            // Anything other than NOT_ENOUGH_MONEY here must be NOT_ENOUGH_SP, which gets the low
            // SP text.
            boolean lowBalance = "NOT_ENOUGH_MONEY".equals(error.getErrorCode());
            WarningDialog warningDialog = WarningDialog.newInstance(getString(R.string.dialog_warning_download_title),
                    AssistantApplication.getContext()
                    .getString(lowBalance ? R.string.error_message_low_balance
                    : R.string.error_message_low_sp), new LowBalanceListener(this), true);
            warningDialog.setCancelable(false);
            warningDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
        if (TextUtils.equals(requestId, this.friendRequestId)) {
            this.progressDialog.dismiss();
            showMessage(getString(R.string.game_friend_hint_error));
            this.friendRequestId = null;
        } else if (TextUtils.equals(requestId, this.questionRequestId)) {
            // A failed question load closes the screen, or marks it for closing when not resumed.
            notifyListenerIfResumed();
            this.questionRequestId = null;
        } else if (TextUtils.equals(requestId, this.photoRequestId)) {
            this.helpButtons[2].setProgress(false);
            // The spinner stops and the button is released, so the player can try again.
            this.helpButtons[2].setPressedState(false);
            this.photoRequestId = null;
        } else if (TextUtils.equals(requestId, this.lettersRequestId)) {
            this.helpButtons[3].setProgress(false);
            this.helpButtons[3].setPressedState(false);
            this.lettersRequestId = null;
        } else if (TextUtils.equals(requestId, this.answerRequestId)) {
            // Reapplying the current mode brings back the mic or submit button and hides the
            // submit spinner.
            setMicMode(this.micMode);
            this.answerRequestId = null;
        }
    }

    void openFacebookSession() {
        Session activeSession = Session.getActiveSession();
        // A session that exists but is neither open nor closed is opened for read from this
        // fragment. Otherwise a new active session is opened, which needs an attached activity.
        if (activeSession != null && !activeSession.isOpened() && !activeSession.isClosed()) {
            activeSession.openForRead(new Session.OpenRequest(this).setCallback(this.sessionCallback));
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Session.openActiveSession(activity, true, this.sessionCallback);
            }
        }
    }

    /**
     * The follow-up work is posted to the UI thread with runOnUiThread, and it is skipped when
     * there is no activity.
     */
    void onSessionStateChanged(Session session) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SessionOpenedRunnable(this, session));
        }
    }

    /**
     * Returns true for an empty required collection; for example, required [publish_actions] with
     * granted [] returns false.
     */
    boolean hasAllPermissions(Collection<String> required, Collection<String> granted) {
        for (String permission : required) {
            if (!granted.contains(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty text is ignored; any other text fills the input and is submitted at once.
     */
    public void setAnswerText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.speechInput.setText(text);
            submitAnswer();
        }
    }

    public void submitAnswer() {
        // While an answer id is set, further submits do nothing.
        if (TextUtils.isEmpty(this.answerRequestId)) {
            String answer = this.speechInput.getText().toString();
            this.answerRequestId = RequestController.sendAnswer(this.questionId, answer, this.requestCallback);
            // The spinner replaces both the mic and submit buttons until a reply arrives; both the
            // success and error paths call setMicMode to restore them.
            this.submitProgress.setVisibility(View.VISIBLE);
            this.assistantFab.setVisibility(View.INVISIBLE);
            this.submitButton.setVisibility(View.INVISIBLE);
        }
    }

    Bitmap createShareBitmap() {
        // The photos are read from the image loader's cached files, so the result is null unless
        // both files decode.
        String leftPath = this.imageLoader.getCachedFilePath(this.question.getLeftImageUrl());
        String rightPath = this.imageLoader.getCachedFilePath(this.question.getRightImageUrl());
        Bitmap titleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.social_post_title);
        int width = titleBitmap.getWidth();
        Bitmap leftSource = BitmapFactory.decodeFile(leftPath);
        Bitmap rightSource = BitmapFactory.decodeFile(rightPath);
        Bitmap result;
        if (leftSource != null && rightSource != null && titleBitmap != null) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(android.R.color.white));
            paint.setTypeface(Fonts.label());
            paint.setTextSize(33.0F);
            // Each photo takes half of the title width
            float scale = (width - 1) / 2.0F / leftSource.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap leftScaled = Bitmap.createBitmap(leftSource, 0, 0, leftSource.getWidth(), leftSource.getHeight(), matrix, false);
            leftSource.recycle();
            Bitmap rightScaled = Bitmap.createBitmap(rightSource, 0, 0, rightSource.getWidth(), rightSource.getHeight(), matrix, false);
            rightSource.recycle();
            // The canvas height is the title height plus the scaled left photo height.
            result = Bitmap.createBitmap(width, titleBitmap.getHeight() + leftScaled.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(-16006923);
            canvas.drawBitmap(titleBitmap, 0.0F, 0.0F, null);
            canvas.drawBitmap(leftScaled, 0.0F, titleBitmap.getHeight(), null);
            // The right photo is aligned to the right edge, so a gap of about one pixel stays
            // between the two photos.
            canvas.drawBitmap(rightScaled, width - rightScaled.getWidth(), titleBitmap.getHeight(), null);
            String title = getString(R.string.game_title);
            // Game title and level name are drawn in white over the title band, at 33 and 28 px
            // text sizes.
            canvas.drawText(title, 0, title.length(), 22.0F, 42.0F, paint);
            paint.setTypeface(Fonts.subtitle());
            paint.setTextSize(28.0F);
            canvas.drawText(this.levelName, 0, this.levelName.length(), 22.0F, 80.0F, paint);
            leftScaled.recycle();
            rightScaled.recycle();
            titleBitmap.recycle();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Returns the absolute path of question_<id>.jpg in the share directory. It returns null when
     * no bitmap can be built, there is no share directory, or writing throws an IOException.
     */
    String saveShareImage() {
        String path = null;
        // The share bitmap is built once a question and reused from shareHolder on later calls.
        if (this.shareHolder.bitmap == null) {
            this.shareHolder.bitmap = createShareBitmap();
        }
        if (this.shareHolder.bitmap != null) {
            File dir = AppUtils.getShareDir();
            if (dir != null) {
                File file = new File(dir, "question_" + this.question.getId() + ".jpg");
                // Any earlier file of the same name is deleted so the new image replaces it.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                    FileOutputStream stream = new FileOutputStream(file);
                    // Written as JPEG at quality 100, the highest.
                    this.shareHolder.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return path;
                }
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    @Override
    public void onNextQuestion() {
        // Without a known next question, an error is logged and the screen closes.
        if (this.nextQuestionId != -1) {
            // The next question loads only when the balance covers the current question's cost;
            // otherwise the energy dialog is shown with a next-question listener.
            if (Energy.getBalance() >= this.question.getEnergyCost()) {
                loadNextQuestion();
            } else {
                EnergyDialog.newInstance(this.question.getEnergyCost(), getString(R.string.low_energy_text),
                        getString(R.string.enough_energy_text), new NextQuestionEnergyListener(this))
                        .show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
            }
        } else {
            Logger.error(32, "Next question is undefined");
            notifyListenerIfResumed();
        }
    }

    void loadNextQuestion() {
        // Resets all per-question state before the new load request: buttons, letters, input,
        // share bitmap and hint flag.
        this.root.setVisibility(View.GONE);
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.questionId = this.nextQuestionId;
        // The stored next id is used up, so a second call cannot load the same question again.
        this.nextQuestionId = -1;
        this.zenrariaHelpUsed = false;
        this.shareHolder.bitmap = null;
        this.speechInput.setText("");
        resetButtonsExcept(-1);
        this.lettersView.removeAllViews();
        // Announces the new question id with FROM_QUESTION set to true.
        broadcastQuestionChanged(this.questionId);
        this.questionRequestId = RequestController.loadQuestion(this.questionId, this.requestCallback);
    }

    /** Tells the analytics which help (the button's index) the player chose for the question. */
    void sendQuestionBroadcast(int helpIndex) {
        AnalyticsTracker.getInstance().track(new AnalyticsEvent("game", "help", String.valueOf(this.questionId), helpIndex));
    }

    private void broadcastQuestionChanged(int id) {
        Intent intent = new Intent("mobi.zenraria.ru.game.ACTION_GAME_QUESTION");
        intent.putExtra("QUESTION_ID", id);
        intent.putExtra("FROM_QUESTION", true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * When the fragment is not resumed, the close is remembered in pendingClose and retried from
     * onResume.
     */
    void notifyListenerIfResumed() {
        if (isResumed()) {
            if (this.listener != null) {
                this.listener.onBackClicked();
            }
        } else {
            this.pendingClose = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred close wins over a pending restore.
        if (this.pendingClose) {
            notifyListenerIfResumed();
        } else if (this.pendingRestore) {
            this.root.setVisibility(View.VISIBLE);
            this.loadingProgress.setVisibility(View.GONE);
            createShareBitmap();
            this.handler.postDelayed(this.scrollRunnable, 300L);
            this.pendingRestore = false;
        }
    }

    @Override
    public void onPause() {
        // Removing the scroll runnable keeps it from running while the fragment is paused.
        this.handler.removeCallbacks(this.scrollRunnable);
        super.onPause();
    }
}
