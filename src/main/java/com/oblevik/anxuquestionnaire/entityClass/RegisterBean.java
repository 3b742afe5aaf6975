package com.oblevik.anxuquestionnaire.entityClass;

/**
 * Reply of Login/ and Reg/ (the user's id and type) and of GetTencentSign/ (key, the upload signature).
 */
public class RegisterBean {
    private boolean success;
    private int id;
    private String user_type;
    private String key;

    public boolean isSuccess() {
        return success;
    }

    public int getId() {
        return id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getKey() {
        return key;
    }
}
