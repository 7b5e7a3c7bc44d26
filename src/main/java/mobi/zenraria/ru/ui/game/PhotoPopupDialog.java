/*
 * Shows a photo in a title-less dialog styled as a game answer dialog, loading the thumbnail URL
 * into the image view with a color placeholder while a load callback tied to this fragment follows
 * up. Both URLs travel in the fragment arguments, and the caller's button callback is held weakly
 * and told to reset its photo button on dismiss. The loader made with the view is released when
 * the fragment is destroyed.
 */
package mobi.zenraria.ru.ui.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.g.ImageLoader;
import mobi.zenraria.ru.util.Logger;
import zw.voice.pocket.game.en.R;

public class PhotoPopupDialog extends android.support.v4.app.DialogFragment {

    String imageUrl;

    ImageLoader imageLoader;

    /**
     * Set only in newInstance, so it is null after the system recreates the fragment.
     */
    private WeakReference<ButtonCallbacks> listener;

    public static PhotoPopupDialog newInstance(ButtonCallbacks cb, String thumbUrl, String photoUrl) {
        PhotoPopupDialog dialog = new PhotoPopupDialog();
        Bundle args = new Bundle();
        args.putString("ARG.thumb_url", thumbUrl);
        args.putString("ARG.image_url", photoUrl);
        dialog.setArguments(args);
        dialog.listener = new WeakReference<ButtonCallbacks>(cb);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.GameAnswerDialog);

        // onCreate runs before onCreateView, so imageUrl is set before the load callback exists.
        imageUrl = getArguments().getString("ARG.image_url");
    }

    View loadingView;
    private ImageView photoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.game_photo_popup, null);

        photoView = (ImageView) view.findViewById(R.id.photo_hint);
        loadingView = view.findViewById(R.id.loading);

        final String thumbUrl = getArguments().getString("ARG.thumb_url");

        // The thumbnail is shown first; the callback takes over once it has loaded.
        imageLoader = new ImageLoader();
        PhotoLoadCallback loadListener = new PhotoLoadCallback(this, thumbUrl);
        imageLoader.loadImage(thumbUrl, photoView, R.color.divider_bubble_light, loadListener);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A null listener or a collected callback both skip the reset.
        ButtonCallbacks cb = (listener != null) ? listener.get() : null;
        if (cb != null)
            cb.resetPhotoButton();
    }

    @Override
    public void onDestroy() {
        Logger.log(32, " FRAGMENT ", this, " onDestroy");
        // Null when no view was ever created, since the loader is made in onCreateView.
        if (imageLoader != null)
            imageLoader.release();
        super.onDestroy();
    }
}
