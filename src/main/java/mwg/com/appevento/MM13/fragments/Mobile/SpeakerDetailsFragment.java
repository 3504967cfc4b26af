/*
 * The speaker arrives parceled in the arguments. onViewCreated fills the photo, name and
 * description, then walks the speaker's schedule links to build two parallel lists: the events in
 * schedulesEvents and their display strings in rows. onItemClick relies on that matching order to
 * map a tapped row back to its event and open its detail.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.entities.Schedules.ScheduleSpeaker;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * A speaker's photo, name and description, and the schedule events the speaker takes part in; a
 * tapped event opens its detail.
 */
public class SpeakerDetailsFragment extends RoboFragment implements AdapterView.OnItemClickListener {

    /**
     * This key stores the speaker in the arguments Bundle, which survives re-creation of the
     * fragment.
     */
    private static final String ARG_SPEAKER = "ARG_SPEAKER";

    @InjectView(R.id.speaker_details_img_photo)
    private ImageView imgPhoto;

    @InjectView(R.id.speaker_details_txt_name)
    private TextView txtName;

    @InjectView(R.id.speaker_details_txt_description)
    private TextView txtDescription;

    @InjectView(R.id.speaker_details_listview)
    private ListView listView;

    /**
     * This list is rebuilt in onViewCreated in step with the adapter rows, so index i in both
     * refers to the same event.
     */
    private List<SchedulesEvents> schedulesEvents;

    public static SpeakerDetailsFragment newInstance(Speaker speaker) {
        SpeakerDetailsFragment fragment = new SpeakerDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SPEAKER, speaker);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speaker_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Speaker speaker = getArguments().getParcelable(ARG_SPEAKER);
        txtName.setText(speaker.getName());
        txtDescription.setText(speaker.getDescription());
        // When the picture URL is null or empty, no load is started and the ImageView keeps
        // whatever the layout gave it.
        if (!TextUtils.isEmpty(speaker.getPicture())) {
            Picasso.with(getActivity()).load(speaker.getPicture()).into(imgPhoto);
        }

        // Found by the speaker's server id, so the copy from the arguments is enough.
        schedulesEvents = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // Each link row adds one event, so an event linked twice to this speaker appears twice.
        for (ScheduleSpeaker scheduleSpeaker : speaker.getScheduleSpeakerAA()) {
            SchedulesEvents schedulesEvent = scheduleSpeaker.getSchedulesEventsAA();
            schedulesEvents.add(schedulesEvent);
            // The row text looks like "09:00 - 10:00  Opening", with two spaces before the title.
            rows.add(schedulesEvent.getInitTime() + " - " + schedulesEvent.getEndTime() + "  " + schedulesEvent.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
    }

    /**
     * The position indexes schedulesEvents, which was filled in the same order as the adapter
     * rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((NavigationActivity) getActivity()).changeFragment(SchedulesDetailFragment.newInstance(schedulesEvents.get(position)));
    }
}
