package mwg.com.appevento.MM13.core;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.activeandroid.query.Select;

import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.entities.Setup.Modules;
import mwg.com.appevento.MM13.fragments.Mobile.AbraleHomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.CheckinFragment;
import mwg.com.appevento.MM13.fragments.Mobile.EventRankingFragment;
import mwg.com.appevento.MM13.fragments.Mobile.ExhibitorsFragment;
import mwg.com.appevento.MM13.fragments.Mobile.GalleryListFragment;
import mwg.com.appevento.MM13.fragments.Mobile.HomeFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SchedulesFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SpeakersFragment;
import mwg.com.appevento.MM13.fragments.Mobile.SponsorsFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkSignUpFragment;
import mwg.com.appevento.MM13.fragments.Mobile.networking.NetworkingMyAccount;
import mwg.com.appevento.MM13.fragments.Tablet.HomeTabletFragment;
import mwg.com.appevento.MM13.fragments.Tablet.PresentationTabletFragment;
import mwg.com.appevento.MM13.fragments.Tablet.SponsorsTabletFragment;
import mwg.com.appevento.MM13.utils.Utils;

/**
 * Gives the screen of a module type, for the drawer and the home screens. Type 0 is home. A type
 * without a screen in this app gives null, which NavigationActivity.changeFragment ignores.
 */
public class HomeAndMenuController {

    public static Fragment changeFragment(Context context, int type) {
        boolean isTablet = Utils.isTablet(context);

        switch (type) {
            case 0:
                return isTablet ? new HomeTabletFragment() : new HomeFragment();
            case 1:
                return new CheckinFragment();
            case 2:
                return new ExhibitorsFragment();
            case 4:
                return isTablet ? new AbraleHomeFragment() : new SchedulesFragment();
            case 5:
                // Signed-up users go to their account, the others to the sign-up screen
                ProfileNetwork profile = new Select().from(ProfileNetwork.class).executeSingle();
                return profile != null ? NetworkingMyAccount.newInstance(profile) : new NetworkSignUpFragment();
            case 6:
                return new PresentationTabletFragment();
            case 10:
                return new EventRankingFragment();
            case 11:
            case 77:
                return isTablet ? new SponsorsTabletFragment() : new SponsorsFragment();
            case 13:
                return new SpeakersFragment();
            case 18:
                return new GalleryListFragment();
            default:
                return null;
        }
    }

    public static Fragment changeFragment(Context context, Modules module) {
        return changeFragment(context, module.getType());
    }

    public static Fragment changeFragment(Context context, Modules.Type type) {
        return changeFragment(context, type.getValue());
    }
}
