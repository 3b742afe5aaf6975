/*
 * Application subclass that sets up process-wide state when the app starts: onCreate stores the
 * running instance, the application context, the "main" preferences and one shared editor in
 * static fields, then starts the image, crash, sharing, map, location, database and push
 * libraries. The static getters return those fields and give null until onCreate has run.
 * Activities registered through addActivity are finished one by one by exit, which then ends the
 * process. attachBaseContext runs before onCreate and installs MultiDex so classes outside the
 * primary dex can load.
 */
package com.oblevik.anxuquestionnaire.staticData;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.oblevik.anxuquestionnaire.location.LocationService;
import com.oblevik.anxuquestionnaire.utils.ImagePipelineConfigUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.mob.MobSDK;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.rtmp.TXLiveBase;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.LinkedList;
import java.util.List;

public class ExitApplication extends Application {
    /**
     * Entries are only appended, never removed here, so an activity added twice is finished twice
     * by exit.
     */
    private List<Activity> activityList = new LinkedList<>();
    private static ExitApplication instance;
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static Context context;

    public static final String SHARESDK_APPKEY = "YOUR_SHARESDK_APPKEY";
    public static final String SHARESDK_SECRET = "";

    //定位相关
    public LocationService locationService;
    public Vibrator mVibrator;



    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance hands back the running application instead of building a new
        // object.
        instance = this;

        context = getApplicationContext();
        sp = context.getSharedPreferences("main", MODE_PRIVATE);
        // One editor is shared by every caller of getSpEditor; edits from different places collect
        // in it until one of them calls commit or apply.
        editor = sp.edit();
        ToastUtils.init(this);
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        PgyCrashManager.register(this);

        MobSDK.init(this, SHARESDK_APPKEY, SHARESDK_SECRET);

        //在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        //包括定位SDK
        SDKInitializer.initialize(this);

        //定位
        locationService = new LocationService(getApplicationContext());
        //获取系统震动服务
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        initRealm();

        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        /**
         * 开启log
         */
        TXLiveBase.setConsoleEnabled(true);
    }


    /**
     * 获取ExitApplication对象
     *
     * @return
     */
    public static ExitApplication getInstance() {
        // The fallback runs only while instance is still null, that is before onCreate has stored
        // the running application.
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    /**
     * 这个是个上下文的获取
     *
     * @return
     */
    public static Context getContext() {
        return context;
    }

    /**
     * sp的获取
     *
     * @return
     */
    public static SharedPreferences getSP() {
        return sp;
    }

    /**
     * 编辑字典的获取
     * @return
     */
    public static SharedPreferences.Editor getSpEditor() {
        return editor;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 完全退出程序
     */
    public void exit() {
        for (Activity ac : activityList) {
            //逐个activity销毁操作
            ac.finish();
        }
        //系统完全退出操作
        System.exit(0);
    }
    /**
     * Realm.init must come before the builders; each of the four configurations names its own file
     * at schema version 1, and deleteRealmIfMigrationNeeded makes Realm delete and recreate a file
     * whose schema no longer matches instead of migrating it, losing its stored data.
     */
    private void initRealm(){
        Realm.init(getApplicationContext());  //初始化
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("questId.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        RealmConfiguration config1 = new RealmConfiguration.Builder()
                .name("quest.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        RealmConfiguration config2 = new RealmConfiguration.Builder()
                .name("order.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        RealmConfiguration config3 = new RealmConfiguration.Builder()
                .name("myanswer.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        // Opening each configuration once creates its file if absent; the returned Realm objects
        // are not kept.
        Realm.getInstance(config);
        Realm.getInstance(config1);
        Realm.getInstance(config2);
        Realm.getInstance(config3);
    }


    /**
     * 解决65536问题
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so the library classes onCreate
        // touches are loadable.
        MultiDex.install(this);
    }
}
