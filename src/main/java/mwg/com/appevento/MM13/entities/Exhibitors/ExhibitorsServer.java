/*
 * ActiveAndroid row that is also the Gson target of an exhibitors response; only its timestamp is
 * persisted, and exhibitors must be saved one by one.
 */
package mwg.com.appevento.MM13.entities.Exhibitors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /Exhibitors, stored for its timestamp. The list is not a column.
 */
@Table(name = "ExhibitorsServer")
public class ExhibitorsServer extends Model {

    /**
     * Unique with REPLACE: a second save with the same timestamp overwrites the stored row.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Null on any instance loaded from the database, since Gson alone fills it.
     */
    @Expose
    @SerializedName("Exhibitors")
    private List<Exhibitor> exhibitors;

    public long getTimestamp() {
        return timestamp;
    }

    public List<Exhibitor> getExhibitors() {
        return exhibitors;
    }
}
