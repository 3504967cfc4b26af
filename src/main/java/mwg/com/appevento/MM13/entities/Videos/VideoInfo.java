/*
 * ActiveAndroid model of the VideoInfo table that Gson also fills from a web-service reply. The
 * JSON page count is stored in a column. The JSON video array lives only in memory. Stored videos
 * are read back by matching this row's channel name against the Videos table.
 */
package mwg.com.appevento.MM13.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "VideoInfo")
public class VideoInfo extends Model {

    /**
     * The JSON TotalPages value is persisted in the column named VideoId.
     */
    @Expose
    @SerializedName("TotalPages")
    @Column(name = "VideoId")
    private int totalPages;

    @Expose
    @SerializedName("Videos")
    private Videos[] videos;

    @Column(name = "ChannelName")
    private String channelName;

    /**
     * Queries the Videos table for rows whose ChannelName column equals this object's channelName
     * field.
     */
    public List<Videos> getVideosAA() {
        return new Select().from(Videos.class).where("ChannelName = ?", channelName).execute();
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public Videos[] getVideos() {
        return videos;
    }

    public void setVideos(Videos[] videos) {
        this.videos = videos;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

}
