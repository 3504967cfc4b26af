package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Networking.MyAccountItem;
import mwg.com.appevento.MM13.utils.MWGTypeface;

/**
 * Cells of the my-account grid: the entry's icon above its title.
 */
public class MyAccountAdapter extends BaseAdapter {

    private Context context;
    private List<MyAccountItem> items;

    public MyAccountAdapter(Context context, List<MyAccountItem> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_my_account_item, parent, false);
            MWGTypeface.setTypeface(context, (TextView) convertView.findViewById(R.id.my_account_item_txt_title));
        }

        MyAccountItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.my_account_item_img_icon)).setImageResource(item.getDrawableRes());
        ((TextView) convertView.findViewById(R.id.my_account_item_txt_title)).setText(item.getTitle());

        return convertView;
    }
}
