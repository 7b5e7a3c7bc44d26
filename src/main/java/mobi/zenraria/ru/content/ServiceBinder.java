package mobi.zenraria.ru.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A screen's connection to a bound service: binds it by the given intent and hands out its binder
 * as T once connected.
 */
public class ServiceBinder<T> implements ServiceConnection {

    private final Intent intent;
    private boolean bound;
    private T binder;

    public ServiceBinder(Intent intent) {
        this.intent = intent;
    }

    public boolean bind(Context context) {
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public void unbind(Context context) {
        if (bound) {
            context.unbindService(this);
            bound = false;
            binder = null;
        }
    }

    public boolean isBound() {
        return bound;
    }

    /** True once the service is connected. */
    public boolean isReady() {
        return binder != null;
    }

    public T asBinder() {
        return binder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = (T) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
