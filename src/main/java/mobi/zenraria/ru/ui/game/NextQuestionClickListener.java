/*
 * The answer dialog's choice that moves the game screen on to the next question.
 */
package mobi.zenraria.ru.ui.game;

class NextQuestionClickListener extends CategoryClickListener {

    NextQuestionClickListener(AnswerDialogFragment dialog) {
        super(dialog);
    }

    @Override
    void goOn(GameScreen screen) {
        screen.onNextQuestion();
    }
}
