/*
 * Shows a captcha image and returns the typed answer to whoever started this activity. onCreate
 * reads the image URL and the captcha id from the starting intent and has ImageLoader load the URL
 * into the ImageView, passing a drawable resource along. onCaptchaEntered puts the entered text
 * and the same id into a RESULT_OK intent and finishes, so the caller can match the answer to its
 * captcha. onDestroy releases the loader.
 */
package mobi.zenraria.ru.serverapi.vk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import mobi.zenraria.ru.g.ImageLoader;

import zw.voice.pocket.game.en.R;

public class CaptchaActivity extends Activity {
	private ImageLoader imageLoader;
	private EditText captchaText;
	private String captchaSid;
	private ImageView captchaImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_captcha);

		captchaImage = (ImageView) findViewById(R.id.captcha_image);
		captchaText = (EditText) findViewById(R.id.captcha_text);

		String url = getIntent().getStringExtra("mobi.zenraria.ru.captcha.IMG");
		captchaSid = getIntent().getStringExtra("mobi.zenraria.ru.captcha.SID");

		imageLoader = new ImageLoader();
		imageLoader.loadImage(url, captchaImage, R.drawable.ic_vk);
	}

	public void onCaptchaEntered(View view) {
		Intent intent = new Intent();
		intent.putExtra("mobi.zenraria.ru.captcha.KEY", captchaText
				.getText().toString());
		intent.putExtra("mobi.zenraria.ru.captcha.SID", captchaSid);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		imageLoader.release();
		super.onDestroy();
	}
}
