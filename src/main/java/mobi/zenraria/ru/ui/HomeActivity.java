/*
 * Runs the main screen, where an animated character, a conversation view and game panels (shop,
 * gifts, wallet, dance, extra buttons) sit under one activity that talks to a bound assistant core
 * service and a bound speech service. Work crosses threads through handlers: mainHandler on the
 * main looper, a background listener handler, a queue handler for assistant input, and separate
 * handlers for animation state, hint display and delayed fragment opening. The callbacks share
 * state such as tutorialMode, darkTheme, speaking, the skill session and the fragment back stack,
 * whose entry names equal fragment tags that later checks read back. Setup and teardown come in
 * pairs: receivers and the core binding in onCreate and onDestroy, speech in onResume and onPause,
 * and location and the downloader client in onStart and onStop.
 */
package mobi.zenraria.ru.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import mobi.voiceassistant.base.AssistantUris;
import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.ResId;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.base.Session;
import mobi.voiceassistant.client.content.AssistantListener;
import mobi.voiceassistant.core.AssistantCore;
import mobi.voiceassistant.core.OriginItem;
import mobi.voiceassistant.threading.Handlers;
import mobi.voiceassistant.threading.MessageQueueHandler;
import mobi.voiceassistant.util.UriUtils;
import mobi.voiceassistant.welcome.RateAgent;
import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.analytics.AnalyticsEvent;
import mobi.zenraria.ru.analytics.AnalyticsTracker;
import mobi.zenraria.ru.analytics.StatService;
import mobi.zenraria.ru.animation.model.AnimationInfo;
import mobi.zenraria.ru.appwidget.MicOverlayActivity;
import mobi.zenraria.ru.builtin.welcome.WelcomeAgent;
import mobi.zenraria.ru.content.ServiceBinder;
import mobi.zenraria.ru.controller.CommandController;
import mobi.zenraria.ru.controller.RegistrationController;
import mobi.zenraria.ru.core.location.LocationService;
import mobi.zenraria.ru.data.WalletManager;
import mobi.zenraria.ru.download.internal.DownloadProgressInfo;
import mobi.zenraria.ru.download.internal.DownloaderClient;
import mobi.zenraria.ru.download.internal.DownloaderClientMarshaller;
import mobi.zenraria.ru.download.internal.DownloaderRemoteService;
import mobi.zenraria.ru.download.internal.DownloaderService;
import mobi.zenraria.ru.download.internal.DownloaderServiceMarshaller;
import mobi.zenraria.ru.download.internal.DownloaderStub;
import mobi.zenraria.ru.notification.PushRegistrar;
import mobi.zenraria.ru.tts.SpeechBinder;
import mobi.zenraria.ru.ui.game.BalanceFragment;
import mobi.zenraria.ru.ui.game.BalanceListener;
import mobi.zenraria.ru.ui.game.ButtonsFragment;
import mobi.zenraria.ru.ui.game.ButtonsListener;
import mobi.zenraria.ru.ui.game.CharacterFragment;
import mobi.zenraria.ru.ui.game.ConversationFragment;
import mobi.zenraria.ru.ui.game.ConversationHost;
import mobi.zenraria.ru.ui.game.ConversationListener;
import mobi.zenraria.ru.ui.game.ExtraButtonsFragment;
import mobi.zenraria.ru.ui.game.ExtraButtonsListener;
import mobi.zenraria.ru.ui.game.GiftsFragment;
import mobi.zenraria.ru.ui.game.GiftsListener;
import mobi.zenraria.ru.ui.game.HudFragment;
import mobi.zenraria.ru.ui.game.HudListener;
import mobi.zenraria.ru.ui.game.PremiumDialogFragment;
import mobi.zenraria.ru.ui.game.SettingsFragment;
import mobi.zenraria.ru.ui.game.SettingsListener;
import mobi.zenraria.ru.ui.game.ShopFragment;
import mobi.zenraria.ru.ui.game.ShopListener;
import mobi.zenraria.ru.ui.game.WalletFragment;
import mobi.zenraria.ru.ui.game.WalletListener;
import mobi.zenraria.ru.ui.views.SlidingDrawer;
import mobi.zenraria.ru.util.AccountUtils;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CharacterEvent;
import mobi.zenraria.ru.util.CommandBuilder;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;
import mobi.zenraria.ru.util.Energy;
import mobi.zenraria.ru.util.EventParser;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.ResponseCache;
import mobi.zenraria.ru.util.ResponseItem;
import mobi.zenraria.ru.util.TutorialHints;
import zw.voice.pocket.game.en.R;

/**
 * Implements every listener and host interface its fragments and services call back into, so each
 * fragment reaches the others only through this activity. Most fragment references may be null,
 * and callers guard them before use.
 */
public class HomeActivity extends AssistantBaseActivity
        implements AssistantListener, DownloaderClient, ConversationHost,
        ConversationListener, BalanceListener,
        ExtraButtonsListener, GiftsListener, HudListener, ButtonsListener,
        SettingsListener, ShopListener, WalletListener, CommandResultListener {

    /**
     * Side drawer holding the settings fragment. Almost every navigation path closes it first, so
     * panels never open under an open drawer.
     */
    SlidingDrawer drawer;
    ConversationFragment conversationFragment;
    CharacterFragment characterFragment;
    ButtonsFragment buttonsFragment;
    SettingsFragment settingsFragment;
    boolean readyFlag = true;
    /**
     * Handler bound to the main looper and driven by HomeCallback. Responses and mode messages are
     * posted here so they reach the UI thread.
     */
    Handler mainHandler;
    /**
     * Queue for assistant work, created in onCreate and opened in onConversationResumed only once
     * the core binding is ready. Messages sent before that point wait in the queue.
     */
    MessageQueueHandler queueHandler;
    Handler listenerHandler;
    /**
     * Origin of the current conversation. It is set by the conversation and the core, and it tags
     * each input sent in submitInput.
     */
    Uri originUri;
    ServiceBinder<AssistantCore> assistantBinder;
    /**
     * Last animation passed to onAnimationStart. onCharacterEvent ignores touches while it is null
     * or blocking.
     */
    private AnimationInfo animationState;
    /**
     * While true, the drawer, HUD and main buttons are hidden, the animation handler is held
     * DISABLED, and character events drive the hint queue instead of playing actions.
     */
    boolean tutorialMode;
    boolean animationsEnabled = true;
    private View tutorialBack;
    private ServiceBinder<SpeechBinder> speechBinder;
    private HintHandler uiHandler;
    private TutorialHints hintQueue;
    /**
     * Step number of the tutorial hint queue. Starts at 1 when the tutorial begins and is later
     * set from the queue or to 11.
     */
    private int currentHint;
    DetachableCommandResultReceiver resultReceiver;
    /**
     * Mirrors what the buttons were last told by updateButtons. onSpeechRequested reads it to
     * choose between opening the mic overlay and stopping the character.
     */
    boolean speaking;
    private NeedInitReceiver needInitReceiver;
    private MoodReceiver moodReceiver;
    private ShortcutsReceiver shortcutsReceiver;
    private AddFundsReceiver fundsReceiver;
    /**
     * Last flags handled by updateShortcutIcon. Calls repeating the same flags do nothing.
     */
    private int shortcutFlags;
    private boolean inBackground = false;
    /**
     * Animation queued by onSearchResult. It plays at the next idle stop in onAnimationStop, and
     * animationPending is cleared only once it has been handed to the character fragment.
     */
    private String pendingAnimationTag;
    private boolean animationPending;
    /**
     * Pool of thank-you strings. One is picked at random each time the blocking animation with id
     * 3 ends.
     */
    private int[] giftThanksTexts = new int[]{R.string.gift_thanks_text1, R.string.gift_thanks_text2,
            R.string.gift_thanks_text3, R.string.gift_thanks_text4, R.string.gift_thanks_text5,
            R.string.gift_thanks_text6};
    boolean darkTheme = true;
    /**
     * Id of the last command started from onSearchResult. onRequestSuccess refreshes the HUD only
     * when the finished request matches it.
     */
    String requestId;
    /**
     * Tracks the skill screen now open. A zero startTime means nothing is being timed. onPause and
     * onBackPressed report its duration and then replace it.
     */
    SkillSession skillSession = new SkillSession(this);
    Uri pendingUri;
    String voiceKey;
    String voiceAlias;
    AnimationStateHandler animationHandler = null;
    private FragmentHandler fragmentHandler = new FragmentHandler(this);
    /**
     * When set, resumeAnimations leaves the character stopped.
     */
    boolean fragmentsLocked;
    private DownloaderRemoteService downloadService;
    private DownloaderStub downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The analytics session and push registration start first. The window
        // must be made fullscreen and untitled before setContentView, and the handlers must exist
        // before the fragments, receivers and intent handling that post to them.
        super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance().startSession();

        // Push registration happens only when Play Services are available now. Otherwise a
        // recoverable error dialog may appear, and its result returns through onActivityResult
        // with code 9000.
        if (checkPlayServices()) {
            PushRegistrar.register(AssistantApplication.getInstance(), false);
        }

        setRequestedOrientation(AssistantApplication.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(AssistantApplication.isTablet()
                ? R.layout.activity_home_tablet : R.layout.activity_home);

        // Receiver for command results on the main thread. It is detached in onDestroy so late
        // results no longer reach a destroyed activity.
        resultReceiver = new DetachableCommandResultReceiver(new Handler());
        resultReceiver.setListener(this);

        // The energy state is loaded before it is initialised, so that init works from the saved
        // values.
        Energy.load();
        Energy.init();

        // One callback serves both the main-thread and the background listener handler. The queue
        // handler delivers to mainHandler.
        HomeCallback callback = new HomeCallback(this);
        mainHandler = new Handler(getMainLooper(), callback);
        listenerHandler = Handlers.newBackgroundHandler("listener", callback);
        queueHandler = Handlers.newQueue("queue", mainHandler);

        animationHandler = new AnimationStateHandler(this);
        uiHandler = new HintHandler(this);
        speechBinder = new SpeechConnection(this);

        // The views are looked up after setContentView. Both layouts must contain the drawer and
        // tutorialBack ids, because the rest of the class uses these views without null checks.
        drawer = (SlidingDrawer) this.findViewById(R.id.drawer);
        tutorialBack = this.findViewById(R.id.tutorialBack);
        tutorialBack.setOnClickListener(new HomeClickListener(this));

        // The core service is addressed by a URI built from this package and the current locale.
        // The binding is undone in onDestroy.
        Uri supervisorUri = AssistantUris.buildSupervisorUri(this.getPackageName(), getResources().getConfiguration().locale);
        Intent assistantIntent = new Intent(null, supervisorUri);
        assistantBinder = new AssistantConnection(this, assistantIntent);
        assistantBinder.bind(this);

        Logger.trace(32, this);

        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(HomeActivity.this));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        //conversation fragment
        conversationFragment = ConversationFragment.newInstance(this);


        // On recreation the fragment manager may still hold the character fragment under its tag.
        // It is reused, so a second instance is never stacked in the same container.
        Fragment curFragment = getSupportFragmentManager().findFragmentByTag("TAG_CHARACTER_FRAGMENT");
        if (curFragment != null) {
            characterFragment = (CharacterFragment) curFragment;
        } else {
            characterFragment = CharacterFragment.newInstance(this);
        }

        buttonsFragment = ButtonsFragment.newInstance(this);

        ft.replace(R.id.character_fragment, characterFragment, "TAG_CHARACTER_FRAGMENT");
        // The conversation fragment is added, not replaced, into the character container, so both
        // live there. performFragmentAction hides the pair together when the first panel opens.
        ft.add(R.id.character_fragment, conversationFragment, "TAG_CONVERSATION_FRAGMENT");
        ft.replace(R.id.main_buttons_fragment, buttonsFragment, "TAG_BUTTONS_FRAGMENT");
        ft.replace(R.id.hud_fragment, HudFragment.newInstance(this), "TAG_HUD_FRAGMENT");

        settingsFragment = SettingsFragment.newInstance(this);
        ft.replace(R.id.settings_fragment, settingsFragment, "TAG_SETTINGS_FRAGMENT");
        ft.commit();

        // Applies the starting theme, dark by default. onAnimationStart may later switch it.
        setDarkTheme(darkTheme);

        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

        // Subscribe to download progress
        downloadManager = DownloaderClientMarshaller.createStub(this, DownloaderService.class);

        // Four broadcast receivers are registered for app actions. onDestroy unregisters each one
        // if it is non-null.
        needInitReceiver = new NeedInitReceiver(this);
        IntentFilter needInitFilter = new IntentFilter("mobi.zenraria.ru.ACTION_NEED_INIT");
        registerReceiver(needInitReceiver, needInitFilter);

        moodReceiver = new MoodReceiver(this);
        IntentFilter moodFilter = new IntentFilter("mobi.zenraria.ru.ACTION_MOOD_UPDATE");
        moodFilter.addAction("mobi.zenraria.ru.ACTION_AWARDS");
        registerReceiver(moodReceiver, moodFilter);

        shortcutsReceiver = new ShortcutsReceiver(this);
        IntentFilter shortcutsFilter = new IntentFilter("mobi.zenraria.ru.ui.ACTION_OPEN_SHORTCUTS");
        registerReceiver(shortcutsReceiver, shortcutsFilter);

        fundsReceiver = new AddFundsReceiver(this);
        IntentFilter addFundsFilter = new IntentFilter("mobi.zenraria.ru.ui.ACTION_ADD_FUNDS");
        registerReceiver(fundsReceiver, addFundsFilter);

        // An ordinary launch posts message 512 to the queue and then runs the intent through
        // handleIntent. Launches carrying input or an error go through onNewIntent instead, and
        // raise the rate-prompt launch counter unless the user opted out.
        if (!"mobi.voiceassistant.intent.action.PROCESS_INPUT".equals(getIntent().getAction())
                && !"mobi.zenraria.ru.ui.ACTION_PROCESS_ERROR".equals(getIntent().getAction())) {
            queueHandler.obtainMessage(512).sendToTarget();

            handleIntent(getIntent());
        } else {
            onNewIntent(getIntent());

            SharedPreferences prefs = getSharedPreferences("rate_preferences", Context.MODE_PRIVATE);
            if (!prefs.getBoolean("dontBother", false)) {
                // Same counter that handleWelcome reads and rewrites. A launch with input
                // therefore moves the rate prompt closer. For example, a stored 2 becomes 3.
                int launchCounter = prefs.getInt("launchCounter", 0);
                launchCounter++;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("launchCounter", launchCounter);
                editor.apply();
            }
        }
    }

    /**
     * Returns true only when Play Services report success. Recoverable errors show the Play dialog
     * with request code 9000 and return false. Unrecoverable ones log, mark registration as
     * "none", and return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Logger.warn(32, "This device is not supported by Google Play Services.");
                RegistrationController.updateRegistration("none", null);
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Tells the HUD through a broadcast, then redraws the character only when the application-wide
     * updateCharacter flag is set.
     */
    final void updateHud() {
        sendBroadcast(new Intent("mobi.zenraria.ru.ui.ACTION_UPDATE_HUD"));
        if (AssistantApplication.updateCharacter) {
            if (characterFragment != null) {
                characterFragment.refresh();
            }
        }
    }

    /**
     * Enters or leaves the tutorial. The animation handler gets DISABLED or IDLE, the drawer, HUD
     * and main buttons hide or show, and tutorialBack does the opposite. Entering creates a fresh
     * hint queue and shows the hint for step 1.
     */
    void setTutorialMode(boolean tutorialMode) {
        this.tutorialMode = tutorialMode;

        Logger.info(4194304, "setTutorialMode  send " + UiState.IDLE + " handler " + animationHandler + "    " + this);
        Message.obtain(animationHandler, 0, tutorialMode
                ? UiState.DISABLED
                : UiState.IDLE).sendToTarget();
        drawer.setVisibility(tutorialMode ? View.GONE : View.VISIBLE);
        tutorialBack.setVisibility(tutorialMode ? View.VISIBLE : View.GONE);

        View hud = this.findViewById(R.id.hud_fragment);
        if (hud != null) {
            hud.setVisibility(tutorialMode ? View.GONE : View.VISIBLE);
        }
        if (characterFragment != null) {
            characterFragment.setTutorialMode(tutorialMode);
        }

        if (tutorialMode) {
            hintQueue = new TutorialHints();
            currentHint = 1;
            int hintResId = hintQueue.hintFor(currentHint);
            // The hint handler takes the string resource id as the message what value. The same
            // pattern appears wherever a hint or thank-you text is shown.
            Message.obtain(uiHandler, hintResId, null).sendToTarget();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The transaction is committed only inside this guard. With no buttons fragment nothing is
        // committed.
        if (buttonsFragment != null) {
            if (tutorialMode) {
                ft.hide(buttonsFragment);
            } else {
                ft.show(buttonsFragment);
            }
            ft.commit();
        }

    }

    /**
     * Picks the greeting request from two stored counters. The rate launch counter is read and
     * incremented first. For example, stored 0 becomes 1, which is under 2, so the first welcome
     * is chosen. Stored 3 becomes 4, which is over 3, so the rate prompt is shown unless
     * dontBother is set, and the counter resets to 1. Stored 2 becomes 3, which falls through to
     * the tutorial welcome while the welcome counter is under 10, and to the plain welcome after
     * that.
     */
    void handleWelcome(Session session, Uri source) {
        int launchCounter;
        SharedPreferences prefs = getSharedPreferences("rate_preferences", Context.MODE_PRIVATE);
        boolean dontBother = prefs.getBoolean("dontBother", false);
        launchCounter = prefs.getInt("launchCounter", 0);
        launchCounter++;
        SharedPreferences welcomePrefs = getSharedPreferences("welcome_preferences", Context.MODE_PRIVATE);
        int welcomeCounter = welcomePrefs.getInt("launchCounter", 0);

        PendingRequest pr;
        if (launchCounter < 2) {
            pr = new PendingRequest(source,
                    new ComponentName(this, WelcomeAgent.class),
                    new ResId(this, R.id.cmd_welcome_first),
                    null);
        } else if (!dontBother && launchCounter > 3) {
            pr = new PendingRequest(source,
                    new ComponentName(this, RateAgent.class),
                    new ResId(this, R.id.cmd_rate),
                    null);
            // Resetting to 1 keeps the rate prompt away for the next several launches. The reset
            // value is what the editor at the end stores.
            launchCounter = 1;
        } else if (welcomeCounter < 10) {
            Logger.info(16777216, " POST WELLCOME mOrigin = " + originUri + " " + "uri = " + source + "    " + this);
            pr = new PendingRequest(source,
                    new ComponentName(this, WelcomeAgent.class),
                    new ResId(this, R.id.cmd_welcome_tutorial),
                    null);
            // Only the tutorial branch raises the welcome counter, so the tutorial welcome is
            // given at most ten times before the plain welcome takes over.
            SharedPreferences.Editor editor = welcomePrefs.edit();
            welcomeCounter++;
            editor.putInt("launchCounter", welcomeCounter);
            editor.apply();
        } else {
            pr = new PendingRequest(source,
                    new ComponentName(this, WelcomeAgent.class),
                    new ResId(this, R.id.cmd_welcome_welcome),
                    null);
        }

        // The chosen request joins the given session. The rate counter is written back afterwards
        // whichever branch ran.
        session.addRequest(pr);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launchCounter", launchCounter);
        editor.apply();
    }

    @Override
    public void onAnimationStart(AnimationInfo animationState) {
        this.animationState = animationState;

        if (animationState.isBlocking()) {
            Logger.info(4194304, "onStartAnimationPlayback " +
                    " send " + UiState.DISABLED + " handler " + animationHandler + "    " + this);
            Message.obtain(animationHandler, 0,
                    UiState.DISABLED).sendToTarget();
        }

        boolean dark = true;
        if (animationState.getTheme() != null) {
            dark = TextUtils.equals(animationState.getTheme(), "dark");
        }

        if (darkTheme != dark) {
            setDarkTheme(dark);
        }
    }

    @Override
    public void onAnimationStop(AnimationInfo animationState) {
        if (tutorialMode && animationState.isBlocking()) {
            int hintResId = hintQueue.hintFor(currentHint);
            Message.obtain(uiHandler, hintResId, null).sendToTarget();
        } else if (animationState.isBlocking()) {
            int id = animationState.getId();
            if (id == 3) {
                Random r = new Random();
                int index = r.nextInt(giftThanksTexts.length);
                int resId = giftThanksTexts[index];
                Message.obtain(uiHandler, resId, null).sendToTarget();
            }
            Logger.info(4194304, "onStopAnimationPlayback  send " + UiState.DIALOG +
                    " handler " + animationHandler + "    " + this);
            Message.obtain(animationHandler, 0,
                    UiState.DIALOG).sendToTarget();
        } else if (animationState.isIdle()) {
            if (animationPending) {

                // If the character fragment is missing, animationPending stays true, so the queued
                // animation plays at a later idle stop.
                if (characterFragment != null) {
                    characterFragment.playAnimation(pendingAnimationTag);
                    animationPending = false;
                }
            } else {
                Message.obtain(fragmentHandler, 1).sendToTarget();
            }
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo info) {
    }

    /**
     * Only the completed download state is handled. It cancels all of the app's notifications, but
     * only while the activity is in the foreground, as tracked by onPause and onResume.
     */
    @Override
    public void handleAction(int state) {
        switch (state) {
            case DownloaderService.STATE_COMPLETED:
                if (!inBackground) {
                    NotificationManager notificationManager = (NotificationManager)
                            AssistantApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
                break;
        }
    }

    @Override
    public void bindDownloadService(Messenger messenger) {
        downloadService = DownloaderServiceMarshaller.createProxy(messenger);
        downloadService.onClientUpdated(downloadManager.getMessenger());
    }

    @Override
    public void sendRequest(PendingRequest pending) {
        // Assumes the core binding is connected. asBinder is used without a null check.
        assistantBinder.asBinder().sendRequest(pending);
    }

    @Override
    public void sendPendingIntent(PendingIntent pIntent, Intent intent) {
        try {
            // A cancelled pending intent is silently ignored.
            pIntent.send(this, 0, intent);
        } catch (PendingIntent.CanceledException e) {
        }
    }

    @Override
    public void onDestroy() {
        Logger.trace(32, "    " + this);
        assistantBinder.unbind(this);

        clearHandler(animationHandler);
        clearHandler(uiHandler);
        clearHandler(queueHandler);
        clearHandler(fragmentHandler);
        clearHandler(listenerHandler);
        clearHandler(mainHandler);
        queueHandler.getLooper().quit();
        listenerHandler.getLooper().quit();

        // Each receiver registered in onCreate is unregistered. The null checks cover a destroy
        // that follows a partial create.
        if (needInitReceiver != null) {
            unregisterReceiver(needInitReceiver);
        }

        if (moodReceiver != null) {
            unregisterReceiver(moodReceiver);
        }

        if (shortcutsReceiver != null) {
            unregisterReceiver(shortcutsReceiver);
        }

        if (fundsReceiver != null) {
            unregisterReceiver(fundsReceiver);
        }

        if (resultReceiver != null) {
            resultReceiver.detach();
        }

        // Clears shared caches and services (responses, wallet, stats) and pushes pending
        // analytics before the activity ends.
        ResponseCache.clear();

        WalletManager.getInstance().release();

        StatService.stop();

        GAServiceManager.getInstance().dispatch();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (tutorialMode && keyCode == KeyEvent.KEYCODE_BACK) {
            setTutorialMode(false);
            handled = true;
        } else if (drawer.isOpened()) {
            drawer.close();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onSpeechRequested() {
        boolean needToSpeak = !speaking;
        startSpeech(null, null);
        if (needToSpeak) {
            launchMicOverlay();
        } else {
            if (characterFragment != null) {
                characterFragment.stopTalking();
            }
        }
    }

    @Override
    public void openShop() {
        openFragment("TAG_SHOP_FRAGMENT");
    }

    @Override
    public void openGifts() {
        openFragment("TAG_GIFTS_FRAGMENT");
    }

    @Override
    public void openWallet() {
        openFragment("TAG_WALLET_FRAGMENT");
    }

    @Override
    public void onDanceClick() {
        if (buttonsFragment != null) {
            buttonsFragment.setDanceSelected(true);
        }
        openFragment("TAG_DANCE_FRAGMENT");
    }

    @Override
    public void onGameClick() {
        if (WalletManager.getInstance().isPremium()) {
            // open game
            startActivity(new Intent(this, GameActivity.class));
            closeExtraButtons();
            if (buttonsFragment != null) {
                buttonsFragment.onGameStarted();
            }
        } else {

            PremiumDialogFragment fragment = PremiumDialogFragment.newInstance(new PremiumDialogCallback(this));
            fragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void toggleDance() {
        boolean danceSelected = buttonsFragment != null ? buttonsFragment.isDanceSelected() : false;
        if (danceSelected) {
            if (buttonsFragment != null) {
                buttonsFragment.setDanceSelected(false);
            }

            openFragment("TAG_DANCE_FRAGMENT");
        } else {
            openExtraButtons();
        }
    }

    @Override
    public void onSettingsToggle() {
        if (settingsFragment != null) {
            settingsFragment.update(darkTheme);
        }
    }

    /**
     * Toggle use: open is false, so a tap on an already visible panel closes it.
     */
    private void openFragment(String fragmentTag) {
        performFragmentAction(fragmentTag, null, false, false);
    }

    /**
     * Open-only use with an alias. A visible panel stays, and the shop scrolls to the alias.
     */
    boolean openFragmentWithAlias(String fragmentTag, String alias) {
        return performFragmentAction(fragmentTag, alias, true, false);
    }

    /**
     * Opens gifts with the animate flag, which is passed to the new GiftsFragment. Returns false
     * when gifts were already visible.
     */
    final boolean openGiftsFragment() {
        return performFragmentAction("TAG_GIFTS_FRAGMENT", null, true, true);
    }


    private boolean openExtraButtons() {
        return performFragmentAction("TAG_EXTRA_BUTTONS_FRAGMENT", null, false, false);
    }

    /**
     * Central navigation. A missing fragment is created and added, and the result is true. A
     * hidden one is brought back and the result stays true. A visible one is closed when open is
     * false, or kept when open is true, with a shop panel jumping to the alias; both of those
     * return false. Main panels go on the back stack named by their own tag, and the extra buttons
     * sit in their own container outside the stack.
     */
    private boolean performFragmentAction(String fragmentTag, String alias, boolean open, boolean animate) {
        boolean result = true;

        Logger.info(32, "performFragmentAction [alias = " + alias + " tag = " + fragmentTag + " isOpen = " + open + " isBestGift =  " + animate + "]");
        if (drawer.isOpened()) {
            drawer.animateClose();
        }

        // Any panel other than dance clears the dance button's selection.
        if (!fragmentTag.equals("TAG_DANCE_FRAGMENT") && buttonsFragment != null) {
            buttonsFragment.setDanceSelected(false);
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // An unknown tag adds nothing, but the hide and back-stack steps below still run for
            // it.
            if ("TAG_GIFTS_FRAGMENT".equals(fragmentTag)) {
                fragmentTransaction.add(R.id.main_fragment, GiftsFragment.newInstance(this, animate, alias), fragmentTag);
            } else if ("TAG_WALLET_FRAGMENT".equals(fragmentTag)) {
                fragmentTransaction.add(R.id.main_fragment, WalletFragment.newInstance(this), fragmentTag);
            } else if ("TAG_SHOP_FRAGMENT".equals(fragmentTag)) {
                fragmentTransaction.add(R.id.main_fragment, ShopFragment.newInstance(this, alias), fragmentTag);
            } else if ("TAG_DANCE_FRAGMENT".equals(fragmentTag)) {
                fragmentTransaction.add(R.id.main_fragment, BalanceFragment.newInstance(this), fragmentTag);
            } else if ("TAG_EXTRA_BUTTONS_FRAGMENT".equals(fragmentTag)) {
                fragmentTransaction.add(R.id.extra_buttons_fragment, ExtraButtonsFragment.newInstance(this),
                        "TAG_EXTRA_BUTTONS_FRAGMENT");
            }

            // Only main panels hide what lies beneath. That is the top back-stack fragment, or the
            // conversation and character on an empty stack. They also pause the character, disable
            // the UI, and push an entry named by the tag.
            if (!fragmentTag.equals("TAG_EXTRA_BUTTONS_FRAGMENT")) {
                int count = getSupportFragmentManager().getBackStackEntryCount();

                Fragment extraBtnFragment = getSupportFragmentManager().findFragmentByTag("TAG_EXTRA_BUTTONS_FRAGMENT");
                if (extraBtnFragment != null && extraBtnFragment.isVisible()) {
                    fragmentTransaction.hide(extraBtnFragment);
                }

                if (count > 0) {
                    FragmentManager.BackStackEntry el = getSupportFragmentManager().getBackStackEntryAt(count - 1);
                    Fragment f = getSupportFragmentManager().findFragmentByTag(el.getName());
                    if (f != null) {
                        fragmentTransaction.hide(f);
                    }
                } else {
                    fragmentTransaction.hide(conversationFragment);
                    fragmentTransaction.hide(characterFragment);
                }
                characterFragment.pause();

                Logger.info(4194304, "performFragmentAction 1 " +
                        " send " + UiState.DISABLED + " handler " + animationHandler + "    " + this);
                Message.obtain(animationHandler, 0,
                        UiState.DISABLED).sendToTarget();

                fragmentTransaction.addToBackStack(fragmentTag);
            }
            fragmentTransaction.commit();
        } else {
            if (!fragment.isVisible()) {
                if (fragmentTag.equals("TAG_EXTRA_BUTTONS_FRAGMENT")) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(fragment);
                    ft.commit();
                } else {
                    // popBackStack with flags 0 pops every entry above the named one, leaving that
                    // panel on top again.
                    getSupportFragmentManager().popBackStack(fragmentTag, 0);
                    closeExtraButtons();
                }

                Logger.info(4194304, "performFragmentAction 2 " +
                        " send " + UiState.DISABLED + " handler " + animationHandler + "    " + this);
                Message.obtain(animationHandler, 0,
                        UiState.DISABLED).sendToTarget();
            } else {
                // A second tap on a visible panel closes it and returns the UI to IDLE, or to
                // DISABLED during the tutorial. For a main panel the whole stack is cleared. The
                // extra buttons are only hidden.
                if (!open) {
                    Logger.info(4194304, "performFragmentAction 3 " +
                            " send " + UiState.IDLE + " handler " + animationHandler + "    " + this);
                    Message.obtain(animationHandler, 0,
                            tutorialMode ? UiState.DISABLED : UiState.IDLE).sendToTarget();
                    if (!fragmentTag.equals("TAG_EXTRA_BUTTONS_FRAGMENT")) {
                        closeAllFragments();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(fragment);
                        ft.commit();
                    }
                    result = false;
                } else {
                    if ("TAG_SHOP_FRAGMENT".equals(fragmentTag)) {
                        ShopFragment shopFragment = (ShopFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
                        if (shopFragment != null) {
                            shopFragment.showItem(alias);
                        }
                    }
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Hides the extra buttons panel. Returns true only if it was visible, which lets onBackPressed
     * treat Back as consumed.
     */
    final boolean closeExtraButtons() {
        Fragment extraBtnFragment = getSupportFragmentManager().findFragmentByTag("TAG_EXTRA_BUTTONS_FRAGMENT");
        if (extraBtnFragment != null && extraBtnFragment.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(extraBtnFragment);
            ft.commit();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (closeExtraButtons()) {
            if (buttonsFragment != null) {
                buttonsFragment.setDanceSelected(false);
                buttonsFragment.restore();
            }
        } else {
            super.onBackPressed();

            drawer.setVisibility(View.VISIBLE);

            int count = getSupportFragmentManager().getBackStackEntryCount();

            closeExtraButtons();

            // The count is taken after the superclass has handled Back, so it describes what is
            // left on the stack.
            if (count > 0
                    && "TAG_DANCE_FRAGMENT".equals(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName())) {
                closeAllFragments();
                animationHandler.obtainMessage(0, UiState.IDLE).sendToTarget();

                if (buttonsFragment != null) {
                    buttonsFragment.reset();
                    buttonsFragment.setDanceSelected(false);
                }
                if (characterFragment != null) {
                    characterFragment.resume();
                }
            } else {
                long startTime = skillSession.startTime;

                if (count == 0) {
                    Logger.info(4194304, "onBackPressed  " +
                            " send " + UiState.IDLE + " handler " + animationHandler + "    " + this);
                    animationHandler.obtainMessage(0, UiState.IDLE).sendToTarget();
                    if (buttonsFragment != null) {
                        buttonsFragment.reset();
                        buttonsFragment.setDanceSelected(false);
                    }
                    if (characterFragment != null) {
                        characterFragment.resume();
                    }
                }

                if (buttonsFragment != null) {
                    buttonsFragment.restore();
                }

                // Reports how long the skill screen was open, in milliseconds. A session started
                // at t and closed at t plus 5000 reports 5000. A fresh session with zero start
                // time then replaces it.
                if (startTime != 0) {
                    AnalyticsTracker.getInstance().track(new AnalyticsEvent("skills",
                            "open_skill", skillSession.name,
                            System.currentTimeMillis() - startTime));
                }
                skillSession = new SkillSession(this);
            }
        }
    }

    /**
     * Keeps the speaking field and the buttons fragment's mic state in step. The buttons are
     * looked up by tag, so this works even before buttonsFragment is set.
     */
    private void updateButtons(boolean isSpeaking) {
        speaking = isSpeaking;
        ButtonsFragment btns = (ButtonsFragment) getSupportFragmentManager().findFragmentByTag("TAG_BUTTONS_FRAGMENT");
        if (btns != null) {
            btns.setSpeaking(isSpeaking);
        }
    }

    /**
     * Speaks only when the speech service is bound and ready and speech is both enabled and
     * purchased. Otherwise it logs and returns false. Null text still reaches speak, but marks the
     * buttons as not speaking. onPause and stopSpeech rely on that null call. The screen is kept
     * on only when there is text, and the return value is true whenever speak was called.
     */
    private boolean startSpeech(CharSequence text, String utteranceId) {
        boolean speaking = false;

        if (speechBinder.isBound()) {
            if (!speechBinder.isReady()) {
                Logger.error(1048576, "Cannot speak    " + this);
            } else if (!AccountUtils.isSpeechEnabled()) {
                Logger.info(1048576, "Speech disabled by user    " + this);
            } else if (!AccountUtils.isSpeechPurchased()) {
                Logger.info(1048576, "Speech is not yet purchased    " + this);
            } else {
                if (text != null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                speaking = text != null;
                updateButtons(speaking);
                speechBinder.asBinder().speak(text, utteranceId);
                speaking = true;
            }
        }

        return speaking;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        Logger.trace(32, action, "    " + this);
        if ("mobi.voiceassistant.intent.action.PROCESS_INPUT".equals(action)) {
            String input = UriUtils.getText(intent.getData());
            if (intent.getBooleanExtra("mobi.zenraria.ru.ui.EXTRA_FROM_WIDGET", false)) {
                ResponseCache.clear();
            }
            queueHandler.obtainMessage(1, input).sendToTarget();
            if (buttonsFragment != null) {
                buttonsFragment.reset();
            }
            closeAllFragments();
        } else if ("mobi.zenraria.ru.ui.ACTION_PROCESS_ERROR".equals(action)) {
            String input = UriUtils.getText(intent.getData());
            queueHandler.obtainMessage(20480, input).sendToTarget();

            if (drawer.isOpened()) {
                drawer.close();
            } else if ("mobi.zenraria.ru.ui.ACTION_FILL_BALANCE".equals(action)) {
                fillBalance();
            }
        } else {
            handleIntent(intent);
        }
    }

    /**
     * Handles app actions for filling the balance, opening a fragment and exiting. An
     * open-fragment request goes through the fragment handler and waits 1000 ms unless it carries
     * an alias or the no-delay extra.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Logger.trace(32, "    " + this);
        if ("mobi.zenraria.ru.ui.ACTION_FILL_BALANCE".equals(action)) {
            fillBalance();
        } else if ("mobi.zenraria.ru.ui.ACTION_OPEN_FRAGMENT".equals(action)) {
            String fragmentTag = intent.getStringExtra("mobi.zenraria.ru.ui.EXTRA_FRAGMENT_TAG");
            String alias = intent.getStringExtra("EXTRA_ALIAS");

            FragmentRequest info = new FragmentRequest(this);
            info.tag = fragmentTag;
            info.alias = alias;

            if (alias != null || intent.getBooleanExtra("mobi.zenraria.ru.ui.EXTRA_NO_DELAY", false)) {
                fragmentHandler.sendMessage(Message.obtain(fragmentHandler, 0, info));
            } else {
                fragmentHandler.sendMessageDelayed(Message.obtain(fragmentHandler, 0, info), 1000);
            }
        } else if ("mobi.zenraria.ru.ui.ACTION_EXIT".equals(action)) {
            exitApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.trace(32, this);

        inBackground = false;

        checkPlayServices();

        boolean speechBound = speechBinder.bind(this);

        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (!tutorialMode) {
            Logger.info(4194304, "onResume   send " + (count > 0 ? UiState.DISABLED : UiState.IDLE)
                    + " handler " + animationHandler + "    " + this);
            Message.obtain(animationHandler, 0,
                    count > 0 ? UiState.DISABLED : UiState.IDLE).sendToTarget();
        }

        if (!speechBound) {
            Logger.error(1048576, "Speech not bound");
        }

        new ResumeTask(this).execute();

        updateHud();
    }

    @Override
    public void onPause() {
        Logger.trace(32, this);

        inBackground = true;

        // Unbind SpeechService
        startSpeech(null, null);
        speechBinder.unbind(this);

        if (characterFragment != null) {
            characterFragment.stopTalking();
        }

        Logger.info(4194304, "onPause  " +
                " send " + UiState.DISABLED + " handler " + animationHandler + "    " + this);
        Message.obtain(animationHandler, 0,
                UiState.DISABLED).sendToTarget();

        long startTime = skillSession.startTime;
        if (startTime != 0) {
            AnalyticsTracker.getInstance().track(new AnalyticsEvent("skills",
                    "open_skill", skillSession.name,
                    System.currentTimeMillis() - startTime));
        }

        skillSession = new SkillSession(this);

        super.onPause();
    }

    @Override
    public void speak(CharSequence text, String utteranceId) {
        boolean speaking = startSpeech(text, utteranceId);
        if (TextUtils.isEmpty(text) || !speaking) {
            if (characterFragment != null) {
                characterFragment.stopTalking();
            }
        } else if (characterFragment != null) {
            characterFragment.startTalking();
        }
    }

    @Override
    public void onConversationResumed() {
        if (assistantBinder.isReady()) {
            queueHandler.open();
        }
    }

    @Override
    public void onBubbleAdded(int lastIndex, boolean lastWasUser) {
        conversationFragment.scrollToBubble(lastIndex);
    }

    @Override
    public void setQuestionUri(Uri uri) {
        originUri = uri;
    }

    @Override
    public void handleLookup(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onResponseAdded(Uri uri) {
        conversationFragment.trimOldBubbles();
    }

    @Override
    public void onScrolledPastHead() {
        pauseAnimations();
    }

    @Override
    public void onScrolledToHead() {
        resumeAnimations();
    }

    @Override
    public void onWalletClicked() {
        fillBalance();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onStart() {
        LocationService.start(this);
        super.onStart();
        Logger.trace(32, this);

        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (!tutorialMode) {
            Logger.info(4194304, "onStart   send " + (count > 0 ? UiState.DISABLED : UiState.IDLE)
                    + " handler " + animationHandler + "    " + this);
            Message.obtain(animationHandler, 0,
                    count > 0 ? UiState.DISABLED : UiState.IDLE).sendToTarget();
        }

        if (downloadManager != null) {
            downloadManager.connect(this);
        }
        StatService.start();
    }

    @Override
    protected void onStop() {
        Logger.trace(32, this);

        LocationService.stop(this);

        if (downloadManager != null) {
            downloadManager.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onDataUriChanged(Uri data) {
        pendingUri = data;
    }

    @Override
    public void onOriginUriChanged(Uri originUri) {
        Logger.info(16777216, "onOriginUriChanged " + this.originUri + " new Origin " + originUri + "    " + this);
        this.originUri = originUri;
        if (drawer.isOpened()) {
            refreshOriginSettings();
        } else {
            updateSettingsList(Collections.<OriginItem>emptyList());
        }
    }

    @Override
    public void sendModeMessage(int mode, boolean decline) {
        // Posts message 16 to the main thread with mode as arg1 and the decline flag as arg2,
        // encoded as 1 or 0.
        Message.obtain(mainHandler, 16, mode, decline ? 1 : 0).sendToTarget();
    }

    @Override
    public void submitInput(CharSequence data) {
        // Clears panels first so the reply appears over the character. The input is tagged with
        // the current origin, and re-applying the theme refreshes the views to match it.
        closeAllFragments();
        assistantBinder.asBinder().sendInput(new PendingInput(originUri, data));
        if (buttonsFragment != null) {
            buttonsFragment.reset();
        }
        setDarkTheme(darkTheme);
    }

    @Override
    public void fillBalance() {
        closeExtraButtons();

        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0 || !"TAG_WALLET_FRAGMENT".equals(getSupportFragmentManager().getBackStackEntryAt(count - 1).getName())) {
            openFragment("TAG_WALLET_FRAGMENT");
            if (buttonsFragment != null) {
                buttonsFragment.selectWallet();
            }
        }
    }

    @Override
    public void onSettingsClosed() {
        if (buttonsFragment != null) {
            buttonsFragment.closeSettings();
        }
        if (settingsFragment != null) {
            settingsFragment.update(false);
        }
    }

    @Override
    public void onGiftsRequested() {
        boolean opened = openGiftsFragment();
        if (buttonsFragment != null && opened) {
            buttonsFragment.select("TAG_GIFTS_FRAGMENT");
        }
    }

    @Override
    public void onPurchaseResult(String productId, int price) {
        if (buttonsFragment != null) {
            buttonsFragment.reset();
        }
        closeAllFragments();

        int moods = WalletManager.getInstance().getBalance();
        if (!WalletManager.getInstance().isPremium()) {
            WalletManager.getInstance().setBalance(moods + 100);
        }

        if (characterFragment != null) {
            updateHud();

            characterFragment.playAction(productId, true);
        }

        new EnergyTask(this).execute(price);
    }

    @Override
    public void onDownloadResume() {
        if (downloadManager != null) {
            downloadManager.connect(this);
        }
    }

    @Override
    public void onWalletAction() {
        if (buttonsFragment != null) {
            buttonsFragment.reset();
        }

        if (characterFragment != null) {
            characterFragment.startAnimations();
        }

        closeAllFragments();
        setTutorialMode(true);
    }

    @Override
    public void onBalanceUpdate() {
        updateHud();
    }

    @Override
    public void speak(String utterance) {
        SpeechBinder s = speechBinder.asBinder();
        if (s != null) {
            s.speak(utterance, null);
        }
    }

    @Override
    public void stopSpeech() {
        SpeechBinder s = speechBinder.asBinder();
        if (s != null) {
            s.speak(null, null);
            speaking = false;
        }
    }

    @Override
    public void onSearchResult(String text, String searchResultId) {
        pendingAnimationTag = text;
        animationPending = true;
        if (!TextUtils.isEmpty(searchResultId)) {
            requestId = CommandController.execute(CommandBuilder.build(searchResultId), resultReceiver);
        }

        exitApp();
    }


    /**
     * Resets the buttons and clears every panel before ExitTask runs, then refreshes the HUD.
     */
    public void exitApp() {
        if (buttonsFragment != null) {
            buttonsFragment.reset();
        }
        closeAllFragments();

        new ExitTask(this).execute();

        updateHud();
    }

    /**
     * Closes the drawer, then pops the back stack synchronously until it is empty, so callers see
     * a zero entry count right after. The extra buttons are hidden and the character resumed only
     * when the character fragment exists.
     */
    private void closeAllFragments() {
        if (drawer.isOpened()) {
            drawer.close();
        }
        while (getSupportFragmentManager().popBackStackImmediate()) ;
        if (characterFragment != null) {
            closeExtraButtons();
            characterFragment.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Wraps the response in an item attached to this activity on the calling thread, then hands it
     * with its URI to the main thread as message 2048.
     */
    void showResponse(Pair<Uri, Response> data) {
        ResponseItem item = ResponseItem.create(this, data.second);
        item.attach(this);
        Message.obtain(mainHandler, 2048,
                Pair.create(data.first, item)).sendToTarget();
    }

    /**
     * Chooses an icon from the flag bits. Any of 0x30 selects green, and any of 0x60 then
     * overrides it with red. For example, 0x10 gives green, while 0x20 matches both masks and ends
     * red. An AnimationDrawable is started.
     */
    void updateShortcutIcon(int flags) {
        if (flags != shortcutFlags) {
            shortcutFlags = flags;

            int iconResId = R.drawable.ic_ab_shortcuts;
            if ((flags & 0x30) != 0) {
                iconResId = R.drawable.ic_ab_shortcuts_green;
            }

            if ((flags & 0x60) != 0) {
                iconResId = R.drawable.ic_ab_shortcuts_red;
            }

            Drawable drawable = getResources().getDrawable(iconResId);
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animation = (AnimationDrawable) drawable;
                animation.start();
            }
        }
    }

    final void refreshOriginSettings() {
        // Asks the core for the response of the current origin and shows it through the usual
        // response path.
        showResponse(assistantBinder.asBinder().getOriginResponse(originUri));
    }

    private void updateSettingsList(List<OriginItem> responseList) {
        SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("TAG_SETTINGS_FRAGMENT");
        if (settingsFragment != null) {
            settingsFragment.setItems(responseList);
        }
    }

    /**
     * Stores the flag and applies it through ThemeUpdater on the UI thread, so the call is allowed
     * from any thread.
     */
    private void setDarkTheme(final boolean dark) {
        darkTheme = dark;
        runOnUiThread(new ThemeUpdater(this));
    }

    @Override
    public void onRequestStarted(String requestId) {
    }

    @Override
    public void onRequestError(String requestId, ApiError error) {
    }

    @Override
    public void onRequestFinished(String requestId, ApiError error) {
    }

    @Override
    public void onOfferAction(String what) {
        String tag = null;
        if ("openDanceSchool".equals(what)) {
            tag = "TAG_DANCE_FRAGMENT";
        } else if ("offerClothes".equals(what)) {
            tag = "TAG_SHOP_FRAGMENT";
        } else if ("offerVoice".equals(what)) {
            tag = "TAG_SHOP_FRAGMENT";
        }
        if (tag != null) {
            FragmentRequest info = new FragmentRequest(this);
            info.tag = tag;
            fragmentHandler.sendMessageDelayed(Message.obtain(fragmentHandler, 0, info), 1000);
        }
    }

    @Override
    public void onRequestSuccess(String requestId, Object result) {
        if (TextUtils.equals(requestId, this.requestId)) {
            updateHud();
        }
    }

    @Override
    public void resumeCharacter() {
        if (characterFragment != null) {
            characterFragment.resume();
        }
    }

    @Override
    public void pauseAnimations() {
        if (characterFragment != null) {
            characterFragment.stopAnimations();
            animationsEnabled = false;
        }
    }

    @Override
    public void resumeAnimations() {
        if (characterFragment != null && !fragmentsLocked) {
            characterFragment.startAnimations();
            animationsEnabled = true;
        }
    }

    @Override
    public void onCharacterEvent(CharacterEvent event) {
        if (animationState != null &&
                !animationState.isBlocking()) {
            String action = EventParser.parse(event).action;
            int time = EventParser.parse(event).time;

            if (tutorialMode) {
                // An action that is not the expected one but appears elsewhere in the queue is
                // shown and completed, and currentHint is set to 11. An action outside the queue
                // may instead move to the step matching the event and show that step's hint.
                if (!hintQueue.isExpected(action)) {
                    int index = hintQueue.indexOf(action);
                    if (index != -1) {
                        characterFragment.showAction(action);
                        hintQueue.complete(index);
                        currentHint = 11;
                    } else {
                        index = hintQueue.stepFor(event);
                        if (index != -1) {
                            currentHint = index;
                            int hintResId = hintQueue.hintFor(currentHint);
                            Message.obtain(uiHandler, hintResId, null).sendToTarget();
                        }
                    }
                } else {
                    // The expected action completes the current step, and the queue advances, so
                    // currentHint follows the queue's new step.
                    characterFragment.showAction(action);
                    hintQueue.complete(hintQueue.currentStep());
                    hintQueue.advance();
                    currentHint = hintQueue.currentStep();
                }
            } else {
                if (characterFragment != null && !characterFragment.isBusy()) {
                    if (!"unknown".equals(action)) {
                        int energy = Energy.forAction(action, time);
                        new EnergyTask(this).execute(energy);
                        characterFragment.playAction(action, false);

                    }
                }
            }
        }
    }

    /**
     * Opens the mic overlay anchored to the mic button's screen bounds. Without a buttons fragment
     * the bounds stay an empty rectangle.
     */
    final void launchMicOverlay() {
        Rect bounds = new Rect();
        ButtonsFragment btns = (ButtonsFragment) getSupportFragmentManager().findFragmentByTag("TAG_BUTTONS_FRAGMENT");
        if (btns != null) {
            btns.getMicBounds(bounds);
        }
        Intent intent = new Intent(AssistantApplication.getInstance(), MicOverlayActivity.class);
        intent.setSourceBounds(bounds);
        startActivity(intent);
    }

    @Override
    public void showOverlayFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_fragment, new OverlayFragment(this));
        if (this.buttonsFragment != null) {
            fragmentTransaction.hide(this.buttonsFragment);
        }
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        drawer.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes purchase results (request codes 1003 and 1002) to the shop or wallet fragment
        // when present. Code 9000 matches the Play Services dialog from checkPlayServices: a
        // cancel marks registration as "none", and OK retries push registration.
        switch (requestCode) {
            case 1003:
                Fragment shopFragment = getSupportFragmentManager().findFragmentByTag("TAG_SHOP_FRAGMENT");
                if (shopFragment != null) {
                    shopFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1002:
                Fragment walletFragment = getSupportFragmentManager().findFragmentByTag("TAG_WALLET_FRAGMENT");
                if (walletFragment != null) {
                    walletFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 9000:
                if (resultCode == Activity.RESULT_CANCELED) {
                    RegistrationController.updateRegistration("none", null);
                } else if (resultCode == Activity.RESULT_OK) {
                    PushRegistrar.register(AssistantApplication.getInstance(), false);
                }
                break;
        }
    }

    /**
     * Removes every pending message and callback from a handler. A null handler is skipped.
     */
    private void clearHandler(Handler h) {
        if (h != null) {
            h.removeCallbacksAndMessages(null);
        }
    }
}
