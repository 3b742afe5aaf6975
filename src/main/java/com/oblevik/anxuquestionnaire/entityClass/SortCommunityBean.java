package com.oblevik.anxuquestionnaire.entityClass;

/**
 * A topic category of the community (GetTopicCategoryList/).
 */
public class SortCommunityBean {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
