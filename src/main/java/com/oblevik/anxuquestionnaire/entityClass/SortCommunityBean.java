package com.oblevik.anxuquestionnaire.entityClass;

/**
 * A topic category of the community (GetTopicCategoryList/); its id is the ca_id of GetTopicShortList/.
 */
public class SortCommunityBean {
    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
