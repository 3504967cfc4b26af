/*
 * newInstance stores the image URL in the arguments, which survive re-creation by the pager.
 * onViewCreated reads the URL back and has Picasso load it into the page's only ImageView.
 */
package mwg.com.appevento.MM13.fragments.Tablet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import mwg.com.appevento.MM13.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One page of the presentation pager: a single image.
 */
public class IntroTabletImageFragment extends RoboFragment {

    /**
     * This key stores the image URL in the arguments Bundle.
     */
    private static final String ARG_IMAGE_URL = "ARG_IMAGE_URL";

    @InjectView(R.id.intro_tablet_img)
    private ImageView img;

    public static IntroTabletImageFragment newInstance(String imageUrl) {
        IntroTabletImageFragment fragment = new IntroTabletImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_tablet_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picasso fetches and decodes the image off the main thread and sets it into the ImageView
        // when it is ready, so the page can show nothing at first.
        Picasso.with(getActivity()).load(getArguments().getString(ARG_IMAGE_URL)).into(img);
    }
}
