/*
 * The gallery id comes in through newInstance, and onViewCreated queries that gallery's stored
 * Photo rows once. The grid adapter and the tap handler both index that same list by position. The
 * detail container is layered over the grid: a grid tap loads the photo into it and shows it, and
 * a tap on the container hides it again.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Gallery.Photo;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The stored photos of one gallery in a grid; a tapped photo is shown large over the grid until
 * it is tapped again.
 */
public class GalleryFragment extends RoboFragment {

    /**
     * This key stores the gallery id in the arguments Bundle, which survives re-creation of the
     * fragment.
     */
    private static final String ARG_ID_GALLERY = "ARG_ID_GALLERY";

    @InjectView(R.id.gallery_gridview)
    private GridView gridView;

    @InjectView(R.id.gallery_detail_container)
    private RelativeLayout detailContainer;

    @InjectView(R.id.gallery_img_detail)
    private ImageView imgDetail;

    public static GalleryFragment newInstance(int idGallery) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID_GALLERY, idGallery);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The query keeps the gallery's rows ordered by the mOrder column. An id with no photos
        // gives an empty list and an empty grid. The list is final so the click listener can read
        // it at the same positions the adapter uses.
        final List<Photo> photos = new Select().from(Photo.class).where("IdGallery = ?", getArguments().getInt(ARG_ID_GALLERY)).orderBy("mOrder").execute();

        // The resource id is 0 because getView always inflates its own cell, so ArrayAdapter never
        // inflates one itself.
        gridView.setAdapter(new ArrayAdapter<Photo>(getActivity(), 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is. The cast requires the root of
                // row_gallery_photo to be an ImageView.
                ImageView imgPhoto = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_gallery_photo, parent, false));
                Picasso.with(getContext()).load(getItem(position).getUrl()).into(imgPhoto);
                return imgPhoto;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL is taken from the adapter's own list, so a grid position maps to the
                // same photo that was shown in that cell.
                Picasso.with(getActivity()).load(photos.get(position).getUrl()).into(imgDetail);
                detailContainer.setVisibility(View.VISIBLE);
            }
        });

        // A tap anywhere on the overlay hides it, and the grid underneath becomes usable again.
        detailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailContainer.setVisibility(View.GONE);
            }
        });
    }
}
