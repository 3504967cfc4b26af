package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Networking.List.NetworkingList;
import mwg.com.appevento.MM13.utils.MWGTypeface;

/**
 * Rows of a networking contact list: photo, name, and job title and company on one line.
 */
public class NetworkingSearchAdapter extends BaseAdapter {

    private Context context;
    private List<NetworkingList> items;

    public NetworkingSearchAdapter(Context context, List<NetworkingList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_networking_search, parent, false);
            MWGTypeface.setViewFont(context, (ViewGroup) convertView);
        }

        NetworkingList networkingList = items.get(position);
        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.networking_search_row_img_photo);
        TextView txtName = (TextView) convertView.findViewById(R.id.networking_search_row_txt_name);
        TextView txtJob = (TextView) convertView.findViewById(R.id.networking_search_row_txt_job);

        txtName.setText(networkingList.getName());

        // Job title and company share the line; an empty one is left out with its separator.
        String job = networkingList.getJobTitle();
        String company = networkingList.getCompany();
        if (TextUtils.isEmpty(job)) {
            txtJob.setText(company);
        } else if (TextUtils.isEmpty(company)) {
            txtJob.setText(job);
        } else {
            txtJob.setText(job + " - " + company);
        }

        if (TextUtils.isEmpty(networkingList.getProfileImage())) {
            imgPhoto.setImageResource(R.drawable.foto_user_palestrante_thumb);
        } else {
            Picasso.with(context).load(networkingList.getProfileImage())
                    .placeholder(R.drawable.foto_user_palestrante_thumb)
                    .into(imgPhoto);
        }

        return convertView;
    }
}
