package com.oblevik.anxuquestionnaire.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A score slider that writes the chosen score on its thumb and keeps the score between the
 * question's start and end.
 */
public class NumberSeekBar extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int imageOffsetX, imageOffsetY;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMyPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * Moves the score text by x and y from the middle of the thumb.
     */
    public void setImagePadding(int x, int y) {
        imageOffsetX = x;
        imageOffsetY = y;
        invalidate();
    }

    public void setScore(int start, int end) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setMin(start);
        }
        setMax(end);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX() + imageOffsetX;
        float y = getPaddingTop() + thumb.exactCenterY() + imageOffsetY - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(String.valueOf(getProgress()), x, y, paint);
    }
}
