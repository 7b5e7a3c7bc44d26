package mobi.zenraria.ru.g;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.util.Logger;

/** Shows pictures from the network in image views: each is downloaded once, off the main thread, into a disk cache. */
public class ImageLoader {

    /** Told on the main thread when a picture has been put in its view, or could not be had. */
    public interface Callback {
        void onImageLoaded(String url, ImageView view, boolean loaded);
    }

    private static final ExecutorService WORKER = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    /** Shows the placeholder (unless 0) until the picture comes; a later load into the view wins. */
    public void loadImage(final String url, final ImageView view, int placeholderRes, final Callback callback) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        view.setTag(url);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || !url.equals(view.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                        if (callback != null) {
                            callback.onImageLoaded(url, view, bitmap != null);
                        }
                    }
                });
            }
        });
    }

    /** The file that holds (or will hold) the picture of the url. */
    public String getCachedFilePath(String url) {
        final File dir = new File(AssistantApplication.getContext().getCacheDir(), "images");
        return new File(dir, Integer.toHexString(url.hashCode())).getPath();
    }

    private Bitmap fetch(String url) {
        final File file = new File(getCachedFilePath(url));
        final File part = new File(file.getPath() + ".part");
        try {
            if (!file.isFile()) {
                file.getParentFile().mkdirs();
                final InputStream in = new URL(url).openStream();
                final OutputStream out = new FileOutputStream(part);
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                part.renameTo(file);
            }
        } catch (IOException e) {
            Logger.warn(32, "image not loaded", url, e);
            part.delete();
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** Pictures that come later are dropped. */
    public void release() {
        released = true;
    }
}
