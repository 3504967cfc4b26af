/*
 * Hosts the app's screens as fragments in one container, under a toolbar and a side drawer whose
 * menu is built from stored module rows. onCreate sets up the toolbar, drawer, drawer toggle and a
 * back-stack listener. When the base class reports the web service loaded, the drawer menu is
 * rebuilt, and the home fragment is shown if none exists yet. Screen changes go through
 * changeFragment, which pushes a back-stack entry tagged with the fragment's class name. The
 * back-stack listener reacts to the entry count: at zero the activity finishes, at one the drawer
 * icon and user header come back, and deeper levels show a back icon.
 */
package mwg.com.appevento.MM13.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

import mwg.com.appevento.MM13.Fiesp.fragments.NewsDetailFragment;
import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.core.HomeAndMenuController;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.entities.Setup.Modules;
import mwg.com.appevento.MM13.fragments.Mobile.HomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.TakePictureDetailFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingMyAccount;
import mwg.com.appevento.MM13.fragments.Tablet.HomeTabletFragment;
import mwg.com.appevento.MM13.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NavigationActivity extends BaseActivity {

    /**
     * Single group id for every drawer item, so the whole group can be made single-choice
     * checkable in initNavigationViewItems.
     */
    private static final int MENU_GROUP = 0;

    /**
     * Null until showHomeFragment first runs; onWebserviceLoaded checks it to decide whether home
     * still has to be shown.
     */
    Fragment homeFragment;
    /**
     * Module rows in menu order; the drawer item with order n maps to entry n - 1, because order 0
     * is the Home item added first.
     */
    private List<Modules> modulesList;
    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;
    ActionBarDrawerToggle mDrawerToggle;
    Toolbar toolbar;
    /**
     * Navigation icon captured from the toolbar after the toggle is synced, and reapplied whenever
     * the back stack returns to the root.
     */
    Drawable drawerToggleIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
        // The toolbar must become the support action bar before initDrawerToggle, which configures
        // getSupportActionBar and reads the toolbar's navigation icon.
        initToolbar();
        initNavigationView();
        initDrawerToggle();
        initBackStackListener();
    }

    // Seta o fragment exibido na activity para HomeFragment (smartphone) ou HomeTabletFragment (tablet)
    public void showHomeFragment() {
        if (Utils.isTablet(this)) {
            homeFragment = new HomeTabletFragment();
        } else {
            homeFragment = new HomeFragment();
        }
        // changeFragment pushes this as a back-stack entry, so with an empty stack it becomes
        // entry one and the listener switches to the drawer icon.
        changeFragment(homeFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The lookup uses the class name, which is the tag changeFragment and addFragment give
        // fragments; results are forwarded only while that fragment is visible, and are otherwise
        // dropped.
        TakePictureDetailFragment takePictureDetailFragment =
                (TakePictureDetailFragment) getSupportFragmentManager()
                        .findFragmentByTag(TakePictureDetailFragment.class.getName());

        if (takePictureDetailFragment != null && takePictureDetailFragment.isVisible()) {
            takePictureDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    void onHomeClick() {
    }

    @Override
    void onMenuClick() {
    }

    @Override
    void onContactsClick() {
    }

    @Override
    void onShareClick() {
        NewsDetailFragment.shareUrl(this);
    }

    @Override
    void onWebserviceLoaded() {
        // The menu is rebuilt from the current rows on every load, but the home fragment is
        // created only on the first load.
        initNavigationViewItems();
        if (homeFragment == null) {
            showHomeFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // With one entry or none, only the root screen is showing, so the toolbar button
                // opens the drawer; deeper in the stack the same button acts as back and pops one
                // entry.
                if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    mNavigationView.getMenu().getItem(0).setCheckable(true);
                    mDrawerLayout.openDrawer(Gravity.START);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initNavigationViewItems() {
        Menu menu = mNavigationView.getMenu();
        // Clearing first keeps repeated loads from adding the same items twice.
        menu.clear();
        // Modules whose Type equals any of the four listed values are left out; the rest arrive
        // sorted by MenuOrder, and their list index must stay equal to menu order minus one.
        modulesList = new Select().all()
                .from(Modules.class)
                .orderBy("MenuOrder")
                .where("Type != ? AND Type != ? AND Type != ? AND Type != ?",
                        8,
                        9,
                        16,
                        17)
                .execute();

        // i serves as both item id and order: 0 for Home, then 1 to n for modules, so the third
        // module gets id and order 3.
        int i = 0;
        //Inclui Home
        menu.add(MENU_GROUP, i, i, getString(R.string.navigation_drawer_home).toUpperCase()).setIcon(R.drawable.menu_home);
        i++;
        menu.getItem(0).setChecked(true);

        for (Modules module : modulesList) {
            MenuItem menuItemObject = menu.add(MENU_GROUP, i, i, module.getTitle());
            // The icon is picked by the module's title, not by its type.
            int iconResId = getMenuItemIcon(module.getTitle());
            if (iconResId != -1) {
                menuItemObject.setIcon(iconResId);
            }
            i++;
        }

        // An exclusive checkable group means checking one item unchecks the others, so only one
        // entry is highlighted.
        menu.setGroupCheckable(MENU_GROUP, true, true);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void initNavigationView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation);

        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        mDrawerLayout.closeDrawers();
                        menuItem.setChecked(true);

                        // Order 0 is Home; any other order n selects modulesList.get(n - 1), so
                        // order 2 opens the second module.
                        if (menuItem.getOrder() == 0) {
                            Fragment fragment = HomeAndMenuController.changeFragment(NavigationActivity.this, 0);
                            changeFragment(fragment);
                        } else {
                            Fragment fragment = HomeAndMenuController.changeFragment(NavigationActivity.this, modulesList.get(menuItem.getOrder() - 1));
                            changeFragment(fragment);
                        }
                        return true;
                    }
                });

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The View argument is not used; this always opens the networking screen in non-pending mode.
     */
    public void callNetworkClick(View v) {
        showNetworkFragment(false);
    }

    public void refreshInfoUser() {
        // Only the first stored profile is read; with no profile the drawer header is left as it
        // was.
        ProfileNetwork profile = new Select().from(ProfileNetwork.class).executeSingle();

        if (profile != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // True when at least one networking list row has IsPending = 1.
            boolean isPending = new Select().from(NetworkingList.class)
                    .where("IsPending = ?", 1).exists();

            TextView lblCadastre = (TextView) mNavigationView.findViewById(R.id.lbl_cadastre);
            TextView lblHello = (TextView) mNavigationView.findViewById(R.id.lbl_hello_guest);
            ImageView imgProfile = (ImageView) mNavigationView.findViewById(R.id.profile_image);

            lblCadastre.setText(profile.getMail());
            lblHello.setText(getString(R.string.hello_user, profile.getName()));

            // The picture is loaded only for a non-empty URL; otherwise the view keeps whatever
            // image it already had.
            String url = profile.getPictureUrl();
            if (url != null && !url.isEmpty()) {
                Picasso.with(this).load(url).into(imgProfile);
            }

            // Pending contact requests light up the icon and badge, and tapping the icon opens the
            // account screen in pending mode. Without them both are dimmed and hidden again.
            if (isPending) {
                ImageView pendingImageView = (ImageView) mNavigationView.findViewById(R.id.img_contact_request);
                pendingImageView.setAlpha(1f);
                mNavigationView.findViewById(R.id.img_contact_request_pending).setVisibility(View.VISIBLE);
                pendingImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNetworkFragment(true);
                    }
                });
            } else {
                ImageView pendingImageView = (ImageView) mNavigationView.findViewById(R.id.img_contact_request);
                pendingImageView.setAlpha(0.3f);
                mNavigationView.findViewById(R.id.img_contact_request_pending).setVisibility(View.GONE);
                pendingImageView.setOnClickListener(null);
                // setOnClickListener makes a view clickable even when given null, so clickability
                // is turned off afterwards to stop taps that an earlier refresh enabled.
                pendingImageView.setClickable(false);
            }
        }
    }

    /**
     * Without a stored profile the networking main module is shown instead of the account screen,
     * and isPending is ignored; the fragment is returned so callers can keep a reference to it.
     */
    public Fragment showNetworkFragment(boolean isPending) {
        Fragment fragment;
        ProfileNetwork profile = new Select().from(ProfileNetwork.class).executeSingle();
        if (profile == null) {
            fragment = HomeAndMenuController.changeFragment(this, Modules.Type.MODULE_NETWORK_MAIN);
        } else {
            fragment = NetworkingMyAccount.newInstance(profile, isPending);
        }
        changeFragment(fragment);
        mDrawerLayout.closeDrawers();

        return fragment;
    }

    private void initDrawerToggle() {
        // Invalidating the options menu on both open and close makes the toolbar menu rebuild for
        // the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };


        mDrawerLayout.setDrawerListener(mDrawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
        }
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // syncState puts the toggle's menu icon on the toolbar, and that icon is then captured
        // below.
        mDrawerToggle.syncState();

        // Captured only once, so later calls reuse the first icon instead of whatever the toolbar
        // shows then.
        if (drawerToggleIcon == null) {
            drawerToggleIcon = toolbar.getNavigationIcon();
        }
        toolbar.setNavigationIcon(drawerToggleIcon);
    }

    private void initBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager() != null) {
                    // Popping the last entry, such as pressing back on the home screen, leaves
                    // nothing to show, so the activity closes.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        finish();
                    } else {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getSupportActionBar().setHomeButtonEnabled(true);
                            getSupportActionBar().setTitle("");
                        }
                        // One entry means the root screen: the header is refreshed, Home is
                        // checked, and the drawer indicator and menu icon are restored.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                            refreshInfoUser();
                            mDrawerToggle.setDrawerIndicatorEnabled(true);
                            mNavigationView.getMenu().getItem(0).setChecked(true);
                            toolbar.setNavigationIcon(drawerToggleIcon);
                            findViewById(R.id.img_toolbar_logo).setVisibility(View.VISIBLE);

                            Drawable drawable = getResources().getDrawable(R.drawable.icon_menu);
                            if (drawable != null && getSupportActionBar() != null) {
                                getSupportActionBar().setHomeAsUpIndicator(drawable);
                            }
                        } else {
                            // Deeper levels turn off the drawer indicator and use the back icon as
                            // the up indicator; onOptionsItemSelected then pops instead of opening
                            // the drawer.
                            mDrawerToggle.setDrawerIndicatorEnabled(false);
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_voltar);
                            toolbar.setNavigationIcon(drawerToggleIcon);
                            findViewById(R.id.img_toolbar_logo).setVisibility(View.VISIBLE);

                            if (drawable != null && getSupportActionBar() != null) {
                                getSupportActionBar().setHomeAsUpIndicator(drawable);
                            }
                        }
                    }
                }
            }
        });
    }

    private int getMenuItemIcon(int moduleType) {

        if (moduleType == Modules.Type.MODULE_CHECKIN.getValue()
                || moduleType == Modules.Type.MODULE_EXHIBITOR.getValue()) {
            return R.drawable.menu_checkin;
        } else {
            return -1;
        }
    }

    /**
     * Titles are compared in lower case, so casing does not matter, but accents and wording must
     * match exactly; a title not listed returns 0.
     */
    private int getMenuItemIcon(String item) {

        switch (item.toLowerCase()) {
            case "conteúdo do evento":
                return R.drawable.menu_checkin;

            case "checkin":
                return R.drawable.menu_checkin;

            case "notícias":
                return R.drawable.menu_noticias;

            case "vídeos cmep 2016":
            case "vídeos":
                return R.drawable.menu_video;

            case "networking":
                return R.drawable.menu_networking;

            case "apresentação":
                return R.drawable.menu_apresentacao;

            case "palestrantes":
                return R.drawable.menu_palestrantes;

            case "programação":
                return R.drawable.menu_programacao;

            case "galeria":
                return R.drawable.menu_galeria;

            case "mapa do evento":
                return R.drawable.menu_mapa;

            case "como chegar":
            case "navegação":
                return R.drawable.menu_navegacao;

            case "informações":
                return R.drawable.menu_info_uteis;

            case "parceiros":
            case "patrocinadores":
                return R.drawable.menu_patrocinadores;

            case "notas":
                return R.drawable.menu_note;

            case "expositores":
                return R.drawable.menu_expositores;

            case "minha programação":
                return R.drawable.menu_favorites;

            case "avaliação do evento":
                return R.drawable.menu_avaliacao_evento;

            case "fotos":
                return R.drawable.menu_fotos;

            case "enquete":
                return R.drawable.menu_enquete;

            default:
                return 0;
        }
    }

    /**
     * Unlike changeFragment, this adds on top of the current fragment and has no check for a
     * repeated tag, though it still records a back-stack entry named after the class.
     */
    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            String newBackStackTag = fragment.getClass().getName();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, newBackStackTag).addToBackStack(newBackStackTag).commit();
        }
    }

    public void changeFragment(Fragment fragment) {
        if (fragment != null) {
            String newBackStackTag = fragment.getClass().getName();
            String oldBackStackTag = "";
            // With an empty back stack there is no top entry to compare against, so the first
            // fragment is always pushed.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                oldBackStackTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            }
            // A fragment of the same class as the top entry is ignored, so tapping the current
            // screen's drawer item again pushes nothing.
            if (!newBackStackTag.equals(oldBackStackTag)) {
                // commit throws once the activity's state has been saved; the retry builds a new
                // transaction and allows state loss, so that change may be missing after a
                // restore.
                try {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, newBackStackTag).addToBackStack(newBackStackTag).commit();
                } catch (Exception e) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, newBackStackTag).addToBackStack(newBackStackTag).commitAllowingStateLoss();
                }
            }
        }
    }

    public void removeFragmentFromBackStack(Fragment fragment) {
        // Both operations are queued asynchronously: the fragment is removed first, then the top
        // back-stack entry is popped.
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
