package mwg.com.appevento.MM13.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The LinkedIn member stored by a LinkedIn sign-in, which the sign-up form reads to pre-fill
 * itself. LinkedIn sign-in is a sign-in service and is not part of this program, so nothing here
 * writes these rows.
 */
@Table(name = "LinkedinProfile")
public class LinkedinProfile extends Model {

    @Column(name = "FirstName")
    private String firstName;

    @Column(name = "LastName")
    private String lastName;

    @Column(name = "Email")
    private String email;

    @Column(name = "Summary")
    private String summary;

    @Column(name = "PictureUrl")
    private String pictureUrl;

    @Column(name = "LinkedinPositionsValues")
    private LinkedinPositionsValues linkedinPositionsValues;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getSummary() {
        return summary;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * The member's current position, stored as its row id.
     */
    public LinkedinPositionsValues getLinkedinPositionValueAA() {
        return linkedinPositionsValues;
    }
}
