/*
 * A contact is one ActiveAndroid row, filled from JSON by Gson and updated in place by
 * NetworkingListServer.merge. It is also Parcelable, so it can be passed between Android
 * components as a parcel. JSON sets the exposed fields. The two local flags come only from the
 * database or a parcel. Each yes/no value is kept as an int.
 */
package mwg.com.appevento.MM13.entities.Networking.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user of the contact list (GET /NetworkList/{id}) as the signed-up user sees it. IdNetwork is
 * that user's profile id. IsMyContact and IsPending (an invitation from this user waits for an
 * answer) are seen from the signed-up user. HasNotificated and HasAccepted are local only, kept by
 * NetworkService for its notifications.
 */
@Table(name = "NetworkingList")
public class NetworkingList extends Model implements Parcelable {

    /**
     * NetworkingListServer.merge uses this to match a server user to a local row. The column has
     * no unique constraint, so that select-then-save is what keeps one row per user.
     */
    @Column(name = "IdNetwork")
    @Expose
    @SerializedName("IdNetwork")
    private int idNetwork;

    @Column(name = "Name")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column(name = "Company")
    @Expose
    @SerializedName("Company")
    private String company;

    @Column(name = "JobTitle")
    @Expose
    @SerializedName("JobTitle")
    private String jobTitle;

    @Column(name = "Phone")
    @Expose
    @SerializedName("Phone")
    private String phone;

    @Column(name = "MobilePhone")
    @Expose
    @SerializedName("MobilePhone")
    private String mobilePhone;

    @Column(name = "Email")
    @Expose
    @SerializedName("Email")
    private String email;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "ProfileImage")
    @Expose
    @SerializedName("ProfileImage")
    private String profileImage;

    /**
     * Copied as-is from the server on every merge.
     */
    @Column(name = "IsMyContact")
    @Expose
    @SerializedName("IsMyContact")
    private int isMyContact;

    @Column(name = "IsPending")
    @Expose
    @SerializedName("IsPending")
    private int isPending;

    /**
     * Rows written by merge never hold 1 here, because merge deletes the row instead of saving it.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    @Column(name = "IsVisible")
    @Expose
    @SerializedName("IsVisible")
    private int isVisible;

    @Column(name = "HasNotificated")
    private int hasNotificated;

    @Column(name = "HasAccepted")
    private int hasAccepted;

    /**
     * Needed as a public no-arg constructor for ActiveAndroid to build rows when loading.
     * Declaring the Parcel constructor removed the implicit one.
     */
    public NetworkingList() {
        super();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in NetworkingList(Parcel).
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is one int, then eight strings, then six ints. A new field needs its write
        // and its read at the same place in both lists. Null strings round-trip through
        // writeString/readString.
        dest.writeInt(this.idNetwork);
        dest.writeString(this.name);
        dest.writeString(this.company);
        dest.writeString(this.jobTitle);
        dest.writeString(this.phone);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.email);
        dest.writeString(this.description);
        dest.writeString(this.profileImage);
        dest.writeInt(this.isMyContact);
        dest.writeInt(this.isPending);
        dest.writeInt(this.flagDeleted);
        dest.writeInt(this.isVisible);
        // Unlike JSON, the parcel carries the two local-only flags too.
        dest.writeInt(this.hasNotificated);
        dest.writeInt(this.hasAccepted);
    }

    /**
     * The row id from Model is not restored, so the result is detached from its database row.
     */
    protected NetworkingList(Parcel in) {
        // A swapped read would shift every later value, e.g. company would land in name.
        this.idNetwork = in.readInt();
        this.name = in.readString();
        this.company = in.readString();
        this.jobTitle = in.readString();
        this.phone = in.readString();
        this.mobilePhone = in.readString();
        this.email = in.readString();
        this.description = in.readString();
        this.profileImage = in.readString();
        this.isMyContact = in.readInt();
        this.isPending = in.readInt();
        this.flagDeleted = in.readInt();
        this.isVisible = in.readInt();
        this.hasNotificated = in.readInt();
        this.hasAccepted = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, so it must
     * keep that name and visibility.
     */
    public static final Parcelable.Creator<NetworkingList> CREATOR = new Parcelable.Creator<NetworkingList>() {
        public NetworkingList createFromParcel(Parcel source) {
            return new NetworkingList(source);
        }

        // Lets Parcel build a typed NetworkingList array of the given size, with null slots.
        public NetworkingList[] newArray(int size) {
            return new NetworkingList[size];
        }
    };

    public int getIdNetwork() {
        return idNetwork;
    }

    public void setIdNetwork(int idNetwork) {
        this.idNetwork = idNetwork;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public int getIsMyContact() {
        return isMyContact;
    }

    public void setIsMyContact(int isMyContact) {
        this.isMyContact = isMyContact;
    }

    public int getIsPending() {
        return isPending;
    }

    public void setIsPending(int isPending) {
        this.isPending = isPending;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * There is no matching getter; the value is read back only through the column or the parcel.
     */
    public void setNotificated(int hasNotificated) {
        this.hasNotificated = hasNotificated;
    }

    /**
     * Has no getter, like setNotificated; it is stored through save() or carried in a parcel.
     */
    public void setAccepted(int hasAccepted) {
        this.hasAccepted = hasAccepted;
    }
}
