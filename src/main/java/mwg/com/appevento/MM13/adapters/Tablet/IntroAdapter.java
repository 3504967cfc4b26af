package mwg.com.appevento.MM13.adapters.Tablet;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import mwg.com.appevento.MM13.entities.Intro.IntroImages;
import mwg.com.appevento.MM13.fragments.Tablet.IntroTabletImageFragment;

/**
 * One page per presentation image.
 */
public class IntroAdapter extends FragmentStatePagerAdapter {

    private List<IntroImages> introImages;

    public IntroAdapter(FragmentManager fragmentManager, Context context, List<IntroImages> introImages) {
        super(fragmentManager);
        this.introImages = introImages;
    }

    @Override
    public Fragment getItem(int position) {
        return IntroTabletImageFragment.newInstance(introImages.get(position).getImageUrl());
    }

    @Override
    public int getCount() {
        return introImages.size();
    }
}
