/*
 * Click callback interface receiving the clicked view and an int identifying the list.
 */
package com.oblevik.anxuquestionnaire.interfacePackage;

import android.view.View;

/**
 * 本类的作用：RecyclerView的item点击事件的接口
 */
public interface ItemListerner {
    public void click(View view, int recyclerviewId);
}
