package mwg.com.appevento.MM13.entities.Networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT /NetworkRelationship: IdAsked (the user who received the invitation) answers the
 * invitation of IdNetwork (its sender) with Accept 1 (accepted) or 0 (rejected).
 */
public class NetworkAccept {

    @Expose
    @SerializedName("IdAsked")
    private int idAsked;

    @Expose
    @SerializedName("IdNetwork")
    private int idNetwork;

    @Expose
    @SerializedName("Accept")
    private int accept;

    public void setIdAsked(int idAsked) {
        this.idAsked = idAsked;
    }

    public void setIdNetwork(int idNetwork) {
        this.idNetwork = idNetwork;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }
}
