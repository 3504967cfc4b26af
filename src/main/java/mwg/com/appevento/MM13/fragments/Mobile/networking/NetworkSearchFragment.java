package mwg.com.appevento.MM13.fragments.Mobile.networking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.core.WebserviceConsumer;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.utils.EditTextUtil;
import mwg.com.appevento.MM13.utils.MWGTypeface;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * All contacts: every visible user of the contact list, filtered by the name typed in edtName when
 * imgSearch is tapped. The stored rows show at once; on every resume the contact list is synced and
 * the list rebuilt. A tap opens the contact's card, where an invitation can be sent.
 */
public class NetworkSearchFragment extends RoboFragment {

    @InjectView(R.id.network_search_txt_title)
    private TextView txtTitle;
    @InjectView(R.id.network_search_txt_subtitle)
    private TextView txtSubTitle;
    @InjectView(R.id.network_search_edt_name)
    private EditText edtName;
    @InjectView(R.id.network_search_img_search)
    private ImageView imgSearch;
    @InjectView(R.id.network_search_listview)
    private ListView listView;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_networking_search, container, false);
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtTitle.setText(R.string.all_contacts);
        txtSubTitle.setText(R.string.network_search_subtitle);

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextUtil.hiddenKeyboard(getActivity(), edtName);
                NetworkingFriendsListFragment.showContacts(NetworkSearchFragment.this, listView, selectContacts());
            }
        });

        NetworkingFriendsListFragment.showContacts(this, listView, selectContacts());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkingFriendsListFragment.syncContacts(this, webserviceConsumer, new Runnable() {
            @Override
            public void run() {
                NetworkingFriendsListFragment.showContacts(NetworkSearchFragment.this, listView, selectContacts());
            }
        });
    }

    /**
     * Visible users whose name contains the typed text (all of them when it is empty).
     */
    private List<NetworkingList> selectContacts() {
        return new Select().from(NetworkingList.class)
                .where("IsVisible = ? AND Name LIKE ?", 1, "%" + edtName.getText().toString().trim() + "%")
                .orderBy("Name")
                .execute();
    }
}
