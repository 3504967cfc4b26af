/*
 * ActiveAndroid row that is also the Gson target of a ratings response: only the timestamp is
 * persisted.
 */
package mwg.com.appevento.MM13.entities.EventRanking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /EventRateable, stored for its timestamp. The array is not a column.
 */
@Table(name = "EventRankingServer")
public class EventRankingServer extends Model {

    /**
     * Unique with REPLACE, so saving a response whose timestamp already has a row replaces that
     * row instead of failing or adding a second one.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Filled only by Gson, so a row read back from the database has this null.
     */
    @Expose
    @SerializedName("EventRankings")
    private EventRanking[] eventRankings;

    public long getTimestamp() {
        return timestamp;
    }

    public EventRanking[] getEventRankings() {
        return eventRankings;
    }
}
