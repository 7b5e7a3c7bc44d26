package mobi.zenraria.ru.i;

/**
 * Told on the main thread when an utterance has ended.
 */
public interface SpeechListener {

	void onSpeechDone(String utteranceId);
}
