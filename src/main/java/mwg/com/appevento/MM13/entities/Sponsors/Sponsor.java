/*
 * Holds one sponsor as an ActiveAndroid row read from JSON by Gson, with its tier held as a
 * related Quota. saveSelf merges a downloaded sponsor into the table keyed by SponsorID. It saves
 * the Quota through Quota.saveSelf first, so the sponsor references the stored tier row. The
 * deletion flag is only stored here and is not acted on.
 */
package mwg.com.appevento.MM13.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe que representa um Patrocinador
 */
@Table(name = "Sponsor")
public class Sponsor extends Model {
    @Column(name = "SponsorID")
    @Expose
    @SerializedName("Id")
    private int sponsorId;

    @Column(name = "Logo")
    @Expose
    @SerializedName("UrlLogo")
    private String logo;

    @Column(name = "Site")
    @Expose
    @SerializedName("Site")
    private String site;

    /**
     * ActiveAndroid keeps this as a reference to the Quota row, which is why saveSelf stores the
     * quota before the sponsor.
     */
    @Column(name = "Quota")
    @Expose
    @SerializedName("Quota")
    private Quota quota;

    @Column(name = "Flag_delete")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDelete;

    @Column(name = "SponsorOrder")
    @Expose
    @SerializedName("Order")
    private int order;

    //<editor-fold desc="Getters / Setters">
    public int getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getFlagDelete() {
        return flagDelete;
    }

    public void setFlagDelete(int flagDelete) {
        this.flagDelete = flagDelete;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Quota getQuota() {
        return this.quota;
    }

    public void setQuota(Quota quota) {
        this.quota = quota;
    }

//</editor-fold>

    public Long saveSelf() {
        Sponsor sponsor = new Select().from(Sponsor.class).where("SponsorID = ?",
                this.getSponsorId()).executeSingle();
        Long result;

        if (sponsor == null) {
            if (this.getQuota() != null) {
                // Replaces the parsed quota with the stored one matched by level, so two sponsors
                // sharing a level point to one Quota row.
                this.setQuota(this.getQuota().saveSelf());
            }

            result = this.save();
        } else {
            // A null quota leaves the stored sponsor's tier unchanged rather than clearing it.
            if (this.getQuota() != null) {
                this.setQuota(this.getQuota().saveSelf());
                sponsor.setQuota(this.getQuota());
            }

            sponsor.setSponsorId(this.getSponsorId());
            sponsor.setLogo(this.getLogo());
            sponsor.setSite(this.getSite());
            sponsor.setFlagDelete(this.getFlagDelete());
            sponsor.setOrder(this.getOrder());
            // Saving the found instance updates its row in place and returns its existing row id.
            result = sponsor.save();
        }

        return result;
    }
}
