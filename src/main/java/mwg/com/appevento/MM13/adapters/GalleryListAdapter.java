/*
 * Lists photo galleries by name with a preview image, loaded with Picasso. The preview is the
 * gallery's first photo by its order column, read from the local ActiveAndroid database.
 */
package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Gallery.Gallery;
import mwg.com.appevento.MM13.entities.Gallery.Photo;

public class GalleryListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<Gallery> items;

    public GalleryListAdapter(Context context, List<Gallery> items) {

        this.context = context;
        this.items = items;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflated without a parent, so the row XML's root layout params are not applied; no
        // holder is kept, so child views are looked up again on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_gallery_list_item, null);

        TextView lblName = (TextView)convertView.findViewById(R.id.lbl_gallery_name);
        ImageView imgPhoto = (ImageView)convertView.findViewById(R.id.img_gallery_preview);

        Gallery gallery = items.get(position);
        lblName.setText(gallery.getName());

        // Tenta carregar imagem a partir do banco de dados
        Photo photo = new Select().from(Photo.class).where("IdGallery = ?", gallery.getIdGallery()).orderBy("mOrder").executeSingle();
        // One database query runs for each bound row; orderBy with executeSingle yields the photo
        // with the lowest mOrder for this gallery, or null when the gallery has none.
        if (photo != null)
            Picasso.with(context).load(photo.getUrl()).into(imgPhoto);
        else {
            // A recycled row must not keep another gallery's preview.
            Picasso.with(context).cancelRequest(imgPhoto);
            imgPhoto.setImageDrawable(null);
        }

        return convertView;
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
        // Ids are simply positions, so an id points to the same gallery only while the list keeps
        // its order.
        return position;
    }


}
