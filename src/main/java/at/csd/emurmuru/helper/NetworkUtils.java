/*
 * Reports connectivity by asking the system ConnectivityManager for its active network;
 * isConnected and isOnline only delegate, so any change to the check belongs in
 * isNetworkAvailable.
 */
package at.csd.emurmuru.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The three names mean the same thing: the device has an active network connection.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which gives false instead of a crash.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }
}
