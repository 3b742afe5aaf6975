/*
 * Collects up to 18 characters through a hidden EditText and shows each one in its own TextView
 * slot. Each change to the EditText is moved character by character into a shared buffer and shown
 * in the next free slot. The EditText is then wiped, so the field itself stays empty. The delete
 * key removes the last buffered character and clears its slot. When the buffer reaches 18
 * characters, the registered KurtListener receives the whole string. getValues rebuilds the text
 * from the slots, while setValues writes slots directly.
 */
package com.oblevik.anxuquestionnaire.customView;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;

public class IDCardEditText extends LinearLayout{
    private EditText et;
    private TextView iv1;
    private TextView iv2;
    private TextView iv3;
    private TextView iv4;
    private TextView iv5;
    private TextView iv6;
    private TextView iv7;
    private TextView iv8;
    private TextView iv9;
    private TextView iv10;
    private TextView iv11;
    private TextView iv12;
    private TextView iv13;
    private TextView iv14;
    private TextView iv15;
    private TextView iv16;
    private TextView iv17;
    private TextView iv18;
    /**
     * Slot i shows buffer character i, so index 0 is iv1 and index 17 is iv18.
     */
    private TextView[] images;
    private LayoutInflater inflate;//管理器
    private View view;
    /**
     * Typing and deleting keep its length equal to the number of filled slots, counted from slot
     * 0, and never above 18.
     */
    private StringBuffer buffer;//拼接的放在图片上的值
    public KurtListener listener;//回调接口

    public IDCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate = LayoutInflater.from(context);
        buffer=new StringBuffer();
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout root's own layout parameters are dropped and
        // the MATCH_PARENT by WRAP_CONTENT params added below decide its size.
        view = inflate.inflate(R.layout.quest_item_idcard, null);
        et = (EditText) view.findViewById(R.id.et);
        iv1 = (TextView) view.findViewById(R.id.iv1);
        iv2 = (TextView) view.findViewById(R.id.iv2);
        iv3 = (TextView) view.findViewById(R.id.iv3);
        iv4 = (TextView) view.findViewById(R.id.iv4);
        iv5 = (TextView) view.findViewById(R.id.iv5);
        iv6 = (TextView) view.findViewById(R.id.iv6);
        iv7 = (TextView) view.findViewById(R.id.iv7);
        iv8 = (TextView) view.findViewById(R.id.iv8);
        iv9 = (TextView) view.findViewById(R.id.iv9);
        iv10 = (TextView) view.findViewById(R.id.iv10);
        iv11 = (TextView) view.findViewById(R.id.iv11);
        iv12 = (TextView) view.findViewById(R.id.iv12);
        iv13 = (TextView) view.findViewById(R.id.iv13);
        iv14 = (TextView) view.findViewById(R.id.iv14);
        iv15 = (TextView) view.findViewById(R.id.iv15);
        iv16 = (TextView) view.findViewById(R.id.iv16);
        iv17 = (TextView) view.findViewById(R.id.iv17);
        iv18 = (TextView) view.findViewById(R.id.iv18);
        images=new TextView[]{iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9,iv10,iv11,iv12,iv13,iv14,iv15,iv16,iv17,iv18};
        LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(view,lp);
        et.addTextChangedListener(watch);
        et.setOnKeyListener//直接在editText里面监听删除键，删除最后一个数字
                (new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean is=false;
                // Only the key release is handled and consumed, so one press removes exactly one
                // character.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    is=true;
                    removeText();
                }
                return is;
            }
        });
    }

    private void removeText() {
        String s=buffer.toString();
        int len = s.length();
        // The length check keeps len - 1 a valid slot index; with an empty buffer the key does
        // nothing.
        if(len!=0&&len<=18){
            buffer.delete(len-1,len);
            images[len-1].setText("");
        }
    }

    TextWatcher watch=new TextWatcher() {//监听EditText
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {//实现接口里面的afterTextChanged方法
            // Clearing s below fires this method again with empty text, and this check ends that
            // second pass.
            if (s.toString().length() != 0) {
                String in = s.toString();
                // Characters past the 18th are dropped. With 17 buffered and "ABC" pasted, A fills
                // slot 18 and fires the listener, and B and C are discarded when s is cleared.
                for(int i=0;i<in.length()&&buffer.length()<18;i++){
                    buffer.append(in.charAt(i));
                    addtext(String.valueOf(in.charAt(i)));
                }
                s.delete(0, s.length());
            }
        }
        private void addtext(String s){
            String ss=buffer.toString();
            int len = ss.length();
            // len is at least 1 here because a character was just appended before this call.
            if(len<=18){
                images[len-1].setText(s);
            }
            // Fires each time the 18th character is added, so a delete followed by a retype
            // reports the full string again.
            if(len==18&&listener!=null){
                listener.keyword(ss);
            }
        }
    };
    /**
     * Appends s to whatever the buffer already holds, without clearing the buffer or the slots.
     * Slots are filled from index 0 only when s has 1 to 18 characters.
     */
    public void setValues(String s){
        int len = s.length();
        buffer.append(s);
        if(len!=0&&len<=18){
            char[] values = s.toCharArray();
            for(int i=0;i<len;i++){
                images[i].setText(String.valueOf(values[i]));
            }
        }
    }
    /**
     * Reads the slot texts rather than the buffer, so empty slots add nothing and the result is as
     * long as the filled slots.
     */
    public String getValues(){
        StringBuffer sb = new StringBuffer();
        for(TextView tx:images){
            sb.append(tx.getText().toString());
        }
        return sb.toString();
    }
    public void setKurtListener(KurtListener listener){
        this.listener = listener;
    }
    public interface KurtListener{
        public void keyword(String keyword);
    }


}
