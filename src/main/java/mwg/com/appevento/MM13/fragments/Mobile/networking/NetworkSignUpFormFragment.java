/*
 * A profile form for networking: it is prefilled from a stored LinkedIn profile or from a saved
 * ProfileNetwork row, depending on the "fromLinkedin" and "fromFacebook" arguments. On Save it
 * checks the fields that the newest Setup row marks as required, stores a MyProfile locally and
 * then posts it. If a gallery photo was picked, the photo is uploaded first and the URL it returns
 * becomes the profile image before the profile is sent. A 409 reply opens a code dialog whose code
 * is posted on its own; a success on either path writes a ProfileNetwork row, and a success result
 * closes the form through NavigationActivity. The fields myProfile, photoFile, linkedinProfile and
 * facebookPhotoUrl carry state between these steps.
 */
package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Networking.LoginLinkedin.LinkedinPhoneNumberValues;
import mwg.com.appevento.MM13.entities.Networking.LoginLinkedin.LinkedinPositionsValues;
import mwg.com.appevento.MM13.entities.Networking.LoginLinkedin.LinkedinPositionsValuesCompany;
import mwg.com.appevento.MM13.entities.Networking.LoginLinkedin.LinkedinProfile;
import mwg.com.appevento.MM13.entities.Networking.MyProfile;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.entities.ResponseResult;
import mwg.com.appevento.MM13.entities.Setup.Setup;
import mwg.com.appevento.MM13.ui.Mobile.PhoneMask;
import mwg.com.appevento.MM13.utils.Constants;
import mwg.com.appevento.MM13.utils.EditTextUtil;
import mwg.com.appevento.MM13.utils.MWGTypeface;
import mwg.com.appevento.MM13.utils.MySharedPreferences;
import mwg.com.appevento.MM13.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkSignUpFormFragment extends RoboFragment implements
        View.OnClickListener {

    /**
     * Request code given to startActivityForResult for the gallery pick and matched again in
     * onActivityResult.
     */
    private static final int RESULT_GALLERY = 666;

    /**
     * Field order matters: positions 0 to 6 are name, job, company, phone, mobile phone, e-mail
     * and description, and the Setup required-field string refers to these positions, so
     * reordering changes which fields are required.
     */
    private EditText[] edtArray;

    @InjectView(R.id.networking_config_edt_name)
    private EditText edtName;
    @InjectView(R.id.networking_config_edt_job)
    private EditText edtJob;
    @InjectView(R.id.networking_config_edt_company)
    private EditText edtCompany;
    @InjectView(R.id.networking_config_phone)
    private EditText edtPhone;
    @InjectView(R.id.networking_config_mobilephone)
    private EditText edtMobilePhone;
    @InjectView(R.id.networking_config_email)
    private EditText edtEmail;
    @InjectView(R.id.networking_config_description)
    private EditText edtDescription;
    @Inject
    private WebserviceConsumer webserviceConsumer;
    @InjectView(R.id.networking_config_btn_save)
    private Button saveBtn;
    @InjectView(R.id.networking_config_btn_cancel)
    private Button saveCancel;
    @InjectView(R.id.networking_config_img_linkedin)
    private CircleImageView imgLinkedin;

    /**
     * Set in onCreateView; used inside anonymous callbacks, where this would refer to the callback
     * object rather than the fragment.
     */
    private NetworkSignUpFormFragment fragment;

    /**
     * Set only by fromLinkedin; when present, saveProfile takes its picture URL ahead of
     * facebookPhotoUrl.
     */
    private LinkedinProfile linkedinProfile;

    private MyProfile myProfile;

    /**
     * Set only by setSavedProfile; it is the fallback profile image when no LinkedIn profile was
     * loaded.
     */
    private String facebookPhotoUrl;

    /**
     * The picked gallery image, set only in onActivityResult; when present, postProfile uploads it
     * before sending the profile.
     */
    private File photoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_config, container, false);
        // Applies the app font to the whole inflated view tree before it is returned.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);

        this.fragment = this;
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments choose the prefill source. LinkedIn is checked first, so if both flags are
        // true only LinkedIn data is used; with no arguments, or with both flags false, the form
        // starts empty.
        if (getArguments() != null && getArguments().getBoolean("fromLinkedin")) {
            fromLinkedin();
        } else if (getArguments() != null && getArguments().getBoolean("fromFacebook")) {
            setSavedProfile();
        }

        // The array is built here because the injected views exist only once the view is created.
        this.edtArray = new EditText[]{edtName, edtJob, edtCompany, edtPhone,
                edtMobilePhone, edtEmail,
                edtDescription};

        // Each phone field gets its own mask; the mobile pattern has five digits in its middle
        // group instead of four.
        edtPhone.addTextChangedListener(PhoneMask.insert("(##)####-####", edtPhone));
        edtMobilePhone.addTextChangedListener(PhoneMask.insert("(##)#####-####", edtMobilePhone));

        saveBtn.setOnClickListener(this);
        saveCancel.setOnClickListener(this);

        initPhotoChooser();
    }

    private void fromLinkedin() {
        // Reads the single stored LinkedIn row; the code below expects the row, its position and
        // that position's company to be present.
        linkedinProfile = new Select().from(LinkedinProfile.class).executeSingle();

        imgLinkedin.setVisibility(View.VISIBLE);

        Picasso.with(getActivity())
                .load(linkedinProfile.getPictureUrl())
                .into(imgLinkedin);

        // The name is first and last name joined by one space, so "First" and "Last" give "First
        // Last".
        edtName.setText(linkedinProfile.getFirstName() + " " + linkedinProfile.getLastName());
        edtEmail.setText(linkedinProfile.getEmail());
        edtDescription.setText(linkedinProfile.getSummary());

        LinkedinPositionsValues linkedinPositionsValues = linkedinProfile.getLinkedinPositionValueAA();
        edtJob.setText(linkedinPositionsValues.getTitle());

        LinkedinPositionsValuesCompany linkedinPositionsValuesCompany = linkedinPositionsValues.getCompanyValuesAA();
        edtCompany.setText(linkedinPositionsValuesCompany.getName());

        LinkedinPhoneNumberValues linkedinPhoneNumberValues = new Select()
                .from(LinkedinPhoneNumberValues.class)
                .executeSingle();

        // Only one stored phone number is read. Its type picks the field: "mobile" in any letter
        // case, such as "MOBILE", fills the mobile field, and any other type fills the landline
        // field.
        if (linkedinPhoneNumberValues != null) {
            if (linkedinPhoneNumberValues.getPhoneType().equalsIgnoreCase("mobile")) {
                edtMobilePhone.setText(linkedinPhoneNumberValues.getPhoneNumber());
            } else {
                edtPhone.setText(linkedinPhoneNumberValues.getPhoneNumber());
            }
        }
    }

    /**
     * Called by both buttons before they act, covering each of the seven form fields.
     */
    private void hideKeyboard() {
        EditTextUtil.hiddenKeyboard(getActivity(), edtCompany);
        EditTextUtil.hiddenKeyboard(getActivity(), edtDescription);
        EditTextUtil.hiddenKeyboard(getActivity(), edtEmail);
        EditTextUtil.hiddenKeyboard(getActivity(), edtJob);
        EditTextUtil.hiddenKeyboard(getActivity(), edtMobilePhone);
        EditTextUtil.hiddenKeyboard(getActivity(), edtName);
        EditTextUtil.hiddenKeyboard(getActivity(), edtPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.networking_config_btn_cancel:
                hideKeyboard();

                // Cancel discards the session: it logs out of the Facebook LoginManager and
                // deletes every ProfileNetwork and MyProfile row before leaving the form.
                LoginManager.getInstance().logOut();

                new Delete().from(ProfileNetwork.class).execute();

                new Delete().from(MyProfile.class).execute();

                ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);

                break;

            case R.id.networking_config_btn_save:
                hideKeyboard();

                // When validation fails nothing is stored or sent, and the failing fields show
                // their errors. saveProfile must run before postProfile, because postProfile sends
                // the myProfile that saveProfile builds.
                if (validateEditTexts()) {

                    saveProfile();

                    postProfile();

                }

                break;
        }
    }


    private void initPhotoChooser() {
        imgLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the external images picker; the chosen item returns in onActivityResult
                // under RESULT_GALLERY.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, RESULT_GALLERY);
            }
        });

    }

    /**
     * Prefills every field from the single stored ProfileNetwork row, which this path expects to
     * exist, and keeps its picture URL for saveProfile.
     */
    private void setSavedProfile() {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        edtName.setText(profileNetwork.getName());
        edtJob.setText(profileNetwork.getJobTitle());
        edtCompany.setText(profileNetwork.getCompany());
        edtPhone.setText(profileNetwork.getPhone());
        edtMobilePhone.setText(profileNetwork.getCellPhone());
        edtEmail.setText(profileNetwork.getMail());
        edtDescription.setText(profileNetwork.getDescription());
        facebookPhotoUrl = profileNetwork.getPictureUrl();

        Picasso.with(getActivity()).load(profileNetwork.getPictureUrl())
                .into(imgLinkedin);
    }

    /**
     * Builds a new MyProfile from the current field text on each valid Save, marks it visible with
     * flag 1 and saves it locally before any network call. The image comes from LinkedIn first,
     * then the saved Facebook URL, and otherwise stays unset. The name is also persisted in shared
     * preferences as the logged user.
     */
    private void saveProfile() {
        myProfile = new MyProfile();
        myProfile.setName(edtName.getText().toString());
        myProfile.setJobTitle(edtJob.getText().toString());
        myProfile.setCompany(edtCompany.getText().toString());
        myProfile.setPhone(edtPhone.getText().toString());
        myProfile.setCellPhone(edtMobilePhone.getText().toString());
        myProfile.setMail(edtEmail.getText().toString());
        myProfile.setDescription(edtDescription.getText().toString());
        myProfile.setFlagVisible(1);

        if (linkedinProfile != null) {
            myProfile.setProfileImage(linkedinProfile.getPictureUrl());
        } else if (!TextUtils.isEmpty(facebookPhotoUrl)) {
            myProfile.setProfileImage(facebookPhotoUrl);
        }

        myProfile.save();

        Log.d("", "myProfile =  " + myProfile);

        MySharedPreferences.persist(getActivity(), Constants.LOGGED_USER, myProfile.getName());
    }

    private void postProfile() {

        // One progress dialog is shown here and passed through the upload and profile calls; the
        // callback that ends the chain dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        // With a picked photo the profile is sent only after the upload succeeds; without one it
        // is sent at once.
        if (this.photoFile != null) {
            sendPhotoProfile(photoFile, progressDialog);
        } else {
            sendProfile(myProfile, progressDialog);
        }
    }

    private void sendPhotoProfile(File f, final ProgressDialog progressDialog) {

        // The MIME type for the upload comes from the image header, not from the file name.
        String mimeType = getMimeType(f.getAbsolutePath());

        webserviceConsumer.setupInterface.postImage(new TypedFile(mimeType, f), new Callback<List<String>>() {
            @Override
            public void success(List<String> strings, Response response) {
                // The first string in the upload reply is taken as the image URL. It replaces any
                // LinkedIn or Facebook URL set by saveProfile before the profile is sent.
                myProfile.setProfileImage(strings.get(0));

                sendProfile(myProfile, progressDialog);
            }

            @Override
            public void failure(RetrofitError error) {
                // If the fragment has left its activity, the callback returns at once and shows
                // nothing.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(fragment.getActivity(), "Erro fazendo upload da foto de perfil do usuário.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendProfile(final MyProfile myProfile, final ProgressDialog progressDialog) {

        // Posts the same MyProfile instance that saveProfile stored, so the id and image set in
        // the callback update that local row.
        webserviceConsumer.setupInterface.postProfile(myProfile, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {

                Log.d("", "responseResult = " + responseResult);

                // The server id is stored on MyProfile (with the uploaded image) before the local
                // ProfileNetwork row is built, and that row is saved even when getSucess() is not 1.
                // Only a result of 1 closes the form, while the user info refresh runs either way.
                myProfile.setProfileId(responseResult.getResponseId());
                myProfile.save();

                ProfileNetwork profileNetwork = createProfileNetwork(myProfile);

                Log.d("", "------ profileNetwork =  " + profileNetwork);

                // A reply that comes after the user left finds no screen to update.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();

                // Only a success value of 1 removes the form; any other value leaves it open after
                // the dialog closes.
                if (responseResult.getSucess() == 1) {
                    processSuccess();
                }

                ((NavigationActivity) getActivity()).refreshInfoUser();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // For a 409 the local profile stays saved, and the confirmation code is handled by
                // showDialogCode and sendCode.
                progressDialog.dismiss();
                // HTTP 409 asks the user for a confirmation code
                if (error != null && error.getResponse() != null && HttpURLConnection.HTTP_CONFLICT == error.getResponse().getStatus())
                    showDialogCode();
                else
                    showError();
            }
        });
    }

    /**
     * Builds the code dialog from a custom layout. Touches outside it do not close it, so only its
     * two buttons do. Cancel leaves the form open, and Save sends the typed text as it is, even
     * when empty.
     */
    private void showDialogCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_code, null);
        builder.setView(v);

        final TextView btCancelar = (TextView) v.findViewById(R.id.bt_cancel);
        final TextView btSalvar = (TextView) v.findViewById(R.id.bt_save);
        final EditText edtCode = (EditText) v.findViewById(R.id.edt_codigo);

        final AlertDialog dialog = builder.create();

        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextUtil.hiddenKeyboard(getActivity(), edtCode);
                dialog.dismiss();
            }
        });

        btSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextUtil.hiddenKeyboard(getActivity(), edtCode);
                dialog.dismiss();

                sendCode(edtCode.getText().toString());

            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void sendCode(String code) {

        // sendCode uses its own progress dialog, because the earlier one was already dismissed in
        // the failure callback.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.userCode(code, new Callback<MyProfile>() {
            @Override
            public void success(MyProfile myProfile, Response response) {
                // The profile returned by the server, not the form's profile, is saved and copied
                // into a ProfileNetwork row. This happens before the attachment check, so local
                // storage is updated even if the user has left.
                myProfile.save();
                createProfileNetwork(myProfile);
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                processSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                showError();
            }
        });

    }

    /**
     * A generic server error alert whose single button only closes it, leaving the form as it was
     * so Save can be pressed again.
     */
    private void showError() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getResources().getString(R.string.message_loading_error_server));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.message_loading_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Nothing...
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Copies every MyProfile field, including the server id and image URL, into a newly created
     * ProfileNetwork and saves it. The result is returned for logging.
     */
    private ProfileNetwork createProfileNetwork(MyProfile myProfile) {

        ProfileNetwork profileNetwork = new ProfileNetwork();
        profileNetwork.setProfileId(myProfile.getProfileId());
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

        return profileNetwork;
    }

    /**
     * Removes the form from the NavigationActivity back stack; this is called only after an
     * isAdded check, so an activity is present.
     */
    private void processSuccess() {

        ((NavigationActivity) getActivity()).removeFragmentFromBackStack(fragment);

    }

    private boolean validateEditTexts() {

        // Takes the newest Setup row by ROWID, descending, and expects one to exist.
        Setup setup = new Select().all().from(Setup.class).orderBy("ROWID DESC")
                .executeSingle();

        Log.d("", "setup = " + setup);

        // Required fields are indices into edtArray, separated by ';'
        String[] requiredFields = setup.getRequiredFieldsString().split(";");

        boolean isValid = true;

        // Each entry is checked, so every missing field shows its error at once. Example: with
        // "0;5" and an empty name and a filled e-mail, the name gets the required error and the
        // e-mail gets a format check. Blank entries, as in "0;;5", are skipped. The e-mail format
        // is checked only when index 5 is listed.
        for (int i = 0; i < requiredFields.length; i++) {

            if (requiredFields[i] != null && requiredFields[i].trim().length() > 0
                    && edtArray[Integer.valueOf(requiredFields[i])].getText().toString().trim().length() <= 0) {
                edtArray[Integer.valueOf(requiredFields[i])].setError(getResources().getString(R.string.message_network_config_edt_required_field));

                isValid = false;
            } else if (requiredFields[i] != null && requiredFields[i].trim().length() > 0
                    && edtArray[Integer.valueOf(requiredFields[i])] == edtEmail) {
                // A filled e-mail must also be well formed.
                if (!Utils.isEmailValid(edtEmail.getText().toString())) {
                    edtEmail.setError(getResources().getString(R.string.message_lnetwork_config_edt_email_invalid));
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_GALLERY:

                // data is null when the user leaves the picker without choosing.
                if (data != null) {
                    Uri imageUri = data.getData();

                    // Without data, or for a picture that has no local file, any earlier photo
                    // choice stays in place.
                    String path = getRealPathFromURI(getActivity(), imageUri);
                    if (path != null) {
                        photoFile = new File(path);

                        // The picked photo is previewed in the same circle image used for the
                        // LinkedIn or Facebook picture.
                        Picasso.with(getActivity()).load(photoFile.getAbsoluteFile()).into(imgLinkedin);
                    }
                }

                break;
        }
    }

    /**
     * Resolves a content URI to a file path through the DATA column, or null when the provider
     * gives none. The cursor is closed in finally even when the lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty result gives null rather than an exception.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are loaded; outMimeType is, for
     * example, "image/jpeg" for a JPEG file, or null if the file cannot be decoded.
     */
    public static String getMimeType(String pathName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        return opt.outMimeType;
    }

}
