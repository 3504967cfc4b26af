package mwg.com.appevento.MM13.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Um conteudo (titulo e texto) de uma atividade; the schedule search looks in Content.
 */
@Table(name = "SchedulesContents")
public class SchedulesContents extends Model {

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "Content")
    @Expose
    @SerializedName("Content")
    private String content;

    /** Server id of the event; set by the event when saved. */
    @Column(name = "SchedulesEventsId")
    private int schedulesEventsId;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    void setSchedulesEventsId(int schedulesEventsId) {
        this.schedulesEventsId = schedulesEventsId;
    }

    public SchedulesEvents getSchedulesEventsCache() {
        return new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", schedulesEventsId).executeSingle();
    }
}
