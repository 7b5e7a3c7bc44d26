package mobi.zenraria.ru.ui.game;

/** A shown question, as the answer's dialog drives it: on to the next one, or back to the levels. */
public interface GameScreen {

    void onNextQuestion();

    void onRetryRequested();
}
