package com.oblevik.anxuquestionnaire.staticData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblevik.anxuquestionnaire.entityClass.CityBean;
import com.oblevik.anxuquestionnaire.entityClass.CommentsShortBean;
import com.oblevik.anxuquestionnaire.entityClass.CreateToken;
import com.oblevik.anxuquestionnaire.entityClass.GetCode;
import com.oblevik.anxuquestionnaire.entityClass.MessageBean;
import com.oblevik.anxuquestionnaire.entityClass.PersonalDataBean;
import com.oblevik.anxuquestionnaire.entityClass.QuestDetailBean;
import com.oblevik.anxuquestionnaire.entityClass.QuestListBean;
import com.oblevik.anxuquestionnaire.entityClass.RegisterBean;
import com.oblevik.anxuquestionnaire.entityClass.SecondCommentBean;
import com.oblevik.anxuquestionnaire.entityClass.SortCommunityBean;
import com.oblevik.anxuquestionnaire.entityClass.TopicBean;
import com.oblevik.anxuquestionnaire.entityClass.TopicDetailBean;
import com.oblevik.anxuquestionnaire.entityClass.VoteBean;
import com.oblevik.anxuquestionnaire.entityClass.VotePopBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/*
 * 功能: Retrofit网络请求的接口写这里
 *
 */
public interface UrlApi {
    //获取验证码
    @FormUrlEncoded
    @POST("CreateToken/")
    Observable<CreateToken> createToken(
            @Field("phone") String phone
    );

    //注册
    @FormUrlEncoded
    @POST("Reg/")
    Observable<RegisterBean> register(
            @Field("phone") String phone,
            @Field("pwd") String pwd,
            @Field("token") String token
    );

    //登录
    @FormUrlEncoded
    @POST("Login/")
    Observable<RegisterBean> login(
            @Field("phone") String phone,
            @Field("pwd") String pwd
    );

    //判断当前手机号是否已经被注册
    @FormUrlEncoded
    @POST("IsPhoneExist/")
    Observable<GetCode> isPhoneExist(
            @Field("phone") String phone
    );

    //修改密码
    @FormUrlEncoded
    @POST("ModifyPassword/")
    Observable<GetCode> modifyPW(
            @Field("oldpwd") String oldpwd,
            @Field("newpwd") String newpwd
    );

    //忘记密码
    @FormUrlEncoded
    @POST("ForgetPW/")
    Observable<GetCode> forgetPW(
            @Field("phone") String phone,
            @Field("pwd") String pwd,
            @Field("code") String code
    );

    //找回密码token
    @FormUrlEncoded
    @POST("CreatePwdToken/")
    Observable<CreateToken> createPwdToken(
            @Field("phone") String phone
    );

    //获取个人资料
    @GET("GetUserData/")
    Observable<PersonalDataBean> getUserData();

    //获取个人资料，返回原始JSON
    @GET("GetUserData/")
    Observable<JsonObject> getUserData1();


    //更新个人资料
    //仅用于更新头像
    @Multipart
    @POST("UpdateUserData/")
    Observable<GetCode> updateUserImg(
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> map
    );
    //更新个人资料
    //仅用于更新基本内容
    @Multipart
    @POST("UpdateUserData/")
    Observable<GetCode> updateUserData(
            @Part("name") RequestBody name,
            @Part("sex") RequestBody sex,
            @Part("age") RequestBody age,
            @Part("city") RequestBody city,
            @Part("job") RequestBody job,
            @Part("user_type") RequestBody  user_type,
            @Part("com") RequestBody com,
            @Part MultipartBody.Part file
    );

    //获取地址级联数据
    @GET("GetAllArea/")
    Observable<ArrayList<CityBean>> getAllArea(
            @Query("id") int id
    );

    //获取问卷list
    @GET("GetQuestionnaireList/")
    Observable<ArrayList<QuestListBean>> getQuestionnaireList(
            @Query("page") int page
    );
    //获取问卷list
    @GET("GetQuestionnaireList/")
    Observable<JsonArray> getQuestionnaireList1(
            @Query("page") int page
    );

    //获取问卷详情
    @GET("GetQuestionnaireDetail/")
    Observable<ArrayList<QuestDetailBean>> getQuestionnaireDetail(
            @Query("id") String id
    );

    //获取问卷详情
    @GET("GetQuestionnaireDetail/")
    Observable<JsonArray> getQuestionnaireDetail1(
            @Query("id") String id
    );

    //用户填写的问卷保存到服务端接口
    @FormUrlEncoded
    @POST("UploadAllAnswer/")
    Observable<JsonObject> uploadAllAnswer(
            @Field("id") String id,
            @Field("data") String data
    );

    //图片上传
    @Multipart
    @POST("UploadQuestionImg/")
    Observable<JsonObject> uploadImg(
            @Part("id") RequestBody id,
            @Part MultipartBody.Part file
    );

    //语音上传
    @Multipart
    @POST("UploadRecording/")
    Observable<JsonObject> uploadRecording(
            @Part("id") RequestBody id,
            @Part MultipartBody.Part file
    );



    //按动态链接下载文件
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    //网上图片下载
    @GET
    Observable<ResponseBody> downloadPicFromNet(@Url String fileUrl);




    //获取话题详情
    @GET("GetTopicDetail/")
    Observable<TopicDetailBean> getTopicDetail(
            @Query("pk") int pk
    );


    //获取话题评论数
    @GET("GetTopicCommentListCount/")
    Observable<JsonObject> getTopicCommentListCount(
            @Query("pk") int pk,
            @Query("self") int self
    );

    //获取所有评论
    @GET("GetTopicAllCommentList/")
    Observable<ArrayList<CommentsShortBean>> GetTopicAllCommentList(
            @Query("pk") int pk,
            @Query("self") int self,
            @Query("page") int page
    );



    //获取某一条评论下的评论列表
    @GET("GetCommentDetail/")
    Observable<SecondCommentBean> GetCommentDetail(
            @Query("pk") int pk,
            @Query("commentpk") int commentpk,
            @Query("page") int page
    );
    //发布某一条评论下的评论
    @Multipart
    @POST("CreateTopicComment/")
    Observable<JsonObject> createTopicComment1(
            @Part("pk") RequestBody pk,
            @Part("commentpk") RequestBody commentpk,
            @Part("content") RequestBody content,
            @Part List<MultipartBody.Part> file,
            @Part("type") RequestBody type,
            @Part("media") RequestBody media,
            @Part("video_id") RequestBody video_id,
            @Part("video_pic") RequestBody video_pic,
            @Part("video_time") RequestBody video_time
            );


    //修改用户问卷的状态
    @FormUrlEncoded
    @POST("ChangeUserQuestionnaireState/")
    Observable<JsonObject> changeUserQuestionnaireState(
            @Field("id") String id,
            @Field("state") String state
    );

    //向用户发出问卷的请求
    @FormUrlEncoded
    @POST("MakeUserQuestionnaire/")
    Observable<JsonObject> makeUserQuestionnaire(
            @Field("naire_pk") String id,
            @Field("area_pk") String area_pk,
            @Field("now_area") String now_area,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate
    );

    //上传带有照片的作品
    @Multipart
    @POST("CreatePhotoAnswer/")
    Observable<JsonObject> createPhotoAnswer(
            @Part("id") RequestBody id,
            @Part("questionpk") RequestBody questionpk,
            @Part("content") RequestBody content,
            @Part("address") RequestBody address,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng
    );

    //获取信息列表
    @GET("GetMessageList/")
    Observable<ArrayList<MessageBean>> getMessageList(
            @Query("page") int page
    );

    //获取话题分类列表
    @GET("GetTopicCategoryList/")
    Observable<ArrayList<SortCommunityBean>> getSortCommunityList();

    //获取话题列表
    @GET("GetTopicList/")
    Observable<ArrayList<TopicBean>> getTopicList(
            @Query("page") int page
    );

    //按分类获取话题列表
    @GET("GetTopicShortList/")
    Observable<ArrayList<TopicBean>> getTopicShortList(
            @Query("page") int page,
            @Query("ca_id") int ca_id
    );


    //腾讯云视频录制功能的签名
    @GET("GetTencentSign/")
    Observable<RegisterBean> getSign();

    //将消息设置为已读
    @FormUrlEncoded
    @POST("ReadMessage/")
    Observable<JsonObject> readMessage(
            @Field("id") int id
    );

    //获取未读的消息数量
    @GET("GetUnReadMessageNum/")
    Observable<JsonObject> getUnReadMessageNum();
    //获取未读评论数量
    @GET("GetUnReadCommentNum/")
    Observable<JsonObject> getUnReadCommentNum();


    //获取评论简略列表
    @GET("GetShortCommentList/")
    Observable<ArrayList<CommentsShortBean>> GetShortCommentList(
            @Query("pk") int pk
    );
    //投票
    @FormUrlEncoded
    @POST("MakeVote/")
    Observable<JsonObject> makeVote(
            @Field("pk") int pk
    );

    //获取投票列表
    @GET("GetVoteList/")
    Observable<ArrayList<VoteBean>> getVoteList(
            @Query("page") int page
    );

    //获取投票选项列表
    @GET("GetVoteOptionList/")
    Observable<ArrayList<VotePopBean>> getVoteOptionList(
            @Query("pk") int pk
    );



}
