/*
 * Collects up to 11 characters through a hidden EditText and shows each one in its own TextView
 * slot. Each text change is copied character by character into a shared buffer and the next free
 * slot, then erased from the EditText. Releasing the delete key removes the last character and
 * clears its slot. Reaching 11 characters passes the full string to the registered KurtListener.
 * setValues replaces both buffer and slots, and getValues reads the text back from the slots.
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

public class PhoneEditText extends LinearLayout{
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
    /**
     * Index 0 is iv1 through index 10 is iv11, one slot per buffered character.
     */
    private TextView[] images;
    private LayoutInflater inflate;//管理器
    private View view;
    /**
     * Typing and deleting keep its length equal to the count of filled slots from slot 0, at most
     * 11.
     */
    private StringBuffer buffer;//拼接的放在图片上的值
    public KurtListener listener;//回调接口

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate = LayoutInflater.from(context);
        buffer=new StringBuffer();
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout root's own params are ignored and the explicit
        // params added below set its size.
        view = inflate.inflate(R.layout.quest_item_phone, null);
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
        images=new TextView[]{iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9,iv10,iv11};
        LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(view,lp);
        et.addTextChangedListener(watch);
        et.setOnKeyListener
                (new OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean is=false;
                        // Only ACTION_UP of the delete key removes a character and is consumed;
                        // the press itself passes on to the empty EditText.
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
        // Keeps len - 1 a valid slot index; an empty buffer leaves everything unchanged.
        if(len!=0&&len<=11){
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
            // Clearing s below re-enters this method with empty text, and this check stops that
            // pass.
            if (s.toString().length() != 0) {
                String in = s.toString();
                // With 10 buffered and "123" pasted, "1" fills slot 11 and fires the listener with
                // 11 characters, and "2" and "3" are lost when s is cleared.
                for (int i = 0; i < in.length() && buffer.length() < 11; i++) {
                    String c = String.valueOf(in.charAt(i));
                    buffer.append(c);
                    addtext(c);
                }
                s.delete(0, s.length());
            }
        }
        private void addtext(String s){
            String ss=buffer.toString();
            int len = ss.length();
            if(len<=11){
                images[len-1].setText(s);
            }
            // Fires whenever the length reaches exactly 11, again after each delete and retype of
            // the last character.
            if(len==11&&listener!=null){
                listener.keyword(ss);
            }
        }
    };
    /**
     * Replaces the buffer and the slots; slots are filled from index 0 only for 1 to 11 characters.
     */
    public void setValues(String s){
        int len = s.length();
        // Resetting first means a shorter value leaves no characters from the previous one.
        // Setting "123" after an 11-character value shows only slots 1 to 3.
        buffer.setLength(0);
        for(TextView tx:images){
            tx.setText("");
        }
        buffer.append(s);
        if(len!=0&&len<=11){
            char[] values = s.toCharArray();
            for(int i=0;i<len;i++){
                images[i].setText(String.valueOf(values[i]));
            }
        }
    }

    /**
     * Built from the slot texts, not the buffer, so empty slots contribute nothing.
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
