/*
 * Maps two sign-in flags between the Setup JSON and its own table, with no getters or other
 * methods.
 */
package mwg.com.appevento.MM13.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Networking settings: which sign-in services the sign-up screen offers; 1 = offered.
 */
@Table(name = "NetworkSetup")
public class NetworkSetup extends Model {

    /**
     * A missing JSON key leaves this at 0, which reads as not offered.
     */
    @Column(name = "LoginFacebook")
    @Expose
    @SerializedName("LoginFacebook")
    private int loginFacebook;

    @Column(name = "LoginLinkedin")
    @Expose
    @SerializedName("LoginLinkedin")
    private int loginLinkedin;
}
