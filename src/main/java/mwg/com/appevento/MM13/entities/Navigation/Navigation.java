/*
 * Gson parses a navigation point from JSON, and ActiveAndroid saves it as a row. saveSelf upserts
 * by server id by looking up an existing row first. Auditorium.getNavigationAA finds a point
 * through the IdAuditorium column.
 */
package mwg.com.appevento.MM13.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ponto do mapa de navegacao do evento; IdAuditorium tells which auditorium it leads to.
 */
@Table(name = "Navigation")
public class Navigation extends Model {

    /**
     * Not unique in the schema, so saveSelf is what keeps one row per NavigationId.
     */
    @Column(name = "NavigationId")
    @Expose
    @SerializedName("Id")
    private int navigationId;

    /**
     * Matched by Auditorium.getNavigationAA against an auditorium's server id.
     */
    @Column(name = "IdAuditorium")
    @Expose
    @SerializedName("IdAuditorium")
    private int idAuditorium;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public int getNavigationId() {
        return navigationId;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    /**
     * Upserts by NavigationId.
     */
    public Long saveSelf() {
        // executeSingle returns one row even if duplicates exist, so only that one is updated.
        Navigation navigation = new Select().from(Navigation.class).where("NavigationId = ?", navigationId).executeSingle();
        if (navigation == null) {
            // No stored row: this object is inserted, and the new row id is returned.
            return save();
        }
        // Only these two fields are copied. This object stays unsaved, and the stored instance
        // gets the save.
        navigation.idAuditorium = idAuditorium;
        navigation.flagDeleted = flagDeleted;
        return navigation.save();
    }
}
