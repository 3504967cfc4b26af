/*
 * Lists the event's speakers sorted by name and opens a detail screen for the one tapped. On view
 * creation it reuses the list held in the fragment if it is non-empty. Otherwise it requests
 * changes since the newest stored SpeakerServer timestamp, merges them into the Speaker table in a
 * transaction, and reloads the list from the database. A failed request still shows whatever
 * speakers are stored.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.SpeakersAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;
import mwg.com.appevento.MM13.entities.Speakers.SpeakerServer;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SpeakersFragment extends RoboFragment implements AdapterView.OnItemClickListener {

    @InjectView(R.id.speakers_listview)
    private ListView listView;

    @InjectView(R.id.speakers_txt_title)
    private TextView txtTitle;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    private ProgressDialog progressDialog;
    /**
     * The same list is handed to the adapter, and onItemClick indexes it by position, so it is
     * replaced together with the adapter.
     */
    private List<Speaker> localSpeakerList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speakers, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MWGTypeface.setTypeface(getActivity(), txtTitle);

        // A non-empty list kept from an earlier view skips the request and the progress dialog
        // entirely.
        if(localSpeakerList != null && !localSpeakerList.isEmpty()) {
            setupSpeakersList(localSpeakerList);
        } else {
            webserviceParse();
        }
    }

    private void webserviceParse() {
        // Zero when no SpeakerServer row exists yet. Otherwise the highest stored Timestamp is
        // sent with the request.
        long timeStamp = 0;
        SpeakerServer speakerServer = new Select().from(SpeakerServer.class).orderBy("Timestamp desc").executeSingle();
        if (speakerServer != null) {
            timeStamp = speakerServer.getTimestamp();
        }

        // The dialog is created only on the network path, and the code paths that reach the screen
        // dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        webserviceConsumer.setupInterface.getSpeaker(timeStamp, new Callback<SpeakerServer>() {
            @Override
            public void success(SpeakerServer speakerServer, Response response) {
                ActiveAndroid.beginTransaction();
                try {

                    // A speaker flagged deleted removes the stored row with the same IdSpeaker.
                    // Any other speaker is saved through saveSelf.
                    for (Speaker speaker : speakerServer.getSpeakers()) {
                        if (speaker.getFlagDeleted() == 1) {
                            Speaker speakerSelected = new Select()
                                    .from(Speaker.class)
                                    .where("IdSpeaker = ?", speaker.getIdSpeaker())
                                    .executeSingle();

                            if (speakerSelected != null) {
                                speakerSelected.delete();
                            }

                        } else {
                            speaker.saveSelf();
                        }
                    }

                    // Saving the reply stores its timestamp for the next request's Select.
                    speakerServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // In finally, so the list is reloaded and the dialog dismissed even when the
                    // commit fails, unless the user has left the screen.
                    ActiveAndroid.endTransaction();
                    if (isAdded()) {
                        // Reloaded from the table, not taken from the reply, so the list includes
                        // speakers saved by earlier syncs, ordered by SpeakerName.
                        List<Speaker> speakerList = new Select().from(Speaker.class).orderBy("SpeakerName").execute();
                        localSpeakerList = speakerList;
                        setupSpeakersList(speakerList);
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A reply that arrives after the fragment was detached leaves the list and dialog
                // untouched.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();

                List<Speaker> speakerList = new Select().from(Speaker.class).orderBy("SpeakerName").execute();
                if (speakerList != null) {
                    localSpeakerList = speakerList;
                    setupSpeakersList(speakerList);
                }
            }
        });
    }

    /**
     * A new adapter is built on every call. The scale-in wrapper gets the ListView before it is
     * set as that view's adapter.
     */
    private void setupSpeakersList(List<Speaker> speakerList) {
        SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(), speakerList);

        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(speakersAdapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((NavigationActivity) getActivity()).changeFragment(
                SpeakerDetailsFragment.newInstance(localSpeakerList.get(position))
        );
    }
}
