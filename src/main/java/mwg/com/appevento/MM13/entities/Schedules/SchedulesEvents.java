/*
 * Holds one event in two forms: as parsed JSON, with its auditorium, contents and speaker links
 * nested inside, and as a flat row that points to those records by server id. saveSelf turns the
 * first form into the second by dropping the old copy, saving the auditorium, and then storing
 * each content and link tagged with this event's SchedulesEventsId. delete removes the same set of
 * rows, and the Parcel form carries only the flat columns.
 */
package mwg.com.appevento.MM13.entities.Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import mwg.com.appevento.MM13.entities.Navigation.Auditorium;
import mwg.com.appevento.MM13.entities.Speakers.Speaker;

/**
 * Uma atividade de um dia da programacao. The *AA getters query by server ids, so they also work
 * on a copy that came through a Parcel.
 */
@Table(name = "SchedulesEvents")
public class SchedulesEvents extends Model implements Parcelable {

    /**
     * The JSON "Id" is stored as SchedulesEventsId because Model already owns the Id column for
     * the local row id. Every child row and every lookup here uses this server id.
     */
    @Column(name = "SchedulesEventsId")
    @Expose
    @SerializedName("Id")
    private int schedulesEventsId;

    /** Server id of the day; set from the enclosing schedule when saved. */
    @Column(name = "SchedulesId")
    private int schedulesId;

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    /** "HH:mm" */
    @Column(name = "InitTime")
    @Expose
    @SerializedName("InitTime")
    private String initTime;

    /** "HH:mm" */
    @Column(name = "EndTime")
    @Expose
    @SerializedName("EndTime")
    private String endTime;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /** Server id of the auditorium; taken from the received auditorium when saved. */
    @Column(name = "IdAuditorium")
    private int idAuditorium;

    /**
     * Not a column: only saveSelf reads it, to save the auditorium and copy its id into
     * idAuditorium. On a row loaded from the database it is null.
     */
    @Expose
    @SerializedName("Auditorium")
    private Auditorium auditorium;

    @Expose
    @SerializedName("SchedulesContents")
    private List<SchedulesContents> schedulesContents;

    @Expose
    @SerializedName("ScheduleSpeakers")
    private List<ScheduleSpeaker> scheduleSpeakers;

    public SchedulesEvents() {
        super();
    }

    /**
     * Every stored event, by day and start time.
     */
    public static List<SchedulesEvents> getAll() {
        // Runs one query for the days and one more per day, so a day with an earlier ShortDate
        // contributes its events first. For example, two stored days holding 3 and 2 events take 3
        // queries and give 5 events. Events whose SchedulesId matches no stored day are left out.
        List<SchedulesEvents> schedulesEvents = new ArrayList<>();
        for (Schedules schedule : new Select().from(Schedules.class).orderBy("ShortDate").<Schedules>execute()) {
            schedulesEvents.addAll(schedule.getSchedulesEventsAA());
        }
        return schedulesEvents;
    }

    public int getSchedulesEventsId() {
        return schedulesEventsId;
    }

    public int getSchedulesId() {
        return schedulesId;
    }

    public String getTitle() {
        return title;
    }

    public String getInitTime() {
        return initTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public Schedules getScheduleAA() {
        return new Select().from(Schedules.class).where("SchedulesId = ?", schedulesId).executeSingle();
    }

    public Auditorium getAuditoriumAA() {
        return new Select().from(Auditorium.class).where("IdAuditorium = ?", idAuditorium).executeSingle();
    }

    /**
     * Ordering by row Id returns contents in the order saveSelf inserted them, which is their
     * order in the received list.
     */
    public List<SchedulesContents> getSchedulesContentAA() {
        return new Select().from(SchedulesContents.class).where("SchedulesEventsId = ?", schedulesEventsId).orderBy("Id").execute();
    }

    /**
     * The stored speakers linked to this event.
     */
    public List<Speaker> getSpeakersAA() {
        List<Speaker> speakers = new ArrayList<>();
        // Costs one extra query per link. A link whose speaker is not stored is skipped, so 3
        // links with one speaker missing give 2 speakers. The order follows this query, which sets
        // no orderBy.
        for (ScheduleSpeaker scheduleSpeaker : new Select().from(ScheduleSpeaker.class).where("SchedulesEventsId = ?", schedulesEventsId).<ScheduleSpeaker>execute()) {
            Speaker speaker = new Select().from(Speaker.class).where("IdSpeaker = ?", scheduleSpeaker.getIdSpeaker()).executeSingle();
            if (speaker != null) {
                speakers.add(speaker);
            }
        }
        return speakers;
    }

    /**
     * Replaces the stored copy of this event (found by SchedulesEventsId) with this one, its
     * auditorium, contents and speaker links. This instance gets a row id, so delete() works on it.
     */
    void saveSelf(int schedulesId) {
        this.schedulesId = schedulesId;
        SchedulesEvents stored = new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", schedulesEventsId).executeSingle();
        // The overridden delete() also removes the old contents and speaker links, so items
        // missing from the new JSON do not linger. An update in place would keep them.
        if (stored != null) {
            stored.delete();
        }
        if (auditorium != null) {
            // Runs before save() so that idAuditorium is written into this row. When the JSON has
            // no auditorium, the field keeps its current value.
            idAuditorium = auditorium.saveSelf();
        }
        save();

        if (schedulesContents != null) {
            for (SchedulesContents content : schedulesContents) {
                // Children are tagged with the server id, not the row id, to match the queries in
                // getSchedulesContentAA, getSpeakersAA and delete().
                content.setSchedulesEventsId(schedulesEventsId);
                content.save();
            }
        }
        if (scheduleSpeakers != null) {
            for (ScheduleSpeaker scheduleSpeaker : scheduleSpeakers) {
                scheduleSpeaker.setSchedulesEventsId(schedulesEventsId);
                scheduleSpeaker.save();
            }
        }
    }

    /**
     * Removes the event's contents and speaker links with it.
     */
    @Override
    public void delete() {
        // super.delete() removes only this row. Without these deletes, orphaned contents and links
        // would remain and be picked up by a later copy carrying the same server id.
        new Delete().from(SchedulesContents.class).where("SchedulesEventsId = ?", schedulesEventsId).execute();
        new Delete().from(ScheduleSpeaker.class).where("SchedulesEventsId = ?", schedulesEventsId).execute();
        super.delete();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Same order as SchedulesEvents(Parcel). The row id is not kept.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The nested auditorium, contents and speaker lists are not written, so on the copy they
        // are null.
        dest.writeInt(schedulesEventsId);
        dest.writeInt(schedulesId);
        dest.writeInt(idAuditorium);
        dest.writeString(title);
        dest.writeString(initTime);
        dest.writeString(endTime);
        dest.writeInt(flagDeleted);
    }

    /**
     * The reads follow the write order. Model's row id stays unset, so saving this copy inserts a
     * row instead of updating one.
     */
    protected SchedulesEvents(Parcel in) {
        schedulesEventsId = in.readInt();
        schedulesId = in.readInt();
        idAuditorium = in.readInt();
        title = in.readString();
        initTime = in.readString();
        endTime = in.readString();
        flagDeleted = in.readInt();
    }

    public static final Parcelable.Creator<SchedulesEvents> CREATOR = new Parcelable.Creator<SchedulesEvents>() {
        public SchedulesEvents createFromParcel(Parcel source) {
            return new SchedulesEvents(source);
        }

        public SchedulesEvents[] newArray(int size) {
            return new SchedulesEvents[size];
        }
    };
}
