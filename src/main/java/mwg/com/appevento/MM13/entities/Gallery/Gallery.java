package mwg.com.appevento.MM13.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Galeria de fotos. IdGallery is unique, so saving a gallery again replaces its row.
 */
@Table(name = "Gallery")
public class Gallery extends Model {

    @Column(name = "IdGallery", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Id")
    private int idGallery;

    @Column(name = "Name")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column
    @Expose
    @SerializedName("Order")
    private int mOrder;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /** Only filled on a gallery received as JSON; not a column. */
    @Expose
    @SerializedName("Photos")
    private List<Photo> photos;

    public int getIdGallery() {
        return idGallery;
    }

    public String getName() {
        return name;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
