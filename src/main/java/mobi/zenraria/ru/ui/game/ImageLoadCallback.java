package mobi.zenraria.ru.ui.game;

import android.view.View;
import android.widget.ImageView;

import mobi.zenraria.ru.g.ImageLoader;

/**
 * One of the question's two photos is done (shown, or failed and left as the placeholder). After
 * both, the question asked for shows; one that was hidden while loading is then paid in energy.
 */
class ImageLoadCallback implements ImageLoader.Callback {

    final GameQuestionFragment fragment;
    private final String caption;

    ImageLoadCallback(GameQuestionFragment fragment, String caption) {
        this.fragment = fragment;
        this.caption = caption;
    }

    @Override
    public void onImageLoaded(String url, ImageView view, boolean loaded) {
        view.setContentDescription(caption);
        if (++fragment.loadedImageCount == 2 && fragment.isAlive() && fragment.question.getId() == fragment.questionId) {
            if (fragment.root.getVisibility() != View.VISIBLE) {
                fragment.spendEnergy();
            }
            if (fragment.isResumed()) {
                fragment.root.setVisibility(View.VISIBLE);
                fragment.loadingProgress.setVisibility(View.GONE);
                fragment.handler.postDelayed(fragment.scrollRunnable, 300);
            } else {
                fragment.pendingRestore = true;
            }
        }
    }
}
