/*
 * Holds the user's networking profile in two mappings at once: ActiveAndroid ties each @Column
 * field to a column of the MyProfile table, and Gson ties each @Expose field to the JSON key given
 * in @SerializedName. One instance can therefore be parsed from a response, saved as the stored
 * row and serialized as a request body without copying between classes. Beyond the annotations
 * there is no logic, only plain getters and setters.
 */
package mwg.com.appevento.MM13.entities.Networking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's own networking profile: the body of POST/PUT /User and the answer of
 * GET /User/Code/{code}. Only one row is kept: SingleRow is always 1 and unique with REPLACE, so
 * saving a new profile replaces the stored one.
 */
@Table(name = "MyProfile")
public class MyProfile extends Model {

    @Column(name = "SingleRow", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int singleRow = 1;

    /**
     * Kept apart from the Id column that Model reserves for the local row id.
     */
    @Column(name = "ProfileId")
    @Expose
    @SerializedName("ProfileId")
    private int profileId;

    @Column(name = "Name")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column(name = "JobTitle")
    @Expose
    @SerializedName("JobTitle")
    private String jobTitle;

    @Column(name = "Company")
    @Expose
    @SerializedName("Company")
    private String company;

    @Column(name = "Phone")
    @Expose
    @SerializedName("Phone")
    private String phone;

    @Column(name = "CellPhone")
    @Expose
    @SerializedName("CellPhone")
    private String cellPhone;

    @Column(name = "Mail")
    @Expose
    @SerializedName("Mail")
    private String mail;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "WorkField")
    @Expose
    @SerializedName("WorkField")
    private String workField;

    /**
     * Sent and received as ProfileImage, while ProfileNetwork keeps the user's picture in a column
     * named PictureUrl.
     */
    @Column(name = "ProfileImage")
    @Expose
    @SerializedName("ProfileImage")
    private String profileImage;

    @Column(name = "FlagVisible")
    @Expose
    @SerializedName("FlagVisible")
    private int flagVisible;

    /**
     * Public no-argument constructor, which ActiveAndroid and Gson can use to create instances
     * when loading rows or parsing JSON.
     */
    public MyProfile() {
        super();
    }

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

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public int getFlagVisible() {
        return flagVisible;
    }

    public void setFlagVisible(int flagVisible) {
        this.flagVisible = flagVisible;
    }
}
