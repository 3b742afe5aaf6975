/*
 * Shows one row per AnswerQuestBean of a single-choice question: the option text, an optional sort
 * label, an optional image that opens full size when clicked, and a selected or unselected icon
 * read from the parallel selectData list. Rows flagged as "other" also get a free-text field. Text
 * typed into any such field passes through MyTextWatcher, which may filter it. The watcher then
 * stores the text, that row's numeric flag and its limits in adapter-wide fields, which the
 * getters at the end expose, so the last edit from any row wins.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.topic.QuestBigImgActivity;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class QuestSingleAdapter extends BaseAdapter implements View.OnTouchListener{
    private String content;
    private boolean is_other_num;
    /**
     * Both limits stay at -1 until the first non-empty edit copies in a row's values.
     */
    private int other_max_num = -1;
    private int other_min_num = -1;
    private Context context;
    private ArrayList<AnswerQuestBean> dataList;

    public void setMoreData(ArrayList<AnswerQuestBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    public QuestSingleAdapter(Context context, ArrayList<AnswerQuestBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        return position;
    }

    /**
     * Indexed in step with dataList. It must be set before the list is drawn, because getView
     * reads its size without a null check.
     */
    private ArrayList<MultiSelectBean> selectData;
    public void setSelectData(ArrayList<MultiSelectBean> selectData){
        this.selectData = selectData;
        notifyDataSetChanged();
    }

    /**
     * Returns a list with at most one item, because the loop breaks at the first selected entry.
     * With entries 1 and 3 selected, only entry 1 is returned.
     */
    public ArrayList<MultiSelectBean> getSelected(){
        ArrayList<MultiSelectBean> dataT = new ArrayList<>();

        for (int i = 0; i < selectData.size(); i++) {
            if (selectData.get(i).isSeleted()){
                dataT.add(selectData.get(i));
                break;
            }

        }
        return dataT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float index = context.getSharedPreferences("index",Context.MODE_PRIVATE).getFloat("index",0.0f);
        final MyViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.quest_item_single,null);
            viewHolder = new MyViewHolder(convertView);
            // The watcher is attached only once, when a view is first inflated. Recycled views
            // keep the watcher they already have.
            viewHolder.etQuestSingleOther.addTextChangedListener(new MyTextWatcher(viewHolder,position));

            convertView.setTag(viewHolder);
        }else {

            viewHolder = (MyViewHolder) convertView.getTag();


        }
        // Must be set on every call, including for recycled views, because the watcher looks up
        // dataList through this field when text changes.
        viewHolder.position = position;

        viewHolder.tvQuestSingle.setText(dataList.get(position).getContent());
        if (TextUtils.isEmpty(dataList.get(position).getSortName())){
            viewHolder.tvSortNameQuestSingle.setVisibility(View.GONE);
        }else {
            viewHolder.tvSortNameQuestSingle.setVisibility(View.VISIBLE);
            viewHolder.tvSortNameQuestSingle.setText(dataList.get(position).getSortName());
        }
        if (TextUtils.isEmpty(dataList.get(position).getImg())){
            viewHolder.imgQuestContent.setVisibility(View.GONE);
        }else {
            viewHolder.imgQuestContent.setVisibility(View.VISIBLE);
            viewHolder.imgQuestContent.setController(StaticData.loadFrescoImgNoResize(StaticData.getImageContentUri(context,dataList.get(position).getImg()),viewHolder.imgQuestContent));
            viewHolder.imgQuestContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuestBigImgActivity.class);
                    // The click listener captures this call's position and is replaced every time
                    // the row is redrawn with an image.
                    intent.putExtra("path",dataList.get(position).getImg());
                    context.startActivity(intent);
                }
            });
        }

        // Rows past the end of selectData leave the icon unchanged.
        if (position < selectData.size()){
            if (selectData.get(position).isSeleted()){
                viewHolder.imgQuestSingle.setImageResource(R.mipmap.quest_select);
            }else {
                viewHolder.imgQuestSingle.setImageResource(R.mipmap.quest_no_select);
            }
        }


        if (dataList.get(position).getIs_other()){
            if(position < selectData.size() ){
                if (selectData.get(position).isSeleted()){
                    // The stored answer is copied in only when the field is empty, so a redraw
                    // does not overwrite text the user is typing in this view.
                    if (TextUtils.isEmpty(viewHolder.etQuestSingleOther.getText().toString())){
                        viewHolder.etQuestSingleOther.setText(dataList.get(position).getOtherInputString());
                    }
                }
                else{
                    // An unselected option loses its text and cannot take focus until a touch on
                    // the field passes through onTouch.
                    viewHolder.etQuestSingleOther.setText("");
                    viewHolder.etQuestSingleOther.setFocusable(false);
                    viewHolder.etQuestSingleOther.setFocusableInTouchMode(false);
                    viewHolder.etQuestSingleOther.setHint("请输入其他内容");
                }
            }
            viewHolder.etQuestSingleOther.setSingleLine(false);
            viewHolder.etQuestSingleOther.setHorizontallyScrolling(false);
            viewHolder.etQuestSingleOther.setVisibility(View.VISIBLE);
            // Touching the row outside the field sends the row view to onTouch, which makes the
            // field non-focusable again. onTouch finds the holder through the tag set above.
            convertView.setOnTouchListener(this);
            viewHolder.etQuestSingleOther.setOnTouchListener(this);
            // The input type is set on every redraw, because a recycled view may previously have
            // shown a row of the other kind.
            if (dataList.get(position).is_other_num()){
                viewHolder.etQuestSingleOther.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else {
                viewHolder.etQuestSingleOther.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }else {
            viewHolder.etQuestSingleOther.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class MyViewHolder {
        @BindView(R.id.imgQuestSingle)
        ImageView imgQuestSingle;
        @BindView(R.id.tvQuestSingle)
        TextView tvQuestSingle;
        @BindView(R.id.tvSortNameQuestSingle)
        TextView tvSortNameQuestSingle;
        @BindView(R.id.imgQuestContent)
        SimpleDraweeView imgQuestContent;
        @BindView(R.id.etQuestSingleOther)
        EditText etQuestSingleOther;
        int position;




        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in both branches, so the touch still reaches the view's own handling. This
        // lets the EditText place its cursor right after being made focusable.
        if (v instanceof EditText){
            EditText et = (EditText) v;
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
        }else{
            MyViewHolder holder = (MyViewHolder)v.getTag();
            holder.etQuestSingleOther.setFocusable(false);
            holder.etQuestSingleOther.setFocusableInTouchMode(false);
        }
        return false;
    }

    class MyTextWatcher implements TextWatcher {
        MyViewHolder viewHolder;
        int position;

        public MyTextWatcher(MyViewHolder holder,int position) {
            viewHolder = holder;
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Takes the row from the holder rather than from the constructor, because the view may
            // since have been recycled to show another row.
            position = viewHolder.position;
            // Emptied text clears content and returns early, so the limits keep the values from
            // the last non-empty edit.
            if (s == null || "".equals(s.toString())) {
                content = null;
                return;
            }
            try {

                if (dataList.get(position).is_other_chinese()){//检验中文
                    String editable = viewHolder.etQuestSingleOther.getText().toString();
                    // The negated character class matches every character outside the listed set.
                    // replaceAll deletes those characters and trim drops whitespace at both ends.
                    String regEx = "[^\u4e00-\u9fa5_~!@#$%^&*()+<>?:,./;\u2019，。、‘：“《》？~！@#￥%……（）-]";
                    Pattern p = Pattern.compile(regEx);
                    String str = p.matcher(editable).replaceAll("").trim();
                    // setText runs afterTextChanged again. On that second pass the text already
                    // equals the filtered result, so this branch is skipped and the recursion
                    // stops. setSelection puts the cursor back at the end.
                    if(!editable.equals(str) ){
                        viewHolder.etQuestSingleOther.setText(str);
                        viewHolder.etQuestSingleOther.setSelection(str.length());
                    }
                    // content receives the filtered text, not the raw Editable.
                    content = str;
                    is_other_num = dataList.get(position).is_other_num();
                    other_max_num = dataList.get(position).getOther_max_num();
                    other_min_num = dataList.get(position).getOther_min_num();
                }else if (dataList.get(position).is_other_english()){//检验英文
                    String editable = viewHolder.etQuestSingleOther.getText().toString();
                    // Same filtering as the branch above, but with a different allowed set.
                    String regEx = "[^a-zA-Z_~!@#$%^&*()+<>?:,./;\u2019，。、‘：“《》？~！@#￥%……（）-]";
                    Pattern p = Pattern.compile(regEx);
                    String str = p.matcher(editable).replaceAll("").trim();
                    if(!editable.equals(str) ){
                        viewHolder.etQuestSingleOther.setText(str);
                        viewHolder.etQuestSingleOther.setSelection(str.length());
                    }
                    content = str;
                    is_other_num = dataList.get(position).is_other_num();
                    other_max_num = dataList.get(position).getOther_max_num();
                    other_min_num = dataList.get(position).getOther_min_num();
                }else {
                    // Rows with neither flag store the text exactly as typed.
                    content = s.toString();
                    is_other_num = dataList.get(position).is_other_num();
                    other_max_num = dataList.get(position).getOther_max_num();
                    other_min_num = dataList.get(position).getOther_min_num();
                }



            } catch (Exception e) {
                // An exception is only printed, for example when position is no longer inside
                // dataList after setMoreData replaced the list. Any of content and the limits not
                // yet assigned keep their previous values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Null before any edit, and after the most recent edit emptied a field.
     */
    public String getContent() {
        return content;
    }

    /**
     * Reflects the row that produced the last non-empty edit, not necessarily the row that is
     * currently selected.
     */
    public boolean is_other_num() {
        return is_other_num;
    }

    public int getOther_max_num() {
        return other_max_num;
    }

    public int getOther_min_num() {
        return other_min_num;
    }
}
