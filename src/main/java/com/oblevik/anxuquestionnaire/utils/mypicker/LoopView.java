package com.oblevik.anxuquestionnaire.utils.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel of text items that scrolls up and down; the item in the middle is the chosen one. A
 * fling runs on LoopTimerTask, a settle on MyTimerTask, both through MessageHandler; when the
 * wheel stops, it snaps onto the middle item and tells its LoopListener.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Scroll distance in pixels from the item at positon; one item is
     * lineSpacingMultiplier*textHeight high.
     */
    int totalScrollY;
    boolean isLoop;
    /** The item shown in the middle when totalScrollY is 0. */
    int positon;
    /** Line height as a multiple of the text height. */
    float lineSpacingMultiplier = 2.0f;
    /** Height of the item text. */
    int textHeight;
    List<String> arrayList = new ArrayList<>();
    final Handler handler = new MessageHandler(this);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private LoopListener listener;
    private Timer timer;
    private boolean flinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    float itemHeight = lineSpacingMultiplier * textHeight;
                    totalScrollY = (int) Math.max(-positon * itemHeight,
                            Math.min((arrayList.size() - 1 - positon) * itemHeight, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                cancelTimer();
                startTimer(new LoopTimerTask(LoopView.this, velocityY, timer = new Timer()));
                return true;
            }
        });
    }

    public void setArrayList(List<String> items) {
        arrayList = items;
        invalidate();
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    /**
     * Shows the item at index in the middle.
     */
    public void setPosition(int index) {
        positon = index;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return getSelectItem(this);
    }

    /**
     * The index of the item nearest the middle.
     */
    static int getSelectItem(LoopView view) {
        int size = view.arrayList.size();
        if (size == 0) {
            return 0;
        }
        int index = view.positon + Math.round(view.totalScrollY / (view.lineSpacingMultiplier * view.textHeight));
        return view.isLoop ? (index % size + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    /**
     * The wheel has stopped: it snaps onto the item nearest the middle and reports it.
     */
    static void snapToSelectItem(LoopView view) {
        view.totalScrollY = (int) (Math.round(view.totalScrollY / (view.lineSpacingMultiplier * view.textHeight)) * view.lineSpacingMultiplier * view.textHeight);
        view.invalidate();
        if (view.listener != null) {
            view.listener.onItemSelect(getSelectItem(view));
        }
    }

    /**
     * Settles smoothly on the item nearest the middle.
     */
    void smoothScrollToSelectItem() {
        cancelTimer();
        startTimer(new MyTimerTask(this, getSelectItem(this), timer = new Timer()));
    }

    private void startTimer(java.util.TimerTask task) {
        timer.schedule(task, 0, 10);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            flinging = false;
        }
        gestures.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !flinging) {
            handler.sendEmptyMessage(3000);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (VISIBLE_ITEMS * lineSpacingMultiplier * textHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = lineSpacingMultiplier * textHeight;
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        float middle = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = positon + steps + i;
            if (isLoop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = middle + i * itemHeight - offset;
            paint.setColor(Math.abs(y - middle) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            canvas.drawText(arrayList.get(index), getWidth() / 2f, y + textHeight / 2f - paint.descent(), paint);
        }
    }
}
