package mwg.com.appevento.MM13.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The company of a stored LinkedIn position (see LinkedinProfile).
 */
@Table(name = "LinkedinPositionsValuesCompany")
public class LinkedinPositionsValuesCompany extends Model {

    @Column(name = "Name")
    private String name;

    public String getName() {
        return name;
    }
}
