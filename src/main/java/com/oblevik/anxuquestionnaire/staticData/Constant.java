/*
 * Holds the app's fixed codes as static final fields, grouped by comments: questionnaire and
 * record states, question styles, time-picker units, intent action strings, page-origin flags,
 * playback results, user types, comment media types and keys for video recording settings. The
 * integer codes are unique only inside their own group, since several groups start again at 1, so
 * a value must be compared against constants of the group it came from.
 */
package com.oblevik.anxuquestionnaire.staticData;

/*
 * 功能: 用于存放一些常量
 *
 */
public class Constant {
    //所要启动的图片类型
    public static final int INTENT_LOAD_IMAGE = 1;
    //问卷未完成的状态
    public static final int QUEST_NO_FINISH = 1;
    //问卷没有提交
    public static final int QUEST_NO_SUBMIT = 2;
    //问卷已经提交了
    public static final int QUEST_SUBMITTED = 3;
    //标准问卷
    public static final int QUEST_STANDARD = 4;


    /**
     * Record states reuse 1 and 2, which as questionnaire states mean unfinished and unsubmitted,
     * so the two sets must not be mixed.
     */
    public static final int RECORD_NO_SUBMIT = 1;

    public static final int RECORD_SUBMITTED = 2;


    //问题类型
    public static final int STYLE_SINGLE = 1;
    /**
     * Question style codes run from 1 for single choice to 12 for the guide page with no gaps or
     * repeats, so each style has one distinct code.
     */
    public static final int STYLE_MULTI = 2;
    public static final int STYLE_MATRIX =3;
    public static final int STYLE_COMPLETION = 4;
    public static final int STYLE_NUMBER = 5;
    public static final int STYLE_PHOTO = 6;
    public static final int STYLE_PERCENT = 7;
    public static final int STYLE_TIME = 8;
    public static final int STYLE_IDCARD = 9;
    public static final int STYLE_COMPLITION_NUM = 10;  //获取单位与单位距离中的获取单位
    public static final int STYLE_OVER = 11;
    public static final int STYLE_GUIDE = 12;


    //时间下拉框中的类型标志
    public static final int UINT_TYPE_YEAR = 1;        //年
    public static final int UINT_TYPE_MONTH = 2;   //月
    public static final int UINT_TYPE_DAY = 3;          //日

    //Intent之间传递数据时的类型
    public static  final String ACTION_PICK = "luminous.ACTION_PICK";
    public  static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";


    //用于判断是哪个页面跳转到下个那个页面

    public static final String FLAG_ACTIVITY_ANSWER = "answerActivity";

    /**
     * These flags are strings, so a receiver has to compare them with equals rather than ==.
     */
    public static final String FLAG_ACTIVITY_MY_QUEST = "myquestActivity";

    //用于判断播放启中监听的状态：播放完毕：播放失败
    public static final int PLAY_COMPLETION = 103;

    public static final int PLAY_ERROR = 104;


    //用户类型
    public static final String USER_TYPE_NORMAL = "0";     //普通用户

    /**
     * User type codes are the strings "0" to "3", not ints; like the page flags above they need
     * equals for comparison.
     */
    public static final String USER_TYPE_WORKER = "1";   //员工（专家）

    public static final String USER_TYPE_CLIENT = "2";   //客户（甲方）

    public static final String USER_TYPE_COMPERE = "3";  //主持人


    //评论类型

    public static final int COMMENT_TYPE_IMAGE = 1;

    /**
     * Comment media types reuse 1 to 3, so they overlap with question styles and questionnaire
     * states of the same value.
     */
    public static final int COMMENT_TYPE_AUDIO = 2;
    public static final int COMMENT_TYPE_VIDEO = 3;



    //腾迅云视频，，首页视频渲染方向
    public static final String RECORD_CONFIG_HOME_ORIENTATION = "record_config_home_orientation";
    //腾迅云视频，，视频长宽比
    public static final String RECORD_CONFIG_ASPECT_RATIO = "record_config_aspect_ratio";
    //腾迅云视频，，视频分辨率
    public static final String RECORD_CONFIG_RESOLUTION = "record_config_resolution";
    //腾迅云视频，，最大码率
    public static final String RECORD_CONFIG_BITE_RATE = "record_config_bite_rate";
    //腾迅云视频，，关键帧间隔
    public static final String RECORD_CONFIG_GOP = "record_config_gop";
    //腾迅云视频，，采集帧率
    public static final String RECORD_CONFIG_FPS = "record_config_fps";
    //腾迅云视频，，是否开启视频编辑功能
    public static final String RECORD_CONFIG_NEED_EDITER = "record_config_go_editer";
    //腾迅云视频，，观看推荐画质
    public static final String RECORD_CONFIG_RECOMMEND_QUALITY = "record_config_recommend_quality";
    //腾迅云视频，，最小录制时间
    public static final String RECORD_CONFIG_MIN_DURATION = "record_config_min_duration";
    //腾迅云视频，，最大录制时间
    public static final String RECORD_CONFIG_MAX_DURATION = "record_config_max_duration";




}
