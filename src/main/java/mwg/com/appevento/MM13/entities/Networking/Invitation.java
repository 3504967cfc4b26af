package mwg.com.appevento.MM13.entities.Networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /NetworkRelationship: IdNetwork (the sender's profile id) asks IdAsked (the
 * contact's IdNetwork) to connect.
 */
public class Invitation {

    @Expose
    @SerializedName("IdAsked")
    private int idAsked;

    @Expose
    @SerializedName("IdNetwork")
    private int idNetwork;

    public void setIdAsked(int idAsked) {
        this.idAsked = idAsked;
    }

    public void setIdNetwork(int idNetwork) {
        this.idNetwork = idNetwork;
    }
}
