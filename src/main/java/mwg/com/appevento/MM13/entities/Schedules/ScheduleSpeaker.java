/*
 * Stores one speaker-event link as two server ids, so each lookup goes by those ids and never by
 * local row ids.
 */
package mwg.com.appevento.MM13.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Liga um palestrante (server id IdSpeaker) a uma atividade (server id SchedulesEventsId).
 */
@Table(name = "ScheduleSpeaker")
public class ScheduleSpeaker extends Model {

    @Column(name = "IdSpeaker")
    @Expose
    @SerializedName("IdSpeaker")
    private int idSpeaker;

    /** Set by the event when saved. */
    @Column(name = "SchedulesEventsId")
    private int schedulesEventsId;

    public int getIdSpeaker() {
        return idSpeaker;
    }

    /**
     * Package-private, so only code in this package can change it.
     */
    void setSchedulesEventsId(int schedulesEventsId) {
        this.schedulesEventsId = schedulesEventsId;
    }

    /**
     * Null when no stored event has that server id. If several rows share it, executeSingle
     * returns just one of them.
     */
    public SchedulesEvents getSchedulesEventsAA() {
        return new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", schedulesEventsId).executeSingle();
    }
}
