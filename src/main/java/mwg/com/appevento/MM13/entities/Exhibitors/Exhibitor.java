/*
 * Gson parses an exhibitor from JSON, and ActiveAndroid saves it as a row of its own table. Each
 * JSON key is mapped to a field that is also a column. Column names avoid clashing with the
 * database.
 */
package mwg.com.appevento.MM13.entities.Exhibitors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Expositor do evento. ExhibitorId holds the server id.
 */
@Table(name = "Exhibitor")
public class Exhibitor extends Model {

    /**
     * Named ExhibitorId because "Id" is the row-id column that ActiveAndroid's Model already uses.
     * The column is not unique, so saving the same server exhibitor twice gives two rows. There is
     * no setter, so only Gson or a database load sets it.
     */
    @Column(name = "ExhibitorId")
    @Expose
    @SerializedName("Id")
    private int exhibitorId;

    /**
     * Stored as ExhibitorOrder because ORDER is a reserved SQL keyword.
     */
    @Column(name = "ExhibitorOrder")
    @Expose
    @SerializedName("Order")
    private int order;

    @Column(name = "UrlLogo")
    @Expose
    @SerializedName("UrlLogo")
    private String urlLogo;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "Name")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column(name = "Stand")
    @Expose
    @SerializedName("Stand")
    private String stand;

    /**
     * Kept as the int the server sends; nothing in this class acts on it.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public int getExhibitorId() {
        return exhibitorId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStand() {
        return stand;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }
}
