package mwg.com.appevento.MM13.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Anotacao do usuario sobre uma atividade, one per event (server id); kept on the device only.
 */
@Table(name = "ScheduleNotes")
public class ScheduleNotes extends Model {

    @Column(name = "ScheduleEventId")
    private int scheduleEventId;

    @Column(name = "ScheduleEventTitle")
    private String scheduleEventTitle;

    @Column(name = "Note")
    private String note;

    /**
     * Null when the event has no note yet.
     */
    public static ScheduleNotes getScheduleNotes(int scheduleEventId) {
        return new Select().from(ScheduleNotes.class).where("ScheduleEventId = ?", scheduleEventId).executeSingle();
    }

    public void setScheduleEventId(int scheduleEventId) {
        this.scheduleEventId = scheduleEventId;
    }

    public void setScheduleEventTitle(String scheduleEventTitle) {
        this.scheduleEventTitle = scheduleEventTitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
