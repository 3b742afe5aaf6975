/*
 * Each cell is a SimpleDraweeView that is inflated once and then reused through convertView. Its
 * image address is OkhttpUtilsRx.ImgUrl joined directly to the bean's path. The image is loaded at
 * 200 by 200, with the float scale stored under "index" in preferences. A null list gives an empty
 * grid.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.ImageBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

/**
 * The photos of a comment, for the grid under its text: each from OkhttpUtilsRx.ImgUrl plus its path.
 */
public class CommentGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageBean> dataList;

    public CommentGridAdapter(Context context, ArrayList<ImageBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem would still throw if called.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root view of item_comment_grid must be a SimpleDraweeView for this cast to hold.
        SimpleDraweeView img = (SimpleDraweeView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_comment_grid, parent, false));
        float index = context.getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        // Plain string concatenation, so the server path must fit directly after ImgUrl.
        img.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl + dataList.get(position).getImg()),
                index, 200, 200, img));
        return img;
    }
}
