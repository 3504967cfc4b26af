package mwg.com.appevento.MM13.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Um dia da programacao. SchedulesId holds the server id; its events point to it by that id.
 */
@Table(name = "Schedules")
public class Schedules extends Model implements Comparable<Schedules> {

    @Column(name = "SchedulesId")
    @Expose
    @SerializedName("Id")
    private int schedulesId;

    /** "dd/MM/yyyy" in the JSON (the Gson date format). */
    @Column(name = "ShortDate")
    @Expose
    @SerializedName("ShortDate")
    private Date shortDate;

    @Column(name = "WeekTitle")
    @Expose
    @SerializedName("WeekTitle")
    private String weekTitle;

    @Column(name = "Day")
    @Expose
    @SerializedName("Day")
    private int day;

    @Column(name = "Month")
    @Expose
    @SerializedName("Month")
    private String month;

    @Column(name = "Year")
    @Expose
    @SerializedName("Year")
    private int year;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /** Only filled on a schedule received as JSON; not a column. */
    @Expose
    @SerializedName("SchedulesEvents")
    private List<SchedulesEvents> schedulesEvents;

    public int getSchedulesId() {
        return schedulesId;
    }

    public Date getShortDate() {
        return shortDate;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public int getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public List<SchedulesEvents> getSchedulesEvents() {
        return schedulesEvents;
    }

    /**
     * Stored events of this day, by start time.
     */
    public List<SchedulesEvents> getSchedulesEventsAA() {
        return new Select().from(SchedulesEvents.class).where("SchedulesId = ?", schedulesId).orderBy("InitTime").execute();
    }

    /**
     * Upserts the day by SchedulesId (the stored row keeps its row id), then saves every received
     * event, flagged ones included, so that each of them has a row id the caller can delete.
     */
    public Long saveSelf() {
        Schedules schedule = new Select().from(Schedules.class).where("SchedulesId = ?", schedulesId).executeSingle();
        if (schedule == null) {
            schedule = this;
        } else {
            schedule.shortDate = shortDate;
            schedule.weekTitle = weekTitle;
            schedule.day = day;
            schedule.month = month;
            schedule.year = year;
            schedule.flagDeleted = flagDeleted;
        }
        Long id = schedule.save();

        if (schedulesEvents != null) {
            for (SchedulesEvents event : schedulesEvents) {
                event.saveSelf(schedulesId);
            }
        }
        return id;
    }

    /**
     * Removes the day's events (with their contents and speaker links) together with the day.
     */
    @Override
    public void delete() {
        for (SchedulesEvents event : getSchedulesEventsAA()) {
            event.delete();
        }
        super.delete();
    }

    @Override
    public int compareTo(Schedules another) {
        return shortDate.compareTo(another.shortDate);
    }
}
