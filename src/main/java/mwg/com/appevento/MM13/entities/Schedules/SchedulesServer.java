/*
 * Keeps one GET /Schedules answer. Gson fills both fields, but only the timestamp reaches the
 * table, so a row loaded from the table has a null list.
 */
package mwg.com.appevento.MM13.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /Schedules, stored for its timestamp. The list is not a column.
 */
@Table(name = "SchedulesServer")
public class SchedulesServer extends Model {

    /**
     * Saving an answer whose timestamp is already stored replaces that row instead of adding
     * another.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    @Expose
    @SerializedName("SchedulesList")
    private List<Schedules> schedulesList;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<Schedules> getSchedulesList() {
        return schedulesList;
    }
}
