/*
 * A ListView adapter for one multi-select question: each row shows an option's text, an optional
 * sort label and image, a selection mark and, for "other" options, a text field. Option data comes
 * from dataList and selection state from selectData, a parallel list read at the same position, so
 * both must be set and equally long before rows with "other" options are drawn. changeSelection
 * flips an entry and redraws its mark through the holder stored as the row's tag, and getSelected
 * collects the flagged entries. A watcher on each row's field filters what is typed by the
 * option's flags and keeps the latest result in content, read by getContent. onTouch gives the
 * field focus only when the field itself is touched.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 多选ListView数据适配器
 */

public class QuestMultiselectAdapter extends BaseAdapter implements View.OnTouchListener {

    /**
     * Used to inflate rows, open preferences and resolve image paths.
     */
    private Context context;
    private ArrayList<AnswerQuestBean> dataList;//数据列表

    /**
     * Read when a row is first inflated to show or hide the mark, and on every bind to draw its
     * state; set it before rows are created, since recycled rows keep their first visibility.
     */
    private boolean isActionMultiplePick;//多选

    /**
     * Latest accepted text from whichever row's field changed last; it is not tied to a position.
     */
    private String content;

    public Map<String,String> editorValue = new HashMap<>();

    private Integer mIndex = -1;

    /**
     * 构造方法
     *
     * @param context 上下文
     */

    public QuestMultiselectAdapter(Context context, ArrayList<AnswerQuestBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    /**
     * Swaps the option list and redraws; selectData is not touched, so it must be replaced to
     * match if the count changes.
     */
    public void setMoreData(ArrayList<AnswerQuestBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Parallel to dataList: entry i holds the selection of option i.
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
     * Returns the selected entries in list order. If selectData was never set, the
     * NullPointerException is caught and an empty list is returned.
     */
    public ArrayList<MultiSelectBean> getSelected() {

        ArrayList<MultiSelectBean> dataT = new ArrayList<>();

        try {
            for (int i = 0; i < selectData.size(); i++) {
                if (selectData.get(i).isSeleted()) {
                    dataT.add(selectData.get(i));
                }
            }
        } catch (Exception e) {

        }

        return dataT;
    }

    @Override
    public int getCount() {
        // Row count follows dataList alone, so selectData needs at least as many entries for the
        // "other" rows and the mark.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SharedPreferences sharedPreferences2 = context.getSharedPreferences("index",
                Context.MODE_PRIVATE);

        float index = sharedPreferences2.getFloat("index", 0);

        final MyViewHolder viewHolder;

        if (convertView == null) {

            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the ListView.
            convertView = LayoutInflater.from(context)
                                        .inflate(R.layout.quest_item_multiselect, null);

            //创建当前ViewHolder
            viewHolder = new MyViewHolder(convertView);

            // Done only for new rows; a later setMultiple call reaches only rows inflated after
            // it.
            if (isActionMultiplePick) {
                viewHolder.imgQuestMulti.setVisibility(View.VISIBLE);

            } else {
                viewHolder.imgQuestMulti.setVisibility(View.GONE);
            }

            // The watcher is added once and reads the row's position from the field tag, which is
            // refreshed on every bind.
            viewHolder.etQuestMultiOther.addTextChangedListener(new MyTextWatcher
                                                                        (viewHolder,position));

            viewHolder.etQuestMultiOther.setTag(position);

            //让ViewHolder成为标签
            convertView.setTag(viewHolder);

        } else {
            //经行强转，转换为当前类型的ViewHolder
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // Refreshed on every bind, like the field tag.
        viewHolder.imgQuestMulti.setTag(position);
        viewHolder.etQuestMultiOther.setTag(position);
        // Everything from here runs on every bind, because a recycled row still shows the values
        // of the option it held before.
        viewHolder.tvQuestMulti.setText(dataList.get(position).getContent());

        // The sort label is hidden when the option has none, e.g. a null or "" sort name.
        if (TextUtils.isEmpty(dataList.get(position).getSortName())) {
            viewHolder.tvSortNameQuestMulti.setVisibility(View.GONE);
        } else {
            viewHolder.tvSortNameQuestMulti.setVisibility(View.VISIBLE);
            viewHolder.tvSortNameQuestMulti.setText(dataList.get(position).getSortName());
        }

        // The image is shown only when the option has a path; StaticData turns the path into a
        // content Uri and builds a Fresco controller without resizing.
        if (TextUtils.isEmpty(dataList.get(position).getImg())) {
            viewHolder.imgQuestMultiContent.setVisibility(View.GONE);
        } else {
            viewHolder.imgQuestMultiContent.setVisibility(View.VISIBLE);
            viewHolder.imgQuestMultiContent.setController(StaticData.loadFrescoImgNoResize
                    (StaticData.getImageContentUri(context, dataList.get(position).getImg()),
                            viewHolder.imgQuestMultiContent));
        }

        if (dataList.get(position).getIs_other()) {
            // selectData is read here without a guard, so it must be set before an "other" row is
            // drawn.
            if (selectData.get(position).isSeleted()) {
                //判断是否有填写的其他选项的值
                if (TextUtils.isEmpty(dataList.get(position).getOtherInputString())||TextUtils
                        .isEmpty(dataList.get(position).getOtherInputSelectId())){
                    viewHolder.etQuestMultiOther.setText("");
                    // Focus is taken away so that a tap on the row selects it; onTouch gives focus
                    // back when the field itself is touched.
                    viewHolder.etQuestMultiOther.setFocusable(false);
                    viewHolder.etQuestMultiOther.setFocusableInTouchMode(false);
                    viewHolder.etQuestMultiOther.setHint("请输入其他内容");
                }else {
                    // Saved texts are joined with "%%%%" and the chosen ids with ",".
                    String[] inputString = dataList.get(position)
                                                   .getOtherInputString()
                                                   .split("%%%%");
                    String[] selectContentString = dataList.get(position)
                                                           .getOtherInputSelectId()
                                                           .split(",");
                    // Texts are kept only for the chosen "other" options, in the same order, so
                    // this option's text is number k, k counting the chosen "other" ids before it.
                    int k = 0;
                    // Example: ids "5,8,9" and texts "a%%%%b", where 5 and 9 are "other" options
                    // and 8 is not. For the row of option 9, id 5 raises k to 1, id 8 leaves it at
                    // 1, and at id 9 j reaches 1, so the field shows "b". If this option's id is
                    // not in the list, or k passes the last text, setText is not called here.
                    for (int i = 0; i < selectContentString.length; i++) {
                        boolean flag = false;
                        // Only j equal to k can match, so this loop just checks that text k
                        // exists.
                        for (int j = 0;j<inputString.length;j++) {
                            if (j == k && selectContentString[i].equals(String.valueOf(dataList
                                                                                     .get
                                                                                             (position).getId()))){
                                //选中项
                                viewHolder.etQuestMultiOther.setText(inputString[j]);
                                flag = true;
                                break;
                            }
                        }
                        // Stops at the first matching id so that k is not advanced past it.
                        if (flag) {
                            break;
                        }
                        // Advances k once for each option that is both "other" and has the current
                        // id, so k counts earlier chosen "other" options.
                        for (AnswerQuestBean bean : dataList) {
                            if (bean.getIs_other() && selectContentString[i].equals(String.valueOf(bean.getId()))) {
                                k++;
                            }
                        }
                    }
                }
            } else {
                // Unselected "other" rows always start empty with the prompt hint.
                viewHolder.etQuestMultiOther.setText("");
                viewHolder.etQuestMultiOther.setHint("请输入其他内容");
            }
            // Lets long text wrap onto more lines instead of scrolling sideways.
            viewHolder.etQuestMultiOther.setSingleLine(false);
            viewHolder.etQuestMultiOther.setHorizontallyScrolling(false);
            viewHolder.etQuestMultiOther.setVisibility(View.VISIBLE);
            // The row and its field share this adapter's onTouch, which decides by the view's type
            // which one should get focus.
            convertView.setOnTouchListener(this);
            viewHolder.etQuestMultiOther.setOnTouchListener(this);

            // A numeric "other" option opens the number keyboard, others the text keyboard.
            if (dataList.get(position).is_other_num()) {
                viewHolder.etQuestMultiOther.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                viewHolder.etQuestMultiOther.setInputType(InputType.TYPE_CLASS_TEXT);
            }

        } else {
            // Rows without an "other" option never show the field.
            viewHolder.etQuestMultiOther.setVisibility(View.GONE);
        }

        // Any failure reading selectData here, for example when it is null, is printed and the
        // mark is left as it was.
        if (isActionMultiplePick) {
            try {
                viewHolder.imgQuestMulti.setSelected(selectData.get(position).isSeleted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Returns false, so the touch still goes on to the normal click and focus handling after focus
     * has been set.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v instanceof EditText) {
            EditText et = (EditText) v;
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
        } else {
            // A row view's tag is the MyViewHolder set in getView, so touching the row turns its
            // field non-focusable again.
            MyViewHolder holder = (MyViewHolder) v.getTag();
            holder.etQuestMultiOther.setFocusable(false);
            holder.etQuestMultiOther.setFocusableInTouchMode(false);
        }

        return false;
    }

    /**
     * One watcher per inflated row; the position it was built with is replaced on each change by
     * the field's current tag, so it follows the recycled row.
     */
    class MyTextWatcher implements TextWatcher {

        MyViewHolder viewHolder;
        int position;

        public MyTextWatcher(MyViewHolder viewHolder,int position) {
            super();
            this.viewHolder = viewHolder;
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
            // The tag is reset to the current position on every bind, so edits are judged against
            // the option now shown.
            position = (Integer) viewHolder.etQuestMultiOther.getTag();

            // Empty text leaves content unchanged.
            if (s != null && !"".equals(s.toString())) {
                try {
                    // Chinese-only option: every character outside U+4E00–U+9FA5, the underscore
                    // and the listed punctuation is removed and the rest trimmed; "ab你好1" becomes
                    // "你好".
                    if (dataList.get(position)
                                .is_other_chinese()) {
                        String editable = viewHolder.etQuestMultiOther.getText()
                                                                      .toString();
                        String regEx =
                                "[^\u4E00-\u9FA5_~!@#$%^&*()+<>?:,./;’，。、‘：“《》？" +
                                        "~！@#￥%……（）-]";
                        Pattern p = Pattern.compile(regEx);
                        String str = p.matcher(editable)
                                      .replaceAll("")
                                      .trim();

                        // setText runs only when something was removed; it fires this watcher
                        // again, and the second pass finds nothing to strip, so it does not loop.
                        // The cursor is moved to the end.
                        if (!editable.equals(str)) {
                            viewHolder.etQuestMultiOther.setText(str);
                            viewHolder.etQuestMultiOther.setSelection(str.length());
                        }

                        content = str;
                    } else if (dataList.get(position)
                                       .is_other_english()) {
                        // English-only option: keeps ASCII letters and the same punctuation, so
                        // "a1 b中" becomes "ab" (digits, spaces and Chinese characters are
                        // dropped).
                        String editable = viewHolder.etQuestMultiOther.getText()
                                                                      .toString();
                        String regEx = "[^a-zA-Z_~!@#$%^&*()+<>?:,./;’，。、‘：“" +
                                "《》？" +
                                "~！@#￥%……（）-]";
                        Pattern p = Pattern.compile(regEx);
                        String str = p.matcher(editable)
                                      .replaceAll("")
                                      .trim();

                        if (!editable.equals(str)) {
                            viewHolder.etQuestMultiOther.setText(str);
                            viewHolder.etQuestMultiOther.setSelection(str.length());

                        }

                        content = str;
                    } else {
                        // Options with neither flag keep the text as typed.
                        content = s.toString();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Fields are filled by the generated ViewBinder from the constructor, so each must keep a view
     * id that exists in quest_item_multiselect.
     */
    static class MyViewHolder {

        @BindView(R.id.tvSortNameQuestMulti)
        TextView tvSortNameQuestMulti;

        @BindView(R.id.imgQuestMulti)
        ImageView imgQuestMulti;

        @BindView(R.id.imgQuestMultiContent)
        SimpleDraweeView imgQuestMultiContent;

        @BindView(R.id.tvQuestMulti)
        TextView tvQuestMulti;

        @BindView(R.id.etQuestMultiOther)
        EditText etQuestMultiOther;

        MyViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Null until some row's field first receives non-empty text.
     */
    public String getContent() {
        return content;
    }
}
