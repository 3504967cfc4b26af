package mwg.com.appevento.MM13.entities.GCM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /DeviceRegistration: the device's push registration id.
 */
public class DeviceRegistration {

    @Expose
    @SerializedName("RegistrationId")
    private String registrationId;
}
