/*
 * Shows one row per AnswerQuestBean, with its content text, an optional unit label and an editable
 * score field, and reports what is typed back to a listener. getView inflates and sizes a row once
 * and attaches a single TextSwitcher watcher to it. On every bind it stores the position in the
 * field's tag and fills the field from contentList. Each text change is posted to mHandler with a
 * one-second delay, and handleMessage passes the row and text to OnTextChangedListener. onTouch
 * decides whether the score field may take focus.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestPercentAdapter extends BaseAdapter implements View.OnTouchListener {

    private Context context;
    private ArrayList<AnswerQuestBean> dataList;
    private ArrayList<String> contentList;
    private boolean flag_isChange;
    private boolean isDouble;//是否是浮点型
    private OnTextChangedListener mOnTextChangedListener;

    private ArrayList<HashMap<Integer, Object>> mEditContentArray = new ArrayList<HashMap<Integer, Object>>();

    /**
     * Messages are handled on the looper of the thread that created the adapter. msg.arg1 carries
     * the row position and msg.obj the edited text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mOnTextChangedListener.onTextChangedListener(msg.arg1, msg.obj.toString());
        }
    };

    public QuestPercentAdapter(Context context, ArrayList<AnswerQuestBean> list) {
        this.context = context;
        dataList = list;
    }

    public boolean getFlag_isChange() {
        return flag_isChange;
    }

    public void setFlag_isChange(boolean flag_isChange) {
        this.flag_isChange = flag_isChange;
    }


    /**
     * Replaces the rows and redraws. contentList is left as it is, so stored values are still
     * matched to rows by index.
     */
    public void setMoreData(ArrayList<AnswerQuestBean> list) {
        dataList = list;
        mEditContentArray.clear();
        notifyDataSetChanged();
    }

    public void setContent(ArrayList<String> list) {
        this.contentList = list;
    }

    public void setDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        // The float stored under "index", or 0 if none is stored, only reaches the sizing helper
        // when a row is inflated, so recycled rows keep the size they were first given.
        float index = context.getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quest_item_percent, null);
            viewHolder = new MyViewHolder(convertView);
            StaticaAdaptive.adaptiveView(viewHolder.etQuestScore, 152, 56, index);
            viewHolder.etQuestScore.addTextChangedListener(new TextSwitcher(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // The input type is reset on every bind because a recycled field may still carry the other
        // mode. Decimal mode adds the decimal flag to the number class.
        if (isDouble) {
            viewHolder.etQuestScore.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            viewHolder.etQuestScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The tag holds the current row, and the field's one watcher, added when it was inflated,
        // reads it when the text changes. A reused field therefore reports the row it is bound to
        // now.
        viewHolder.etQuestScore.setTag(position);
        viewHolder.tvQuestPercent.setText(dataList.get(position).getContent());
        if (TextUtils.isEmpty(dataList.get(position).getUnit())) {
            viewHolder.tvQuestPercentUnit.setVisibility(View.GONE);
        } else {
            viewHolder.tvQuestPercentUnit.setVisibility(View.VISIBLE);
            viewHolder.tvQuestPercentUnit.setText(dataList.get(position).getUnit());
        }
        // contentList, when not empty, must have an entry for every position. Setting the text
        // here also fires the row's watcher, so the value shown is itself reported to the listener
        // a second later.
        if (contentList == null || contentList.size() == 0 || TextUtils.isEmpty(contentList.get(position))) {
            viewHolder.etQuestScore.setText(null);
        } else {
            viewHolder.etQuestScore.setText(contentList.get(position));
            Log.e("content", "---" + contentList.get(position));
        }
        return convertView;
    }

    public void setOnTextChangedListener(OnTextChangedListener l) {
        mOnTextChangedListener = l;
    }

    /**
     * Returning false leaves the touch to the view's own handling. Any view other than an EditText
     * must carry a MyViewHolder tag, and its score field is made unfocusable.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view instanceof EditText) {
            //可获得焦点
            EditText editText = (EditText) view;
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        } else {
            //当只是上下滑动的时候，强制取消焦点，不自动获取焦点
            MyViewHolder holder = (MyViewHolder) view.getTag();
            holder.etQuestScore.setFocusable(false);
            holder.etQuestScore.setFocusableInTouchMode(false);
        }
        return false;
    }

    /**
     * One watcher exists per inflated field. It reads the row from the field's tag when the text
     * changes instead of keeping a position of its own.
     */
    private class TextSwitcher implements TextWatcher {
        private static final int MSG_SEARCH = 1;
        int position;
        private MyViewHolder mHolder;

        public TextSwitcher(MyViewHolder view) {
            mHolder = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each change posts its own message, and none is removed before posting. Typing "12"
            // therefore gives two reports, "1" and then "12", each one second after its keystroke.
            int position = (int) mHolder.etQuestScore.getTag();
            if (mOnTextChangedListener != null && editable != null) {
                // report the change after a delay of one second
                Message message = new Message();
                message.what = MSG_SEARCH;
                message.arg1 = position;
                message.obj = editable.toString();
                mHandler.sendMessageDelayed(message, 1000);
            }
        }
    }

    /**
     * The generated binder fills these fields in the constructor, and all three ids must exist in
     * the row layout.
     */
    static class MyViewHolder {
        @BindView(R.id.tvQuestPercent)
        TextView tvQuestPercent;
        @BindView(R.id.etQuestScore)
        EditText etQuestScore;
        @BindView(R.id.tvQuestPercentUnit)
        TextView tvQuestPercentUnit;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position and the field's full current text.
     */
    public interface OnTextChangedListener {
        void onTextChangedListener(int position, String text);
    }
}
