package com.oblevik.anxuquestionnaire.staticData;

/**
 * 功能: Retrofit请求URL加载处
 */

public class UrlEntity {

    /*********基础Url地址**********/
    public static String BaseUrl = System.getProperty("anxu.baseUrl", "http://203.0.113.10:8089");

    /*********注册相关接口**********/
    //获取验证码
    public static String GET_CODE = BaseUrl+"/CreateToken/";
    //注册
    public static String Register = BaseUrl+"/Reg/";
    //登录
    public static String Login = BaseUrl+"/Login/";
    //判断当前手机号是否已经被注册
    public static String Is_Exist_Phone = BaseUrl+"/IsPhoneExist/";
    //修改密码
    public static String Change_Pwd = BaseUrl+"/ModifyPassword/";



    /*********获取用户资料**********/
    public static String Get_User_Data = BaseUrl+"/GetUserData/";

    /*********完善用户资料**********/
    public static String Perfect_User_Data = BaseUrl+"/UpdateUserData/";

}
