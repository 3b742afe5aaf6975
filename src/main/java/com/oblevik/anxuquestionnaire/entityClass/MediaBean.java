/*
 * Holds one media item as three strings: a url, a video picture url and a video time, the time
 * kept as text without parsing.
 */
package com.oblevik.anxuquestionnaire.entityClass;

public class MediaBean {
    private String url;
    private String video_pic_url;

    private String video_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }
}
