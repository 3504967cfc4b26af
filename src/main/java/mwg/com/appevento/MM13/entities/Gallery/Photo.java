/*
 * Gson parses a photo from JSON, and ActiveAndroid saves it as a row, upserted through its unique
 * id. It is linked to its gallery only by an int.
 */
package mwg.com.appevento.MM13.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Foto de uma galeria (IdGallery = the gallery's server id). IdPhotoGallery is unique, so saving
 * a photo again replaces its row.
 */
@Table(name = "Photo")
public class Photo extends Model {

    /**
     * Because of REPLACE, a clash deletes the old row and inserts a new one, so the stored row id
     * can change.
     */
    @Column(name = "IdPhotoGallery", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Id")
    private int idPhotoGallery;

    /**
     * A plain int matching Gallery's IdGallery, not a foreign key; deleting a gallery leaves its
     * photos in place.
     */
    @Column(name = "IdGallery")
    @Expose
    @SerializedName("IdGallery")
    private int idGallery;

    @Column(name = "Url")
    @Expose
    @SerializedName("Url")
    private String url;

    /**
     * With no name given, ActiveAndroid uses the field name mOrder as the column, which avoids the
     * ORDER keyword; it has no getter.
     */
    @Column
    @Expose
    @SerializedName("Order")
    private int mOrder;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public int getIdPhotoGallery() {
        return idPhotoGallery;
    }

    public String getUrl() {
        return url;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }
}
