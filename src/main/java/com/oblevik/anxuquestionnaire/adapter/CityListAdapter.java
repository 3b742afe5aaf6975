/*
 * Feeds an AdapterView from a list of CityBean rows and splits the rows by name length. A name of
 * exactly one character gets a disabled row from layout_indexable_index_item_item. Any other name
 * gets a row from layout_indexable_index_item whose linearCity area is clickable. Clicks go out
 * through Backlistener, with the row's id put on the clicked view's tag.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.CityBean;

import java.util.ArrayList;

public class CityListAdapter  extends BaseAdapter {
    private Context    context;
    /**
     * Held by reference and replaced by setMoreData. Every CityBean name must be non-null, since
     * isEnabled and getView read its length.
     */
    private ArrayList<CityBean>  list ;
    private Backlistener mBacklistener;


    public  CityListAdapter(Context context, ArrayList<CityBean>  list, Backlistener mBacklistener){
        this.context=context;
        this.list=list;
        this.mBacklistener=mBacklistener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id changes when setMoreData shifts the rows.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        CityBean city = list.get(position);
        // Example: a name of length 1 returns false, so the row cannot be selected. A
        // two-character name falls through to BaseAdapter, which enables it.
        return city.getName().length()==1?false:super.isEnabled(position);
    }

    public void setMoreData(ArrayList<CityBean> lisst){
        this.list=lisst;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String name = list.get(position).getName();
        // viewHolder is one shared field that is overwritten on every call. A new row is inflated
        // each time and replaces the passed-in view.
        viewHolder=new ViewHolder();
        if (name.length()!=1){
            view=LayoutInflater.from(context).inflate(R.layout.layout_indexable_index_item, null);
            viewHolder.indexTv=(TextView)view.findViewById(R.id.indexTv);
            viewHolder.linearCity=(LinearLayout)view.findViewById(R.id.linearCity);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_indexable_index_item_item, null);
            viewHolder.itemTv= (TextView) view.findViewById(R.id.itemTv);
        }
        if (name.length()!=1){
            viewHolder.indexTv.setText(list.get(position).getName());
            viewHolder.linearCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id goes on the clicked view's tag before the callback, so the listener
                    // can read it with getTag. The position is the one captured when the row was
                    // built.
                    view.setTag(list.get(position).getId());
                    mBacklistener.click(view,position);
                }
            });
        }else {
            viewHolder.itemTv.setText(list.get(position).getName());
        }

        return view;
    }

    private class ViewHolder{
        private  TextView itemTv,indexTv;
        private  LinearLayout  linearCity;
    }
    private ViewHolder  viewHolder;

    /**
     * Receives the clicked view, tagged with the CityBean id, and its list position.
     */
    public  interface Backlistener{
       void  click(View v,int position);
    }

}
