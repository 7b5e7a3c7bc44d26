/*
 * Reports whether the active network is connected, using the system connectivity service through
 * the application context. A missing service, or no active network, gives false.
 */
package mobi.zenraria.ru.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mobi.zenraria.ru.AssistantApplication;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        final ConnectivityManager manager = (ConnectivityManager) AssistantApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
