package mwg.com.appevento.MM13.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video channel of the event (the "Video" list of GET /Video); its name is the channel asked
 * for when its videos are loaded.
 */
@Table(name = "Channels")
public class Channels extends Model {

    @Column(name = "ChannelName")
    @Expose
    @SerializedName("ChannelName")
    private String channelName;
}
