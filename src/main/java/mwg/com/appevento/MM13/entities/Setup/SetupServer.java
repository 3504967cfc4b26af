package mwg.com.appevento.MM13.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GET /Setup response: the setup and the server timestamp, sent back as the TimeStamp header of
 * the next request. Only the timestamp is stored here.
 */
@Table(name = "SetupServer")
public class SetupServer extends Model {

    @Expose
    @SerializedName("Setup")
    private Setup setup;

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    public Setup getSetup() {
        return setup;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
