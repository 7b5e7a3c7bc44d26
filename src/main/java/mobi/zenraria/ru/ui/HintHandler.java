package mobi.zenraria.ru.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mobi.zenraria.ru.ui.views.CustomToast;

/** Shows and says a hint of the character (the message's what is its string). */
class HintHandler extends Handler {

    final HomeActivity activity;

    HintHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CustomToast.show(activity, msg.what);
        activity.speak(activity.getText(msg.what), null);
    }
}
