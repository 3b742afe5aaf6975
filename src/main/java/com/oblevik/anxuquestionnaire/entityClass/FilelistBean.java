package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

/**
 * A file attached to a questionnaire: type 1 word, 2 ppt, 3 excel, 4 pdf; url is its path under
 * OkhttpUtilsRx.ImgUrl.
 */
public class FilelistBean implements Serializable {
    private int type;
    private String name;
    private String url;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
