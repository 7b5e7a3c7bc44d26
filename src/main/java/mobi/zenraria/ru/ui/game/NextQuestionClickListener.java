package mobi.zenraria.ru.ui.game;

/** "Next question": closes the dialog and goes on. */
class NextQuestionClickListener extends CategoryClickListener {

    NextQuestionClickListener(AnswerDialogFragment dialog) {
        super(dialog);
    }

    @Override
    void goOn(GameScreen screen) {
        screen.onNextQuestion();
    }
}
