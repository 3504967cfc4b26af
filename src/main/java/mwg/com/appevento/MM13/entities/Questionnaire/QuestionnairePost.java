package mwg.com.appevento.MM13.entities.Questionnaire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of POST /Poll: the answer chosen for a poll question.
 */
public class QuestionnairePost {

    @Expose
    @SerializedName("IdQuestion")
    private int idQuestion;

    @Expose
    @SerializedName("IdAnswer")
    private int idAnswer;
}
