package com.oblevik.anxuquestionnaire.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.adapter.DownFileAdapter;
import com.oblevik.anxuquestionnaire.entityClass.FilelistBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 问卷须知: a downloaded questionnaire before it is answered (title, content, time, quest_id,
 * fileList and key_time, the key of its stored rows, as the questionnaire list hands them on). A
 * file's icon opens it in WebActivity; its button downloads it into the app's external files
 * folder. btnKnownStart starts answering.
 */
public class AnswerKnownActivity extends BaseActivity implements DownFileAdapter.OnItemClickLitener {
    private int quest_id;
    private long key_time;
    private ArrayList<FilelistBean> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_answer_known);
        ExitApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        quest_id = bundle.getInt("quest_id");
        key_time = bundle.getLong("key_time");
        fileList = (ArrayList<FilelistBean>) bundle.getSerializable("fileList");

        ((TextView) findViewById(R.id.tvTitle)).setText(bundle.getString("title"));
        String time = bundle.getString("time");
        if (!TextUtils.isEmpty(time)) {
            ((TextView) findViewById(R.id.tvKnownTime)).setText(time.split("T")[0]);
        }
        ((TextView) findViewById(R.id.tvKnownContent)).setText(bundle.getString("content"));
        findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (fileList != null) {
            DownFileAdapter adapter = new DownFileAdapter(this, fileList);
            adapter.setOnItemClickLitener(this);
            ((ListView) findViewById(R.id.listviewKnownFile)).setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        FilelistBean file = fileList.get(position);
        if (view.getId() == R.id.imgDownloadKownItem) {
            downloadFile(OkhttpUtilsRx.ImgUrl + file.getUrl(), file.getName());
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_url", OkhttpUtilsRx.ImgUrl + file.getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Saves the file under its name in the app's external files folder.
     */
    private void downloadFile(String url, final String fileName) {
        OkhttpUtilsRx.getNetworkService()
                .downloadFileWithDynamicUrlSync(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        File file = new File(getExternalFilesDir(null), fileName);
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(value.source());
                            ToastUtils.getInstance().showToast("下载完成：" + file.getAbsolutePath());
                        } catch (IOException e) {
                            ToastUtils.getInstance().showToast("下载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.getInstance().showToast("下载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
