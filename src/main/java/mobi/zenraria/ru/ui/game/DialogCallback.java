/*
 * Callbacks a dialog fragment uses to report its positive and negative buttons and a checkbox
 * change, passing itself along.
 */
package mobi.zenraria.ru.ui.game;

import android.support.v4.app.DialogFragment;

public interface DialogCallback {

    void onPositiveClick(DialogFragment dialog);

    void onNegativeClick(DialogFragment dialog);

    void onCheckedChanged(DialogFragment dialog, boolean checked);
}
