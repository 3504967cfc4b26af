/*
 * Robolectric tests of app start-up: the splash screen, the navigation drawer, the phone home list
 * and the tablet home grid, opening modules, a restart with the API down, and back pressed during
 * the splash. They run against the harness's `api` server. `api.publish` adds newer content before
 * a start, and `api.stop` takes the server offline, so each test's set-up order matters.
 * Asynchronous work is awaited by polling with `waitFor` or by idling the main looper.
 */
package mwg.com.appevento.MM13;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.activities.SplashActivity;
import mwg.com.appevento.MM13.entities.Splash.Splash;
import mwg.com.appevento.MM13.fragments.Mobile.AbraleHomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.HomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SpeakersFragment;
import mwg.com.appevento.MM13.fragments.Tablet.HomeTabletFragment;
import mwg.com.appevento.MM13.ui.Tablet.HomeRowUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends EventAppHarness {

    @Test
    public void splashOpensTheDrawerAndHomeOfTheApiAndAHomeTapOpensTheModule() throws Exception {
        NavigationActivity nav = start();

        // The titles are collected in menu order, so this assertion fails on a renamed, missing,
        // added or reordered module.
        Menu menu = drawer(nav).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("HOME", "Programação", "Palestrantes", "Patrocinadores", "Expositores", "Galeria",
                "Apresentação", "Avaliação do evento", "CONTEÚDO DO EVENTO", "Networking", "COMO CHEGAR"), items);
        assertTrue(top(nav) instanceof HomeFragment);
        // The home list has 9 rows against 11 drawer items, so not every drawer entry appears on
        // the home screen.
        assertEquals(9, ((ListView) nav.findViewById(R.id.home_listview)).getAdapter().getCount());

        assertTrue(openFromHome(nav, "Palestrantes") instanceof SpeakersFragment);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletHomeIsAGridByHomeOrderAlsoWhenRecreatedAndTheTabletSplashIsDownloaded() throws Exception {
        // The published revision is stamped one past the newest timestamp, so the next GET of
        // /Setup merges this tablet splash URL over the stored setup. The server also replaces
        // {endpoint} with its own address.
        api.publish("/Setup", "{\"Setup\": {\"Splash\": {\"UrlSplashTablet\": \"{endpoint}/Files/logo.png\"}}}");
        start();
        // The splash download runs in the background, so the test polls the database until it
        // shows up.
        waitFor(StartTest::splashDownloaded);
        File downloaded = new File(new Select().from(Splash.class).<Splash>executeSingle().getResourceLocation());
        // The server answers /Files/ paths from the files folder beside its data file, so the two
        // byte arrays must match exactly.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/api/files/logo.png").toPath()),
                Files.readAllBytes(downloaded.toPath())));

        // Recreating the activity mimics a configuration change. Its fragment may not be attached
        // at once, hence the wait below.
        NavigationActivity nav = controller.recreate().get();
        waitFor(() -> top(nav) != null);
        assertTrue(top(nav) instanceof HomeTabletFragment);

        LinearLayout grid = (LinearLayout) nav.findViewById(R.id.home_tablet_container);
        // Each child of the container is one horizontal row, and the first two cells of the first
        // row are checked for their order.
        assertEquals(5, grid.getChildCount());
        HomeRowUI first = (HomeRowUI) ((LinearLayout) grid.getChildAt(0)).getChildAt(0);
        HomeRowUI second = (HomeRowUI) ((LinearLayout) grid.getChildAt(0)).getChildAt(1);
        assertEquals("Programação", first.getTxtTitle().getText().toString());
        assertEquals("Apresentação", second.getTxtTitle().getText().toString());

        // The click posts its fragment change to the main looper, which must be idled before the
        // top fragment is checked.
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof AbraleHomeFragment);
    }

    @Test
    public void drawerOpensModulesAndTheToolbarButtonGoesBack() throws Exception {
        NavigationActivity nav = start();

        // Item id 2 is selected directly, as the drawer would do on a tap, and is expected to open
        // the speakers module.
        drawer(nav).getMenu().performIdentifierAction(2, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof SpeakersFragment);

        // android.R.id.home is the toolbar's up button.
        Shadows.shadowOf(nav).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        assertTrue(top(nav) instanceof HomeFragment);

        Shadows.shadowOf(nav).clickMenuItem(R.id.action_share);
        // Sharing goes through a system chooser, so only the action of the started intent is
        // checked.
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(nav).getNextStartedActivity().getAction());
    }

    @Test
    public void nextStartShowsTheDownloadedSplashAndOfflineTheStoredModules() throws Exception {
        start();
        waitFor(StartTest::splashDownloaded);
        // With the server stopped, the start below must rely on the splash and modules stored by
        // the first start.
        api.stop();

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_img_bg).getVisibility());
        // Advancing 1500 ms of looper time lets the splash's delayed start of the next activity
        // run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity()); // opened once
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        waitFor(() -> top(nav) != null);

        // The failed sync is reported by a toast, yet the drawer and the home list keep the same
        // counts as online.
        assertEquals("WebserviceConsumer FAILURE", ShadowToast.getTextOfLatestToast());
        assertEquals(11, drawer(nav).getMenu().size());
        assertEquals(9, ((ListView) nav.findViewById(R.id.home_listview)).getAdapter().getCount());
    }

    @Test
    public void backDuringTheSplashCancelsTheStart() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Back is pressed before the delay has elapsed, so the delayed start must not open
        // anything afterwards.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /** A setup sync has stored the splash with the file it downloaded. */
    private static boolean splashDownloaded() {
        Splash splash = new Select().from(Splash.class).executeSingle();
        // A missing row and a row without a location both count as not yet downloaded.
        return splash != null && splash.getResourceLocation() != null;
    }
}
