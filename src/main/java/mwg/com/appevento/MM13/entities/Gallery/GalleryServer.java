/*
 * Gson target of a galleries response and an ActiveAndroid row; the timestamp is persisted, and
 * each Gallery must be saved separately.
 */
package mwg.com.appevento.MM13.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of GET /Gallery, stored for its timestamp. The list is not a column.
 */
@Table(name = "GalleryServer")
public class GalleryServer extends Model {

    /**
     * Unique with REPLACE, so re-saving a response with an already stored timestamp replaces that
     * row.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Filled by Gson only; null after loading the row from the database.
     */
    @Expose
    @SerializedName("Gallery")
    private List<Gallery> gallery;

    public long getTimestamp() {
        return timestamp;
    }

    public List<Gallery> getGallery() {
        return gallery;
    }
}
