/*
 * Gson fills both fields from the response body. ActiveAndroid saves only the timestamp.
 */
package mwg.com.appevento.MM13.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /Sponsors, stored for its timestamp. The list is not a column.
 */
@Table(name = "SponsorServer")
public class SponsorServer extends Model {

    /**
     * Unique with REPLACE means saving another response that carries the same timestamp replaces
     * the existing row instead of failing. So at most one row per timestamp value is kept.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    @Expose
    @SerializedName("Sponsors")
    private List<Sponsor> sponsors;

    public long getTimestamp() {
        return timestamp;
    }

    public List<Sponsor> getSponsors() {
        return sponsors;
    }
}
