/*
 * Represents a sponsorship tier whose level acts as its key. saveSelf finds the stored row with
 * the same level, renames it to this name and saves it, or saves this object as a new row when no
 * level matches.
 */
package mwg.com.appevento.MM13.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Classe que representa uma cota de patrocinio
 */
public class Quota extends Model {
    @Column(name = "name")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column(name = "level")
    @Expose
    @SerializedName("Level")
    private int level;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Quota saveSelf() {
        Quota quota = new Select().from(Quota.class).where(
                "level = ?", getLevel()).executeSingle();

        // Either way the returned Quota is a stored row with an id, which Sponsor needs before it
        // saves its Quota column.
        if (quota == null) {
            this.save();
            quota = this;
        } else {
            quota.setName(this.getName());
            quota.save();
        }

        return quota;
    }
}
