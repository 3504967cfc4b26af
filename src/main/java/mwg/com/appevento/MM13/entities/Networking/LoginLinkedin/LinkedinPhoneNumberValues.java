package mwg.com.appevento.MM13.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A stored LinkedIn phone number (see LinkedinProfile); PhoneType "mobile" marks a mobile number.
 */
@Table(name = "LinkedinPhoneNumberValues")
public class LinkedinPhoneNumberValues extends Model {

    @Column(name = "PhoneType")
    private String phoneType;

    @Column(name = "PhoneNumber")
    private String phoneNumber;

    public String getPhoneType() {
        return phoneType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
