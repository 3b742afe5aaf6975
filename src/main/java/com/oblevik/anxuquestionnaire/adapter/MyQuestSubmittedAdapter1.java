/*
 * Shows questionnaire rows from a Realm result list with title, description, the date part of the
 * online date and, for users who are not the normal type, a recording-status label. A selection
 * mode (flag_select) shows a select box and turns off the label click, which otherwise goes to
 * OnRecordClickLitener; item clicks and long clicks go to OnItemClickLitener in both modes.
 * Multi-pick state is kept in selectData, indexed like dataList; changeSelection flips one entry
 * and getSelected gathers the chosen ones. Unlike MyQuestSubmittedAdapter, hidden status labels
 * keep their space, and each bind paints the row container white.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MyQuestSubmittedAdapter1 extends RecyclerView.Adapter<MyQuestSubmittedAdapter1.MyViewHolder> {
    /**
     * Null until data is set; getItemCount then reports no rows.
     */
    private RealmResults<QuestIdModel> dataList;
    private Context context;
    private boolean flag_select;
    private ArrayList<MultiSelectBean> selectData;
    /**
     * A list of flags, filled by the setMoreData overload that takes Booleans.
     */
    private ArrayList<Boolean> flag_already_submit;
    private boolean isActionMultiplePick;

    public MyQuestSubmittedAdapter1(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and rebinds all rows.
     */
    public void setMoreData(RealmResults<QuestIdModel> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * The overload is chosen by argument type: a Boolean list lands here and also triggers a full
     * rebind.
     */
    public void setMoreData(ArrayList<Boolean> flag_already_submit) {
        this.flag_already_submit = flag_already_submit;
        notifyDataSetChanged();
    }

    public void setSelectData(ArrayList<MultiSelectBean> selectData) {
        this.selectData = selectData;
        notifyDataSetChanged();
    }

    /**
     * No rebind: only holders created later and later binds see the new value.
     */
    public void setMultiple(boolean isActionMultiplePick) {
        this.isActionMultiplePick = isActionMultiplePick;
    }

    /**
     * 设置多选状态
     */
    public void changeSelection(View v, int position) {
        // Flips entry position in selectData, then mirrors it on the row's image; v must carry its
        // holder as tag, as set during binding.
        if (selectData.get(position).isSeleted) {
            selectData.get(position).isSeleted = false;
        } else {
            selectData.get(position).isSeleted = true;
        }
        ((MyViewHolder) v.getTag()).imgMyquestSelect.setSelected(selectData.get(position).isSeleted());

    }

    /**
     * Returns a new list of the selected beans in selectData order; selectData must be set first.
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

    public void setSelectShow(boolean flag_select) {
        this.flag_select = flag_select;
        notifyDataSetChanged();
    }

    /**
     * Lets callers branch on the current mode, for example when routing an item click.
     */
    public boolean getSelectShow() {
        return flag_select;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This visibility holds only until the first bind, which hides the image and shows it
        // again only in selection mode.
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
        // The tag lets changeSelection get the holder back from the item view.
        holder.itemView.setTag(holder);

        // Reset first because holders are recycled; the selection branch near the end shows them
        // again.
        holder.linearMyQuestSelect.setVisibility(View.GONE);
        holder.imgMyquestSelect.setVisibility(View.GONE);

        // 是否已录音判断
        if (Constant.USER_TYPE_NORMAL.equals(UrlVO.getShareData("user_type", context))) {
            // Users of the normal type get neither the label nor any change to its listener.
            holder.tvQuestRecordFlag.setVisibility(View.GONE);
        } else {
            holder.tvQuestRecordFlag.setVisibility(View.VISIBLE);
            // A value of 2 shows the already-submitted label at 13sp. A value of 1 offers
            // submission only when the recording path is set and the file exists. Any other value
            // hides the label.
            if (dataList.get(position).getIs_has_record_or_submit() == Constant.RECORD_SUBMITTED) {
                holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_record_nosubmit);
                holder.tvQuestRecordFlag.setText(context.getString(R.string.toast_record_file_already_submit));
                holder.tvQuestRecordFlag.setTextSize(13f);
            } else if (dataList.get(position).getIs_has_record_or_submit() == Constant.RECORD_NO_SUBMIT) {
                if (TextUtils.isEmpty(dataList.get(position).getRecord_url())) {
                    holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_record_nosubmit);
                    // INVISIBLE keeps the label's space in the row, unlike GONE, and the text is
                    // left as the recycled view had it.
                    holder.tvQuestRecordFlag.setVisibility(View.INVISIBLE);
                    holder.tvQuestRecordFlag.setTextSize(12f);
                } else {
                    File tempFile = new File(dataList.get(position).getRecord_url());
                    if (!tempFile.exists()) {
                        holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_record_nosubmit);
                        holder.tvQuestRecordFlag.setVisibility(View.INVISIBLE);
                        holder.tvQuestRecordFlag.setTextSize(12f);
                    } else {
                        holder.tvQuestRecordFlag.setBackgroundResource(R.drawable.shape_myquest_record);
                        holder.tvQuestRecordFlag.setText(context.getString(R.string.toast_record_file_submit));
                        holder.tvQuestRecordFlag.setTextSize(12f);
                    }
                }
            } else {
                // An unknown status hides the label but keeps its space in the row.
                holder.tvQuestRecordFlag.setVisibility(View.INVISIBLE);
            }
            //录音提交回调
            if (!flag_select && mOnRecordClickLitener != null) {
                // The position is read at click time, so the callback gets the row's current place
                // even after items move.
                holder.tvQuestRecordFlag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnRecordClickLitener.onRecordClick(holder.itemView, pos);
                    }
                });
            } else {
                // The earlier listener may have left the label clickable, so clickability is
                // switched off along with the listener.
                holder.tvQuestRecordFlag.setOnClickListener(null);
                holder.tvQuestRecordFlag.setClickable(false);
            }
        }

        //是否设置点击监听
        if (mOnItemClickLitener != null) {
            // Item listeners are attached in both modes here; if no listener is registered,
            // whatever listeners the recycled view had stay in place.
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
        }

        // Records the position at bind time on the image.
        holder.imgMyquestSelect.setTag(position);

        holder.tvQuestTitle.setText(dataList.get(position).getName());
        holder.tvQuestContent.setText(dataList.get(position).getDesc());
        try {
            // Shows only the text before the first "T": "yyyy-MM-ddThh:mm:ss" becomes
            // "yyyy-MM-dd", and a value without "T" is shown whole.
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
            holder.linearMyQuestSelect.setVisibility(View.VISIBLE);
            holder.imgMyquestSelect.setVisibility(View.VISIBLE);
            // A failed selectData lookup, such as a null list or one shorter than dataList, is
            // logged and the row keeps showing the select box without a restored state.
            try {
                if (isActionMultiplePick) {
                    holder.imgMyquestSelect.setSelected(selectData.get(position).isSeleted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.linearMyQuestSelect.setVisibility(View.GONE);
            holder.imgMyquestSelect.setVisibility(View.GONE);
        }
        // Every bind resets the row container to white, so a color set earlier on a recycled view
        // does not carry over.
        holder.linearSubmitted.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    public int getItemCount() {
        // Reports no rows while no data is set.
        return dataList == null ? 0 : dataList.size();
    }


    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Null means rows get no item listeners from this adapter.
     */
    private MyQuestSubmittedAdapter1.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(MyQuestSubmittedAdapter1.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnRecordClickLitener {
        void onRecordClick(View view, int position);
    }

    /**
     * Receives label taps with the current layout position, wired only outside selection mode.
     */
    private MyQuestSubmittedAdapter1.OnRecordClickLitener mOnRecordClickLitener;

    public void setOnRecordClickLitener(MyQuestSubmittedAdapter1.OnRecordClickLitener mOnRecordClickLitener) {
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
        @BindView(R.id.linearSubmitted)
        LinearLayout linearSubmitted;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the seven annotated fields through the matching view binder, so they are set
            // once the constructor returns.
            ButterKnife.bind(this, itemView);
        }

    }
}
