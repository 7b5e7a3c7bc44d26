/*
 * Wraps one MediaPlayer for one dance. The constructor wires the callbacks and starts preparing
 * the dance's media url asynchronously; onPrepared tells the listener, which can then call play
 * with a part to seek to its start. The surface callbacks attach and detach the view's display,
 * pause and resume follow the activity, and release ends the player. The released flag keeps play,
 * pause, resume, onPrepared and the surface callbacks from touching a released player.
 */
package mobi.zenraria.ru.dance;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

import mobi.zenraria.ru.ui.views.DanceVideoView;
import mobi.zenraria.ru.util.Logger;

/**
 * Plays a dance's media on the video view: tells the listener when it is ready to start and
 * when it has played to its end.
 */
public class DancePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    private final MediaPlayer player = new MediaPlayer();
    private final DanceInfo info;
    private final DancePlayerListener listener;
    /**
     * Set by play. pause and resume act only after it, so resume cannot start the media before
     * play has chosen a part.
     */
    private boolean started;
    private boolean released;

    public DancePlayer(DanceVideoView view, DanceInfo info, DancePlayerListener listener) {
        this.info = info;
        this.listener = listener;
        view.getHolder().addCallback(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(view.getContext(), Uri.parse(info.getMediaUrl()));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Failure is only logged. prepareAsync is then never reached, so no prepared callback
            // comes and the listener never hears onDanceStart.
            Logger.logException(8, e, "cannot open the dance", info.getMediaUrl());
        }
    }

    /** Plays from the start of the part. */
    public void play(int part) {
        if (released) {
            return;
        }
        // Example: part 2 with parts [0, 15000, 31000] seeks to 31000 ms; a part the metadata
        // lacks seeks to 0.
        player.seekTo(info.getPartStart(part));
        player.start();
        started = true;
    }

    public void pause() {
        if (started && !released && player.isPlaying()) {
            player.pause();
        }
    }

    /** Goes on after a pause. */
    public void resume() {
        if (started && !released && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        released = true;
        player.release();
    }

    public void onActivityResumed() {
        resume();
    }

    public void onActivityPaused() {
        pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!released) {
            listener.onDanceStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onDanceClosed();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error(8, "dance playback failed", what, extra);
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion and the listener is not told that the dance closed.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!released) {
            // The display is set when the surface is created, because the holder's surface may not
            // yet exist when the constructor runs.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) {
            // Detaches the destroyed surface; a new surface is attached when surfaceCreated comes
            // again.
            player.setDisplay(null);
        }
    }
}
