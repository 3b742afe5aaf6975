package com.oblevik.anxuquestionnaire.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A row of equal boxes, one character in each, for a number typed character by character (an ID
 * card number). The caller keeps the characters and hands them over with setResult.
 */
public class PswInputView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private final ArrayList<String> result = new ArrayList<>();

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.GRAY);
        line.setStrokeWidth(2);
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int cells) {
        count = cells;
        invalidate();
    }

    public void setResult(ArrayList<String> chars) {
        result.clear();
        result.addAll(chars);
        invalidate();
    }

    /**
     * The characters in their boxes, in order.
     */
    public String getResult() {
        StringBuilder builder = new StringBuilder();
        for (String s : result) {
            builder.append(s);
        }
        return builder.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) {
            return;
        }
        float cell = (float) getWidth() / count;
        text.setTextSize(getHeight() / 2f);
        for (int i = 0; i < count; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, getHeight() - 1, line);
            if (i < result.size()) {
                canvas.drawText(result.get(i), i * cell + cell / 2, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
            }
        }
    }
}
