package com.oblevik.anxuquestionnaire.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value of a JSON object reply; a missing key or a body that is no JSON object reads as
 * false or 0.
 */
public class Json {

    public boolean getReturnBoolean(String json, String key) {
        try {
            return new JSONObject(json).optBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    public int getReturnInt(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }
}
