package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * First check-in screen; continue opens the e-mail form. CheckinFormFragment pops back past this
 * screen (by its class name) once the check-in is sent.
 */
public class CheckinFragment extends RoboFragment {

    @InjectView(R.id.checkin_btn_continue)
    private Button btnContinue;

    /** The event's Wi-Fi password has no data in this program; the field stays hidden. */
    @InjectView(R.id.checkin_edt_wifi_password)
    private EditText edtWifiPassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationActivity) getActivity()).changeFragment(new CheckinFormFragment());
            }
        });
    }
}
