/*
 * Shows the event's sponsors in a list after syncing the local ActiveAndroid database with the
 * server. Once the view exists, it reads the newest stored sync timestamp, shows a progress dialog
 * and asks the web service for sponsors. On success it applies deletions and saves in one
 * transaction and then rebuilds the list from the database; on failure it shows whatever the
 * database already holds. Both paths order sponsors by quota level, followed by sponsors with no
 * quota in SponsorOrder. The screen is only updated while the fragment is still added.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.adapters.SponsorsAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Sponsors.Quota;
import mwg.com.appevento.MM13.entities.Sponsors.Sponsor;
import mwg.com.appevento.MM13.entities.Sponsors.SponsorServer;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SponsorsFragment extends RoboFragment {

    /**
     * Kept as a field because it is shown in populateInfo but dismissed later from inside the web
     * service callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by RoboGuice injection; it supplies the interface used for the sponsors request.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.sponsors_txt_title)
    private TextView txtTitle;
    @InjectView(R.id.sponsors_listview)
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_sponsors,container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // RoboFragment binds the @InjectView fields in this super call, so txtTitle and listView
        // would still be null if the lines below ran before it.
        super.onViewCreated(view, savedInstanceState);
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        populateInfo();
    }

    private void populateInfo(){

        // Stays 0 when no SponsorServer row has been stored yet, as on a first run.
        long timeStamp = 0;
        // Ordering by Timestamp descending makes executeSingle return the newest stored reply, or
        // null when the table is empty.
        SponsorServer sponsorServer = new Select().from(SponsorServer.class).orderBy("Timestamp desc").executeSingle();
        if( sponsorServer != null ){
            timeStamp = sponsorServer.getTimestamp();
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
        // The request is asynchronous, so populateInfo returns at once and the list is filled
        // later by one of the two callbacks.
        webserviceConsumer.setupInterface.getSponsors(timeStamp,new Callback<SponsorServer>() {
            @Override
            public void success(SponsorServer sponsorServer, Response response) {

                Log.d("", "-------- sponsorServer = " + sponsorServer);
                // All deletes and saves commit together: if anything in the loop throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the changes back.
                ActiveAndroid.beginTransaction();
                try {
                    for (Sponsor sponsor : sponsorServer.getSponsors()) {
                        // A flag of 1 removes the local copy. Any other value, such as 0, stores
                        // the sponsor sent by the server.
                        if (sponsor.getFlagDelete() == 1) {
                            Sponsor sponsorSelect = new Select().
                                    from(Sponsor.class)
                                    .where("SponsorID = ?", sponsor.getSponsorId())
                                    .executeSingle();
                            // A sponsor flagged for deletion that was never stored locally is
                            // simply ignored.
                            if (sponsorSelect != null) {
                                if (sponsorSelect.getQuota() != null) {
                                    sponsorSelect.delete();
                                    // This query runs after the delete above, so the quota is
                                    // deleted only when no sponsor is left in it.
                                    List<Sponsor> sponsorXQuota = new Select()
                                            .from(Sponsor.class)
                                            .where("Quota = ?", sponsorSelect.getQuota().getId())
                                            .execute();
                                    if (sponsorXQuota.isEmpty()) {
                                        sponsorSelect.getQuota().delete();
                                    }
                                }else{
                                    sponsorSelect.delete();
                                }
                            }
                        } else {
                            sponsor.saveSelf();
                        }
                    }
                    // Storing the reply makes its timestamp the one read at the top of
                    // populateInfo on the next visit.
                    sponsorServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    // Because this runs in finally, the list is rebuilt from the database even if
                    // the loop threw; that exception still propagates once this block ends.
                    ActiveAndroid.endTransaction();
                    // Sponsors grouped by quota level first, then those without a quota
                    List<Sponsor> sponsorOrderedList = new ArrayList<>();
                    // Quotas come in ascending level, so with levels 1 and 2 the list holds every
                    // level-1 sponsor, then every level-2 sponsor, then the sponsors with no
                    // quota. Within one quota no order is requested.
                    List<Quota> quotas = new Select().all().from(Quota.class).orderBy("level").execute();
                    for( Quota quota : quotas ){
                        List<Sponsor> sponsor = new Select()
                                .from(Sponsor.class)
                                .where("Quota = ?", quota.getId())
                                .execute();
                        sponsorOrderedList.addAll(sponsor);
                    }

                    List<Sponsor> sponsorSelect = new Select().all().from(Sponsor.class)
                            .where("Quota IS NULL")
                            .orderBy("SponsorOrder")
                            .execute();
                    sponsorOrderedList.addAll(sponsorSelect);
                    // A reply that comes after the user left finds no screen to update.
                    if (isAdded()) {
                        setupListView(sponsorOrderedList);
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // If the fragment has been detached, the callback returns before touching the
                // dialog or the views.
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();

                // Falls back to the sponsors already stored, with the same quota-then-no-quota
                // ordering as the success path.
                List<Sponsor> sponsorOrderedList = new ArrayList<>();
                List<Quota> quotas = new Select().all().from(Quota.class).orderBy("level").execute();
                for( Quota quota : quotas ){
                    List<Sponsor> sponsor = new Select()
                            .from(Sponsor.class)
                            .where("Quota = ?", quota.getId())
                            .execute();
                    sponsorOrderedList.addAll(sponsor);
                }


                List<Sponsor> sponsorSelect = new Select().all().from(Sponsor.class)
                        .where("Quota IS NULL")
                        .orderBy("SponsorOrder")
                        .execute();
                sponsorOrderedList.addAll(sponsorSelect);
                setupListView(sponsorOrderedList);
            }
        });

    }

    /**
     * The sponsors adapter is wrapped in a scale-in animation adapter, which is given the list
     * view before being set as that list's adapter.
     */
    private void setupListView(List<Sponsor> sponsorList){
        SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(getActivity(),sponsorList);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(sponsorsAdapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);
    }
}
