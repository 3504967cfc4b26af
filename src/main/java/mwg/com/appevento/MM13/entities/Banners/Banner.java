package mwg.com.appevento.MM13.entities.Banners;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Banner of the programme screen: an image page and the link that a tap opens.
 */
@Table(name = "Banner")
public class Banner extends Model {

    @Column(name = "LinkSchedule")
    @Expose
    @SerializedName("LinkSchedule")
    private String linkSchedule;

    @Column(name = "UrlImageSchedule")
    @Expose
    @SerializedName("UrlImageSchedule")
    private String urlImageSchedule;

    public String getLinkSchedule() {
        return linkSchedule;
    }

    public String getUrlImageSchedule() {
        return urlImageSchedule;
    }
}
