/*
 * Shared location constants: a five-element weight array and string identifiers for three
 * coordinate systems.
 */
package com.oblevik.anxuquestionnaire.location;

public class Utils {
    //地球权重值
    public static float[] EARTH_WEIGHT = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
    // 国测坐标系
    public static final String CoorType_GCJ02 = "gcj02";
    // 百度墨卡托坐标系
    public static final String CoorType_BD09MC = "bd09";
    // 百度经纬度坐标系
    public static final String CoorType_BD09LL = "bd09ll";
}
