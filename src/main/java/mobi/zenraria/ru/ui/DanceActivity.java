/*
 * Plays a dance video full screen in landscape, with a donate button, spoken donate prompts and a
 * close button. onCreate picks the tablet layout when the metadata JSON marks the current screen
 * resolution as landscape. It then builds a DancePlayer from the intent extras, loads a coin sound
 * and shows a random donate text. The player calls back onDanceStart and onDanceClosed. Donations
 * go through DonateController, and their results are matched by request id on the shared receiver.
 * The speech connection is bound in onResume and unbound in onPause, so spoken prompts only work
 * while the activity is resumed.
 */
package mobi.zenraria.ru.ui;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import mobi.zenraria.ru.analytics.AnalyticsEvent;
import mobi.zenraria.ru.analytics.AnalyticsTracker;
import mobi.zenraria.ru.content.ServiceBinder;
import mobi.zenraria.ru.controller.DonateController;
import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.dance.DanceInfo;
import mobi.zenraria.ru.dance.DancePlayer;
import mobi.zenraria.ru.dance.DancePlayerListener;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.network.NetworkUtils;
import mobi.zenraria.ru.tts.SpeechBinder;
import mobi.zenraria.ru.ui.views.CustomToast;
import mobi.zenraria.ru.ui.views.DanceVideoView;
import mobi.zenraria.ru.ui.views.DonateView;
import mobi.zenraria.ru.util.AliasUtils;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;
import mobi.zenraria.ru.util.ErrorUtils;
import mobi.zenraria.ru.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zw.voice.pocket.game.en.R;

public class DanceActivity extends AssistantBaseActivity implements
        DancePlayerListener, CommandResultListener {

    private View gestureView;
    ImageView animationImage;
    /**
     * onBackPressed sets this; when it is true, onDanceClosed does not report the dance.
     */
    boolean backPressed;
    private DonateView donateView;
    DancePlayer dancePlayer;
    private DanceVideoView videoView;

    /**
     * True when the metadata says landscape for this resolution. It selects the tablet layout,
     * rotates the donate view, and chooses Toast over CustomToast for network errors.
     */
    private boolean isTablet;
    private String donateRequestId;
    private String alias;
    protected DetachableCommandResultReceiver resultReceiver;

    /**
     * Parallel to donateTexts: one index picks both the shown and the spoken text, so this array
     * must be at least as long as donateTexts.
     */
    private String[] donateTextsTts;
    private Random random = new Random();
    private String[] donateTexts;
    final GestureDetector gestureDetector = new GestureDetector(new DanceGestureListener(this));

    /**
     * The part to play, from the PARAM_PART extra with a default of 0; it is passed to
     * dancePlayer.play when the player signals start.
     */
    private int partIndex;
    private SoundPool soundPool;
    private int coinSoundId;
    /**
     * The stream of the last coin sound. It is stopped before a new one plays, and the pool holds
     * only one stream.
     */
    private int coinStreamId;
    private View closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The metadata JSON is used both for the layout choice and, through DanceInfo, by the
        // player.
        String metaData = getIntent().getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_META_DATA");
        isTablet = isLandscape(metaData);

        if (isTablet) {
            setContentView(R.layout.activity_dance_tablet);
        } else {
            setContentView(R.layout.activity_dance);
        }

        partIndex = getIntent().getIntExtra("mobi.zenraria.ru.ui.dance.PARAM_PART", 0);
        alias = getIntent().getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_ALIAS");
        String videoVersion = getIntent().getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_VIDEO_VERSION");
        String audioVersion = getIntent().getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_AUDIO_VERSION");

        // Low-profile system UI is set only on HONEYCOMB and later, where LayoutParams has
        // systemUiVisibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Window w = getWindow();
            if (w != null) {
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                w.setAttributes(lp);
            }
        }
        // Fullscreen is applied again on every version, and any forced non-fullscreen flag is
        // cleared.
        Window w = getWindow();
        if (w != null) {
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // The volume keys then adjust the music stream, which the coin sound plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        videoView = (DanceVideoView) findViewById(R.id.surface_view);
        gestureView = findViewById(R.id.gesture);

        gestureView.setOnTouchListener(new GestureTouchListener(this));

        // The player gets the video view and this activity as its listener, which is how
        // onDanceStart and onDanceClosed arrive.
        dancePlayer = new DancePlayer(videoView, new DanceInfo(alias, metaData, videoVersion, audioVersion), this);

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        coinSoundId = soundPool.load(this, R.raw.coins, 1);

        donateTexts = getResources().getStringArray(R.array.donate_text_array);
        donateTextsTts = getResources().getStringArray(R.array.donate_text_array_tts);
        donateView = (DonateView) findViewById(R.id.btn_money);
        donateView.setRotate(isTablet);
        donateView.setOnClickListener(new DonateClickListener(this));

        // speechConnection is still null here, so this first text is shown but not spoken, because
        // speakText returns false for a null connection.
        showRandomDonateText();
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        animationImage = (ImageView) findViewById(R.id.btn_animation);

        resultReceiver = new DetachableCommandResultReceiver(new Handler());
        resultReceiver.setListener(this);

        speechConnection = new SpeechConnection(this);
    }

    /**
     * The spoken text also serves as its own utterance id.
     */
    final void showRandomDonateText() {
        int index = random.nextInt(donateTexts.length);
        donateView.setText(donateTexts[index]);
        speakText(donateTextsTts[index], donateTextsTts[index]);
    }

    private ServiceBinder<SpeechBinder> speechConnection;

    /**
     * Donates the balance, capped at 10: a balance of 25 gives 10, 7 gives 7, and 0 hides the
     * donate view without sending a request. Without a network, only an error toast is shown.
     * Otherwise the request is sent, playback pauses, the coin sound plays at half volume and the
     * animation is run on the UI thread.
     */
    final void startDonate() {
        int donateValue = UserData.getInstance().getBalance();
        donateValue = donateValue >= 10 ? 10 : donateValue;
        if (donateValue == 0) {
            donateView.setVisibility(View.GONE);
        } else if (!NetworkUtils.isNetworkAvailable()) {
            if (isTablet) {
                Toast.makeText(this, R.string.bubble_error_network,
                        Toast.LENGTH_SHORT).show();
            } else {
                CustomToast.show(this,
                        R.string.bubble_error_network);
            }
        } else {

            donateRequestId = DonateController.donate(donateValue,
                    "donate", resultReceiver);
            dancePlayer.pause();
            soundPool.stop(coinStreamId);
            coinStreamId = soundPool.play(coinSoundId, 0.5f, 0.5f, 1, 0, 1.0f);
            runOnUiThread(new DonateAnimationRunnable(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultReceiver != null) {
            resultReceiver.detach();
        }
        dancePlayer.release();
        soundPool.release();
    }

    @Override
    public void onDanceStart() {
        dancePlayer.play(partIndex);
        AnalyticsTracker.getInstance().track(new AnalyticsEvent("dances", "play"));
    }

    @Override
    public void onDanceClosed() {
        // A back press has already been tracked as cancel, so only a dance closed some other way
        // is reported, using the normalized alias.
        if (backPressed) {
            // nothing to do
        } else {
            RequestController.reportDance(
                    AliasUtils.normalize(alias), resultReceiver);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding on each resume pairs with the unbind in onPause.
        speechConnection.bind(this);
        dancePlayer.onActivityResumed();
    }

    @Override
    public void onRequestStarted(String requestId) {
    }

    @Override
    public void onRequestError(String requestId, ApiError error) {
        // Only donate errors are handled. NOT_ENOUGH_MONEY hides the button, BANNED shows the ban
        // message, and a type 1 error shows the network message; other errors are ignored.
        if (TextUtils.equals(requestId, donateRequestId)) {
            if ("NOT_ENOUGH_MONEY".equals(error.getErrorCode())) {
                donateView.setVisibility(View.GONE);
            } else if ("BANNED".equals(error.getErrorCode())) {
                showBannedMessage();
            } else if (1 == error.getType()) {
                if (isTablet) {
                    Toast.makeText(this, R.string.bubble_error_network,
                            Toast.LENGTH_SHORT).show();
                } else {
                    CustomToast.show(this,
                            R.string.bubble_error_network);
                }
            }
        }
    }

    @Override
    public void onRequestFinished(String requestId, ApiError error) {
        handleRequestFinished();
    }

    @Override
    public void onRequestSuccess(String requestId, Object resultData) {
        AnalyticsTracker.getInstance().track(new AnalyticsEvent("dances", "donate"));
    }

    private long sessionStart;

    @Override
    protected void onStart() {
        super.onStart();
        // Holds the start time until onStop, which overwrites it with the elapsed milliseconds.
        // For example, a start at 1000 and a stop at 4500 gives 3500.
        sessionStart = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sessionStart = System.currentTimeMillis() - sessionStart;
        AnalyticsTracker
                .getInstance()
                .track(
                        new AnalyticsEvent("feature", "open", "dances",
                                sessionStart));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
        AnalyticsTracker.getInstance().track(new AnalyticsEvent("dances", "cancel"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        dancePlayer.onActivityPaused();
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }

        // A null text makes the binder stop current speech before the connection is unbound.
        speakText(null, null);
        speechConnection.unbind(this);
    }

    /**
     * Returns false without speaking when the connection is missing, unbound, or bound but not
     * ready; only the not-ready case is logged. Otherwise it sends an event to the binder and
     * queues the text, which the binder handles on the main thread.
     */
    private boolean speakText(CharSequence text, String utteranceId) {
        if (speechConnection == null || !speechConnection.isBound()) {
            return false;
        } else if (!speechConnection.isReady()) {
            Logger.error(1048576, "Cannot speak");
            return false;
        }

        speechConnection.asBinder().onSpeechEvent(70);
        speechConnection.asBinder().speak(text, utteranceId);
        return true;
    }

    /**
     * Builds a key such as r1280x720 from screen sizes 1280 and 720, then looks it up among the
     * names in the metadata's orientations object. It returns true only when that entry equals
     * "landscape". A key missing from a non-empty orientations object, malformed JSON, or no
     * orientations object gives false.
     */
    private boolean isLandscape(String metaData) {
        try {
            int[] screenSize = ErrorUtils.getScreenSize();
            String resolution = String.format("r%dx%d", screenSize[0], screenSize[1]);
            JSONObject metaDataJson = new JSONObject(metaData);
            JSONObject orientations = metaDataJson.getJSONObject("orientations");
            JSONArray resolutionNames = orientations.names();

            for (int j = 0; j < resolutionNames.length(); j++) {
                String resolutionName = resolutionNames.getString(j);

                if (resolution.equals(resolutionName)) {
                    return orientations.getString(resolutionName).equals("landscape");
                }
            }
        } catch (JSONException ignore) {
        }
        return false;
    }

}
