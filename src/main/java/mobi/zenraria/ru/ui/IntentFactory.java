package mobi.zenraria.ru.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.util.ApiError;

/** Builds the intents that open the app's screens and the store. */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** The home screen. */
    public static Intent createMainIntent() {
        final Context context = AssistantApplication.getInstance();
        return new Intent(context, HomeActivity.class);
    }

    /** The home screen, opening the fragment of the tag, with the item of the alias when given. */
    public static Intent createNotificationIntent(String fragmentTag, String alias) {
        final Intent intent = createMainIntent();
        intent.setAction("mobi.zenraria.ru.ui.ACTION_OPEN_FRAGMENT");
        intent.putExtra("mobi.zenraria.ru.ui.EXTRA_FRAGMENT_TAG", fragmentTag);
        intent.putExtra("EXTRA_ALIAS", alias);
        return intent;
    }

    public static Intent createFragmentIntent(String fragmentTag) {
        return createNotificationIntent(fragmentTag, null);
    }

    public static Intent createErrorIntent(ApiError error) {
        return new Intent(AssistantApplication.getInstance(), ErrorDialogActivity.class)
                .putExtra("extra.error", error);
    }

    public static Intent createErrorIntent(String title, String message) {
        return new Intent(AssistantApplication.getInstance(), ErrorDialogActivity.class)
                .putExtra("extra.error_title", title)
                .putExtra("extra.error_message", message);
    }

    /** This app's page in the store app. */
    public static Intent createMarketIntent() {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + AssistantApplication.getInstance().getPackageName()));
    }

    /** This app's page in the store's web site, for a device without the store app. */
    public static Intent createFallbackIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                + AssistantApplication.getInstance().getPackageName()));
    }

    /** The VK login; it ends with RESULT_OK once the account's token is kept. */
    public static Intent firstAccountLoginIntent() {
        return new Intent(AssistantApplication.getInstance(), VKAuthActivity.class);
    }

    /** The Twitter login; it ends with RESULT_OK once the account's token is kept. */
    public static Intent secondAccountLoginIntent() {
        return new Intent(AssistantApplication.getInstance(), TwitterAuthActivity.class);
    }
}
