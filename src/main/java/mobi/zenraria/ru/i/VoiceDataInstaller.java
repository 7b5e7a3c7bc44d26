package mobi.zenraria.ru.i;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.zenraria.ru.util.Logger;

/**
 * Installs the speech engine's voice data: copies the files of the assets' voice folder into the
 * app's files once. install() gives 0 when the data is in place, 1 when there is not enough room
 * for it, 2 when copying fails.
 */
public class VoiceDataInstaller {

	private static final String VOICE_DIR = "voice";

	private final Context context;

	private VoiceDataInstaller(Context context) {
		this.context = context;
	}

	public static VoiceDataInstaller getInstance(Context context) {
		return new VoiceDataInstaller(context.getApplicationContext());
	}

	/** The folder the engine loads its database from. */
	public File getDataDir() {
		return new File(context.getFilesDir(), VOICE_DIR);
	}

	public int install() {
		synchronized (VoiceDataInstaller.class) {
			final AssetManager assets = context.getAssets();
			final File dir = getDataDir();
			try {
				final String[] names = assets.list(VOICE_DIR);
				final long[] sizes = new long[names.length];
				long missing = 0;
				for (int i = 0; i < names.length; i++) {
					final InputStream in = assets.open(VOICE_DIR + "/" + names[i]);
					sizes[i] = in.available();
					in.close();
					if (new File(dir, names[i]).length() != sizes[i]) {
						missing += sizes[i];
					}
				}
				if (missing == 0) {
					return 0;
				}
				if (new StatFs(context.getFilesDir().getPath()).getAvailableBytes() < missing) {
					return 1;
				}
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new IOException("cannot make " + dir);
				}
				for (int i = 0; i < names.length; i++) {
					final File file = new File(dir, names[i]);
					if (file.length() != sizes[i]) {
						copy(assets.open(VOICE_DIR + "/" + names[i]), file);
					}
				}
				return 0;
			} catch (IOException e) {
				Logger.logException(1048576, e, "Voice data not installed");
				return 2;
			}
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		final OutputStream out = new FileOutputStream(file);
		try {
			final byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
