/*
 * Everything shown comes from the one event parceled into the arguments. onViewCreated unparcels
 * it, follows its related schedule, auditorium, contents and speakers, and fills each card. The
 * address, description and speaker cards are hidden when they have nothing to show. The note row
 * passes the event's id and title to SchedulesWriteNoteFragment by setting that fragment's fields
 * just before navigating to it.
 */
package mwg.com.appevento.MM13.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.activities.NavigationActivity;
import mwg.com.appevento.MM13.entities.Navigation.Auditorium;
import mwg.com.appevento.MM13.entities.Schedules.Schedules;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesContents;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Detail of the schedule event passed as "ARG_SCHEDULE_EVENT": title, date, time, auditorium,
 * contents and speakers, and the button that opens the event's note. Favourite, navigation, rating
 * and question have no screen in this program; their views stay hidden (see the layout).
 */
public class SchedulesDetailFragment extends RoboFragment {

    public static final String ARG_SCHEDULE_EVENT = "ARG_SCHEDULE_EVENT";

    @InjectView(R.id.schedules_detail_txt_title)
    private TextView txtScheduleTitle;

    @InjectView(R.id.schedules_detail_txt_date)
    private TextView txtDate;

    @InjectView(R.id.schedules_detail_txt_time)
    private TextView txtTime;

    @InjectView(R.id.schedules_detail_card_address)
    private CardView cardAddress;

    @InjectView(R.id.schedules_detail_txt_address)
    private TextView txtAddress;

    @InjectView(R.id.schedules_detail_bt_navegar)
    private Button btNavegar;

    @InjectView(R.id.schedules_detail_card_description)
    private CardView cardDescription;

    @InjectView(R.id.schedules_detail_txt_description)
    private TextView txtDescription;

    @InjectView(R.id.schedules_detail_img_expand_description)
    private ImageView imgExpandDescription;

    @InjectView(R.id.schedules_detail_card_speakers)
    private CardView cardSpeakers;

    @InjectView(R.id.schedules_detail_layout_speakers)
    private LinearLayout layoutSpeakers;

    @InjectView(R.id.schedules_detail_layout_tools_note)
    private LinearLayout layoutToolsNote;

    @InjectView(R.id.schedules_detail_layout_tools_rating)
    private LinearLayout layoutToolsRating;

    @InjectView(R.id.schedules_detail_layout_tools_send_question)
    private LinearLayout layoutToolsSendQuestion;

    @InjectView(R.id.schedules_detail_bt_favorite)
    private ImageButton btFavorite;

    public static SchedulesDetailFragment newInstance(SchedulesEvents schedulesEvent) {
        SchedulesDetailFragment fragment = new SchedulesDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SCHEDULE_EVENT, schedulesEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedules_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Nothing here is null-checked. The fragment must be built through newInstance, because
        // otherwise getArguments or the parcelable is null and this line throws.
        final SchedulesEvents schedulesEvent = getArguments().getParcelable(ARG_SCHEDULE_EVENT);
        // The event must have a schedule, since its fields are read below without a check.
        Schedules schedule = schedulesEvent.getScheduleAA();

        txtScheduleTitle.setText(schedulesEvent.getTitle());
        // For example, week title Viernes, day 12, month Mayo and year 2017 give "Viernes, 12 de
        // Mayo de 2017".
        txtDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());
        txtTime.setText(schedulesEvent.getInitTime() + " - " + schedulesEvent.getEndTime());

        Auditorium auditorium = schedulesEvent.getAuditoriumAA();
        // Without an auditorium, the whole address card is removed from the layout.
        if (auditorium == null) {
            cardAddress.setVisibility(View.GONE);
        } else {
            txtAddress.setText(auditorium.getTitle());
        }

        StringBuilder description = new StringBuilder();
        // Each content adds its title, a newline and its text, with a blank line before every
        // block except the first. Two contents T1/C1 and T2/C2 give "T1\nC1\n\nT2\nC2".
        for (SchedulesContents content : schedulesEvent.getSchedulesContentAA()) {
            description.append(description.length() > 0 ? "\n\n" : "").append(content.getTitle()).append("\n").append(content.getContent());
        }
        txtDescription.setText(description);
        // An event with no contents leaves the builder empty, and the description card is hidden.
        cardDescription.setVisibility(description.length() > 0 ? View.VISIBLE : View.GONE);

        List<Speaker> speakers = schedulesEvent.getSpeakersAA();
        // Each speaker adds one plain TextView holding the name. The container comes from a
        // freshly inflated view, so names do not pile up when the view is recreated.
        for (Speaker speaker : speakers) {
            TextView txtSpeaker = new TextView(getActivity());
            txtSpeaker.setText(speaker.getName());
            layoutSpeakers.addView(txtSpeaker);
        }
        // The speaker card is hidden when the event has no speakers.
        cardSpeakers.setVisibility(speakers.isEmpty() ? View.GONE : View.VISIBLE);

        layoutToolsNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and title go into public fields rather than arguments, so they must be
                // set after construction and before changeFragment.
                SchedulesWriteNoteFragment writeNoteFragment = new SchedulesWriteNoteFragment();
                writeNoteFragment.mScheduleEventId = schedulesEvent.getSchedulesEventsId();
                writeNoteFragment.mScheduleEventTitle = schedulesEvent.getTitle();
                ((NavigationActivity) getActivity()).changeFragment(writeNoteFragment);
            }
        });
    }
}
