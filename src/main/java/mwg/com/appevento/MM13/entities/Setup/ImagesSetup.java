/*
 * Maps one image setting between the Setup JSON and its own table, with a single getter and no
 * logic.
 */
package mwg.com.appevento.MM13.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Which screens show images; 1 = yes.
 */
@Table(name = "ImagesSetup")
public class ImagesSetup extends Model {

    /**
     * When the key is absent from the JSON, Gson leaves the int at its default of 0.
     */
    @Column(name = "PresentationHasImages")
    @Expose
    @SerializedName("PresentationHasImages")
    private int presentationHasImages;

    public int getPresentationHasImages() {
        return presentationHasImages;
    }
}
