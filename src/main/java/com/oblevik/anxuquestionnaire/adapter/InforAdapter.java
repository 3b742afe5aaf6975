/*
 * Shows a list of MessageBean in a RecyclerView, one row each with title, content and publication
 * time. onCreateViewHolder inflates item_infor and binds its three text views, and
 * onBindViewHolder fills them from the entry at the position. The title turns grey or black
 * depending on the read flag. A listener set through setOnItemClickLitener receives clicks and
 * long clicks with the row's current layout position.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.MessageBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

import java.util.ArrayList;

public class InforAdapter extends RecyclerView.Adapter<InforAdapter.MyViewHolder> {

    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private ArrayList<MessageBean> dataList;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public InforAdapter(Context context, ArrayList<MessageBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Swaps in the new list reference and redraws all rows, with no item-level change
     * notifications.
     */
    public void setMoreData(ArrayList<MessageBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_infor, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Listeners are attached only while a callback is set; rows bound before that get no
        // handlers.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when the click happens, not captured at bind time, so a row
                    // moved since binding reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver a normal click when the finger is lifted.
                    return false;
                }
            });
        }

        holder.tvInforTitle.setText(dataList.get(position).getTitle());
        holder.tvInforContent.setText(dataList.get(position).getContent());
        // Time is set only when pubDate is non-empty. Otherwise the field is cleared.
        if (!TextUtils.isEmpty(dataList.get(position).getPubDate())) {
            // The raw pubDate is passed through StaticData.GTMToLocal, and that result is what
            // gets shown.
            holder.tvInforTime.setText(StaticData.GTMToLocal(dataList.get(position).getPubDate()));
        } else {
            holder.tvInforTime.setText("");
        }

        // read messages get a grey title, unread ones a black title
        if (dataList.get(position).isread()) {
            holder.tvInforTitle.setTextColor(Color.parseColor("#6C6C6C"));
        } else {
            holder.tvInforTitle.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvInforTitle)
        TextView tvInforTitle;
        @BindView(R.id.tvInforContent)
        TextView tvInforContent;
        @BindView(R.id.tvInforTime)
        TextView tvInforTime;

        /**
         * super must run first so itemView is set before ButterKnife binds the fields from it.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
