/*
 * Holds one event speaker as an ActiveAndroid row in the Speaker table, filled from JSON by Gson
 * through the serialized names on each field, and passed between Android components as a
 * Parcelable. saveSelf merges a downloaded speaker into the table keyed by IdSpeaker, updating,
 * deleting or inserting depending on whether a row exists and on flagDeleted. getScheduleSpeakerAA
 * reads the ScheduleSpeaker rows linked to this speaker through the same IdSpeaker value, so it
 * finds matches only once those rows are stored.
 */
package mwg.com.appevento.MM13.entities.Speakers;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import mwg.com.appevento.MM13.entities.Schedules.ScheduleSpeaker;

@Table(name = "Speaker")
public class Speaker extends Model implements Parcelable {

    /**
     * Server-side id, kept apart from the Model row id; saveSelf and getScheduleSpeakerAA both
     * look rows up by it.
     */
    @Column(name = "IdSpeaker")
    @Expose
    @SerializedName("Id")
    private int idSpeaker;

    @Column(name = "SpeakerName")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column(name = "Description"   )
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "OrderSpeaker")
    @Expose
    @SerializedName("Order")
    private int orderSpeaker;

    @Column(name = "Picture")
    @Expose
    @SerializedName("UrlImage")
    private String picture;

    @Column(name = "PictureCropped")
    @Expose
    @SerializedName("UrlImageCropped")
    private String pictureCropped;

    /**
     * Compared with 1 in saveSelf: 1 means remove the stored speaker, and any other value means
     * update it or insert it.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public Speaker() {
        super();
    }

    public List<ScheduleSpeaker> getScheduleSpeakerAA() {
        // Filters by the server id, not the local row id, so a speaker built from JSON and never
        // saved still finds its stored schedule links.
        return new Select().from(ScheduleSpeaker.class).where("IdSpeaker = ? ", this.getIdSpeaker()).execute();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. The Model row id is not written,
     * so an unparceled speaker has none until it is saved or looked up again.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idSpeaker);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.orderSpeaker);
        dest.writeString(this.picture);
        dest.writeString(this.pictureCropped);
        dest.writeInt(this.flagDeleted);
    }

    protected Speaker(Parcel in) {
        this.idSpeaker = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.orderSpeaker = in.readInt();
        this.picture = in.readString();
        this.pictureCropped = in.readString();
        this.flagDeleted = in.readInt();
    }

    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    public int getIdSpeaker() {
        return idSpeaker;
    }

    public void setIdSpeaker(int idSpeaker) {
        this.idSpeaker = idSpeaker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrderSpeaker() {
        return orderSpeaker;
    }

    public void setOrderSpeaker(int order) {
        this.orderSpeaker = order;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureCropped() {
        return pictureCropped;
    }

    public void setPictureCropped(String pictureCropped) {
        this.pictureCropped = pictureCropped;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    /**
     * Atualiza o palestrante existente, ou o apaga se marcado como excluido (retorna -1).
     */
    public Long saveSelf() {
        // Looks up the stored row by server id; executeSingle gives null when none exists, and
        // that choice picks the branch below.
        Speaker speaker = new Select().from(Speaker.class).where("IdSpeaker = ?", this.getIdSpeaker()).executeSingle();
        Long longId = null;

        if (speaker != null) {
            if (this.getFlagDeleted() == 1) {
                speaker.delete();
                // Returns -1 rather than a row id so callers can tell a deletion apart. For
                // example, flagDeleted 1 with a stored row removes that row and yields -1.
                longId = -1L;
            } else {
                // Copies the new values onto the stored instance and saves that one, so the update
                // keeps the existing row id instead of adding a duplicate row.
                speaker.setDescription(this.getDescription());
                speaker.setName(this.getName());
                speaker.setOrderSpeaker(this.getOrderSpeaker());
                speaker.setPicture(this.getPicture());
                speaker.setPictureCropped(this.getPictureCropped());
                longId = speaker.save();
            }
        } else if (this.getFlagDeleted() != 1) {
            // A speaker flagged deleted that is not stored is not inserted.
            longId = this.save();
        }

        return longId;
    }
}
