package mwg.com.appevento.MM13.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the API's POST and PUT calls: the id of the record written and 1 for success.
 */
public class ResponseResult {

    @Expose
    @SerializedName("ResponseId")
    private int responseId;

    @Expose
    @SerializedName("Sucess")
    private int sucess;

    public int getResponseId() {
        return responseId;
    }

    public int getSucess() {
        return sucess;
    }
}
