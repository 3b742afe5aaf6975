/*
 * Feeds a grid-style AdapterView with one cell per map in listData. Each cell is hidden, shown as
 * a select image or shown as text, depending on its "value" entry. Every getView reads a float
 * under "index" from the "index" preferences and passes it with 300 and 80 to
 * StaticaAdaptive.adaptiveView to size the cell. Cells recycle through a ViewHolder kept in the
 * view's tag. setMoreData swaps in a new list and redraws.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every entry needs a non-null "value". Entries whose value is "" also need a Boolean "isSelect".
 */
public class QuestMatrixAdapter extends BaseAdapter {

    /**
     * Unlike QuestAdapter's list, this must not be null: getCount calls size() on it directly.
     */
    private ArrayList<HashMap<String, Object>> listData;
    private Context context;
    private int rowNum;//行数

    private int columnNum;//列数


    public QuestMatrixAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
        this.listData = listData;
        this.context=context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Replaces the list reference and asks the AdapterView to redraw all cells.
     */
    public void setMoreData(ArrayList<HashMap<String, Object>> listData) {
        this.listData=listData;
        notifyDataSetChanged();
    }
    public void setRowNum(int num){
        this.rowNum=num;
    }
    public void setColumnNum(int num){
        this.columnNum=num;
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setMoreData.
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SharedPreferences preferences;
        // Read on every getView call. When the key is missing, the stored factor is 0.
        preferences = context.getSharedPreferences("index", Activity.MODE_PRIVATE);
        float index = preferences.getFloat("index", 0);

        // A fresh cell gets its holder stored as the tag, and a recycled cell reuses that holder,
        // so no lookup repeats.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quest_item_matrix, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resizes the container on every call, recycled or not, using the factor read above.
        StaticaAdaptive.adaptiveView(viewHolder.relativeQuestMatrix,300,80,index);
        // "null" hides the cell, "" shows a selectable option, anything else is a text label
        if("null".equals(listData.get(i).get("value").toString())){
            viewHolder.imgQuestMatrix.setVisibility(View.GONE);
            viewHolder.tvQuestMatrix.setVisibility(View.GONE);
        }else if("".equals(listData.get(i).get("value").toString())){
            viewHolder.imgQuestMatrix.setVisibility(View.VISIBLE);
            viewHolder.tvQuestMatrix.setVisibility(View.GONE);
            // The cast unboxes the stored value, so a missing or null "isSelect" throws a
            // NullPointerException here.
            if((boolean)listData.get(i).get("isSelect")){
                viewHolder.imgQuestMatrix.setImageResource(R.drawable.quest_select);
            }else {
                viewHolder.imgQuestMatrix.setImageResource(R.drawable.quest_no_select);
            }

        }else {
            viewHolder.imgQuestMatrix.setVisibility(View.GONE);
            viewHolder.tvQuestMatrix.setVisibility(View.VISIBLE);
            // A text cell shows the value's toString, so non-String values are printed as their
            // text form.
            viewHolder.tvQuestMatrix.setText(listData.get(i).get("value").toString());
        }
        return convertView;
    }
    /**
     * Plain holder for the BaseAdapter's cells, kept in the cell view's tag rather than managed by
     * the list.
     */
    static class ViewHolder {
        @BindView(R.id.tvQuestMatrix)
        TextView tvQuestMatrix;
        @BindView(R.id.imgQuestMatrix)
        ImageView imgQuestMatrix;
        @BindView(R.id.relativeQuestMatrix)
        RelativeLayout relativeQuestMatrix;

        ViewHolder(View view) {
            // Fills the three fields through QuestMatrixAdapter$ViewHolder$$ViewBinder. The
            // returned Unbinder is dropped, so the fields are never cleared.
            ButterKnife.bind(this, view);

        }
    }


}
