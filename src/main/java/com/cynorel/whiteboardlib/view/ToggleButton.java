/*
 * A slide switch view. The constructor decodes the slider bitmap and records its width. onMeasure
 * sizes the view, sets the slide range and allocates the background bitmap and canvas, so it must
 * run before onDraw. Touch events move slidePosition and request a redraw. On release the slider
 * snaps to one end and pendingNotify is set; the next drawSlide turns the slider's position into
 * the on/off state and tells the listener.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;

public class ToggleButton extends View {

    //Slide滑块图片的宽度，单位：像素
    public int sliderWidth;

    //Slide滑动区域宽度，单位：像素
    public int thumbWidth;

    //Slide滑块图片
    public Bitmap sliderBitmap;
    //背景图片
    public Bitmap backBitmap;

    //背景Canvas
    public Canvas backCanvas;
    //Slide当前位置
    public float slidePosition;

    //最大可滑动距离，单位：像素
    public int maxSlide;
    //按钮当前开关状态
    public boolean toggled = false;

    //监听消息是否滞后
    public boolean pendingNotify = false;
    //按钮监听类
    public onToggleStateChangedListener stateListener = null;
    public int backgroundColor;

    /**
     * 构造函数
     */
    public ToggleButton(Context c, AttributeSet attrs) {
        super(c, attrs);

        //使用默认背景
        setBackgroundAndSlideResource(R.drawable.ic_galbetro_huakuai);

        // This stores the color resource id itself, not a resolved color value.
        backgroundColor = R.color.gray;

        // onMeasure and onTouchEvent read sliderWidth, so it has to be set here, after the bitmap
        // is decoded.
        sliderWidth = sliderBitmap.getWidth();
    }


    /**
     * 设置滑块图
     */
    private void setBackgroundAndSlideResource( int uOriginId){
        //创建滑动块
        sliderBitmap = BitmapFactory.decodeResource(getResources(), uOriginId);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制背景图片
        canvas.drawBitmap(backBitmap, new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight()), new Rect(0, 0, backCanvas.getWidth(), backCanvas.getHeight()), null);
        //再绘制小按钮
        drawSlide(canvas);
    }

    /**
     * 绘制滑块
     */
    public final void drawSlide(Canvas canvas){
        //边界检查
        if(slidePosition<0){
            // For example, with a view width of 200 and a slider width of 60, maxSlide is 140. A
            // drag to x = 190 gives 190 - 30 = 160, which is clamped to 140.
            slidePosition = 0;
        }
        else if(slidePosition>maxSlide){
            slidePosition = maxSlide;
        }
        //绘制滑动块
        canvas.drawBitmap(sliderBitmap, slidePosition, 0, null);
        //处理监听消息
        if(pendingNotify){
            //重置监听标识
            pendingNotify = false;
            //获取当前滑动按钮
            boolean isOpen = toggled;
            //确定当前按钮的开关状态
            toggled = slidePosition==0?false:true;
            //当前开关状态和原状态不相同则发送消息，状态未改变则不发送消息
            if(isOpen!=toggled){
                // ACTION_UP has already snapped the position to 0 or maxSlide, so position 0 means
                // off and any other value means on. The listener is called only when that state
                // differs from the previous one.
                if(stateListener!=null){
                    stateListener.onStateChanged(this, toggled);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        // The same 200 px width is used when the mode is UNSPECIFIED.
        int calWidth = 200;

        //获取上级容器为其推荐的宽和高，以及模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);

        //计算宽度，计算出View的建议宽度
        if(widthModel == MeasureSpec.EXACTLY){
            width = widthSize;
        }
        //如果warp_content
        else{
            if(widthModel == MeasureSpec.AT_MOST){
                // The fixed 200 px is used for wrap_content whatever widthSize allows. Height
                // falls back to the slider bitmap height when not EXACTLY.
                calWidth = 200;
                width = calWidth;
            }
            else{
                width = calWidth;
            }
        }

        if(heightModel == MeasureSpec.EXACTLY){
            height = heightSize;
        }
        else{
            height = sliderBitmap.getHeight();
        }

        // maxSlide is recomputed on every measure pass because it depends on the measured width.
        maxSlide = width-sliderWidth;
        thumbWidth = width;
        // When the button is already on, this moves the slider to the new right end.
        if(toggled){
            slidePosition = maxSlide;
        }

        // A new background bitmap is allocated on each measure. onDraw scales it to the size of
        // backCanvas.
        backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        backCanvas = new Canvas(backBitmap);

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取当前事件类型
        int action = event.getAction();
        switch (action) {
            // Down and move both centre the slider under the finger, using integer halving. With
            // sliderWidth 60 and x = 100, the position is 70. Out-of-range values are clamped
            // later in drawSlide.
            case MotionEvent.ACTION_MOVE:
                //缩进按钮一半宽度（即是本控件内的局部坐标值）
                slidePosition = event.getX() - sliderWidth / 2;
                break;
            // The final state depends on where the finger is lifted, not on where the slider is.
            // With a width of 200, lifting at x = 120 snaps to maxSlide and lifting at x = 100
            // snaps to 0. The notification is deferred to the next drawSlide.
            case MotionEvent.ACTION_UP:
                //根据释放的位置确定最终按钮状态
                if(event.getX()>thumbWidth/2){
                    //当前滑动块位置设置按钮宽度减去滑动快自身宽度（即是本控件内的局部坐标值）
                    slidePosition = maxSlide;
                }
                else{
                    slidePosition = 0;
                }
                //记录事件用以通知
                pendingNotify = true;
                break;
            case MotionEvent.ACTION_DOWN:
                //缩进按钮一半宽度（即是本控件内的局部坐标值）
                slidePosition = event.getX() - sliderWidth / 2;
                break;
        }
        // Every event triggers a redraw. Returning true keeps the rest of the gesture coming to
        // this view.
        invalidate();
        return true;
    }

    /**
     * 设置滑动监听器
     */
    public void setOnToggleStateChangedListener(
            onToggleStateChangedListener listener) {
        stateListener = listener;
    }

    /**
     * 设置按钮状态
     */
    public void setToggleStste(boolean toggleStste) {
        // This sets toggled directly without pendingNotify, so the listener is not called. Before
        // the first measure maxSlide is 0; onMeasure then moves an "on" slider to maxSlide.
        this.toggled = toggleStste;
        if (toggleStste){
            this.slidePosition = maxSlide;
        }else {
            this.slidePosition = 0;
        }

        invalidate();
    }

    //监听器接口
    public static interface onToggleStateChangedListener{
        /**
         * Receives the source button and its new state.
         */
        public void onStateChanged(ToggleButton toggleButton, boolean isOpen);
    }
}
