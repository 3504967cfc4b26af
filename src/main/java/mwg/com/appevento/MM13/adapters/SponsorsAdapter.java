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
import mwg.com.appevento.MM13.entities.Sponsors.Quota;
import mwg.com.appevento.MM13.entities.Sponsors.Sponsor;
import mwg.com.appevento.MM13.utils.MWGTypeface;

/**
 * Sponsor rows: the logo, with the quota name above the first sponsor of each quota.
 */
public class SponsorsAdapter extends BaseAdapter {

    private Context context;
    private List<Sponsor> sponsors;

    public SponsorsAdapter(Context context, List<Sponsor> sponsors) {
        this.context = context;
        this.sponsors = sponsors;
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public Object getItem(int position) {
        return sponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_sponsors, parent, false);
            MWGTypeface.setTypeface(context, (TextView) convertView.findViewById(R.id.sponsors_row_txt_quota));
        }
        Sponsor sponsor = sponsors.get(position);
        Quota quota = sponsor.getQuota();
        Quota previousQuota = position > 0 ? sponsors.get(position - 1).getQuota() : null;

        TextView txtQuota = (TextView) convertView.findViewById(R.id.sponsors_row_txt_quota);
        boolean showQuota = quota != null && !quota.equals(previousQuota);
        txtQuota.setVisibility(showQuota ? View.VISIBLE : View.GONE);
        txtQuota.setText(quota != null ? quota.getName() : "");

        ImageView imgLogo = (ImageView) convertView.findViewById(R.id.sponsors_row_img_logo);
        imgLogo.setImageResource(R.drawable.ic_sponsor);
        if (!TextUtils.isEmpty(sponsor.getLogo())) {
            Picasso.with(context).load(sponsor.getLogo()).into(imgLogo);
        }
        return convertView;
    }
}
