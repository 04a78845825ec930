/*
 * Papers are mapped from server JSON by Gson and are Serializable together with their questions,
 * so a whole paper serializes as one object.
 */
package com.prisavan.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A practice paper as the server sends it: its id, title and questions.
 */
public class TestPaperNew implements Serializable {
    /**
     * Gson reads the JSON key "paperid" into this field.
     */
    @SerializedName("paperid")
    private String paperId;
    private String title;
    private ArrayList<Question> questions;

    /**
     * Converts the JSONObject back to text and lets Gson map it; fields that are absent from the
     * JSON stay null.
     */
    public static TestPaperNew parse(JSONObject obj) {
        return new Gson().fromJson(obj.toString(), TestPaperNew.class);
    }

    public String getPaperId() {
        return paperId;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public static class Question implements Serializable {
        private String id;
        private String content;
    }
}
