package mwg.com.appevento.MM13;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import api.EventApiServer;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.activities.SplashActivity;
import mwg.com.appevento.MM13.utils.Constants;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app as its users start it, against the event API stand-in (stubs/api) started on a
 * free local port for each test, with the stand-in's data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EventAppHarness {

    protected EventApiServer api;
    protected ActivityController<NavigationActivity> controller;

    @Before
    public void startApi() throws Exception {
        api = new EventApiServer(0, new File("stubs/api/event-data.json"));
        Constants.ENDPOINT = api.getEndpoint();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Splash, its timer, then NavigationActivity once the setup sync has built the drawer. */
    protected NavigationActivity start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(NavigationActivity.class, next).setup();
        final NavigationActivity nav = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top(nav) != null;
            }
        });
        return nav;
    }

    /** Lets the main looper run the callbacks of the app's requests until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Leaves the screen just opened or tapped, as Back does, before its request is answered, then
     * lets the answer that the condition waits for reach the app.
     */
    protected static void leaveBeforeReply(NavigationActivity nav, Callable<Boolean> answered) throws Exception {
        nav.getSupportFragmentManager().executePendingTransactions();
        nav.onBackPressed();
        waitFor(answered);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    protected static Fragment top(NavigationActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static NavigationView drawer(NavigationActivity nav) {
        return (NavigationView) nav.findViewById(R.id.navigation);
    }

    /** Taps the phone home list entry with this title, as a user does, and returns its screen. */
    protected static Fragment openFromHome(NavigationActivity nav, String title) {
        tapHome(nav, title);
        ShadowLooper.idleMainLooper();
        return top(nav);
    }

    /** The tap alone: the screen opens when the main looper runs. */
    protected static void tapHome(NavigationActivity nav, String title) {
        ListView list = (ListView) nav.findViewById(R.id.home_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.contentEquals(((TextView) row.findViewById(R.id.home_row_txt_title)).getText())) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError("no home entry " + title);
    }
}
