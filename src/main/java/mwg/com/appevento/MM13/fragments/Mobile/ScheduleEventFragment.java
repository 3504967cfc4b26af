/*
 * The page's events arrive through newInstance and are stored as Parcelables in the arguments, so
 * the page can be rebuilt after the pager re-creates it. onViewCreated reads them back into a
 * RecyclerView. A tap on a card parcels that event into a new SchedulesDetailFragment.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.adapters.AbraleScheduleAdapter;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One day's page of the schedules pager: the given events as cards; a tap opens the event detail.
 */
public class ScheduleEventFragment extends RoboFragment {

    private static final String ARG_SCHEDULE_EVENTS = "ARG_SCHEDULE_EVENTS";

    @InjectView(R.id.schedule_event_recyclerview)
    private RecyclerView mRecyclerView;

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     * SchedulesEvents must therefore be Parcelable.
     */
    public static ScheduleEventFragment newInstance(List<SchedulesEvents> schedulesEvents) {
        ScheduleEventFragment fragment = new ScheduleEventFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SCHEDULE_EVENTS, new ArrayList<>(schedulesEvents));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The events are read from the arguments rather than kept in a field, so a re-created page
        // shows the same events.
        List<SchedulesEvents> schedulesEvents = getArguments().getParcelableArrayList(ARG_SCHEDULE_EVENTS);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter calls this listener with the tapped event. NavigationActivity must host this
        // fragment for the cast to succeed.
        mRecyclerView.setAdapter(new AbraleScheduleAdapter(getActivity(), schedulesEvents, new AbraleScheduleAdapter.SchedulesEventListener() {
            @Override
            public void onClick(SchedulesEvents schedulesEvent) {
                ((NavigationActivity) getActivity()).changeFragment(SchedulesDetailFragment.newInstance(schedulesEvent));
            }
        }));
    }
}
