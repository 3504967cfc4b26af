/*
 * ActiveAndroid row that is also the Gson target of the presentation response; the timestamp is
 * persisted and the nested Intro is saved apart.
 */
package mwg.com.appevento.MM13.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of GET /Presentation, stored for its timestamp. The intro is not a column.
 */
@Table(name = "IntroServer")
public class IntroServer extends Model {

    /**
     * Unique with REPLACE, so an equal timestamp overwrites the stored row.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timeStamp;

    /**
     * Filled by Gson only and null after a database load; the Intro and its images need their own
     * saves.
     */
    @Expose
    @SerializedName("Intro")
    private Intro intro;

    public long getTimeStamp() {
        return timeStamp;
    }

    public Intro getIntro() {
        return intro;
    }
}
