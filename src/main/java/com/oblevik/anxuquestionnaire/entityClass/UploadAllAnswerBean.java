package com.oblevik.anxuquestionnaire.entityClass;

/**
 * One answer as UploadAllAnswer/ takes it in its "data" list: the question's id, the chosen
 * options' ids (comma-separated) and the text given.
 */
public class UploadAllAnswerBean {
    private String questionpk;
    private String answerid;
    private String content;

    public void setQuestionpk(String questionpk) {
        this.questionpk = questionpk;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
