/*
 * Holds the signed-up user's profile both as a local ActiveAndroid row and as a Parcelable that
 * Android can pass between components. Unlike MyProfile it carries no Gson annotations, and its
 * fields are set only through the setters or the Parcel constructor. writeToParcel and the Parcel
 * constructor must stay in step field by field, and CREATOR is what rebuilds an instance on the
 * receiving side.
 */
package mwg.com.appevento.MM13.entities.Networking;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The signed-up networking user as the app shows it (drawer header, my account, my data). Only one
 * row is kept: SingleRow is always 1 and unique with REPLACE, so saving a new profile replaces the
 * stored one. ProfileId is the server's user id.
 */
@Table(name = "ProfileNetwork")
public class ProfileNetwork extends Model implements Parcelable {

    /**
     * Not written to the Parcel, but the Parcel constructor still runs this initializer, so a
     * restored copy also has SingleRow 1. Its row id is not restored, so saving that copy inserts
     * a new row, and the REPLACE conflict rule turns that insert into a replacement of the stored
     * row.
     */
    @Column(name = "SingleRow", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int singleRow = 1;

    @Column(name = "ProfileId")
    private int profileId;

    @Column(name = "Name")
    private String name;

    @Column(name = "JobTitle")
    private String jobTitle;

    @Column(name = "Company")
    private String company;

    @Column(name = "Phone")
    private String phone;

    @Column(name = "CellPhone")
    private String cellPhone;

    @Column(name = "Mail")
    private String mail;

    @Column(name = "Description")
    private String description;

    @Column(name = "WorkField")
    private String workField;

    @Column(name = "PictureUrl")
    private String pictureUrl;

    @Column(name = "FlagVisible")
    private int flagVisible;

    public ProfileNetwork() {
        super();
    }

    /**
     * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in ProfileNetwork(Parcel).
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Values are appended in sequence with no field names. Adding, removing or reordering a
        // write without the matching read shifts every later value into the wrong field.
        dest.writeInt(this.profileId);
        dest.writeString(this.name);
        dest.writeString(this.jobTitle);
        dest.writeString(this.company);
        dest.writeString(this.phone);
        dest.writeString(this.cellPhone);
        dest.writeString(this.mail);
        dest.writeString(this.description);
        dest.writeString(this.workField);
        // writeString accepts null and readString returns it, so unset text fields survive the
        // round trip.
        dest.writeString(this.pictureUrl);
        dest.writeInt(this.flagVisible);
    }

    /**
     * The row id from Model is not restored, so the result is detached from its database row.
     */
    protected ProfileNetwork(Parcel in) {
        // The implicit super() runs Model's constructor first. These eleven reads then fill the
        // fields in the order they were written.
        this.profileId = in.readInt();
        this.name = in.readString();
        this.jobTitle = in.readString();
        this.company = in.readString();
        this.phone = in.readString();
        this.cellPhone = in.readString();
        this.mail = in.readString();
        this.description = in.readString();
        this.workField = in.readString();
        this.pictureUrl = in.readString();
        this.flagVisible = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR through reflection when it
     * unparcels. Without it, reading a ProfileNetwork from a Parcel or Bundle fails at runtime.
     */
    public static final Parcelable.Creator<ProfileNetwork> CREATOR = new Parcelable.Creator<ProfileNetwork>() {
        public ProfileNetwork createFromParcel(Parcel source) {
            return new ProfileNetwork(source);
        }

        // Lets the framework build typed arrays, for example when a ProfileNetwork[] is read from
        // a Parcel. The elements start as null.
        public ProfileNetwork[] newArray(int size) {
            return new ProfileNetwork[size];
        }
    };

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkField() {
        return workField;
    }

    public void setWorkField(String workField) {
        this.workField = workField;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getFlagVisible() {
        return flagVisible;
    }

    public void setFlagVisible(int flagVisible) {
        this.flagVisible = flagVisible;
    }
}
