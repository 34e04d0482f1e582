/*
 * Arranges the radio group's children in wrapping rows, left to right. A new row starts whenever
 * the next child, with its horizontal margins and the right padding, would run past the available
 * width. onMeasure and onLayout apply the same wrap rule, against the spec width and the laid-out
 * width respectively, so measured rows and placed rows agree when those widths match. Each row is
 * as tall as its tallest child including vertical margins.
 */
package com.garvolor.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class AutofeedRadioGroup extends RadioGroup {
    public AutofeedRadioGroup(Context context) {
        super(context);
    }

    public AutofeedRadioGroup(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // x and y are the next child's top-left corner, starting inside the padding, and
        // stretchHeight is the current row's height so far. Example: width 300, 10 px padding each
        // side, three 100 px children without margins: the third needs 210+100+10=320 > 300, so it
        // wraps to x=10 with y moved down one row.
        int childCount = this.getChildCount();
        int x = this.getPaddingLeft();
        int y = this.getPaddingTop();
        int stretchHeight = 0;
        for(int i = 0; i <childCount; i++){
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if(
                    (x+params.leftMargin+child.getMeasuredWidth()+params.rightMargin+this.getPaddingRight())
                            >(r-l)){
                // A wrapped row begins with this child's full height; a first child wider than the
                // group stays on the first row, because stretchHeight is still zero and y does not
                // move.
                x=this.getPaddingLeft();
                y+=stretchHeight;
                stretchHeight=this.getChildAt(i).getMeasuredHeight()+params.topMargin+params.bottomMargin;
            }else{
                stretchHeight=Math.max(stretchHeight,child.getMeasuredHeight()+params.topMargin+params.bottomMargin);
            }
            int childLeft=x+params.leftMargin;
            int childTop=y+params.topMargin;
            child.layout(childLeft,childTop,
                    childLeft+child.getMeasuredWidth(),
                    childTop+child.getMeasuredHeight());
            x+=params.leftMargin+child.getMeasuredWidth()+params.rightMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for(int i = 0;i<childCount; i++){
            View v = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    v.getLayoutParams();
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();
            int childWidthReal = childWidth +
                    params.leftMargin + params.rightMargin;
            int childHeightReal = childHeight+params.topMargin+
                    params.bottomMargin;
            // lineWidth excludes padding, so padding enters only this comparison; in the 300 px
            // example the running widths 100 and 200 fit, while 300+20 starts a second row.
            if(lineWidth+childWidthReal+this.getPaddingLeft()+
                    this.getPaddingRight() > widthSize){
                width = Math.max(lineWidth,width);
                height+=lineHeight;
                lineWidth = childWidthReal;
                lineHeight = childHeightReal;
            }else{
                lineHeight = Math.max(lineHeight,childHeightReal);
                lineWidth+=childWidthReal;
            }
            // The last row is never closed by a wrap, so it is added here; with no children the
            // loop is skipped and only padding remains.
            if(i ==childCount-1){
                height+=lineHeight;
                width = Math.max(lineWidth,width);
            }
        }
        width+=(this.getPaddingLeft()+this.getPaddingRight());
        height+=(this.getPaddingTop()+this.getPaddingBottom());

        setMeasuredDimension(widthMode==MeasureSpec.EXACTLY?widthSize:width,
                heightMode==MeasureSpec.EXACTLY?heightSize:height);
    }
}
