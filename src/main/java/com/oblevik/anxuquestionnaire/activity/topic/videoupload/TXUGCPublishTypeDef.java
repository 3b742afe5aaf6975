package com.oblevik.anxuquestionnaire.activity.topic.videoupload;

/**
 * What an upload of TXUGCPublish takes, tells and gives.
 */
public class TXUGCPublishTypeDef {

    /**
     * Told on the main thread: the bytes sent so far, then the result.
     */
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    /**
     * signature: the upload key from GetTencentSign/; videoPath: the video or voice file; coverPath:
     * a video's cover picture, or null.
     */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /**
     * retCode 0 when the file was taken, with its id and the addresses it and its cover play from;
     * otherwise the service's or the connection's error, told in descMsg.
     */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }
}
