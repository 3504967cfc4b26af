package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Schedules.Schedules;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;
import mwg.com.appevento.MM13.fragments.Mobile.ScheduleEventFragment;

/**
 * One page per day listing that day's events: all stored ones, or only those in the map when a
 * search gave one.
 */
public class ScheduleFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private FragmentManager fragmentManager;
    private List<Schedules> schedules;
    private HashMap<Schedules, List<SchedulesEvents>> schedulesEvents;

    public ScheduleFragmentAdapter(FragmentManager fragmentManager, List<Schedules> schedules,
                                   HashMap<Schedules, List<SchedulesEvents>> schedulesEvents, Context context) {
        super(fragmentManager);
        this.schedules = schedules;
        this.schedulesEvents = schedulesEvents;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Every page is built again from the new list and map.
     */
    public void update(List<Schedules> schedules, HashMap<Schedules, List<SchedulesEvents>> schedulesEvents) {
        this.schedules = schedules;
        this.schedulesEvents = schedulesEvents;
        notifyDataSetChanged();
    }

    /** Marks a saved state whose pages were made from a search result. */
    private static final String STATE_SEARCH = "search";

    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        if (state != null && schedulesEvents != null) {
            state.putBoolean(STATE_SEARCH, true);
        }
        return state;
    }

    /**
     * The pages that a recreated ViewPager hands back are kept, with their lists' scroll, when
     * both they and this adapter show every event. Where either shows a search result, they are
     * removed, so every page is built from this adapter's list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            if (schedulesEvents == null && !bundle.getBoolean(STATE_SEARCH)) {
                super.restoreState(state, loader);
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    transaction.remove(fragmentManager.getFragment(bundle, key));
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Schedules schedule = schedules.get(position);
        return ScheduleEventFragment.newInstance(schedulesEvents == null
                ? schedule.getSchedulesEventsAA() : schedulesEvents.get(schedule));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Schedules schedule = schedules.get(position);
        return schedule.getWeekTitle() + "\n" + schedule.getDay() + " de " + schedule.getMonth();
    }

    public View getTabView(int position) {
        TextView txtTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_schedules, null);
        txtTitle.setText(getPageTitle(position));
        return txtTitle;
    }
}
