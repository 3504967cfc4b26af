/*
 * Lists the user's pending networking requests. Stored NetworkingList rows marked IsPending '1'
 * are shown first. On each resume the list is refetched from the server, merged into the database
 * and shown again from the database. Tapping a row opens NetworkPendingRequestsDetailFragment and
 * passes that row in its arguments under "NetworkingList".
 */
package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.NetworkingSearchAdapter;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingListServer;
import mwg.com.appevento.MM13.entities.Networking.ProfileNetwork;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NetworkingPendingRequestsFragment extends RoboFragment {

    @InjectView(R.id.listview)
    private ListView listView;

    @Inject
    private
    WebserviceConsumer webserviceConsumer;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_networking_pending_resquests, container, false);
        // Applies the app's typeface to every view in the inflated layout before it is returned.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored rows are shown at once, so the screen has content before the server answers.
        List<NetworkingList> networkingListSelect = new Select().from(NetworkingList.class).where("IsPending = '1'").execute();
        initList(networkingListSelect);
    }

    /**
     * Runs on every resume, including on return from the detail screen, so the list is refreshed
     * each time the screen becomes visible.
     */
    @Override public void onResume() {
        super.onResume();
        webserviceConsume();
    }

    /**
     * The click listener indexes into the same list that feeds the adapter. Each call replaces
     * both together, so positions keep matching the rows shown.
     */
    private void initList(final List<NetworkingList> networkingLists) {

        NetworkingSearchAdapter networkingSearchAdapter = new NetworkingSearchAdapter(getActivity(), networkingLists);

        listView.setAdapter(networkingSearchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NetworkingList networkingList = networkingLists.get(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("NetworkingList", networkingList);

                NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                networkPendingRequestsDetailFragment.setArguments(bundle);

                ((NavigationActivity) getActivity()).changeFragment(networkPendingRequestsDetailFragment);
            }
        });
    }

    private void webserviceConsume() {

        // The first stored ProfileNetwork supplies the profile id that identifies the user in the
        // request.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        // The request sends the timestamp of the last merged answer (0 before the first one), and
        // the answer is merged by NetworkingListServer.merge, as on the other contact screens.
        webserviceConsumer
                .setupInterface
                .getNetworkList(profileNetwork.getProfileId(), NetworkingListServer.getLastTimestamp(), new Callback<NetworkingListServer>() {
                    @Override public void success(NetworkingListServer networkingListServer, Response response) {
                        try {
                            // Because of the finally block, the list is rebuilt from the database
                            // even when merge throws; the exception still leaves the callback
                            // afterward.
                            networkingListServer.merge();
                        } finally {

                            List<NetworkingList> networkingLists = new Select()
                                    .all()
                                    .from(NetworkingList.class)
                                    .where("IsPending = '1'")
                                    .execute();

                            initList(networkingLists);
                        }
                    }

                    // On failure the list keeps the rows already shown from the database.
                    @Override public void failure(RetrofitError error) { }
                });
    }
}
