/*
 * Parsed from the list reply, with download the only value the app sets itself. filelist is used
 * for the questionnaire's attachments, each of which is a FilelistBean.
 */
package com.oblevik.anxuquestionnaire.entityClass;

import java.util.ArrayList;

/**
 * A questionnaire of the list (GetQuestionnaireList/); download is set on the device when it is stored.
 */
public class QuestListBean {
    private int id;
    private String name;
    private String desc;
    private String modifyDate;
    private String onlineDate;
    /**
     * Stays null when the reply has no filelist, so callers must check before iterating.
     */
    private ArrayList<FilelistBean> filelist;
    /**
     * False after parsing unless the reply carries it, until setDownload marks the questionnaire
     * as stored.
     */
    private boolean download;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public ArrayList<FilelistBean> getFilelist() {
        return filelist;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
