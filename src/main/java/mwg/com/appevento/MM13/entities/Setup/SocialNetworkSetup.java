/*
 * Gson reads the HashTags key into the single field, and ActiveAndroid stores it in the column of
 * the same name. The class has no accessor for it.
 */
package mwg.com.appevento.MM13.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Social network settings: the event's hashtags for shared posts.
 */
@Table(name = "SocialNetworkSetup")
public class SocialNetworkSetup extends Model {

    @Column(name = "HashTags")
    @Expose
    @SerializedName("HashTags")
    private String hashTags;
}
