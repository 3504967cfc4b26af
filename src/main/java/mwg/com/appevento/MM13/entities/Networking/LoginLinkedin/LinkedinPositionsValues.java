/*
 * ActiveAndroid row for one stored position, which points to its company row. It has no JSON
 * mapping and no setters.
 */
package mwg.com.appevento.MM13.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A stored LinkedIn position (see LinkedinProfile): its title and its company.
 */
@Table(name = "LinkedinPositionsValues")
public class LinkedinPositionsValues extends Model {

    @Column(name = "Title")
    private String title;

    /**
     * ActiveAndroid stores this Model-typed field as the id of a LinkedinPositionsValuesCompany
     * row and loads that row back when the position is read.
     */
    @Column(name = "LinkedinPositionsValuesCompany")
    private LinkedinPositionsValuesCompany company;

    public String getTitle() {
        return title;
    }

    public LinkedinPositionsValuesCompany getCompanyValuesAA() {
        return company;
    }
}
