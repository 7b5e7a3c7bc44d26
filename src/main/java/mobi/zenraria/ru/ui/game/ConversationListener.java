package mobi.zenraria.ru.ui.game;

import android.net.Uri;

/** The conversation's presenter (the home screen). */
public interface ConversationListener {

    void onConversationResumed();

    void onBubbleAdded(int lastIndex, boolean lastWasUser);

    /** The request the next input answers (a question's), or null. */
    void setQuestionUri(Uri uri);

    void handleLookup(String url);

    void speak(CharSequence text, String utteranceId);

    void onResponseAdded(Uri uri);

    void onScrolledPastHead();

    void onScrolledToHead();

    /** Sends a phrase, as an answer to the question of setQuestionUri. */
    void submitInput(CharSequence text);
}
