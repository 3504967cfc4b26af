package mwg.com.appevento.MM13.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mwg.com.appevento.MM13.utils.Constants;

/**
 * Keeps Constants.INTERNET_TYPE up to date on every connectivity change: 1 mobile data, 2 Wi-Fi,
 * 0 no connection, and tells the callback.
 */
public class InternetControllerReceiver extends BroadcastReceiver {

    private static InternetControllerCallback callback;

    public static void setCallback(InternetControllerCallback internetControllerCallback) {
        callback = internetControllerCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        int internetType = 0;
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                internetType = 2;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                internetType = 1;
            }
        }
        Constants.INTERNET_TYPE = internetType;

        if (callback != null) {
            callback.onInternetChanged(internetType);
        }
    }

    public interface InternetControllerCallback {
        void onInternetChanged(int internetStatus);
    }
}
