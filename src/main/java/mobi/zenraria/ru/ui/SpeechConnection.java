package mobi.zenraria.ru.ui;

import android.content.Context;
import android.content.Intent;

import mobi.zenraria.ru.content.ServiceBinder;
import mobi.zenraria.ru.tts.SpeechBinder;
import mobi.zenraria.ru.tts.SpeechService;

/**
 * Binds the speech service and hands out its SpeechBinder.
 */
public class SpeechConnection extends ServiceBinder<SpeechBinder> {

    public SpeechConnection(Context context) {
        super(new Intent(context, SpeechService.class));
    }
}
