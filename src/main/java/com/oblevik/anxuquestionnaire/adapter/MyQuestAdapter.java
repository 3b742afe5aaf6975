/*
 * Lists questionnaires from a Realm query, showing for each a title, a description and the date
 * part of its modify date, with optional multi-selection. selectData is a list of MultiSelectBean
 * read by the same positions as dataList. flag_select shows or hides the selection column, and
 * isActionMultiplePick decides whether a bean's state is drawn on it. changeSelection toggles a
 * bean and updates the image through the holder stored in the item view's tag. getSelected and
 * clearData read and reset the same beans.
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

import io.realm.RealmResults;

import java.util.ArrayList;

public class MyQuestAdapter extends RecyclerView.Adapter<MyQuestAdapter.MyViewHolder> {

    private RealmResults<QuestIdModel> dataList;

    /**
     * When flag_select and isActionMultiplePick are both on, this list needs an entry for each
     * dataList position.
     */
    private ArrayList<MultiSelectBean> selectData;

    private Context context;
    private boolean isActionMultiplePick;
    private boolean flag_select;

    public void setMoreData(RealmResults<QuestIdModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setSelectData(ArrayList<MultiSelectBean> selectData) {
        this.selectData = selectData;
        notifyDataSetChanged();
    }

    //多选
    public void setMultiple(boolean flag) {
        // No refresh is triggered here; the flag takes effect on the next create or bind.
        this.isActionMultiplePick = flag;

    }

    //状态值的改变
    public void changeSelection(View v, int position) {

        // v must be an item view bound by this adapter, because its tag holds the MyViewHolder
        // cast below.
        if (selectData.get(position).isSeleted) {
            selectData.get(position).isSeleted = false;
        } else {
            selectData.get(position).isSeleted = true;
        }
        ((MyViewHolder) v.getTag()).imgMyquestSelect.setSelected(selectData.get(position).isSeleted());
    }

    //多选返回选中的对象
    public ArrayList<MultiSelectBean> getSelected() {
        // The result is a new list that holds the same bean objects, so changing them changes the
        // adapter's state.
        ArrayList<MultiSelectBean> dataT = new ArrayList<>();
        for (MultiSelectBean bean : selectData) {
            if (bean.isSeleted()) {
                dataT.add(bean);
            }
        }
        return dataT;
    }

    //清除数据
    public void clearData() {
        for (MultiSelectBean bean : selectData) {
            bean.setSeleted(false);
        }
        notifyDataSetChanged();
    }

    public void setSelectShow(boolean flag) {
        this.flag_select = flag;
        // Multi-pick is switched off here, so bound items show the select image but do not apply
        // saved selection until setMultiple(true) is called.
        this.isActionMultiplePick = false;
        notifyDataSetChanged();
    }

    public MyQuestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //继承自RecyclerView.ViewHolder，为每条item提供一个View
        View view = LayoutInflater.from(context).inflate(R.layout.item_myquest, null);//自定义布局
        MyViewHolder viewHolder = new MyViewHolder(view);

        // Only the starting visibility; onBindViewHolder sets it again from flag_select on every
        // bind.
        if (isActionMultiplePick) {
            viewHolder.imgMyquestSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgMyquestSelect.setVisibility(View.GONE);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        //数据的绑定
        holder.itemView.setTag(holder);

        //绑定点击事件
        if (null != mOnItemClickLitener) {
            // Listeners are attached only if a callback exists at bind time, and they read the
            // position at click time.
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
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        holder.imgMyquestSelect.setTag(position);
        holder.tvQuestTitle.setText(dataList.get(position).getName());
        holder.tvQuestContent.setText(dataList.get(position).getDesc());

        try {
            if (!TextUtils.isEmpty(dataList.get(position).getModifyDate())) {
                // Only the text before the first "T" is kept, e.g. yyyy-MM-ddTHH:mm:ss shows
                // yyyy-MM-dd; an empty or null date shows blank.
                String time = (dataList.get(position).getModifyDate()).split("T")[0];
                holder.tvQuestTime.setText(time);
            } else {
                holder.tvQuestTime.setText("");
            }
        } catch (Exception e) {
            // On any failure the date text is left as it was, which for a recycled holder is the
            // previous item's date.
            e.printStackTrace();
        }

        //判断是否显示多选
        if (flag_select) {
            holder.linearMyQuestSelect.setVisibility(View.VISIBLE);
            holder.imgMyquestSelect.setVisibility(View.VISIBLE);
            if (isActionMultiplePick) {

                // Without multi-pick the selected state is not set here, so a recycled image keeps
                // whatever state it had.
                holder.imgMyquestSelect.setSelected(selectData.get(position).isSeleted);//是否是选中状态
            }
        } else {
            holder.linearMyQuestSelect.setVisibility(View.GONE);
            holder.imgMyquestSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null result set yields zero items.
        return dataList == null ? 0 : dataList.size();
    }

    //自定义ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvQuestTitle)
        TextView tvQuestTitle;
        @BindView(R.id.tvQuestContent)
        TextView tvQuestContent;
        @BindView(R.id.tvQuestTime)
        TextView tvQuestTime;
        @BindView(R.id.imgMyquestSelect)
        ImageView imgMyquestSelect;
        @BindView(R.id.linearMyQuestSelect)
        LinearLayout linearMyQuestSelect;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the five fields through the matching ViewBinder, which needs every id present
            // in item_myquest.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    //设置点击事件回调
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
