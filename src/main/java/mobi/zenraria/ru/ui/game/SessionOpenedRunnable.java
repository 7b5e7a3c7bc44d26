package mobi.zenraria.ru.ui.game;

import com.facebook.Session;

/** On the UI thread, once Facebook's session is open: posts the question's picture there. */
class SessionOpenedRunnable implements Runnable {

    final GameQuestionFragment fragment;
    private final Session session;

    SessionOpenedRunnable(GameQuestionFragment fragment, Session session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public void run() {
        fragment.friendTask = new SocialPostTask(fragment, session);
        fragment.friendTask.execute(1904);
    }
}
