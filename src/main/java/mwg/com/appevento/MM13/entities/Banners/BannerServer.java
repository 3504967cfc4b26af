package mwg.com.appevento.MM13.entities.Banners;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GET /Banners response, keyed by the server timestamp. The banners are not stored with this row.
 */
@Table(name = "BannerServer")
public class BannerServer extends Model {

    @Expose
    @SerializedName("Banners")
    private Banner[] banners;

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    public Banner[] getBanners() {
        return banners;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
