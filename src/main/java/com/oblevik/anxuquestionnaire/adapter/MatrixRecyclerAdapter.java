/*
 * Shows a matrix question as a grid of cells in a RecyclerView, backed by a list of HashMaps with
 * the keys value, isOther, isSelect and otherContent. A cell's position encodes column = position
 * / rowNum and row = position % rowNum, so rowNum must be set to a positive value before any bind
 * or edit. Each cell shows a text, a select mark or an editable "other" field. One shared
 * TextWatcher is added to a cell's EditText on attach and removed on detach. The focus listener
 * records the edited cell in mIndex, and the watcher writes the text into that cell's map.
 * cancleSelect then clears conflicting selections and schedules a full refresh through the
 * handler.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import java.util.ArrayList;
import java.util.HashMap;

public class MatrixRecyclerAdapter extends RecyclerView.Adapter<MatrixRecyclerAdapter.MyViewHolder> {
    private ArrayList<HashMap<String, Object>> dataList;
    private Context context;
    /**
     * Read from the "index" preferences (0.0f if never stored) and passed unchanged to every
     * StaticaAdaptive.adaptiveView call.
     */
    float index;
    //行、列数量
    private int rowNum;
    private int columnNum;
    //判断为行多选(0,1)还是列多选（0,1）
    private int colStyleFlag = -1;
    private int horStyleFlag = -1;
    private TextWatcher textWatcher;
    /**
     * Position of the EditText that last gained focus; it starts at -1 and is not reset when focus
     * is lost.
     */
    private Integer mIndex = -1;
    private InputMethodManager inputMethodManager;

    private int react_style = 0;
    private int portrait_style = 0;
    //每个item宽度根据最长的行或列确定  行、列
    private int rowMaxWordsNum;
    private int columnWordNum;

    public void setPortrait_style(int portrait_style) {
        this.portrait_style = portrait_style;
    }

    public void setReact_style(int react_style) {
        this.react_style = react_style;
    }

    public void setMoreData(ArrayList<HashMap<String, Object>> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public int getColStyleFlag() {
        return colStyleFlag;
    }

    public void setColStyleFlag(int colStyleFlag) {
        this.colStyleFlag = colStyleFlag;
    }

    public int getHorStyleFlag() {
        return horStyleFlag;
    }

    public void setHorStyleFlag(int horStyleFlag) {
        this.horStyleFlag = horStyleFlag;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setRowMaxWordsNum(int rowMaxWordsNum) {
        this.rowMaxWordsNum = rowMaxWordsNum;
    }

    public void setColumnWordNum(int columnWordNum) {
        this.columnWordNum = columnWordNum;
    }

    public MatrixRecyclerAdapter(Context context, ArrayList<HashMap<String, Object>> dataList) {
        this.dataList = dataList;
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("index", Context.MODE_PRIVATE);
        index = sharedPreferences.getFloat("index", 0.0f);
        // Kept so onViewDetachedFromWindow can hide the keyboard when the focused cell scrolls
        // away.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // One watcher serves every attached EditText; it does not know which view changed and
        // relies on mIndex to pick the cell.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etTextAry.put(mIndex, s.toString());
                Log.e("tag", "index=" + mIndex + ",save=" + s.toString());
                // Non-empty text selects the cell and stores the text; emptied text deselects it
                // and blanks otherContent.
                if (!"".equals(s.toString())) {
                    HashMap<String, Object> map = dataList.get(mIndex);
                    map.put("otherContent", s.toString());
                    map.put("isSelect", true);
                } else {
                    HashMap<String, Object> map = dataList.get(mIndex);
                    map.put("otherContent", "");
                    map.put("isSelect", false);
                }
                // This runs even when the text was just cleared, so other selected cells in the
                // same row or column are still cleared under the active flags.
                cancleSelect(mIndex);
            }
        };
    }

    /**
     * Latest text per position, written by the watcher under the key mIndex.
     */
    SparseArray<String> etTextAry = new SparseArray<>();

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //继承自RecyclerView.ViewHolder，为每条item提供一个View
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.quest_item_matrix, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        //数据的绑定
        holder.etQuestMatrix.setTag(position);
        // The listener captures the bind-time position; gaining focus stores it in mIndex so the
        // shared watcher writes into this cell.
        holder.etQuestMatrix.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mIndex = position;//mIndex的值为焦点选中的item的position位置
                    Log.e("tag", "etFocusPos焦点选中-" + mIndex);
                }
            }
        });

        //绑定点击事件
        if (null != mOnItemClickLitener) {
            // Listeners are attached only if a callback was set before binding; the position is
            // read at click time with getLayoutPosition rather than captured.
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
                    // Returning false leaves the long press unconsumed, so a click can still
                    // follow on release.
                    return false;
                }
            });
        }

        // 根据所在位置设置宽高，格式： 宽 高
        if (position / rowNum == 0) {
            //适配每个item的第一行的宽度
            StaticaAdaptive.adaptiveView(holder.relativeQuestMatrix, columnWordNum / 5 * 100 + 100, 150, index);
            // The first rowNum positions, where position / rowNum is 0, are sized from
            // columnWordNum and aligned by portrait_style; e.g. columnWordNum 7 gives 7 / 5 * 100
            // + 60 = 160 for the EditText.
            StaticaAdaptive.adaptiveView(holder.etQuestMatrix, columnWordNum / 5 * 100 + 60, 100, index);

            //设置g对齐Gravity。   left 3，right 5， center 17
            if (portrait_style == 1) {
                holder.tvQuestMatrix.setGravity(Gravity.LEFT);
            } else if (portrait_style == 2) {
                holder.tvQuestMatrix.setGravity(Gravity.RIGHT);
            } else {
                holder.tvQuestMatrix.setGravity(Gravity.CENTER);
            }
        } else {
            // All other positions use react_style for alignment and rowMaxWordsNum for width; 1
            // means left, 2 means right and any other value means center.
            if (react_style == 1) {
                holder.tvQuestMatrix.setGravity(Gravity.LEFT);
            } else if (react_style == 2) {
                holder.tvQuestMatrix.setGravity(Gravity.RIGHT);
            } else {
                holder.tvQuestMatrix.setGravity(Gravity.CENTER);
            }
            StaticaAdaptive.adaptiveView(holder.relativeQuestMatrix, rowMaxWordsNum / 5 * 100 + 100, 150, index);
            StaticaAdaptive.adaptiveView(holder.etQuestMatrix, rowMaxWordsNum / 5 * 100 + 60, 80, index);
        }

        // The literal text "null" hides all three views, so the cell is an empty slot in the grid.
        if ("null".equals(dataList.get(position).get("value").toString())) {
            //值为"null"的item不显示
            holder.imgQuestMatrix.setVisibility(View.GONE);
            holder.tvQuestMatrix.setVisibility(View.GONE);
            holder.etQuestMatrix.setVisibility(View.GONE);
        } else if ("".equals(dataList.get(position).get("value").toString())) {
            //其他可以填写
            if ((boolean) dataList.get(position).get("isOther")) {
                holder.imgQuestMatrix.setVisibility(View.GONE);
                holder.etQuestMatrix.setVisibility(View.VISIBLE);
                holder.tvQuestMatrix.setVisibility(View.GONE);

                holder.etQuestMatrix.setText(dataList.get(position).get("otherContent").toString());

            } else {
                //这里时设置holder的属性，而不是dataList
                holder.etQuestMatrix.setVisibility(View.GONE);
                holder.tvQuestMatrix.setVisibility(View.GONE);

                holder.imgQuestMatrix.setVisibility(View.VISIBLE);
                if ((boolean) dataList.get(position).get("isSelect")) {
                    holder.imgQuestMatrix.setImageResource(R.drawable.quest_select);
                } else {
                    holder.imgQuestMatrix.setImageResource(R.drawable.quest_no_select);
                }
            }
        } else {
            //有值，直接显示文本框
            holder.imgQuestMatrix.setVisibility(View.GONE);
            holder.tvQuestMatrix.setVisibility(View.VISIBLE);
            holder.etQuestMatrix.setVisibility(View.GONE);

            //项目中的特殊情况
            String content = dataList.get(position).get("value").toString();
            // A value holding both "*" and "<" has two characters cut from each end, e.g. a
            // six-character value "*<xy>*" becomes substring(2, 4) = "xy".
            if (!TextUtils.isEmpty(content) && content.contains("*") && content.contains("<")) {
                holder.tvQuestMatrix.setText((content).substring(2, content.length() - 2));
            } else {
                holder.tvQuestMatrix.setText(content);
            }
        }

    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //移除edittext的TextChangedListener
        holder.etQuestMatrix.removeTextChangedListener(textWatcher);
        //失去焦点
        holder.etQuestMatrix.clearFocus();
        //焦点所在的item移出时隐藏键盘
        if (mIndex == holder.getAdapterPosition()) {
            // The keyboard is hidden only if the detached holder is the cell that last had focus.
            inputMethodManager.hideSoftInputFromWindow(holder.etQuestMatrix.getWindowToken(), 0);
        }
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Re-adding the watcher pairs with its removal on detach, so each attached EditText
        // carries it once; the focused cell also gets focus back with the cursor at the end.
        holder.etQuestMatrix.addTextChangedListener(textWatcher);
        if (mIndex == holder.getAdapterPosition()) {
            //获取焦点
            holder.etQuestMatrix.requestFocus();
            // 设定光标位置
            holder.etQuestMatrix.setSelection(holder.etQuestMatrix.getText().length());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    //自定义ViewHolder,使用@BindView进行绑定，可以不用findViewById
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvQuestMatrix)
        TextView tvQuestMatrix;
        @BindView(R.id.imgQuestMatrix)
        ImageView imgQuestMatrix;
        @BindView(R.id.relativeQuestMatrix)
        RelativeLayout relativeQuestMatrix;
        @BindView(R.id.etQuestMatrix)
        EditText etQuestMatrix;

        MyViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields through the matching ViewBinder; the @BindView ids must match
            // the item layout.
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


    /**
     * A message with what == 1 triggers a full notifyDataSetChanged on the thread whose looper
     * this Handler was created on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                MatrixRecyclerAdapter.this.notifyDataSetChanged();
            }
        }
    };


    /**
     * position就是要判断的视图的位置，等于列号*rowNum+行号
     * colStyleFlag为0时取消同一行中其他的选中项
     * horStyleFlag为0时取消同一列中其他的选中项
     */
    private void cancleSelect(int position) {

        //要取消的位置的行号,竖向遍历
        int selectRow = position % rowNum;
        //要取消的位置的列号，横向遍历
        int selectColumm = position / rowNum;

        // Worked example: with rowNum 4, position 6 is row 2 and column 1. With colStyleFlag 0,
        // selected cells 2, 10 and 14 are cleared; with horStyleFlag 0, selected cells 4, 5 and 7
        // are cleared.
        Log.e("TAG", "selectRow==" + selectRow + "--selectColumm==" + selectColumm);
        //循环遍历整组数据
        for (int i = 0; i < dataList.size(); i++) {

            //i这个position的行号
            int _m_row = i % rowNum;
            //i这个position的列号
            int _m_column = i / rowNum;

            // A selected cell in the same row is cleared, but never the edited cell itself.
            if ((colStyleFlag == 0) && (boolean) dataList.get(i).get("isSelect") && selectRow == _m_row && (i != position)) {
                //移除选中的item
                HashMap<String, Object> map = dataList.get(i);
                map.put("isSelect", false);
                // An "other" cell also loses its typed text when it is deselected.
                if ((boolean) dataList.get(i).get("isOther")) {
                    map.put("otherContent", "");

                }
                dataList.set(i, map);
            }

            // The column rule is checked independently, so when both flags are 0 a cell can be
            // cleared by either rule.
            if ((horStyleFlag == 0) && (boolean) dataList.get(i).get("isSelect") && selectColumm == _m_column && (i != position)) {
                //移除选中的item
                HashMap<String, Object> map = dataList.get(i);
                if ((boolean) dataList.get(i).get("isOther")) {
                    map.put("otherContent", "");

                }
                map.put("isSelect", false);
                dataList.set(i, map);
            }
            HashMap<String, Object> map = dataList.get(i);
            Log.e("TAG", "position==" + i + "--value==" + map.get("value") + "--otherContent==" + map.get("otherContent"));

        }

        // The refresh is sent 500 ms later as a message and not run inside the text callback;
        // every edit schedules its own refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 500);
    }

}
