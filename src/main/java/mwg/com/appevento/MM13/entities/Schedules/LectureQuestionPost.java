package mwg.com.appevento.MM13.entities.Schedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /ScheduleQuestion: a question sent to a lecture (a SchedulesEvents Id).
 */
public class LectureQuestionPost {

    @Expose
    @SerializedName("IdSchedulesEvents")
    private int idSchedulesEvents;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Question")
    private String question;
}
