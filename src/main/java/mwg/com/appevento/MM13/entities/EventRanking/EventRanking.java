package mwg.com.appevento.MM13.entities.EventRanking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pergunta da avaliacao do evento. The chosen value and whether it was sent are kept on the device
 * only.
 */
@Table(name = "EventRanking")
public class EventRanking extends Model {

    @Column(name = "EventRankingId")
    @Expose
    @SerializedName("Id")
    private int eventRankingId;

    @Column(name = "EventRankingQuestion")
    @Expose
    @SerializedName("EventRankingQuestion")
    private String eventRankingQuestion;

    @Column(name = "EventRankingOrder")
    @Expose
    @SerializedName("EventRankingOrder")
    private int eventRankingOrder;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    @Column(name = "EventRankingValue")
    private int eventRankingValue;

    /** 1 once the value was posted. */
    @Column(name = "EventRankingSend")
    private int eventRankingSend;

    public int getEventRankingId() {
        return eventRankingId;
    }

    public String getEventRankingQuestion() {
        return eventRankingQuestion;
    }

    public void setEventRankingQuestion(String eventRankingQuestion) {
        this.eventRankingQuestion = eventRankingQuestion;
    }

    public int getEventRankingOrder() {
        return eventRankingOrder;
    }

    public void setEventRankingOrder(int eventRankingOrder) {
        this.eventRankingOrder = eventRankingOrder;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public int getEventRankingValue() {
        return eventRankingValue;
    }

    public void setEventRankingValue(int eventRankingValue) {
        this.eventRankingValue = eventRankingValue;
    }

    public int getEventRankingSend() {
        return eventRankingSend;
    }

    public boolean isEventRankingSend() {
        return eventRankingSend == 1;
    }

    public void setEventRankingSend(int eventRankingSend) {
        this.eventRankingSend = eventRankingSend;
    }
}
