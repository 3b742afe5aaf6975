/*
 * Shows questionnaire rows from a Realm result list: title, description, the date part of the
 * online date and, for users who are not the normal type, a recording-status label. A selection
 * mode (flag_select) shows a select box, sends item clicks and long clicks to OnItemClickLitener
 * and disables the label click, which outside that mode goes to OnRecordClickLitener. Multi-pick
 * state lives in selectData, read by the same position as dataList; changeSelection flips one
 * entry and getSelected gathers the chosen ones. setMultiple must come before holders are created,
 * and selectData must cover every position before multi-pick selection is shown.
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
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class MyQuestSubmittedAdapter extends RecyclerView.Adapter<MyQuestSubmittedAdapter.MyViewHolder> {
    /**
     * Null until setMoreData is called; getItemCount then reports no rows, so binding never reads
     * it while null.
     */
    private RealmResults<QuestIdModel> dataList;
    private Context context;
    /**
     * True while the select box is shown; it also decides which click listeners a row gets.
     */
    private boolean flag_select;
    /**
     * Parallel to dataList: entry i holds the selection flag of row i.
     */
    private ArrayList<MultiSelectBean> selectData;
    private boolean isActionMultiplePick;

    public MyQuestSubmittedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and rebinds every visible row.
     */
    public void setMoreData(RealmResults<QuestIdModel> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public void setSelectData(ArrayList<MultiSelectBean> selectData) {
        this.selectData = selectData;
        notifyDataSetChanged();
    }

    /**
     * No rebind here: onCreateViewHolder reads this flag only for new holders, and
     * onBindViewHolder reads it to restore selected state.
     */
    public void setMultiple(boolean isActionMultiplePick) {
        this.isActionMultiplePick = isActionMultiplePick;
    }

    /**
     * 设置多选状态
     */
    public void changeSelection(View v, int position) {
        // Flips the flag of entry position in selectData, then mirrors it on the row's image. v
        // must be a bound item view, because onBindViewHolder tags it with its holder.
        if (selectData.get(position).isSeleted) {
            selectData.get(position).isSeleted = false;
        } else {
            selectData.get(position).isSeleted = true;
        }
        ((MyViewHolder) v.getTag()).imgMyquestSelect.setSelected(selectData.get(position).isSeleted());

    }

    /**
     * Builds a new list holding the selected beans in selectData order; selectData must already be
     * set.
     */
    public ArrayList<MultiSelectBean> getSelected() {
        ArrayList<MultiSelectBean> dataT = new ArrayList<MultiSelectBean>();
        dataT.clear();
        for (MultiSelectBean data : selectData) {
            if (data.isSeleted()) {
                dataT.add(data);
            }
        }
        return dataT;
    }

    /**
     * Switching the mode needs a full rebind, since visibility and listeners are set per row
     * during binding.
     */
    public void setSelectShow(boolean flag_select) {
        this.flag_select = flag_select;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The image visibility set here lasts only until the first bind, which hides it and shows
        // it again only in selection mode.
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_myquest, null));
        if (isActionMultiplePick) {
            viewHolder.imgMyquestSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgMyquestSelect.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The holder tag is how changeSelection gets from an item view back to its image.
        holder.itemView.setTag(holder);

        // Holders are recycled, so both selection views are reset first and made visible only in
        // the selection branch below.
        holder.linearMyQuestSelect.setVisibility(View.GONE);
        holder.imgMyquestSelect.setVisibility(View.GONE);


        // 是否已录音判断
        if (Constant.USER_TYPE_NORMAL.equals(UrlVO.getShareData("user_type", context))) {
            // Users of the normal type never see the label, and no label listener is touched in
            // that branch.
            holder.tvQuestRecordFlag.setVisibility(View.GONE);
        } else {
            holder.tvQuestRecordFlag.setVisibility(View.VISIBLE);
            // A value of 2 shows the already-submitted label at 13sp. A value of 1 shows the
            // submit label only when a local recording path is set and that file still exists.
            // Any other value hides the label.
            if (dataList.get(position).getIs_has_record_or_submit() == Constant.RECORD_SUBMITTED) {
                holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_record_nosubmit);
                holder.tvQuestRecordFlag.setText(context.getString(R.string.toast_record_file_already_submit));
                holder.tvQuestRecordFlag.setTextSize(13f);
            } else if (dataList.get(position).getIs_has_record_or_submit() == Constant.RECORD_NO_SUBMIT) {
                if (TextUtils.isEmpty(dataList.get(position).getRecord_url())) {
                    holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_record_nosubmit);
                    holder.tvQuestRecordFlag.setText(context.getString(R.string.toast_not_exsit_record_file));
                    holder.tvQuestRecordFlag.setTextSize(12f);
                } else {
                    File tempFile = new File(dataList.get(position).getRecord_url());
                    if (!tempFile.exists()) {
                        holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_record_nosubmit);
                        holder.tvQuestRecordFlag.setText(context.getString(R.string.toast_not_exsit_record_file));
                        holder.tvQuestRecordFlag.setTextSize(12f);
                    } else {
                        holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_myquest_record);
                        holder.tvQuestRecordFlag.setText(context.getString(R.string.toast_record_file_submit));
                        holder.tvQuestRecordFlag.setTextSize(12f);
                    }
                }
            } else {
                holder.tvQuestRecordFlag.setVisibility(View.GONE);
            }
            //录音提交回调
            if (!flag_select && mOnRecordClickLitener != null) {
                // The position is read at click time with getLayoutPosition rather than the
                // captured position, so the callback gets the row's current place after moves.
                holder.tvQuestRecordFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnRecordClickLitener.onRecordClick(holder.itemView, pos);
                    }
                });
            } else {
                // Attaching a click listener earlier may have made the recycled label clickable,
                // so clickability is turned off as well as the listener removed.
                holder.tvQuestRecordFlag.setOnClickListener(null);
                holder.tvQuestRecordFlag.setClickable(false);
            }
        }

        //是否设置点击监听
        if (mOnItemClickLitener != null && flag_select) {
            // Item clicks are delivered only in selection mode and only when a listener is
            // registered.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();

                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
        } else {
            // Cleared so a recycled row does not keep listeners from an earlier selection-mode
            // bind.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }

        // Stores the position at bind time on the image.
        holder.imgMyquestSelect.setTag(position);

        holder.tvQuestTitle.setText(dataList.get(position).getName());
        holder.tvQuestContent.setText(dataList.get(position).getDesc());
        try {
            // Only the part before the first "T" is shown: a value shaped like
            // "yyyy-MM-ddThh:mm:ss" shows "yyyy-MM-dd", and a value with no "T" is shown whole.
            if (!TextUtils.isEmpty(dataList.get(position).getOnlineDate())) {
                String onlineDate = dataList.get(position).getOnlineDate();
                String[] onlineDateTemp = onlineDate.split("T");
                onlineDate = onlineDateTemp[0];
                holder.tvQuestTime.setText(onlineDate);
            } else {
                holder.tvQuestTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否展示多选框
        if (flag_select) {
            // Both the select area and its image are shown; the selected state is restored from
            // selectData only in multi-pick, which requires an entry at this position.
            holder.linearMyQuestSelect.setVisibility(View.VISIBLE);
            holder.imgMyquestSelect.setVisibility(View.VISIBLE);
            if (isActionMultiplePick) {
                holder.imgMyquestSelect.setSelected(selectData.get(position).isSeleted);
            }
        } else {
            holder.linearMyQuestSelect.setVisibility(View.GONE);
            holder.imgMyquestSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reports no rows while no data has been set, since binding reads dataList.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Receives item clicks and long clicks with the holder's current layout position, wired only
     * while selection mode is on.
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Null means rows get no item listeners.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Receives label taps with the current layout position, wired only outside selection mode.
     */
    public interface OnRecordClickLitener {
        void onRecordClick(View view, int position);
    }

    private MyQuestSubmittedAdapter.OnRecordClickLitener mOnRecordClickLitener;

    public void setOnRecordClickLitener(MyQuestSubmittedAdapter.OnRecordClickLitener mOnRecordClickLitener) {
        this.mOnRecordClickLitener = mOnRecordClickLitener;
    }

    /**
     * @描述 viewholder filed show in item
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvQuestTitle)
        TextView tvQuestTitle;
        @BindView(R.id.tvQuestContent)
        TextView tvQuestContent;
        @BindView(R.id.tvQuestTime)
        TextView tvQuestTime;
        @BindView(R.id.tvQuestRecordFlag)
        TextView tvQuestRecordFlag;

        @BindView(R.id.imgMyquestSelect)
        ImageView imgMyquestSelect;
        @BindView(R.id.linearMyQuestSelect)
        LinearLayout linearMyQuestSelect;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching view binder, so they are non-null
            // once the constructor returns.
            ButterKnife.bind(this, itemView);
        }

    }
}
