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
import mwg.com.appevento.MM13.entities.Speakers.Speaker;
import mwg.com.appevento.MM13.utils.MWGTypeface;

/**
 * Speaker rows: photo and name.
 */
public class SpeakersAdapter extends BaseAdapter {

    private Context context;
    private List<Speaker> speakers;

    public SpeakersAdapter(Context context, List<Speaker> speakers) {
        this.context = context;
        this.speakers = speakers;
    }

    @Override
    public int getCount() {
        return speakers.size();
    }

    @Override
    public Object getItem(int position) {
        return speakers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_speakers, parent, false);
            MWGTypeface.setTypeface(context, (TextView) convertView.findViewById(R.id.speakers_row_txt_name));
        }
        Speaker speaker = speakers.get(position);
        ((TextView) convertView.findViewById(R.id.speakers_row_txt_name)).setText(speaker.getName());

        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.speakers_row_img_photo);
        imgPhoto.setImageResource(R.drawable.ic_speaker);
        if (!TextUtils.isEmpty(speaker.getPicture())) {
            Picasso.with(context).load(speaker.getPicture()).into(imgPhoto);
        }
        return convertView;
    }
}
