/*
 * Gson request body carrying one rating value and the id of the rated item; both ints stay 0 until
 * their setters are called, and the class has no getters.
 */
package mwg.com.appevento.MM13.entities.EventRanking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rating in the body of POST /EventRating.
 */
public class EventRankingPost {

    @Expose
    @SerializedName("Rating")
    private int rating;

    @Expose
    @SerializedName("IdEventRateable")
    private int idEventRateable;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setIdEventRateable(int idEventRateable) {
        this.idEventRateable = idEventRateable;
    }
}
