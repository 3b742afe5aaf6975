/*
 * A simpler multi-select list adapter: each row shows option text, a selection mark and, for
 * "other" options, a free-text field showing the stored text as it is. Options come from dataList
 * and selection from the parallel selectData, read at the same position. changeSelection flips an
 * entry and updates the row's mark, and getSelected returns the flagged entries. A watcher on each
 * row's field records the latest text from any row in content without filtering. onTouch moves
 * focus between the row and its field.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;

import java.util.ArrayList;

/**
 * 多选ListView数据适配器
 */

public class QuestMultiselectAdapter1 extends BaseAdapter implements View.OnTouchListener {

    private Context context;
    private ArrayList<AnswerQuestBean> dataList;//数据列表

    /**
     * Applied to the mark's visibility only when a row is inflated, so set it before the list
     * first draws.
     */
    private boolean isActionMultiplePick;//多选

    private String content;

    /**
     * 构造方法
     *
     * @param context 上下文
     */

    public QuestMultiselectAdapter1(Context context, ArrayList<AnswerQuestBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    public void setMoreData(ArrayList<AnswerQuestBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Entry i carries the selection of option i in dataList; it must be set before any "other" row
     * or mark is drawn.
     */
    private ArrayList<MultiSelectBean> selectData;

    public void setSelectData(ArrayList<MultiSelectBean> selectData) {
        this.selectData = selectData;
        notifyDataSetChanged();
    }

    //设置是否是多选
    public void setMultiple(boolean isMultiplePick) {
        isActionMultiplePick = isMultiplePick;
    }

    //点击条目更改数据
    public void changeSelection(View v, int position) {
        if (selectData.get(position).isSeleted) {
            selectData.get(position).isSeleted = false;
        } else {
            selectData.get(position).isSeleted = true;
        }
        ((MyViewHolder) v.getTag()).imgQuestMulti.setSelected(selectData.get(position)
                                                                      .isSeleted());
    }

    /**
     * No guard: if selectData was never set, this throws instead of returning an empty list.
     */
    public ArrayList<MultiSelectBean> getSelected() {

        ArrayList<MultiSelectBean> dataT = new ArrayList<>();

        for (int i = 0; i < selectData.size(); i++) {
            if (selectData.get(i).isSeleted()) {
                dataT.add(selectData.get(i));
            }
        }
        return dataT;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SharedPreferences sharedPreferences2 = context.getSharedPreferences("index",
                Context.MODE_PRIVATE);

        float index = sharedPreferences2.getFloat("index", 0);

        MyViewHolder viewHolder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context)
                                        .inflate(R.layout.quest_item_multiselect, null);

            //创建当前ViewHolder
            viewHolder = new MyViewHolder(convertView);

            if (isActionMultiplePick) {
                viewHolder.imgQuestMulti.setVisibility(View.VISIBLE);

            } else {
                viewHolder.imgQuestMulti.setVisibility(View.GONE);
            }

            // The watcher does not know its row, so content records text without saying which
            // option it belongs to.
            viewHolder.etQuestMultiOther.addTextChangedListener(new MyTextWatcher
                                                                        (viewHolder));

            //让ViewHolder成为标签
            convertView.setTag(viewHolder);

        } else {
            //经行强转，转换为当前类型的ViewHolder
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // The mark's tag follows the current position on each bind, since rows are recycled.
        viewHolder.imgQuestMulti.setTag(position);
        viewHolder.tvQuestMulti.setText(dataList.get(position).getContent());

        if (dataList.get(position).getIs_other()) {
            // The stored "other" text is shown whole, with no splitting by the selected ids.
            if (selectData.get(position).isSeleted()) {
                viewHolder.etQuestMultiOther.setText(dataList.get(position)
                                                             .getOtherInputString());
            } else {
                // Unselected "other" rows are cleared so a recycled row does not show another
                // option's text.
                viewHolder.etQuestMultiOther.setText("");
                viewHolder.etQuestMultiOther.setHint("请输入其他内容");
            }
            viewHolder.etQuestMultiOther.setSingleLine(false);
            viewHolder.etQuestMultiOther.setHorizontallyScrolling(false);
            viewHolder.etQuestMultiOther.setVisibility(View.VISIBLE);
            // Both the row and the field use onTouch, which gives focus to the field only when it
            // is touched directly.
            convertView.setOnTouchListener(this);
            viewHolder.etQuestMultiOther.setOnTouchListener(this);
        } else {
            viewHolder.etQuestMultiOther.setVisibility(View.GONE);
        }

        // selectData must cover every position here, since there is no try block.
        if (isActionMultiplePick) {
            viewHolder.imgQuestMulti.setSelected(selectData.get(position).isSeleted);
        }
        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v instanceof EditText) {
            EditText et = (EditText) v;
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
        } else {
            // A touched row is a view from getView, so its tag is the holder whose field loses
            // focus.
            MyViewHolder holder = (MyViewHolder) v.getTag();
            holder.etQuestMultiOther.setFocusable(false);
            holder.etQuestMultiOther.setFocusableInTouchMode(false);
        }

        return false;
    }

    class MyTextWatcher implements TextWatcher {

        MyViewHolder viewHolder;

        public MyTextWatcher(MyViewHolder viewHolder) {
            super();
            this.viewHolder = viewHolder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // content follows the last text change from any row, including emptied text.
            if (s != null) {

                content = s.toString();
            }
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to this adapter.
     */
    class MyViewHolder {

        @BindView(R.id.imgQuestMulti)
        ImageView imgQuestMulti;

        @BindView(R.id.tvQuestMulti)
        TextView tvQuestMulti;

        @BindView(R.id.etQuestMultiOther)
        EditText etQuestMultiOther;

        MyViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Null until some field's text first changes; after that it may be empty.
     */
    public String getContent() {
        return content;
    }
}
