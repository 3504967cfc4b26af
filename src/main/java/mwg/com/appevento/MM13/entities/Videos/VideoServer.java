/*
 * ActiveAndroid model of the VideoServer table that Gson fills from a reply holding a channel
 * array under the key Video and a timestamp. Only the timestamp is a column; the channels stay in
 * memory.
 */
package mwg.com.appevento.MM13.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "VideoServer")
public class VideoServer extends Model {

    @Expose
    @SerializedName("Video")
    private Channels[] channels;

    /**
     * Unique with REPLACE: saving a second row with the same timestamp replaces the stored row
     * instead of failing the insert.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timeStamp;

    public Channels[] getChannels() {
        return channels;
    }

    public void setChannels(Channels[] channels) {
        this.channels = channels;
    }


    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
