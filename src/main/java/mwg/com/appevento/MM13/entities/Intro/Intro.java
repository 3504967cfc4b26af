package mwg.com.appevento.MM13.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Texto de apresentacao do evento. Its images are stored as IntroImages rows of their own.
 */
@Table(name = "Intro")
public class Intro extends Model {

    @Column(name = "Text")
    @Expose
    @SerializedName("Text")
    private String text;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /** Only filled on an intro received as JSON; not a column. */
    @Expose
    @SerializedName("IntroImages")
    private IntroImages[] introimages;

    public String getText() {
        return text;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public IntroImages[] getIntroimages() {
        return introimages;
    }

    /**
     * The stored presentation images, by server id.
     */
    public List<IntroImages> getIntroImagesAA() {
        return new Select().from(IntroImages.class).orderBy("IntroImagesId").execute();
    }
}
