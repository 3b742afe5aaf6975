/*
 * Paints a rounded rectangle with a coloured drop shadow behind the children of a LinearLayout.
 * The paint is built once in the constructor, and each draw only sets its shadow layer and fills
 * the view's full bounds.
 */
package com.oblevik.anxuquestionnaire.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CustomShadowView extends LinearLayout{
    private Paint mPaint;
    public CustomShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint=new Paint();
        mPaint.setColor(Color.BLACK);
        // Shadow layers on shapes other than text are not drawn under hardware acceleration on
        // many Android versions, so this view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //这就是图像的阴影颜色
        mPaint.setShadowLayer(10,15,15, Color.parseColor("#1AF01A50"));

        // The rectangle spans the whole view with 75 px corner radii; children are drawn later by
        // dispatchDraw, so they sit on top of it.
        RectF rect=new RectF(0f,0f,getWidth(),getHeight());
        canvas.drawRoundRect(rect,75f,75f, mPaint);
    }
}
