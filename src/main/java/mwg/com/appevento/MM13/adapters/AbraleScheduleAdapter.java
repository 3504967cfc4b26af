/*
 * Binds a list of schedule events to RecyclerView cards showing the title, time range, formatted
 * date, auditorium name and a short summary built from the event's contents. The title strip, the
 * in-progress badge and the plus icon take their colors from the event's auditorium when there is
 * one. Otherwise they fall back to the app's primary color with white text. The in-progress badge
 * appears only while the current time lies strictly between the event's start and end on the
 * schedule's date, and taps are forwarded to the optional listener.
 */
package mwg.com.appevento.MM13.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mwg.com.appevento.MM13.R;
import mwg.com.appevento.MM13.entities.Navigation.Auditorium;
import mwg.com.appevento.MM13.entities.Navigation.Navigation;
import mwg.com.appevento.MM13.entities.Schedules.Schedules;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesContents;
import mwg.com.appevento.MM13.entities.Schedules.SchedulesEvents;
import mwg.com.appevento.MM13.utils.Utils;

public class AbraleScheduleAdapter extends RecyclerView.Adapter<AbraleScheduleAdapter.ViewHolder> {


    private Context mContext;


    /**
     * Read by position in onBindViewHolder, getItemCount and the click handler; the caller's list
     * is kept as given, so any change to it needs a matching notify call on this adapter.
     */
    private List<SchedulesEvents> mSchedulesEvents;

    public interface SchedulesEventListener {

        public void onClick(SchedulesEvents schedulesEvent);
    }

    /**
     * May be null; the click handler checks it before each call.
     */
    private SchedulesEventListener mListener;

    public AbraleScheduleAdapter(Context context, List<SchedulesEvents> schedules, SchedulesEventListener listener) {

        mContext = context;
        this.mSchedulesEvents = schedules;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_abrale_home, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // schedule must be non-null because its date and labels are read unconditionally below;
        // auditorium may be null, and navigation is only reached through it.
        SchedulesEvents schedulesEvent = mSchedulesEvents.get(position);
        Schedules schedule = schedulesEvent.getScheduleAA();
        Auditorium auditorium = schedulesEvent.getAuditoriumAA();
        Navigation navigation = null;
        if (auditorium != null)
            navigation = auditorium.getNavigationAA();

        holder.lblTitle.setText(schedulesEvent.getTitle());

        // The address label is reused for a content summary and is shown only when the auditorium
        // has navigation data; otherwise GONE removes it from the layout.
        if (navigation == null){

            holder.lblScheduleAddress.setVisibility(View.GONE);

        } else {

            holder.lblScheduleAddress.setVisibility(View.VISIBLE);


            // Resumo da atividade
            String contentResume = "";
            List<SchedulesContents> contents = schedulesEvent.getSchedulesContentAA();
            // The first content's title and body are always used; the second is appended only
            // while the text is under 140 characters, then anything past 140 is cut and "..."
            // added. Example: a 60-character first block plus a 100-character second gives 161
            // characters, trimmed to 140 plus three dots. With no contents the label stays visible
            // but empty.
            if (contents != null && contents.size() > 0){

                contentResume = contents.get(0).getTitle() + "\n" + contents.get(0).getContent();
                if (contents.size() > 1 && contentResume.length() < 140)
                    contentResume = contentResume + "\n" + contents.get(1).getTitle() + "\n" + contents.get(1).getContent();

                if (contentResume.length() > 140)
                    contentResume = contentResume.substring(0 , 140) + "...";

            }

            holder.lblScheduleAddress.setText(contentResume);

        }



        // Ajusta cores
        ShapeDrawable distanceBackground = new ShapeDrawable(new OvalShape());
        int colorBg;
        int colorFg;
        // Without an auditorium the auditorium label is also cleared, so a recycled card does not
        // keep the previous event's name.
        if(auditorium!=null){
            colorBg = Utils.getColor(mContext, auditorium.getBackground());
            colorFg = Utils.getColor(mContext, auditorium.getForeground());
            holder.lbl_schedule_auditorium.setText(auditorium.getTitle());
        } else {
            colorBg = mContext.getResources().getColor(R.color.colorPrimary);
            colorFg = Color.WHITE;
            holder.lbl_schedule_auditorium.setText("");
        }
        holder.lblTitle.setTextColor(colorFg);
        holder.lblTitle.setBackgroundColor(colorBg);
        holder.lblShceduleTimeNow.setTextColor(colorFg);
        holder.lblShceduleTimeNow.setBackgroundColor(colorBg);

        distanceBackground.getPaint().setColor(colorBg);

        // The tinted icon is measured with unspecified constraints (0, 0) so its natural width can
        // be copied into its height, making it square.
        holder.imgPlus.setImageDrawable(Utils.changeDrawableColor(mContext, R.drawable.ic_plus, colorFg));
        holder.imgPlus.measure(0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgPlus.getLayoutParams();
        layoutParams.height = holder.imgPlus.getMeasuredWidth();

        // EM FOCO se estiver acontecendo o evento
        if (isNow(schedule.getShortDate(), schedulesEvent.getInitTime(), schedulesEvent.getEndTime()))
            holder.lblShceduleTimeNow.setVisibility(View.VISIBLE);
        else
            holder.lblShceduleTimeNow.setVisibility(View.INVISIBLE);

        // hora
        holder.lblShceduleTime.setText(schedulesEvent.getInitTime() + " - " + schedulesEvent.getEndTime());

        // dia
        holder.lblScheduleDate.setText(schedule.getWeekTitle() + ", " + schedule.getDay() + " de " + schedule.getMonth() + " de " + schedule.getYear());




        // The handler uses the position captured at bind time and does nothing when no listener
        // was given.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener!=null)
                    mListener.onClick(mSchedulesEvents.get(position));
            }
        });
    }

    /**
     * Returns true only when now is strictly after the start and strictly before the end on the
     * given date. The HH:mm strings are parsed only to extract hour and minute, which are copied
     * onto copies of date while its other fields stay as they are. Example: start 09:00, end 10:30
     * and now 09:45 that day give true; an end earlier than the start never matches, and an
     * unparsable time falls through to false.
     */
    private boolean isNow(Date date, String initTime, String endTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {

            Date dtInit = sdf.parse(initTime);
            Date dtEnd = sdf.parse(endTime);

            Calendar calHourInit = Calendar.getInstance();
            calHourInit.setTime(dtInit);
            Calendar calHourEnd = Calendar.getInstance();
            calHourEnd.setTime(dtEnd);

            Calendar calInit = Calendar.getInstance();
            calInit.setTime(date);
            calInit.set(Calendar.HOUR_OF_DAY, calHourInit.get(Calendar.HOUR_OF_DAY));
            calInit.set(Calendar.MINUTE, calHourInit.get(Calendar.MINUTE));

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(date);
            calEnd.set(Calendar.HOUR_OF_DAY, calHourEnd.get(Calendar.HOUR_OF_DAY));
            calEnd.set(Calendar.MINUTE, calHourEnd.get(Calendar.MINUTE));

            Calendar calNow = Calendar.getInstance();

            if (calNow.before(calEnd) && calNow.after(calInit))
                return true;

        } catch (ParseException e) {

        }

        return false;
    }

    @Override
    public int getItemCount() {
        return mSchedulesEvents.size();
    }

    /**
     * View Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public TextView lblSpearkes;
        public TextView lblTitle;
        public ImageView imgPlus;
        public TextView lblShceduleTime;
        public TextView lblShceduleContent;
        public TextView lblShceduleTimeNow;
        public TextView lblScheduleAddress;
        public TextView lblScheduleDate;
        public TextView lbl_schedule_auditorium;

        /**
         * Each child view is looked up once per inflated card, so binds only set values; layout is
         * the card view that receives the click listener.
         */
        public ViewHolder(View v) {

            super(v);

            layout = v.findViewById(R.id.card_view);
            lblSpearkes = (TextView)v.findViewById(R.id.lbl_speakers);
            lblTitle = (TextView)v.findViewById(R.id.lbl_title);
            imgPlus = (ImageView)v.findViewById(R.id.img_plus);
            lblShceduleTime = (TextView)v.findViewById(R.id.lbl_schedule_time);
            lblShceduleContent = (TextView)v.findViewById(R.id.lbl_schedule_contents);
            lblShceduleTimeNow = (TextView)v.findViewById(R.id.lbl_schedule_time_now);
            lblScheduleAddress = (TextView)v.findViewById(R.id.lbl_schedule_address);
            lblScheduleDate = (TextView)v.findViewById(R.id.lbl_schedule_date);
            lbl_schedule_auditorium = (TextView)v.findViewById(R.id.lbl_schedule_auditorium);
        }
    }
}
