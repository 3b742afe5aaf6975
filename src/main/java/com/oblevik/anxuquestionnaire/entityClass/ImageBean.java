package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

/**
 * A picture of a comment; img is a path under OkhttpUtilsRx.ImgUrl.
 */
public class ImageBean implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }
}
