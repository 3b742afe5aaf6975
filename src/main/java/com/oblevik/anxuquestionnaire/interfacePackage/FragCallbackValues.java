/*
 * Callback interface passing a question number, style, add flag and URL.
 */
package com.oblevik.anxuquestionnaire.interfacePackage;

/**
 * 本类的作用：即从一个fragment传值到另一个fragment
 */
public interface FragCallbackValues {
    public void SendMessageValue(int quest_num, int style, boolean isAddFrag, String url);
}
