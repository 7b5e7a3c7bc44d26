/*
 * Shows a short toast centred on the screen with no offset. Its view is the custom_toast layout,
 * filled with a string resource. That layout's root must be a TextView, because it is cast to one.
 */
package mobi.zenraria.ru.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import zw.voice.pocket.game.en.R;

/** A message in the app's bubble, in the middle of the screen. */
public final class CustomToast {

    private CustomToast() {
    }

    public static void show(Context context, int resId) {
        // Inflated with no parent, so the view gets no layout parameters from a container.
        final TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        text.setText(resId);
        final Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
