/*
 * Shows a list of QuestListBean entries as RecyclerView rows with the title, description, date
 * part of the modify date, download state and one icon per attached file type. The caller passes
 * the list to the constructor or to setMoreData, and each of these keeps that list by reference.
 * onBindViewHolder reads the row's bean by position and sets every widget on each bind, so
 * recycled rows carry nothing over. Click handling takes effect only for rows bound after
 * setOnItemClickLitener has been called, because the handlers are attached during binding.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.FilelistBean;
import com.oblevik.anxuquestionnaire.entityClass.QuestListBean;

import java.util.ArrayList;

/**
 * Rows are inflated from item_quest_new. Their views are found through MyViewHolder and its
 * binder.
 */
public class QuestAdapter extends RecyclerView.Adapter<QuestAdapter.MyViewHolder> {

    /**
     * May be null, and getItemCount then reports zero rows. onBindViewHolder is only called for
     * positions below that count.
     */
    private ArrayList<QuestListBean> dataList;
    private Context context;
    /**
     * While this is null, binding attaches no click or long-click handlers.
     */
    private OnItemClickLitener mOnItemClickLitener;


    public QuestAdapter(Context context, ArrayList<QuestListBean> dataList) {
        this.dataList = dataList;
        this.context=context;
    }

    /**
     * Swaps the whole list and redraws every row. There is no per-item change notice, so row
     * animations are lost.
     */
    public void setMoreData(ArrayList<QuestListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing null as the parent means the root view's layout_ size attributes in the XML are
        // not applied from a parent.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quest_new, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows bound before a listener is set get no handlers until they are bound again, for
        // example after setMoreData.
        if (mOnItemClickLitener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens rather than captured at
                            // bind time, so it stays right after items move.
                            int position = holder.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(holder.itemView, position);
                        }
                    });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so releasing it can also
                    // trigger the click handler and onItemClick.
                    return false;
                }
            });
        }
        holder.tvQuestTitle.setText(dataList.get(position).getName());
        holder.tvQuestContent.setText(dataList.get(position).getDesc());
        // With no files, both the icon container and its separator line are hidden. Otherwise both
        // are shown again, because a recycled row may have hidden them.
        if(dataList.get(position).getFilelist()==null||dataList.get(position).getFilelist().size()==0){
            holder.linearFileQuest.setVisibility(View.GONE);
            holder.lineDownload.setVisibility(View.GONE);
        }else {
            holder.linearFileQuest.setVisibility(View.VISIBLE);
            holder.lineDownload.setVisibility(View.VISIBLE);
            // All four icons are hidden first, then each file shows the icon of its type, so
            // types 1 then 4 show the Word and PDF icons. A type outside 1 to 4 shows none.
            holder.imgQuestFileWord.setVisibility(View.GONE);
            holder.imgQuestFilePpt.setVisibility(View.GONE);
            holder.imgQuestFileExcel.setVisibility(View.GONE);
            holder.imgQuestFilePdf.setVisibility(View.GONE);
            for(FilelistBean bean:dataList.get(position).getFilelist()){
                if(bean.getType()==1){
                    holder.imgQuestFileWord.setVisibility(View.VISIBLE);
                }
                if(bean.getType()==2){
                    holder.imgQuestFilePpt.setVisibility(View.VISIBLE);
                }
                if(bean.getType()==3){
                    holder.imgQuestFileExcel.setVisibility(View.VISIBLE);
                }
                if(bean.getType()==4){
                    holder.imgQuestFilePdf.setVisibility(View.VISIBLE);
                }
            }
        }
        // A malformed date is only logged and the row is still bound. An empty date leaves
        // tvQuestTime blank. A value without "T" is shown whole.
        holder.tvQuestTime.setText("");
        try{
            if(!TextUtils.isEmpty(dataList.get(position).getModifyDate())){
                // keep only the date part of the timestamp
                String time=dataList.get(position).getModifyDate().split("T")[0];
                holder.tvQuestTime.setText(time);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The download icon is reset on every bind from isDownload, so recycled rows never keep a
        // stale state.
        if(dataList.get(position).isDownload()) {
            holder.imgQuestDownload.setImageResource(R.mipmap.already_download);
        }else{
            holder.imgQuestDownload.setImageResource(R.mipmap.no_download);
        }
    }

    /**
     * Inner, not static, holder. Its fields are filled once in the constructor and reused across
     * binds.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestTitle)
        TextView tvQuestTitle;
        @BindView(R.id.tvQuestContent)
        TextView tvQuestContent;
        @BindView(R.id.imgQuestDownload)
        ImageView imgQuestDownload;
        @BindView(R.id.tvQuestTime)
        TextView tvQuestTime;
        @BindView(R.id.imgQuestFileWord)
        ImageView imgQuestFileWord;
        @BindView(R.id.imgQuestFilePpt)
        ImageView imgQuestFilePpt;
        @BindView(R.id.imgQuestFilePdf)
        ImageView imgQuestFilePdf;

        @BindView(R.id.imgQuestFileExcel)
        ImageView imgQuestFileExcel;
        @BindView(R.id.lineDownload)
        View lineDownload;
        @BindView(R.id.linearFileQuest)
        LinearLayout linearFileQuest;

        MyViewHolder(View view) {
            super(view);
            // Fills the annotated fields through QuestAdapter$MyViewHolder$$ViewBinder. A layout
            // without one of these ids fails here.
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Both callbacks receive the row's itemView and its layout position at the moment of the
     * click.
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    @Override
    public int getItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
