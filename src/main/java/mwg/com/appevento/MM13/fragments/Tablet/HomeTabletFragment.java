/*
 * Builds the tablet home screen as a grid of module tiles, two per row, and opens the matching
 * screen when a tile is tapped. Once the view exists, onViewCreated reads the stored setup and
 * calls setupTableView, which queries the visible modules in home order and keeps them in
 * modulesList. Each tile's view id is its index in that list. onClick reads the module back by
 * that id, asks HomeAndMenuController for a fragment and hands it to the hosting
 * NavigationActivity.
 */
package mwg.com.appevento.MM13.fragments.Tablet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.core.HomeAndMenuController;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Setup.Modules;
import mwg.com.appevento.MM13.entities.Setup.Setup;
import mwg.com.appevento.MM13.ui.Tablet.HomeRowUI;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The host activity must be a NavigationActivity, because onClick casts to it.
 */
public class HomeTabletFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.home_tablet_container)
    private LinearLayout container;
    @InjectView(R.id.home_webview_banner)
    private WebView webViewBanner;
    @Inject
    private WebserviceConsumer webserviceConsumer;

    private Setup setup;
    /**
     * The list the grid was built from, shared with onClick, which indexes it by tile id.
     */
    private List<Modules> modulesList;
    private LinearLayout navigationContainer;
    private LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This must run first: it fills the @InjectView fields, and setupTableView adds its rows
        // to the injected container.
        super.onViewCreated(view, savedInstanceState);
        // Every new view gets its grid, also when it is recreated from saved state.
        // Takes the most recently inserted Setup row (highest ROWID).
        setup = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();
        setupTableView();
    }

    /**
     * Metodo que inicia as celulas da grade
     */
    private void setupTableView() {
        // Only modules with HomeVisible = 1 become tiles, and types 7, 8, 9, 16 and 17 are left
        // out. The HomeOrder sort becomes the tile order, left to right and then row by row.
        modulesList = new Select().all().from(Modules.class)
                .orderBy("HomeOrder")
                .where("HomeVisible = ? AND Type != ?AND Type != ?AND Type != ? AND Type != ?AND Type != ?",1,7,8,9,16,17).execute();

        if (modulesList != null) {
            if (modulesList.size() > 0) {
                int count = 0;
                // The row count is size / 2 rounded half up, so an odd count gets a final half
                // row: 5 modules give round(2.5) = 3 rows, and 4 give 2.
                for (int row = 0; row < Math.round(modulesList.size() / 2.0F); row++) {
                    LinearLayout rowLayout = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rowLayout.setLayoutParams(params);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    container.addView(rowLayout);
                    for (int cell = 0; cell < 2; cell++) {
                        // On the last row of an odd count, count has passed the list end, so this
                        // guard leaves the second slot empty.
                        if (count < modulesList.size()) {
                            HomeRowUI homeRowUI = new HomeRowUI(getActivity(), null);
                            // Weight 1 on every tile splits a full row evenly between its two
                            // tiles, and a lone last tile takes the whole row.
                            LinearLayout.LayoutParams homeRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            homeRowParams.setMargins(0, 0, 0, 0);
                            homeRowUI.setLayoutParams(homeRowParams);
                            // The id doubles as the index into modulesList that onClick reads
                            // back.
                            homeRowUI.setId(count);
                            homeRowUI.setOnClickListener(this);
                            homeRowUI.setIcon(modulesList.get(count).getType());
                            homeRowUI.getTxtTitle().setText(modulesList.get(count).getTitle());

                            // Edit name
                            if (modulesList.get(count).getType() == 1)
                                homeRowUI.getTxtTitle().setText("CONTEÚDO DO EVENTO");

                            if (modulesList.get(count).getType() == 7)
                                homeRowUI.getTxtTitle().setText("COMO CHEGAR");

                            rowLayout.addView(homeRowUI);
                        }
                        count++;
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // v.getId() is the index set in setupTableView, so the lookup depends on modulesList still
        // being the list the tiles were built from.
        Modules module = modulesList.get(v.getId());
        Fragment fragment = HomeAndMenuController.changeFragment(getActivity(), module);
        ((NavigationActivity) getActivity()).changeFragment(fragment);
    }
}
