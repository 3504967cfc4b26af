/*
 * The screen inflates the sign-up entry, applies the app font to the whole view tree, and hides
 * the three social sign-in buttons. The only remaining action, the sign-in button, replaces this
 * screen with NetworkSignUpFormFragment through NavigationActivity.
 */
package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Networking entry for a user without a profile: the sign-up button opens the sign-up form.
 */
public class NetworkSignUpFragment extends RoboFragment {

    @InjectView(R.id.network_signup_btn_facebook)
    private Button btnFacebook;
    @InjectView(R.id.network_signup_btn_sign_in)
    private Button btnSignIn;
    @InjectView(R.id.network_signup_btn_sign_in_facebook)
    private Button btnSignInFacebook;
    @InjectView(R.id.network_signup_btn_sign_in_linkedin)
    private Button btnSignInLinkedin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_signup, container, false);
        // The cast requires the layout root to be a ViewGroup. The font is set before the view is
        // returned, so the injected buttons already carry it.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Facebook and LinkedIn sign-in are sign-in services that this program does not include.
        btnFacebook.setVisibility(View.GONE);
        btnSignInFacebook.setVisibility(View.GONE);
        btnSignInLinkedin.setVisibility(View.GONE);

        // Each tap builds a new form instance. The cast requires this fragment to be hosted by
        // NavigationActivity.
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationActivity) getActivity()).changeFragment(new NetworkSignUpFormFragment());
            }
        });
    }
}
