/*
 * Shows the networking user's account screen. It displays the name and photo of a ProfileNetwork
 * passed in the arguments, a four-entry grid that opens other networking screens, and controls to
 * replace or clear the photo. When the passed profile is missing or has id 0, the stored
 * ProfileNetwork and MyProfile rows are deleted, the Facebook session is logged out and the
 * sign-up screen takes over. A new photo comes from the camera or the gallery through
 * onActivityResult and is held as a JPEG file on external storage. It is uploaded with
 * sendPhotoProfile, and the stored MyProfile then goes out with sendProfile. When that send
 * succeeds, a ProfileNetwork row is saved from the MyProfile fields and the server's response id.
 */
package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.MyAccountAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Networking.MyAccountItem;
import mwg.com.appevento.MM13.entities.Networking.MyProfile;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.entities.ResponseResult;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkingMyAccount extends RoboFragment {

    /**
     * Bundle keys written by the newInstance factories. The profile is read back in onCreate and
     * the pending flag in onViewCreated.
     */
    private static final String ARG_PROFILE_NETWORK = "arg_profile_network";
    private static final String ARG_SHOW_PENDING = "ARG_SHOW_PENDING";

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell a camera result
     * from a gallery result.
     */
    private static final int RESULT_IMAGE_CAPTURE = 1;
    private static final int RESULT_GALLERY = 666;

    @InjectView(R.id.grid_items)
    private GridView gridItems;

    /**
     * Its setupInterface carries the postImage upload and the putProfile request used below.
     */
    @Inject
    private
    WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.lbl_profile_name) private TextView lblName;
    @InjectView(R.id.img_profile_photo) private CircleImageView imgPhoto;
    @InjectView(R.id.img_my_account_update_photo) private ImageView imgUpdatePhoto;
    @InjectView(R.id.img_my_account_remove_photo) private ImageView imgDeletePhoto;


    /**
     * Target file of the last camera request: set in dispatchTakePictureIntent and read when the
     * camera result comes back in onActivityResult.
     */
    private File photoFile;
    /**
     * Read from the arguments in onCreate. A null value or a profile id of 0 makes initUserData
     * sign the user out.
     */
    private ProfileNetwork profileNetwork;

    /**
     * No pending flag is stored here, so getBoolean in onViewCreated returns false and the pending
     * screen is not opened.
     */
    public static NetworkingMyAccount newInstance(ProfileNetwork profileNetwork) {
        NetworkingMyAccount fragment = new NetworkingMyAccount();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROFILE_NETWORK, profileNetwork);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With showPending true, onViewCreated opens NetworkingPendingRequestsFragment right after
     * this screen is built, and it does so once.
     */
    public static NetworkingMyAccount newInstance(ProfileNetwork profileNetwork, boolean showPending) {
        NetworkingMyAccount fragment = new NetworkingMyAccount();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROFILE_NETWORK, profileNetwork);
        args.putBoolean(ARG_SHOW_PENDING, showPending);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor that the framework uses to recreate the fragment; state
     * travels in the arguments bundle instead.
     */
    public NetworkingMyAccount() { }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor. profileNetwork
        // then stays null, and initUserData treats that as no profile.
        if (getArguments() != null) {
            profileNetwork = getArguments().getParcelable(ARG_PROFILE_NETWORK);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_networking_my_account, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated has to run first, because that is where the injected views are set,
        // and each init method below uses them.
        super.onViewCreated(view, savedInstanceState);
        initUserData();
        initList();
        initUpdatePhoto();
        initDeletePhoto();


        // Arguments outlive the view. Without removing the flag, every later creation of this view
        // (for example on coming back through the back stack) would open the pending screen again.
        if(getArguments() != null && getArguments().getBoolean(ARG_SHOW_PENDING)){
            //delete the same boolean to avoid unwanted behavior
            getArguments().remove(ARG_SHOW_PENDING);

            ((NavigationActivity) getActivity()).changeFragment(new NetworkingPendingRequestsFragment());
        }
    }

    /**
     * Fills the header from profileNetwork, or clears the stored sign-in data and moves to sign-up
     * when there is no valid profile.
     */
    private void initUserData(){

        if(profileNetwork != null && profileNetwork.getProfileId() != 0){

            lblName.setText(profileNetwork.getName());

            // A null or empty URL loads nothing: the layout's image stays, and the delete button
            // keeps whatever visibility the layout gives it.
            if(profileNetwork.getPictureUrl() != null && !profileNetwork.getPictureUrl().isEmpty()){
                Picasso.with(getActivity()).load(profileNetwork.getPictureUrl())
                       .placeholder(R.drawable.foto_user_palestrante_thumb)
                       .into(imgPhoto);

                imgDeletePhoto.setVisibility(View.VISIBLE);
            }
        } else {

            //delete profile
            LoginManager.getInstance().logOut();

            // A Delete with no where clause removes every row of the table, so no ProfileNetwork
            // or MyProfile is left behind for a later visit.
            new Delete().from(ProfileNetwork.class).execute();
            new Delete().from(MyProfile.class).execute();

            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
            ((NavigationActivity) getActivity()).changeFragment(new NetworkSignUpFragment());
        }
    }

    /**
     * The order in which the items are added here must match the positions in the click switch
     * below. For example, the third item (position 2) is pending requests and opens
     * NetworkingPendingRequestsFragment.
     */
    private void initList(){

            MyAccountItem dataItem = new MyAccountItem(R.drawable.meus_dados, getString(R.string.my_data));
            MyAccountItem addedPeopleItem = new MyAccountItem(R.drawable.pessoas_add, getString(R.string.added_people));
            MyAccountItem pendingInvitesItem = new MyAccountItem(R.drawable.convites, getString(R.string.pending_requests));
            MyAccountItem allContacts = new MyAccountItem(R.drawable.todos_contatos, getString(R.string.all_contacts));

            List<MyAccountItem> list = new ArrayList<>();
            list.add(dataItem);
            list.add(addedPeopleItem);
            list.add(pendingInvitesItem);
            list.add(allContacts);

            MyAccountAdapter adapter = new MyAccountAdapter(getActivity(), list);
            gridItems.setAdapter(adapter);

            gridItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Positions 0 to 3 follow the list order from initList, so reordering the list
                    // means changing these cases as well.
                    switch (position) {

                        case 0:
                            ((NavigationActivity) getActivity()).changeFragment(new NetworkProfileConfigurationFragment());
                            break;

                        case 1:
                            ((NavigationActivity) getActivity()).changeFragment(new NetworkingFriendsListFragment());
                            break;

                        case 2:
                            ((NavigationActivity) getActivity()).changeFragment(new NetworkingPendingRequestsFragment());
                            break;

                        case 3:
                            ((NavigationActivity) getActivity()).changeFragment(new NetworkSearchFragment());
                            break;

                    }
                }
            });
    }

    private void initUpdatePhoto(){
        imgUpdatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaTypeChooser();
            }
        });
    }

    /**
     * Clearing the photo swaps in the placeholder at once, before the server has answered.
     */
    private void initDeletePhoto(){
        imgDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Picasso.with(getActivity())
                        .load(R.drawable.foto_user_palestrante_thumb)
                        .into(imgPhoto);

                // executeSingle yields the first MyProfile row. The empty string clears the image
                // reference that is sent with the profile; without a row there is nothing to send.
                MyProfile profile = new Select().from(MyProfile.class).executeSingle();

                if (profile != null) {
                    profile.setProfileImage("");
                    sendProfile(profile);
                }
            }
        });
    }

    /**
     * A title-less dialog on a transparent background. chooser_photo starts the camera and
     * chooser_video opens the image picker; either choice closes the dialog.
     */
    private void showMediaTypeChooser() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_video_chooser);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.chooser_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.chooser_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchGalleryIntent();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void dispatchTakePictureIntent() {
        // The file sits in the external storage root and is named from the current time in
        // milliseconds plus ".jpg". Its path stays in photoFile until the result arrives.
        photoFile = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mMakePhotoUri = Uri.fromFile(photoFile);
        // With EXTRA_OUTPUT the camera app writes the picture into photoFile, so the camera branch
        // of onActivityResult reads that file and not the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mMakePhotoUri);
        startActivityForResult(intent, RESULT_IMAGE_CAPTURE);
    }

    private void dispatchGalleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Wraps the ACTION_GET_CONTENT request for any image type in a system chooser that shows
        // the given title.
        startActivityForResult(Intent.createChooser(intent, "Selecione uma Foto"), RESULT_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case RESULT_IMAGE_CAPTURE:
                // photoFile is set by dispatchTakePictureIntent before the camera starts. A
                // cancelled camera leaves it without a picture.
                if (photoFile != null && resultCode == Activity.RESULT_OK) {
                    Picasso.with(getActivity()).load(photoFile).into(imgPhoto);
                    imgDeletePhoto.setVisibility(View.VISIBLE);
                    // executeSingle returns null when no MyProfile is stored. The new photo is
                    // still shown, but sendPhotoProfile then returns without uploading.
                    MyProfile profile = new Select().from(MyProfile.class).executeSingle();
                    sendPhotoProfile(profile, photoFile);
                }
                break;

            case RESULT_GALLERY:
                // A cancelled picker returns null data. The result code is not checked in this
                // branch.
                if (data != null) {
                    InputStream inputStream;
                    File file = null;

                    try {
                        // The picked content URI is copied into a local file because the upload
                        // needs a File.
                        inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
                        // Copy errors are caught inside copyInputStreamToFile, so the display and
                        // upload below run even when the copy fails partway.
                        copyInputStreamToFile(inputStream, file);
                    } catch (FileNotFoundException e) {
                        // A picture that cannot be opened changes nothing.
                        e.printStackTrace();
                        return;
                    }

                    Picasso.with(getActivity()).load(file).into(imgPhoto);
                    imgDeletePhoto.setVisibility(View.VISIBLE);
                    MyProfile profile = new Select().from(MyProfile.class).executeSingle();
                    sendPhotoProfile(profile, file);
                }
                break;
        }
    }

    /**
     * Copies in 1024-byte chunks until read reports end of stream, then closes both streams. Any
     * exception is printed and swallowed, so callers see no failure.
     */
    private void copyInputStreamToFile(InputStream in, File file){
        try {
            OutputStream out = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            out.close();
            in.close();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * inJustDecodeBounds reads only the image header, so no bitmap memory is allocated.
     * outMimeType then holds a type such as "image/jpeg", or null when the file cannot be decoded.
     */
    public static String getMimeType(String pathName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        return opt.outMimeType;
    }

    /**
     * Uploads the image first. On success, the first string the server returns becomes the profile
     * image, the profile is saved locally and then sent with sendProfile. On failure only a toast
     * is shown and nothing is stored. Without a stored profile or a file nothing is sent.
     */
    private void sendPhotoProfile(final MyProfile profile, File photoFile){
        if (profile == null || photoFile == null) {
            return;
        }

        // The dialog stays up until a callback dismisses it, and that happens only while the
        // fragment is still added.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

            try {
                // The MIME type comes from the decoded file header, not from the ".jpg" name given
                // to the file.
                String mimetype = getMimeType(photoFile.getAbsolutePath());
                TypedFile typedFile = new TypedFile(mimetype, photoFile);
                webserviceConsumer
                        .setupInterface
                        .postImage(typedFile, new Callback<List<String>>() {
                            @Override public void success(List<String> strings, Response response) {
                                profile.setProfileImage(strings.get(0));
                                profile.save();
                                // A reply that comes after the user left finds no screen to
                                // update.
                                if (!isAdded()) {
                                    return;
                                }
                                progressDialog.dismiss();
                                sendProfile(profile);
                            }

                            @Override public void failure(RetrofitError error) {
                                if (!isAdded()) {
                                    return;
                                }
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Erro fazendo upload da foto de perfil do usuário.", Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (Exception ex) {}

    }

    /**
     * Sends the MyProfile with putProfile. On success it stores a ProfileNetwork built from it and
     * the server-assigned id; otherwise it shows an error toast.
     */
    private void sendProfile(final MyProfile profile){

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

            webserviceConsumer
                    .setupInterface
                    .putProfile(profile, new Callback<ResponseResult>() {
                        @Override public void success(ResponseResult responseResult, Response response) {

                            Log.d("", "responseResult = " + responseResult);

                            // A reply that is not a success is an error: nothing more is stored.
                            if (responseResult.getSucess() != 1) {
                                // Passing null reuses the failure path, which logs, dismisses the
                                // dialog and shows the server error toast.
                                failure(null);
                                return;
                            }

                            // A fresh ProfileNetwork is built and saved here. Its picture URL is
                            // profileImage, which is empty after a delete and the uploaded value
                            // after an upload.
                            ProfileNetwork profileNetwork = new ProfileNetwork();
                            profileNetwork.setProfileId(responseResult.getResponseId());
                            profileNetwork.setName(profile.getName());
                            profileNetwork.setCompany(profile.getCompany());
                            profileNetwork.setJobTitle(profile.getJobTitle());
                            profileNetwork.setPhone(profile.getPhone());
                            profileNetwork.setCellPhone(profile.getCellPhone());
                            profileNetwork.setMail(profile.getMail());
                            profileNetwork.setDescription(profile.getDescription());
                            profileNetwork.setFlagVisible(profile.getFlagVisible());
                            profileNetwork.setWorkField(profile.getWorkField());
                            profileNetwork.setPictureUrl(profile.getProfileImage());
                            // Saving happens before the isAdded check, so the stored profile is
                            // updated even if the user has already left the screen.
                            profileNetwork.save();

                            Log.d("", "------ profileNetwork =  " + profileNetwork);

                            if (!isAdded()) {
                                return;
                            }
                            progressDialog.dismiss();
                        }

                        @Override public void failure(RetrofitError error) {

                            Log.d("", "error = " + error);

                            if (!isAdded()) {
                                return;
                            }
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), getResources().getString(R.string.message_loading_error_server), Toast.LENGTH_SHORT).show();
                        }
            });
    }
}
