/*
 * Lets the user edit the text of a pending input passed in the starting intent, then returns the
 * result. onCreate reads the PendingInput extra, shows its text fully selected in a multi-line
 * field, and keeps its URI. The OK button wraps the edited text and the same URI in a new
 * PendingInput under the same extra key, then finishes with RESULT_OK.
 */
package mobi.zenraria.ru.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mobi.voiceassistant.base.PendingInput;

import zw.voice.pocket.game.en.R;

public class EditTextActivity extends Activity implements View.OnClickListener {

	private EditText textField;
	private Button okButton;
	private Uri inputUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_edit_bubble);
		Intent intent = getIntent();
		PendingInput pendingInput = intent
				.getParcelableExtra("mobi.voiceassistant.intent.extra.PENDING_INPUT");
		inputUri = pendingInput.getUri();
		CharSequence initialText = pendingInput.getText();
		textField = (EditText) findViewById(R.id.text);
		textField.setText(initialText);
		// With horizontal scrolling off and no line limit, long text wraps over as many lines as
		// it needs.
		textField.setHorizontallyScrolling(false);
		textField.setMaxLines(Integer.MAX_VALUE);
		// Selecting from 0 to the full length means typing replaces the whole initial text.
		textField.setSelection(0, initialText.length());
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Editable inputText = textField.getText();
			PendingInput pendingInput = new PendingInput(inputUri, inputText);
			Intent intent = new Intent().putExtra(
					"mobi.voiceassistant.intent.extra.PENDING_INPUT",
					pendingInput);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

}
