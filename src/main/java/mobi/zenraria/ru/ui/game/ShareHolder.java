package mobi.zenraria.ru.ui.game;

import android.graphics.Bitmap;

/** The question's picture to share: built once, then the bitmap given and the file it was written to. */
class ShareHolder {

    final GameQuestionFragment fragment;
    Bitmap bitmap;
    Bitmap image;
    String imagePath;

    ShareHolder(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }
}
