/*
 * Shows one networking contact passed in the fragment arguments and lets the user act on it
 * through two buttons whose meaning depends on the contact's flags. onViewCreated reads the
 * parcelled NetworkingList once into a field that the later handlers use, fills the views and
 * hides each row whose data is empty. Taps on the buttons, phone and e-mail go through onClick,
 * and the mobile number opens a popup whose choices come back through onMenuItemClick. Accept and
 * reject either answer a pending request through putAccept or post a new invitation, and a
 * successful request closes the screen by removing this fragment from the back stack.
 */
package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Networking.Invitation;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.entities.Networking.NetworkAccept;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.entities.ResponseResult;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Implements both listener interfaces itself, so the buttons, landline and e-mail rows share one
 * onClick and the mobile popup reports back to onMenuItemClick.
 */
public class NetworkPendingRequestsDetailFragment extends RoboFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @InjectView(R.id.img_networking_photo)
    private ImageView imgNetworkingPhoto;
    @InjectView(R.id.networking_mycontacts_detail_txt_name)
    private TextView txtName;
    @InjectView(R.id.networking_mycontacts_detail_txt_job)
    private TextView txtJob;
    @InjectView(R.id.networking_mycontacts_detail_txt_company)
    private TextView txtCompany;
    @InjectView(R.id.networking_mycontacts_detail_txt_phone)
    private TextView txtPhone;
    @InjectView(R.id.networking_mycontacts_detail_txt_mobile)
    private TextView txtMobile;
    @InjectView(R.id.networking_mycontacts_detail_txt_email)
    private TextView txtEmail;
    @InjectView(R.id.networking_mycontacts_detail_txt_description)
    private TextView txtDescription;
    @InjectView(R.id.networking_btn_reject)
    private Button btReject;
    @InjectView(R.id.networking_btn_accept)
    private Button btAccept;
    @Inject
    private WebserviceConsumer webserviceConsumer;


    /**
     * Set in onViewCreated from the arguments; callReject, callAccept and both service calls read
     * it afterwards.
     */
    private NetworkingList networkingList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_networking_pendeing_requests_detail, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) v);

        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must put the contact under the key "NetworkingList"; when no value is found,
        // the else branch at the end removes this fragment.
        networkingList = getArguments().getParcelable("NetworkingList");


        // The button listeners are attached before the null check, so they are set even on the
        // path that closes the screen.
        btAccept.setOnClickListener(this);
        btReject.setOnClickListener(this);

        if (networkingList != null) {

            // With a URL, Picasso shows the placeholder while the photo loads; with no URL, the
            // placeholder drawable itself is loaded as the photo.
            if (!TextUtils.isEmpty(networkingList.getProfileImage())) {
                Picasso.with(getActivity())
                        .load(networkingList.getProfileImage())
                        .placeholder(R.drawable.foto_user_palestrante_thumb)
                        .into(imgNetworkingPhoto);
            } else {
                Picasso.with(getActivity())
                        .load(R.drawable.foto_user_palestrante_thumb)
                        .into(imgNetworkingPhoto);
            }
            // Three states are possible: an existing contact (isMyContact 1) gets no buttons; a
            // pending request (isPending 1) gets accept and reject; anyone else gets send and
            // cancel, which callAccept and callReject map to sendInvite and to closing the screen.
            if (networkingList.getIsMyContact() == 1) {
                btReject.setVisibility(View.GONE);
                btAccept.setVisibility(View.GONE);

            } else {
                if (networkingList.getIsPending() == 1) {
                    btAccept.setText(R.string.network_config_btn_accept);
                    btReject.setText(R.string.network_config_btn_reject);
                } else {
                    btAccept.setText(R.string.network_search_detail_btn_send);
                    btReject.setText(R.string.network_search_detail_btn_cancel);

                }
                btReject.setVisibility(View.VISIBLE);
                btAccept.setVisibility(View.VISIBLE);

            }
            txtName.setText(networkingList.getName());
            // The whole job/company block is hidden when both values are empty; otherwise each
            // inner row is hidden on its own, so a contact with a company but no job title shows
            // only the company row.
            if (TextUtils.isEmpty(networkingList.getCompany())
                    && TextUtils.isEmpty(networkingList.getJobTitle())) {

                getView().findViewById(R.id.layout_job_company).setVisibility(View.GONE);

            } else {

                if (!TextUtils.isEmpty(networkingList.getJobTitle())) {
                    txtJob.setText(networkingList.getJobTitle());
                } else {
                    getView().findViewById(R.id.layout_job).setVisibility(View.GONE);

                }
                if (!TextUtils.isEmpty(networkingList.getCompany())) {
                    txtCompany.setText(networkingList.getCompany());
                } else {
                    getView().findViewById(R.id.layout_company).setVisibility(View.GONE);

                }
            }


            // Same pattern as job and company: the outer phone block goes only when both numbers
            // are empty, and each inner row goes when its own number is empty.
            if (TextUtils.isEmpty(networkingList.getPhone())
                    && TextUtils.isEmpty(networkingList.getMobilePhone())) {
                getView().findViewById(R.id.layout_phone_mobile).setVisibility(View.GONE);

            } else {
                if (!TextUtils.isEmpty(networkingList.getPhone())) {
                    txtPhone.setText(networkingList.getPhone());
                    // The landline dials at once through onClick, while the mobile number gets its
                    // own listener that offers a choice between calling and texting.
                    txtPhone.setOnClickListener(this);
                } else {
                    getView().findViewById(R.id.layout_phone).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(networkingList.getMobilePhone())) {
                    txtMobile.setText(networkingList.getMobilePhone());
                    txtMobile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                            // The popup's choices are handled by onMenuItemClick, which reads the
                            // number back from txtMobile rather than from networkingList.
                            popupMenu.setOnMenuItemClickListener(NetworkPendingRequestsDetailFragment.this);
                            popupMenu.inflate(R.menu.popup_cellphonemenu);
                            popupMenu.show();

                        }
                    });
                } else {
                    getView().findViewById(R.id.layout_mobile).setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(networkingList.getEmail())) {
                txtEmail.setText(networkingList.getEmail());
                txtEmail.setOnClickListener(this);
            } else {
                getView().findViewById(R.id.layout_email).setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(networkingList.getDescription())) {
                txtDescription.setText(networkingList.getDescription());
            } else {
                getView().findViewById(R.id.layout_description).setVisibility(View.GONE);

            }

        } else {
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
        }
    }

    @Override
    public void onClick(View v) {

        // Each branch reads the number or address back from its text view, so the value used is
        // the one displayed, formatting included; callPhone removes that formatting.
        if (v.getId() == R.id.networking_mycontacts_detail_txt_phone) {
            callPhone(txtPhone.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_mobile) {
            callPhone(txtMobile.getText().toString());
        } else if (v.getId() == R.id.networking_mycontacts_detail_txt_email) {
            sendEmail(txtEmail.getText().toString());
        } else if (v.getId() == R.id.networking_btn_reject) {
            callReject();
        } else if (v.getId() == R.id.networking_btn_accept) {
            callAccept();
        }

    }

    /**
     * For a pending request this rejects it on the server; otherwise the button reads cancel and
     * only closes the screen.
     */
    private void callReject() {
        if (networkingList.getIsPending() == 1) {
            callServiceAccpetReject(false);
        } else {
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
        }
    }

    /**
     * Accepts a pending request on the server, or otherwise sends this person an invitation.
     */
    private void callAccept() {
        if (networkingList.getIsPending() == 1) {
            callServiceAccpetReject(true);
        } else {
            sendInvite();
        }
    }

    private void sendInvite() {
        // The dialog is shown before the request starts and is dismissed in the callbacks, but
        // only after they check that the fragment is still attached.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        // The user's own profile is the single stored ProfileNetwork row; its id is sent as the id
        // of the one inviting.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        Log.d("", "profileNetwork id = " + profileNetwork.getProfileId());
        Log.d("", "networkingList id = " + networkingList.getIdNetwork());
        Invitation invitation = new Invitation();
        // The contact's id goes in idAsked and the own profile id in idNetwork;
        // callServiceAccpetReject puts the two ids the other way round.
        invitation.setIdAsked(networkingList.getIdNetwork());
        invitation.setIdNetwork(profileNetwork.getProfileId());
        webserviceConsumer.setupInterface.postInvitation(invitation, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {
                // A reply that comes after the user left finds no screen to update.
                if (!isAdded()) {
                    return;
                }
                // Only a success value of 1 counts: the screen then closes, while any other value
                // keeps it open with an error toast so the user can try again.
                if (responseResult.getSucess() == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_sended), Toast.LENGTH_SHORT).show();
                    ((NavigationActivity) getActivity()).removeFragmentFromBackStack(NetworkPendingRequestsDetailFragment.this);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_search_detail_toast_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Answers a pending request: accepted true sends accept 1 and false sends 0 to putAccept, and
     * both outcomes close the screen on success.
     */
    private void callServiceAccpetReject(final boolean accepted) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(R.string.message_loading);
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        NetworkAccept networkAccept = new NetworkAccept();
        // Here the own profile is the one asked, and the contact's id identifies the request being
        // answered.
        networkAccept.setIdAsked(profileNetwork.getProfileId());
        networkAccept.setIdNetwork(networkingList.getIdNetwork());
        networkAccept.setAccept(accepted ? 1 : 0);

        webserviceConsumer.setupInterface.putAccept(networkAccept, new Callback<ResponseResult>() {
            @Override
            public void success(ResponseResult responseResult, Response response) {

                // Any reply that reaches success counts, with no check of its success value. The
                // contact is marked not pending and saved before the isAdded check, so the local
                // record changes even if the user has already left the screen.
                networkingList.setIsPending(0);
                networkingList.save();
                networkingList.setAccepted(accepted ? 1 : 0);
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();
                ((NavigationActivity) getActivity()).removeFragmentFromBackStack(NetworkPendingRequestsDetailFragment.this);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                // On failure the contact stays pending and the screen stays open, so the accept
                // and reject buttons remain for another try.
                Toast.makeText(getActivity(), getResources().getString(R.string.message_network_accpet_reject_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    // Strips the formatting characters added by the phone mask before dialing.
    private void callPhone(String phoneNumber) {
        // For example "(11)98765-4321" becomes "tel:11987654321". ACTION_CALL places the call
        // directly instead of opening the dialer, and Android requires the CALL_PHONE permission
        // for it.
        String uri = "tel:" + phoneNumber.replace("(", "").replace(")",
                "").replace("-", "").replace(" ", "");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        startActivity(intent);

    }

    private void sendSMS(String phoneNumber) {
        // Same stripping as callPhone; ACTION_SENDTO with an smsto URI opens a messaging app
        // addressed to that number.
        String uri = "smsto:" + phoneNumber.replace("(", "").replace(")",
                "").replace("-", "").replace(" ", "");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        startActivity(intent);

    }

    private void sendEmail(String email) {
        // ACTION_VIEW with a mailto URI lets the system pick an e-mail app; the address is
        // appended exactly as it is displayed.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("mailto:" + email);
        emailIntent.setData(data);
        startActivity(emailIntent);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both choices use the number shown in txtMobile; any other item does nothing, and the
        // click is reported as handled in every case.
        switch (item.getItemId()) {
            case R.id.item_ligar:
                callPhone(txtMobile.getText().toString());
                break;
            case R.id.item_sms:
                sendSMS(txtMobile.getText().toString());
                break;
        }
        return true;
    }
}
