/*
 * Lets the signed-in user edit their networking profile and send it to the server. onViewCreated
 * fills the form from the single stored ProfileNetwork row. When there is no row or its id is 0,
 * it instead signs out of Facebook, empties the stored profiles and opens the sign-up screen. The
 * visibility toggle keeps its state in isVisible until save. Save validates the fields named by
 * the stored Setup, builds and stores a MyProfile, then sends that same object through putProfile;
 * a successful reply writes a new ProfileNetwork row with the id the server returns.
 */
package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.login.LoginManager;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Networking.MyProfile;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.entities.ResponseResult;
import mwg.com.appevento.MM13.entities.Setup.Setup;
import mwg.com.appevento.MM13.ui.Mobile.PhoneMask;
import mwg.com.appevento.MM13.utils.Constants;
import mwg.com.appevento.MM13.utils.MWGTypeface;
import mwg.com.appevento.MM13.utils.MySharedPreferences;
import mwg.com.appevento.MM13.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The save and cancel buttons go through this class's onClick, while the visibility toggle has a
 * separate anonymous listener.
 */
public class NetworkProfileConfigurationFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.networking_profile_configuration_btn_save)
    private Button saveBtn;
    @InjectView(R.id.networking_profile_configuration_btn_cancel)
    private Button btnCancel;
    @InjectView(R.id.networking_profile_configuration_edt_name)
    private EditText edtName;
    @InjectView(R.id.networking_profile_configuration_edt_job)
    private EditText edtJob;
    @InjectView(R.id.networking_profile_configuration_edt_company)
    private EditText edtCompany;
    @InjectView(R.id.networking_profile_configuration_phone)
    private EditText edtPhone;
    @InjectView(R.id.networking_profile_configuration_mobilephone)
    private EditText edtMobilePhone;
    @InjectView(R.id.networking_profile_configuration_email)
    private EditText edtEmail;
    @InjectView(R.id.networking_profile_configuration_description)
    private EditText edtDescription;
    @InjectView(R.id.networking_profile_configuration_edt_id)
    private EditText edtId;
    @InjectView(R.id.networking_profile_configuration_field)
    private EditText edtField;
    @InjectView(R.id.networking_profile_configuration_imgbtn_toggleVisibility)
    private ImageButton imgButtonVisibility;
    /**
     * Built by saveProfile and read by putProfile, both for the request body and in the success
     * callback; null until the first save.
     */
    private MyProfile myProfile;
    /**
     * Starts false, is set true only when the stored flag is 1, and is then flipped by each tap on
     * the toggle.
     */
    private boolean isVisible;
    /**
     * Photo URL of the stored profile, carried into the saved MyProfile because the form has no
     * field for it.
     */
    private String pictureUrl;
    /**
     * Filled in configurationSettings, which runs after setSavedProfile. The id and work field are
     * not in it, so Setup can never mark them as required.
     */
    private EditText[] edtArray;
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_profileconfiguration, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The form is filled before the phone masks are attached, so the stored numbers are set
        // without passing through the mask watchers.
        setSavedProfile();
        configurationSettings();

        // The two patterns differ only in the middle group: four characters for landlines and five
        // for mobiles.
        edtPhone.addTextChangedListener(PhoneMask.insert("(##)####-####", edtPhone));
        edtMobilePhone.addTextChangedListener(PhoneMask.insert("(##)#####-####", edtMobilePhone));

        saveBtn.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    private void configurationSettings() {
        // Positions match the field numbers listed in Setup's required fields.
        edtArray = new EditText[]{edtName, edtJob, edtCompany, edtPhone, edtMobilePhone, edtEmail, edtDescription};

        imgButtonVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon; the new value is stored only when
                // the user saves.
                isVisible = !isVisible;
                int iconVisible =
                        isVisible ? R.drawable.toggle_on : R.drawable.toggle_off;
                imgButtonVisibility.setBackgroundResource(iconVisible);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.networking_profile_configuration_btn_cancel:
                ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
                break;

            case R.id.networking_profile_configuration_btn_save:
                // The required fields are checked first. The local save happens before the
                // request. putProfile reads the myProfile object that saveProfile just built.
                if (validateEditTexts()) {
                    saveProfile();
                    putProfile();
                }
                break;
        }
    }


    /**
     * Loads the stored profile into the form, or sends the user to sign up when there is no usable
     * profile.
     */
    private void setSavedProfile() {

        ProfileNetwork profileNetwork = new Select()
                .from(ProfileNetwork.class)
                .executeSingle();


        // An id of 0 is treated like no profile: the Facebook session ends and both profile tables
        // are emptied, so sign-up starts from nothing.
        if (profileNetwork == null || profileNetwork.getProfileId() == 0) {
            LoginManager.getInstance().logOut();
            new Delete().from(ProfileNetwork.class).execute();
            new Delete().from(MyProfile.class).execute();
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
            ((NavigationActivity) getActivity()).changeFragment(new NetworkSignUpFragment());

        } else {
            // The id is kept as text so saveProfile can parse it back with Integer.parseInt.
            edtId.setText(Integer.toString(profileNetwork.getProfileId()));
            edtName.setText(profileNetwork.getName());
            edtJob.setText(profileNetwork.getJobTitle());
            edtCompany.setText(profileNetwork.getCompany());
            edtPhone.setText(profileNetwork.getPhone());
            edtMobilePhone.setText(profileNetwork.getCellPhone());
            edtEmail.setText(profileNetwork.getMail());
            edtField.setText(profileNetwork.getWorkField());
            edtDescription.setText(profileNetwork.getDescription());
            pictureUrl = profileNetwork.getPictureUrl();

            // Only the value 1 turns visibility on; any other stored value leaves isVisible false.
            if (profileNetwork.getFlagVisible() == 1) {
                isVisible = true;
            }

            int iconVisible =
                    isVisible ? R.drawable.toggle_on : R.drawable.toggle_off;
            imgButtonVisibility.setBackgroundResource(iconVisible);
        }
    }

    /**
     * Returns true when every required field is filled. RequiredFields, stored as
     * RequiredFieldsString, is a ";"-separated list of positions in edtArray, e.g. "0;5" means name
     * and email. An entry that isn't a number or lies outside 0–6 throws.
     */
    private boolean validateEditTexts() {
        boolean isValid = true;
        // Reads the single Setup row; its required-field list decides which form fields are
        // checked.
        Setup setup = new Select()
                .all()
                .from(Setup.class)
                .executeSingle();

        String[] requiredFields = setup.getRequiredFieldsString().split(";");
        // Every entry is checked rather than stopping at the first failure, so all empty required
        // fields get their error marker at once.
        for (int i = 0; i < requiredFields.length; i++) {
            // Text made only of spaces counts as empty after trim.
            if (edtArray[Integer.valueOf(requiredFields[i])].getText().toString().trim().length() <= 0) {

                edtArray[Integer.valueOf(requiredFields[i])].setError(getResources().getString(R.string.message_network_config_edt_required_field));
                isValid = false;

            } else if (edtArray[Integer.valueOf(requiredFields[i])] == edtEmail && !Utils.isEmailValid(edtEmail.getText().toString() )) {
                // A filled e-mail must also be well formed.
                edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                isValid = false;
            }

        }
        return isValid;


    }

    private void saveProfile() {

        myProfile = new MyProfile();
        // Parses the id that setSavedProfile wrote into edtId.
        myProfile.setProfileId(Integer.parseInt(edtId.getText().toString()));
        myProfile.setName(edtName.getText().toString());
        myProfile.setJobTitle(edtJob.getText().toString());
        myProfile.setCompany(edtCompany.getText().toString());
        myProfile.setPhone(edtPhone.getText().toString());
        myProfile.setCellPhone(edtMobilePhone.getText().toString());
        myProfile.setMail(edtEmail.getText().toString());
        myProfile.setDescription(edtDescription.getText().toString());
        myProfile.setWorkField(edtField.getText().toString());
        // The stored photo is kept, as the server replaces the whole profile.
        myProfile.setProfileImage(pictureUrl);

        // The flag is assigned before save(), so it is stored and travels in the request body.
        int flagVisible = isVisible ? 1 : 0;
        myProfile.setFlagVisible(flagVisible);
        // The MyProfile row is stored locally before the request is sent, so it stays saved even
        // if the server call fails.
        myProfile.save();

        Log.d("", "myProfile =  " + myProfile);

        // The saved name is kept in shared preferences under Constants.LOGGED_USER.
        MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());
    }

    private void putProfile() {
        // Shown before the request and dismissed in either callback, but only while the fragment
        // is still attached.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.putProfile(myProfile, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                Log.d("", "responseResult = " + responseResult);

                // A reply that is not a success is an error: nothing more is stored.
                if (responseResult.getSucess() != 1) {
                    // Passing null reuses the failure path, so the dismissal and the toast happen
                    // in one place; the null error only reaches the log.
                    failure(null);
                    return;
                }

                // Builds a fresh row with the id returned by the server, the photo included, and
                // saves it.
                ProfileNetwork profileNetwork = new ProfileNetwork();
                // The id returned by the server becomes the stored id, not the one parsed from
                // edtId.
                profileNetwork.setProfileId(responseResult.getResponseId());
                profileNetwork.setName(myProfile.getName());
                profileNetwork.setCompany(myProfile.getCompany());
                profileNetwork.setJobTitle(myProfile.getJobTitle());
                profileNetwork.setPhone(myProfile.getPhone());
                profileNetwork.setCellPhone(myProfile.getCellPhone());
                profileNetwork.setMail(myProfile.getMail());
                profileNetwork.setDescription(myProfile.getDescription());
                profileNetwork.setFlagVisible(myProfile.getFlagVisible());
                profileNetwork.setWorkField(myProfile.getWorkField());
                profileNetwork.setPictureUrl(myProfile.getProfileImage());
                profileNetwork.save();
                Log.d("", "------ profileNetwork =  " + profileNetwork);

                // A reply that comes after the user left finds no screen to update.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Logs the error, which is null when success forwards a reply whose success value
                // is not 1.
                Log.d("", "error = " + error);
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                // The profile typed here is not on the server: the user is told and may save again.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_loading_error_server), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
