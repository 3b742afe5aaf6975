package com.oblevik.anxuquestionnaire.activity.topic.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblevik.anxuquestionnaire.staticData.UrlEntity;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a comment's video or voice file, with a video's cover, to the video service, signed with
 * the key from GetTencentSign/. The service's address is UploadUrl: the Java system property
 * "anxu.vodUrl" when set, else the backend's VodUpload/. The service answers
 * {"code":0,"fileId":..,"videoUrl":..,"coverUrl":..}, or a code other than 0 with a "message".
 */
public class TXUGCPublish {
    public static String UploadUrl = System.getProperty("anxu.vodUrl", UrlEntity.BaseUrl + "/VodUpload/");

    private final String customKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    /**
     * customKey names the uploader to the service (the app passes its user's id).
     */
    public TXUGCPublish(Context context, String customKey) {
        this.customKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the upload and returns 0, or returns -1 and sends nothing when there is no signature or
     * no file at videoPath. A cover path that names no file is left out.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (param.signature == null || param.videoPath == null || !new File(param.videoPath).isFile()) {
            return -1;
        }
        File video = new File(param.videoPath);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature)
                .addFormDataPart("customKey", customKey)
                .addFormDataPart("video", video.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), video));
        if (param.coverPath != null && new File(param.coverPath).isFile()) {
            File cover = new File(param.coverPath);
            body.addFormDataPart("cover", cover.getName(), RequestBody.create(MediaType.parse("image/*"), cover));
        }
        Request request = new Request.Builder().url(UploadUrl).post(counting(body.build())).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(-1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    complete(response.isSuccessful() ? 0 : response.code(), text, new JSONObject(text));
                } catch (JSONException e) {
                    complete(response.code(), text, null);
                }
            }
        });
        return 0;
    }

    /**
     * The body as it is, telling the listener of each part of it that is sent.
     */
    private RequestBody counting(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink out = Okio.buffer(new ForwardingSink(sink) {
                    private long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        final long now = sent;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPublishProgress(now, total);
                            }
                        });
                    }
                });
                body.writeTo(out);
                out.flush();
            }
        };
    }

    private void complete(int httpCode, String text, JSONObject json) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = json == null ? httpCode : json.optInt("code", httpCode);
        result.descMsg = json == null ? text : json.optString("message");
        if (json != null) {
            result.videoId = json.optString("fileId");
            result.videoURL = json.optString("videoUrl");
            result.coverURL = json.optString("coverUrl");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPublishComplete(result);
            }
        });
    }
}
