package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * The people the user has added (IsMyContact = 1). The stored rows show at once; on every resume
 * the contact list is synced and the list rebuilt. A tap opens the contact's card.
 */
public class NetworkingFriendsListFragment extends RoboFragment {

    @InjectView(R.id.listview)
    private ListView listView;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain list, the same layout as the pending requests.
        View view = inflater.inflate(R.layout.fragment_networking_pending_resquests, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContacts(this, listView, selectFriends());
    }

    @Override
    public void onResume() {
        super.onResume();
        syncContacts(this, webserviceConsumer, new Runnable() {
            @Override
            public void run() {
                showContacts(NetworkingFriendsListFragment.this, listView, selectFriends());
            }
        });
    }

    private List<NetworkingList> selectFriends() {
        return new Select().from(NetworkingList.class).where("IsMyContact = ?", 1).orderBy("Name").execute();
    }

    /**
     * Shows the contacts in the list of a contact screen; a tap opens the contact's card.
     */
    static void showContacts(final Fragment fragment, ListView listView, final List<NetworkingList> networkingLists) {
        listView.setAdapter(new NetworkingSearchAdapter(fragment.getActivity(), networkingLists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("NetworkingList", networkingLists.get(position));

                NetworkPendingRequestsDetailFragment networkPendingRequestsDetailFragment = new NetworkPendingRequestsDetailFragment();
                networkPendingRequestsDetailFragment.setArguments(bundle);

                ((NavigationActivity) fragment.getActivity()).changeFragment(networkPendingRequestsDetailFragment);
            }
        });
    }

    /**
     * Syncs the signed-up user's contact list, then runs onSynced if the screen is still shown.
     * On failure the stored list stays.
     */
    static void syncContacts(final Fragment fragment, WebserviceConsumer webserviceConsumer, final Runnable onSynced) {
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
        if (profileNetwork == null) {
            return;
        }

        webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(),
                NetworkingListServer.getLastTimestamp(), new Callback<NetworkingListServer>() {
                    @Override
                    public void success(NetworkingListServer networkingListServer, Response response) {
                        networkingListServer.merge();
                        // The answer may come after the user left this screen.
                        if (fragment.getView() != null) {
                            onSynced.run();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) { }
                });
    }
}
