package mwg.com.appevento.MM13.core;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.activeandroid.ActiveAndroid;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application of the event app: sets up the local database, the image loader, the default font,
 * the Facebook SDK (for its logout) and the watch on the connection type.
 */
public class EventApplication extends Application {

    private static EventApplication current;

    public static Context getCurrent() {
        return current;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;

        ActiveAndroid.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/homizio_nova/regular.ttf")
                .build());
        // The manifest turns the SDK's automatic event logging off
        FacebookSdk.sdkInitialize(this);

        // Connectivity changes reach only receivers registered in code (Android 7+)
        registerReceiver(new InternetControllerReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
