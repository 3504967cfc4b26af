package mwg.com.appevento.MM13.entities.Linkedin.Share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the LinkedIn share call: the text of the post.
 */
public class LinkedinShare {

    @Expose
    @SerializedName("Comment")
    private String comment;
}
