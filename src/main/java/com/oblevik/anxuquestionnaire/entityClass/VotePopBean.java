/*
 * Holds one vote option; id, title and img can only be read, while the vote count and the
 * selection flag can also be changed on the device after loading.
 */
package com.oblevik.anxuquestionnaire.entityClass;

/**
 * An option of a vote (GetVoteOptionList/); flag_is_select marks the option picked on the device.
 */
public class VotePopBean {
    private int id;
    private String title;
    private String img;
    private int vote_num;
    private boolean flag_is_select;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getVote_num() {
        return vote_num;
    }

    /**
     * The only setter besides setFlag_is_select, so the count can change after loading.
     */
    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public boolean isFlag_is_select() {
        return flag_is_select;
    }

    public void setFlag_is_select(boolean flag_is_select) {
        this.flag_is_select = flag_is_select;
    }
}
