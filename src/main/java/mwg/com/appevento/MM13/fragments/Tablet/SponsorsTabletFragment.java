/*
 * Shows sponsor logos in a table, four per row, and opens a sponsor's site when its logo is
 * tapped. populateInfo sends the newest stored SponsorServer timestamp to the sponsor service and
 * merges the reply into the Sponsor table in one ActiveAndroid transaction. setupTableView then
 * draws every stored sponsor in SponsorOrder; on failure it draws the stored list without any
 * merge. setupTableView keeps the list it drew in sponsorList, and each cell's id is its index
 * there, which onClick uses to find the site.
 */
package mwg.com.appevento.MM13.fragments.Tablet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Sponsors.Sponsor;
import mwg.com.appevento.MM13.entities.Sponsors.SponsorServer;
import mwg.com.appevento.MM13.ui.Tablet.SponsorsCell;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SponsorsTabletFragment extends RoboFragment implements View.OnClickListener {

    @InjectView(R.id.sponsors_txt_title)
    private TextView txtTitle;
    private LinearLayout container;
    @Inject
    private WebserviceConsumer webserviceConsumer;
    private ProgressDialog progressDialog;
    private TableLayout tableLayout;
    private DisplayImageOptions displayImageOptions;
    /**
     * The list last drawn by setupTableView, which onClick indexes by cell id.
     */
    private List<Sponsor> sponsorList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sponsors, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This must come first, because it fills the injected txtTitle that gets its typeface
        // below.
        super.onViewCreated(view, savedInstanceState);
        tableLayout = (TableLayout) view.findViewById(R.id.sponsors_tablelayout);
        MWGTypeface.setTypeface(getActivity(), txtTitle);
        populateInfo();

        // setupTableView reads these options, and it runs only from the request callbacks, after
        // this method has returned. Memory and disk caching let redrawn logos reuse the loaded
        // images.
        displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void populateInfo() {
        // The request's only argument is the newest stored timestamp, or 0 when no reply has been
        // stored.
        SponsorServer sponsorServer = new Select().from(SponsorServer.class).orderBy("Timestamp desc").executeSingle();
        long timeStamp = 0;
        if (sponsorServer != null)
            timeStamp = sponsorServer.getTimestamp();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();


        webserviceConsumer.setupInterface.getSponsors(timeStamp, new Callback<SponsorServer>() {
            @Override
            public void success(SponsorServer sponsorServer, Response response) {
                Log.d("", "-------- sponsorServer = " + sponsorServer);

                // All deletes and saves commit together. If anything throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the merge back.
                ActiveAndroid.beginTransaction();
                try {
                    // Sponsors are matched on SponsorID. A flagged sponsor is deleted if stored.
                    // Any other sponsor is inserted when new, or its stored row is overwritten
                    // field by field, so a repeated id never adds a second row.
                    for (Sponsor sponsor : sponsorServer.getSponsors()) {
                        if (sponsor.getFlagDelete() == 1) {
                            Sponsor sponsorSelect = new Select().from(Sponsor.class).where("SponsorID = ?", sponsor.getSponsorId()).executeSingle();
                            if (sponsorSelect != null) {
                                sponsorSelect.delete();
                            }
                        } else {
                            Sponsor sponsorSelect = new Select().from(Sponsor.class).where("SponsorID = ?", sponsor.getSponsorId()).executeSingle();
                            if (sponsorSelect == null) {
                                sponsor.save();
                            } else {
                                sponsorSelect.setSponsorId(sponsor.getSponsorId());
                                sponsorSelect.setLogo(sponsor.getLogo());
                                sponsorSelect.setSite(sponsor.getSite());
                                sponsorSelect.setFlagDelete(sponsor.getFlagDelete());
                                sponsorSelect.setOrder(sponsor.getOrder());
                                sponsorSelect.save();
                            }
                        }
                    }
                    // Saving the reply stores its timestamp for the next request.
                    sponsorServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    // Runs after commit or rollback, redrawing from the local table in
                    // SponsorOrder, unless the user has left the screen.
                    if (isAdded()) {
                        // The whole table is read, not just the reply, so sponsors the reply left
                        // out are still shown.
                        List<Sponsor> sponsorSelect = new Select().all().from(Sponsor.class).orderBy("SponsorOrder").execute();
                        setupTableView(sponsorSelect);
                        progressDialog.dismiss();
                    }
                }
            }


            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                progressDialog.dismiss();

                List<Sponsor> sponsorSelect = new Select().all().from(Sponsor.class).orderBy("SponsorOrder").execute();
                if (sponsorSelect != null) setupTableView(sponsorSelect);
            }
        });

    }


    /**
     * Stores the list for onClick, then adds rows of up to four cells to the table.
     */
    private void setupTableView(List<Sponsor> sponsorList) {
        this.sponsorList = sponsorList;
        // Stretching all columns spreads the cells of a row across the full table width.
        tableLayout.setStretchAllColumns(true);
        int count = 0;
        // Four sponsors per row
        int rounded = (int) Math.ceil(sponsorList.size() / 4.0F);
        for (int i = 0; i < rounded; i++) {
            TableRow tableRow = new TableRow(getActivity());
            TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(tableRowParams);
            tableLayout.addView(tableRow);

            for (int j = 0; j < 4; j++) {
                if (count < sponsorList.size()) {
                    SponsorsCell sponsorCell = new SponsorsCell(getActivity(), null);
                    // The id is the sponsor's index in sponsorList, which onClick reads back.
                    sponsorCell.setId(count);
                    sponsorCell.setOnClickListener(this);
                    ImageLoader.getInstance().displayImage(sponsorList.get(count).getLogo(), sponsorCell.getImgSponsor(), displayImageOptions);
                    // Each cell is added at 200 by 200 pixels.
                    tableRow.addView(sponsorCell, 200, 200);
                    count++;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The cell id indexes the list last passed to setupTableView.
            String sponsorLink = sponsorList.get(v.getId()).getSite();
            if (!sponsorLink.equalsIgnoreCase("")) {
                if (sponsorLink.startsWith("www.")) {
                    sponsorLink = "http://" + sponsorLink;
                }
                if (URLUtil.isNetworkUrl(sponsorLink)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sponsorLink));
                    getActivity().startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a null site or no app able to open the link, is only
            // logged and the tap is ignored.
            Log.d("", "Exeption e = " + e.getMessage());
        }
    }
}
