package mwg.com.appevento.MM13.entities.EventMap;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GET /NavigationMap response wrapper, keyed by the server timestamp.
 */
@Table(name = "EventMapServer")
public class EventMapServer extends Model {

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
}
