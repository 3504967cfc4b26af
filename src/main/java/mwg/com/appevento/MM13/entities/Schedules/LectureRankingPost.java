package mwg.com.appevento.MM13.entities.Schedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /ScheduleRating: the rating given to a lecture (a SchedulesEvents Id).
 */
public class LectureRankingPost {

    @Expose
    @SerializedName("IdSchedulesEvents")
    private int idSchedulesEvents;

    @Expose
    @SerializedName("Rating")
    private int rating;
}
