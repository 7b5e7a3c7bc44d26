/*
 * Serves both steps of the rating exchange. The cmd_rate command gets a question response, so the
 * core routes the user's next input back to this agent. That input is then matched against the yes
 * and no word lists.
 */
package mobi.voiceassistant.welcome;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.Locale;

import mobi.voiceassistant.base.Agent;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.core.AssistantCore;
import mobi.voiceassistant.core.util.ResponseFlags;
import mobi.zenraria.ru.ui.IntentFactory;

import zw.voice.pocket.game.en.R;

/**
 * Asks the user to rate the app (command cmd_rate). A yes opens the app's store page, a yes or a
 * no ends the asking (rate_preferences dontBother); any other answer is declined.
 */
public class RateAgent implements Agent {

    @Override
    public boolean onRequest(AssistantCore core, Uri requestUri, PendingRequest request) {
        final Context context = core.getContext();
        if (request.getCommand() != null) {
            // Other commands return false, and the core then answers them with its declined
            // response.
            if (request.getCommand().getId() != R.id.cmd_rate) {
                return false;
            }
            core.reply(requestUri, new Response(context.getText(R.string.rate_question),
                    ResponseFlags.FLAG_QUESTION));
            return true;
        }
        // Normalises the answer before matching. For example, "  Yes!" becomes "yes" by trimming,
        // lower-casing and dropping trailing punctuation.
        final String answer = request.getInput().toString().trim().toLowerCase(Locale.getDefault())
                .replaceAll("[\\p{Punct}]+$", "");
        final boolean yes = Arrays.asList(context.getResources().getStringArray(R.array.rate_yes)).contains(answer);
        // Unmatched answers return false, so the core hands the same input on to CatchAllAgent.
        if (!yes && !Arrays.asList(context.getResources().getStringArray(R.array.rate_no)).contains(answer)) {
            return false;
        }
        context.getSharedPreferences("rate_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("dontBother", true).apply();
        if (yes) {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. If no
            // app takes the store intent, the fallback intent is started instead.
            try {
                context.startActivity(IntentFactory.createMarketIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                context.startActivity(IntentFactory.createFallbackIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        // This reply has no question flag, so the core clears the origin and later input goes to
        // CatchAllAgent.
        core.reply(requestUri, new Response(context.getText(yes ? R.string.rate_thanks : R.string.rate_declined), 0));
        return true;
    }
}
