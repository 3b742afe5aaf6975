/*
 * Fields are set only when the reply is parsed, as there are no setters. Being Serializable lets
 * the whole profile travel in an Intent extra or a Bundle.
 */
package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

/**
 * The user's profile (GetUserData/); every value is text, sex and user_type "0".."3" included.
 */
public class PersonalDataBean implements Serializable {
    /**
     * Any field missing from the reply stays null, so code reading these strings must allow for
     * null.
     */
    private String nick;
    private String img;
    private String sex;
    private String age;
    private String city;
    private String job;
    private String com;
    private String user_type;

    public String getNick() {
        return nick;
    }

    public String getImg() {
        return img;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getJob() {
        return job;
    }

    public String getCom() {
        return com;
    }

    public String getUser_type() {
        return user_type;
    }
}
