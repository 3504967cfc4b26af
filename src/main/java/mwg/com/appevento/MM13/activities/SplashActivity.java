/*
 * Shows a splash screen, either an image or a video as set by the stored splash record for the
 * device class, then opens NavigationActivity. onCreate initialises Fabric with Twitter and
 * Crashlytics, locks the orientation, sets up the splash and starts a fixed delay. When the delay
 * ends, the navigation screen is started unless Back was pressed. A video splash can also start it
 * when playback completes.
 */
package mwg.com.appevento.MM13.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.activeandroid.query.Select;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Splash.Splash;
import mwg.com.appevento.MM13.utils.Utils;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * SplashActivity exibida em video ou imagem de acordo com a configuracao recebida
 */

@ContentView(R.layout.activity_splash)
public class SplashActivity extends RoboActivity {

    //Constants
    private static final int SPLASH_DURATION = 1500;
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    //Variables
    private boolean mIsBackButtonPressed;
    @InjectView(R.id.splash_maincontainer)
    private RelativeLayout mainContainer;
    @InjectView(R.id.splash_img_bg)
    private ImageView imgBackground;
    @InjectView(R.id.splash_video)
    private VideoView videoView;

    /**
     * Fabric must be set up before the splash runs. The timer started here is the splash's only
     * timer and runs whatever splash type is configured.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());

        setOrientation();
        setupSplash();
        splashWaitHandler();
    }

    private void setupSplash() {
        // Only the first splash row is read; with no row, or a type other than 0 for image and 1
        // for video, the layout stays as inflated.
        Splash splash = new Select()
                .all()
                .from(Splash.class)
                .executeSingle();

        if (splash != null) {
            // Tablets and smartphones each have their own type field, so one record can hold a
            // different splash for each.
            if (Utils.isTablet(this)) {
                if (splash.getTypeTablet() == 0) {
                    initImageLoaderConfig();
                    setImageSplash(splash);
                } else if (splash.getTypeTablet() == 1) {
                    setVideoSplash(splash);
                }
            } else {
                if (splash.getTypeSmartphone() == 0) {
                    initImageLoaderConfig();
                    setImageSplash(splash);
                } else if (splash.getTypeSmartphone() == 1) {
                    setVideoSplash(splash);
                }
            }
        }
    }

    private void setOrientation() {
        if (Utils.isTablet(this)) {
            // Tablets are locked to landscape and phones to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // Define a configuração basica para o imageLoader
    private void initImageLoaderConfig() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();

        ImageLoader.getInstance().init(config);
    }

    // Seta imagem do Splash
    private void setImageSplash(Splash splash) {
        //Set visibility
        imgBackground.setVisibility(View.VISIBLE);

        //Set background based on hex color defined (ex: #FF0000)
        mainContainer.setBackgroundColor(Color.parseColor(splash.getBackgroundColor()));

        //Set bg Picture
        Drawable img = Drawable.createFromPath(splash.getResourceLocation());
        // The image is decoded from a local file path; if the file can't be read, createFromPath
        // returns null and the view shows nothing.
        imgBackground.setImageDrawable(img);
    }


    // Seta Video do Splash
    private void setVideoSplash(Splash splash) {
        videoView.setVisibility(View.VISIBLE);

        // Playback starts at once, and its completion also opens the navigation screen, so a video
        // splash can end on its own as well as through the timer.
        videoView.setVideoPath(splash.getResourceLocation());
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                changeActivity();
            }
        });
    }

    // Define um tempo para exibição do Splash. Após o tempo, altera a activity
    // caso o botão voltar não tenha sido pressionado
    private void splashWaitHandler() {
        Handler handler = new Handler();
        // SPLASH_DURATION is in milliseconds, so 1500 gives a 1.5 second splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsBackButtonPressed) {
                    changeActivity();
                }
            }
        }, SPLASH_DURATION);
    }

    // Altera activity para NavigationActivity
    private void changeActivity() {
        Intent goToHome = new Intent(this, NavigationActivity.class);
        startActivity(goToHome);
        // finish removes the splash from the task, so Back on the navigation screen does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super.onBackPressed finishes the activity, so the pending
        // runnable sees it and does not open the next screen.
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }
}
