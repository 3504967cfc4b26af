package mwg.com.appevento.MM13.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Auditorio de uma atividade, received inside the event, with its colours ("#RRGGBB").
 */
@Table(name = "Auditorium")
public class Auditorium extends Model {

    @Column(name = "IdAuditorium")
    @Expose
    @SerializedName("Id")
    private int idAuditorium;

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "Background")
    @Expose
    @SerializedName("Background")
    private String background;

    @Column(name = "Foreground")
    @Expose
    @SerializedName("Foreground")
    private String foreground;

    public String getTitle() {
        return title;
    }

    public String getBackground() {
        return background;
    }

    public String getForeground() {
        return foreground;
    }

    /**
     * The navigation map point of this auditorium, or null when the map has none.
     */
    public Navigation getNavigationAA() {
        return new Select().from(Navigation.class).where("IdAuditorium = ?", idAuditorium).executeSingle();
    }

    /**
     * Upserts by IdAuditorium and returns that server id.
     */
    public int saveSelf() {
        Auditorium auditorium = new Select().from(Auditorium.class).where("IdAuditorium = ?", idAuditorium).executeSingle();
        if (auditorium == null) {
            auditorium = this;
        } else {
            auditorium.title = title;
            auditorium.background = background;
            auditorium.foreground = foreground;
        }
        auditorium.save();
        return idAuditorium;
    }
}
