/*
 * When run, for example after being posted to a handler, shows a short toast with a fixed message
 * using the application context of the binder's service.
 */
package mobi.zenraria.ru.tts;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final SpeechBinder binder;
	final String message;

	ToastRunnable(SpeechBinder binder, String message) {
		this.binder = binder;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(binder.service.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

}
