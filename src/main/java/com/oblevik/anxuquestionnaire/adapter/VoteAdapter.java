/*
 * Shows a list of VoteBean entries in a RecyclerView, one card per entry with title, description,
 * an optional image and a publish time. Each row is inflated from item_myquest and its views are
 * attached in MyViewHolder. onBindViewHolder fills them for a position and reads a float "index"
 * from shared preferences for image loading. Click and long-click events go to an
 * OnItemClickLitener, which must be registered before rows are bound, because binding adds
 * handlers only while one is set.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.net.Uri;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.VoteBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; may be null, which getItemCount treats as an empty list.
     */
    private ArrayList<VoteBean> dataList;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;


    public VoteAdapter(Context context, ArrayList<VoteBean> dataLists) {
        this.context = context;
        this.dataList = dataLists;

    }

    /**
     * Replaces the whole list rather than appending to it, then redraws every row; callers pass
     * the full list they want shown.
     */
    public void setMoreData(ArrayList<VoteBean> dataMoreList) {
        this.dataList = dataMoreList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied
        // against the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myquest, null));


    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Read again on every bind; defaults to 0 when the key was never stored.
        final float index = context.getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        holder.itemView.setTag(holder);
        // Handlers are attached only when a listener exists, and they read mOnItemClickLitener
        // when the click happens, not when the row is bound.
        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because this holder may have been rebound
                    // to a different item since the handler was added.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so on release the view's
                    // normal click handling also runs.
                    return false;
                }
            });

        }
        // The tag holds the adapter position at bind time; it becomes stale if items move without
        // a rebind.
        holder.imgMyquestSelect.setTag(position);

        holder.tvQuestTitle.setText(dataList.get(position).getTitle());
        holder.tvQuestContent.setText(dataList.get(position).getDesc());
        /** 设置问卷logo*/
        if (!TextUtils.isEmpty(dataList.get(position).getImg())) {
            // An empty or null image path hides the view with GONE, so it takes no space.
            // Otherwise the URL is ImgUrl followed by the stored path, loaded with index and the
            // sizes 650 and 250.
            holder.imgVote.setVisibility(View.VISIBLE);
            holder.imgVote.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl+ dataList.get(position).getImg()), index, 650, 250, holder.imgVote));
        } else {
            holder.imgVote.setVisibility(View.GONE);

        }
        // Any failure while converting the date is only logged. tvQuestTime then keeps its earlier
        // text, which may belong to an item this recycled holder showed before.
        try {
            if (!TextUtils.isEmpty(dataList.get(position).getPubDate())) {
                String timeStrap = dataList.get(position).getPubDate();
                String time = StaticData.GTMToLocal(timeStrap);
                holder.tvQuestTime.setText(time);
            } else {
                // Clearing the text keeps a recycled row from showing the previous item's time.
                holder.tvQuestTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList==null?0:dataList.size();
    }


    /**
     * The fields are package-private so that the binder in the same package can assign and clear
     * them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvQuestTitle)
        TextView tvQuestTitle;
        @BindView(R.id.tvQuestContent)
        TextView tvQuestContent;
        @BindView(R.id.tvQuestTime)
        TextView tvQuestTime;
        @BindView(R.id.imgVote)
        SimpleDraweeView imgVote;
        @BindView(R.id.imgMyquestSelect)
        ImageView imgMyquestSelect;
        @BindView(R.id.linearMyQuestSelect)
        LinearLayout linearMyQuestSelect;


        MyViewHolder(View view) {
            super(view);
            // Fills the six annotated fields from view; a missing id fails here, while the holder
            // is being built.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Positions passed to these methods come from getLayoutPosition when the event happens.
     */
    public interface OnItemClickLitener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

}
