package mwg.com.appevento.MM13.entities.Checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /Checkin; not stored.
 */
public class Checkin {

    @Expose
    @SerializedName("BarCode")
    private String barCode;

    @Expose
    @SerializedName("Email")
    private String email;

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
