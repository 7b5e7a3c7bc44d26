package mobi.zenraria.ru.dance;

/** Hears a dance get ready to play and come to its end. */
public interface DancePlayerListener {

    void onDanceStart();

    void onDanceClosed();
}
