package mwg.com.appevento.MM13.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video of a channel (GET /Video?channel=...). ChannelName is set locally and links the video to
 * its VideoInfo.
 */
@Table(name = "Videos")
public class Videos extends Model {

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "Url")
    @Expose
    @SerializedName("Url")
    private String url;

    @Column(name = "ChannelName")
    private String channelName;
}
