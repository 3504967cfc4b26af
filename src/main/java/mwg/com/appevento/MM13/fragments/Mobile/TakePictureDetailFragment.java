package mwg.com.appevento.MM13.fragments.Mobile;

import android.support.v4.app.Fragment;

/**
 * Photo sharing screen. NavigationActivity finds it by its class-name tag and hands it the
 * activity results (camera and gallery) while it is visible.
 */
public class TakePictureDetailFragment extends Fragment {
}
