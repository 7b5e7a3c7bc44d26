package mobi.zenraria.ru.builtin.welcome;

import android.content.Context;
import android.net.Uri;

import mobi.voiceassistant.base.Agent;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.core.AssistantCore;

import zw.voice.pocket.game.en.R;

/**
 * Greets the user on start: the first launch's greeting (cmd_welcome_first), a greeting with the
 * tip of the launch count in welcome_preferences (cmd_welcome_tutorial) or the plain greeting
 * (cmd_welcome_welcome). The character waves with it.
 */
public class WelcomeAgent implements Agent {

    @Override
    public boolean onRequest(AssistantCore core, Uri requestUri, PendingRequest request) {
        final Context context = core.getContext();
        final int command = request.getCommand() == null ? 0 : request.getCommand().getId();
        final CharSequence text;
        if (command == R.id.cmd_welcome_first) {
            text = context.getText(R.string.welcome_first);
        } else if (command == R.id.cmd_welcome_tutorial) {
            final String[] tips = context.getResources().getStringArray(R.array.welcome_tips);
            final int launch = context.getSharedPreferences("welcome_preferences", Context.MODE_PRIVATE)
                    .getInt("launchCounter", 1);
            text = context.getString(R.string.welcome_tip, tips[Math.max(launch - 1, 0) % tips.length]);
        } else if (command == R.id.cmd_welcome_welcome) {
            text = context.getText(R.string.welcome_welcome);
        } else {
            return false;
        }
        core.reply(requestUri, new Response(text, 0).setEvent(context.getString(R.string.welcome_event)));
        return true;
    }
}
