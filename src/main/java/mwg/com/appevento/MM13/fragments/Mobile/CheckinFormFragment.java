/*
 * Form screen that checks an entered email and posts it as a check-in to the web service. An
 * invalid email only marks the field with an error. A valid one shows a progress dialog while the
 * request runs. Success shows a toast and pops the back stack through the CheckinFragment entry.
 * Failure shows a dialog whose retry button repeats the whole validate-and-send step, re-reading
 * the field.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Checkin.Checkin;
import mwg.com.appevento.MM13.entities.ResponseResult;
import mwg.com.appevento.MM13.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class CheckinFormFragment extends RoboFragment {

    // Injects
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.checkin_edt_email)
    private EditText edtEmail;

    @InjectView(R.id.checkin_btn_send)
    private Button btnSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checkin_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set after super.onViewCreated because the button is injected during that call.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSendData();
            }
        });
    }

    private void validateAndSendData() {
        boolean validEmail = true;

        // The field is marked with an error message and no request is sent.
        if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            edtEmail.setError(getString(R.string.message_edt_invalid_email));
            validEmail = false;
        }

        if (validEmail) {
            // Create new Checkin.
            Checkin checkin = new Checkin();
            // Form check-ins use the fixed bar code "ANDROID"; only the email comes from the user.
            checkin.setBarCode("ANDROID");
            checkin.setEmail(edtEmail.getText().toString());

            // A new dialog is made on each attempt and is dismissed only by this attempt's
            // callback.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // Set progress dialog title.
            progressDialog.setTitle(getResources().getString(R.string.message_loading));

            // Set progress dialog message.
            progressDialog.setMessage(getString(R.string.message_loading));
            progressDialog.show();

            // Set dialog loading error server.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage(getResources().getString(R.string.message_loading_error_server));
            alertDialogBuilder.setPositiveButton(getResources().
                    getString(R.string.message_loading_try_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // The retry shows its own progress dialog.
                    validateAndSendData();
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.message_loading_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            // Built before the request so the failure callback can show it. The cancel button only
            // closes it, leaving the form as it was.
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // Asynchronous; the callbacks below may run after the user has left the screen.
            webserviceConsumer.setupInterface.postCheckin(checkin, new Callback<ResponseResult>() {
                @Override
                public void success(ResponseResult responseResult, Response response) {
                    // A reply that comes after the user left finds no screen to update.
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_toast_checkin_sucess), Toast.LENGTH_SHORT).show();
                    // Inclusive pop removes the entry named after CheckinFragment and everything
                    // above it, including this form.
                    getFragmentManager().popBackStack(CheckinFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The dialogs are touched only while the fragment is still attached.
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();

                    // Show dialog alert.
                    alertDialog.show();
                }
            });
        }
    }
}
