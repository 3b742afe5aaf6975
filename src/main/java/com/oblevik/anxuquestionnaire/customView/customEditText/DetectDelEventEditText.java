package com.oblevik.anxuquestionnaire.customView.customEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * A text field that reports the delete key to a listener, also when it has no text left to
 * delete. The listener returns true when it has used the key up.
 */
public class DetectDelEventEditText extends EditText {
    private DelEventListener delListener;

    public DetectDelEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelListener(DelEventListener delListener) {
        this.delListener = delListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && delListener != null && delListener.delEvent()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Soft keyboards delete through the input connection rather than with key events.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    public interface DelEventListener {
        boolean delEvent();
    }
}
