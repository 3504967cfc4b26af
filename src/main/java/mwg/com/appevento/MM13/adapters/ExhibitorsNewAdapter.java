/*
 * Backs a grid of exhibitor logos in which each cell is a plain ImageView built in code. Cells are
 * square, about a third of the screen width, and their logos are loaded and cached by Universal
 * Image Loader. No layout is inflated; a recycled cell is reused as it is and only its image is
 * reloaded.
 */
package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import mwg.com.appevento.MM13.entities.Exhibitors.Exhibitor;

public class ExhibitorsNewAdapter extends BaseAdapter {

    private Context context;
    private List<Exhibitor> exhibitorList;
    private DisplayImageOptions displayImageOptions;
    /**
     * Side of each square cell in pixels: display width divided by 3.1, truncated, so 1080 px
     * gives 348. It stays 0 when the constructor receives a null context.
     */
    int imageSize;
    public ExhibitorsNewAdapter(Context context, List<Exhibitor> exhibitorList){
        this.context = context;
        this.exhibitorList = exhibitorList;

        if (context != null)
            // Tamanho das imagens em 3
            imageSize = (int) ((((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) / 3.1);

        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public int getCount() {
        return exhibitorList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the exhibitor itself, while getItemId returns 0 for every position.
        return exhibitorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        if (convertView == null) {
            // Tamanho pela janela
            imageView = new ImageView(context);
            // AbsListView.LayoutParams is the type a list or grid expects for its children; the
            // size is set only when a cell is created.
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        ImageLoader.getInstance()
                .displayImage(exhibitorList.get(position).getUrlLogo(), imageView, displayImageOptions);
        return imageView;
    }

    static class ViewHolder {
        ImageView image;
    }
}
