/*
 * Boots the app under Robolectric through EventAppHarness.start and prints a text picture of its
 * first screen: the toolbar, the drawer header and entries, then the home entries. System
 * properties choose the layout and the API. -Ddevice=tablet switches the resource qualifiers
 * before launch. -Dapi replaces the endpoint that the harness's @Before has already pointed at its
 * local EventApiServer. The tablet home is read as rows of HomeRowUI cells, and the phone home as
 * a ListView whose rows are inflated through its adapter.
 */
package mwg.com.appevento.MM13;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.ui.Tablet.HomeRowUI;
import mwg.com.appevento.MM13.utils.Constants;

/**
 * Starts the app in its host, Robolectric, as a user does and prints what the screen shows:
 * mvn -B test -Dtest=AppLauncher [-Ddevice=tablet] [-Dapi=http://host:port/Api]
 * Without -Dapi it runs against the event API stand-in on a free local port. Not a test of the
 * suite: surefire's default names leave it out.
 */
public class AppLauncher extends EventAppHarness {

    @Test
    public void launch() throws Exception {
        // This runs after the harness's @Before, so it overrides the endpoint set there, and the
        // launch below reads Constants.ENDPOINT.
        if (System.getProperty("api") != null) {
            Constants.ENDPOINT = System.getProperty("api");
        }
        boolean tablet = "tablet".equals(System.getProperty("device"));
        if (tablet) {
            // This must come before start() so that every activity inflates the large landscape
            // resources; the leading "+" adds to the current qualifiers instead of replacing them.
            RuntimeEnvironment.setQualifiers("+large-land");
        }
        NavigationActivity nav = start();
        StringBuilder screen = new StringBuilder("\n=== " + (tablet ? "Tablet" : "Phone") + ", API " + Constants.ENDPOINT + "\n");

        Toolbar toolbar = (Toolbar) nav.findViewById(R.id.toolbar);
        // An absent part leaves its brackets empty, so a toolbar with a logo, no navigation icon
        // and no menu item prints "[] [logo] []".
        screen.append("Toolbar: [").append(toolbar.getNavigationIcon() != null ? "menu button" : "")
                .append("] [").append(nav.findViewById(R.id.img_toolbar_logo).getVisibility() == View.VISIBLE ? "logo" : "")
                .append("] [").append(toolbar.getMenu().size() > 0 ? toolbar.getMenu().getItem(0).getTitle() : "").append("]\n");

        Menu menu = drawer(nav).getMenu();
        View header = drawer(nav).getHeaderView(0);
        screen.append("Drawer: ").append(((TextView) header.findViewById(R.id.lbl_hello_guest)).getText()).append(" / ")
                .append(((TextView) header.findViewById(R.id.lbl_cadastre)).getText()).append('\n');
        for (int i = 0; i < menu.size(); i++) {
            screen.append("  - ").append(menu.getItem(i).getTitle()).append('\n');
        }

        screen.append("Home:\n");
        if (tablet) {
            LinearLayout grid = (LinearLayout) nav.findViewById(R.id.home_tablet_container);
            for (int row = 0; row < grid.getChildCount(); row++) {
                LinearLayout cells = (LinearLayout) grid.getChildAt(row);
                screen.append("  |");
                for (int cell = 0; cell < cells.getChildCount(); cell++) {
                    // Every cell is cast to HomeRowUI, so a child of another type ends the run
                    // with a ClassCastException.
                    screen.append(' ').append(((HomeRowUI) cells.getChildAt(cell)).getTxtTitle().getText()).append(" |");
                }
                screen.append('\n');
            }
        } else {
            ListView list = (ListView) nav.findViewById(R.id.home_listview);
            ListAdapter adapter = list.getAdapter();
            // A null adapter means home is not filled yet, and then no rows are printed instead of
            // the run failing; a null convertView makes getView inflate a fresh row for each
            // position.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                screen.append("  - ").append(((TextView) row.findViewById(R.id.home_row_txt_title)).getText()).append(": ")
                        .append(((TextView) row.findViewById(R.id.home_row_txt_subtitle)).getText()).append('\n');
            }
        }
        System.out.println(screen);
    }
}
