package mobi.zenraria.ru.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/** After a donate: a coin fades over the dance and a new donate phrase is said; then the dance goes on. */
class DonateAnimationRunnable implements Runnable {

    private static final long DURATION = 1000;

    private final DanceActivity owner;

    DonateAnimationRunnable(DanceActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ImageView image = owner.animationImage;
        final Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        image.setVisibility(View.VISIBLE);
        image.startAnimation(fade);
        owner.showRandomDonateText();
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                image.setVisibility(View.GONE);
                owner.dancePlayer.resume();
            }
        }, DURATION);
    }
}
