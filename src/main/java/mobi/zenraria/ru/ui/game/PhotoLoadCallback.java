/*
 * Two-step photo load: when the thumbnail's load ends, the spinner is hidden and the full image is
 * loaded into the same view with this callback.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;
import android.widget.ImageView;

import mobi.zenraria.ru.g.ImageLoader;

/** The thumbnail is shown: the photo itself is loaded over it. */
class PhotoLoadCallback implements ImageLoader.Callback {

    final PhotoPopupDialog dialog;
    private final String thumbUrl;

    PhotoLoadCallback(PhotoPopupDialog dialog, String thumbUrl) {
        this.dialog = dialog;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onImageLoaded(String url, ImageView view, boolean loaded) {
        // The full image's completion has a different URL, which ends the chain; the loaded flag
        // is not checked, so a failed thumbnail also moves on.
        if (url.equals(thumbUrl)) {
            dialog.loadingView.setVisibility(View.GONE);
            dialog.imageLoader.loadImage(dialog.imageUrl, view, 0, this);
        }
    }
}
