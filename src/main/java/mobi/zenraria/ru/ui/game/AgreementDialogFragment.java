/*
 * Shows a non-cancelable dialog asking the user to accept an agreement, with a link built from the
 * agreement URL in AppSettings. The listener is held weakly, so the dialog does not keep it alive.
 * It learns the outcome once, in onDismiss, from the accepted flag. The flag starts false, so a
 * dismissal without it being set reports that the agreement was not accepted.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.controller.AppSettings;

import zw.voice.pocket.game.en.R;

public class AgreementDialogFragment extends DialogFragment {

	boolean accepted = false;

	private WeakReference<AgreementListener> dialogListener;

	public static AgreementDialogFragment newInstance(AgreementListener listener) {
		AgreementDialogFragment f = new AgreementDialogFragment();

		// The listener is set on the instance rather than in the arguments. A fragment that the
		// system recreates through the default constructor therefore has no listener, and
		// onDismiss reports to no one.
		f.dialogListener = new WeakReference<AgreementListener>(listener);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View v = layoutInflater.inflate(R.layout.agreement_dialog_fragment,
				null);

		TextView message = (TextView) v.findViewById(R.id.message);

		// The text is the localized message followed by an HTML anchor labelled with the dialog
		// title. The movement method set next is what makes that anchor clickable.
		message.setText(Html.fromHtml(getString(R.string.agreement_dialog_message)
				+ " <a href=\""
				+ AppSettings.getInstance().getAgreementUrl()
				+ "\">"
				+ getString(R.string.agreement_dialog_title)
				+ "</a>") );
		message.setMovementMethod(LinkMovementMethod.getInstance());

		b.setTitle(R.string.agreement_dialog_title);

		b.setView(v);
		// Not cancelable, so only the two buttons can close the dialog. The fragment's own flag is
		// the one the shown dialog takes.
		b.setCancelable(false);
		setCancelable(false);
		b.setPositiveButton(R.string.button_confirm, new ConfirmClickListener(this));
		b.setNegativeButton(R.string.button_cancel, new CancelClickListener(this));
		return b.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dialogListener != null) {
			AgreementListener l = dialogListener.get();
			if (l != null) {
				l.onAgreementDismissed(accepted);
			}
		}

		// Cleared after the first report, so a later dismissal cannot notify the listener a second
		// time.
		dialogListener = null;
	}
}
