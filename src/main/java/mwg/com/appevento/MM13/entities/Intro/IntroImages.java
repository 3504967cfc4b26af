/*
 * Gson parses a presentation image from JSON, and ActiveAndroid saves it as a row.
 * Intro.getIntroImagesAA lists the stored rows sorted by IntroImagesId. The setters let a row be
 * built or changed by hand before saving.
 */
package mwg.com.appevento.MM13.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Imagem da apresentacao. IntroImagesId holds the server id.
 */
@Table(name = "IntroImages")
public class IntroImages extends Model {

    /**
     * Not "Id", which Model reserves for the row id. The column is not unique, so saving the same
     * image twice stores two rows, and both come back from Intro.getIntroImagesAA.
     */
    @Column(name = "IntroImagesId")
    @Expose
    @SerializedName("Id")
    private int introImagesId;

    @Column(name = "ImageUrl")
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * Kept as received; this class does not filter on it.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public int getIntroImagesId() {
        return introImagesId;
    }

    public void setIntroImagesId(int introImagesId) {
        this.introImagesId = introImagesId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }
}
