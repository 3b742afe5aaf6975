package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

/**
 * An area a questionnaire may be answered in (GetAllArea/); a one-character name is an index letter.
 */
public class CityBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
