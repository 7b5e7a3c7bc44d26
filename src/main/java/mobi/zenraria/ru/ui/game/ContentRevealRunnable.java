package mobi.zenraria.ru.ui.game;

/** Once the question shows, its answer field gets the focus, which scrolls it into view. */
class ContentRevealRunnable implements Runnable {

    final GameQuestionFragment fragment;

    ContentRevealRunnable(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.speechInput.requestFocus();
    }
}
