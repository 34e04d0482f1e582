/*
 * Shows an image with an annotation layer on top, dims everything outside a crop rectangle, draws
 * that rectangle with handles, and saves the selected region to a file. Touches go to the
 * annotation handler or the crop handler depending on model. After each touch the crop rectangle
 * is read back from the crop handler, the four masks are rebuilt and the view redraws; lifting a
 * finger in crop mode shows the menu popup near the rectangle. Saving composites the annotation
 * bitmap onto a copy of resBitmap, cuts out the crop rectangle and writes it off the main thread,
 * reporting through saveListener.
 */
package com.garvolor.crop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.garvolor.crop.utils.BitmapUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import crop.AnnotationHandler;
import crop.AnnotationView;
import crop.CropEditor;
import crop.CropHandler;
import crop.CropMenuPopup;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;

import permission.PermissionCallback;
import permission.PermissionHelper;

import androidx.core.content.ContextCompat;

public class CropViwe extends AppCompatImageView implements CropEditor {
    public AnnotationHandler annotationHandler;
    public String outputPath = null;

    public SaveListener saveListener;

    public Bitmap screenBitmap;
    public Bitmap resBitmap;

    public BitmapRegionDecoder regionDecoder = null;
    public BitmapFactory.Options decodeOptions;
    public RectF leftMask = new RectF();
    public RectF topMask = new RectF();
    public RectF rightMask = new RectF();
    public RectF bottomMask = new RectF();

    public Paint maskPaint;

    public Canvas screenCanvas;


    public Paint borderPaint;
    public CropHandler cropHandler;
    public android.graphics.Point displaySize;
    public float handleRadius;



    public Matrix matrix;
    public Context context;
    public RectF cropRect = new RectF();
    public int model = MODE_CROP;
    private static final int MODE_ANNOTATION = 1;
    private static final int MODE_CROP = 0;
    /**
     * Stays 0 until the first onDraw paints the drag hint and then becomes 1, so the hint appears
     * only on the first frame drawn.
     */
    public int hintDrawn = 0;
    public float offsetDp = 20;

    public CropMenuPopup cropModelPop;

    public void setCropModelPop(CropMenuPopup popup) {
        this.cropModelPop = popup;
    }

    public CropMenuPopup getCropModelPop() {
        return cropModelPop;
    }

    public View rootView;

    public void setRoorView(View rootroot) {
        this.rootView = rootroot;
    }

    public View getRoorView() {
        return rootView;
    }

    public CropViwe(Context context) {
        this(context, null);
        this.context = context;
    }

    public CropViwe(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CropViwe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        matrix = new Matrix();
        handleRadius = DensityUtils.dpToPx(getContext(), 4);
        annotationHandler = new AnnotationView(getContext(), this);
        decodeOptions = new BitmapFactory.Options();

        displaySize = ScreenUtils.getScreenSize(getContext());
        cropHandler = new CropHandler(displaySize);
        // The crop rectangle starts with zero size at the screen centre, so the masks cover the
        // whole screen: on a 1080×1920 display the top mask spans rows 0–960, the bottom mask
        // 960–1920, and the side masks have zero height.
        cropRect.left = displaySize.x / 2;
        cropRect.top = displaySize.y / 2;
        cropRect.right = displaySize.x / 2;
        cropRect.bottom = displaySize.y / 2;

        updateMasks(cropRect);

        screenBitmap = Bitmap.createBitmap(displaySize.x, displaySize.y, Bitmap.Config.RGB_565);
        screenCanvas = new Canvas(screenBitmap);

        // borderPaint is shared by the border stroke, the handle fill and the hint text, so each
        // drawing step sets the style and color it needs.
        borderPaint = new Paint();
        borderPaint.setFilterBitmap(true);
        borderPaint.setStrokeMiter(2.3f);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);

        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3));

        borderPaint.setTextSize(DensityUtils.dpToPx(getContext(), 50));
        borderPaint.setTextAlign(Paint.Align.CENTER);

        maskPaint = new Paint();//透明遮罩
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(getResources().getColor(R.color.cover));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    // Lays out the four dimmed areas around the crop rectangle
    public void updateMasks(RectF cropRect) {
        // Top and bottom masks span the full width, while the side masks cover only the band
        // between the rectangle's top and bottom, so corners are not dimmed twice. Flooring top
        // and bottom gives adjoining masks the same edge with no gap.
        leftMask.left = 0;
        leftMask.top = (float) Math.floor(cropRect.top);
        leftMask.right = cropRect.left;
        leftMask.bottom = (float) Math.floor(cropRect.bottom);

        topMask.left = 0;
        topMask.top = 0;
        topMask.right = displaySize.x;
        topMask.bottom = (float) Math.floor(cropRect.top);

        rightMask.left = cropRect.right;
        rightMask.top = (float) Math.floor(cropRect.top);
        rightMask.right = displaySize.x;
        rightMask.bottom = (float) Math.floor(cropRect.bottom);

        bottomMask.left = 0;
        bottomMask.top = (float) Math.floor(cropRect.bottom);
        bottomMask.right = displaySize.x;
        bottomMask.bottom = displaySize.y;
    }

    /**
     * Draws the white outline, then filled handle circles at the four edge midpoints and the four
     * corners; it leaves borderPaint in FILL style with the handle color.
     */
    public void drawCropHandles(RectF rectF, Canvas canvas) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRect(rectF, borderPaint);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(
                getContext().getResources().getColor(R.color.c1486FA));
        float left = rectF.left;
        float top = rectF.top;
        float bottom = rectF.bottom;
        float right = rectF.right;
        float cx = (left + right) / 2;
        canvas.drawCircle(left, (top + bottom) / 2, handleRadius, borderPaint);
        canvas.drawCircle(cx, top, handleRadius, borderPaint);
        canvas.drawCircle(right, (top + bottom) / 2, handleRadius, borderPaint);
        canvas.drawCircle(cx, bottom, handleRadius, borderPaint);

        canvas.drawCircle(rectF.left, rectF.top, handleRadius, borderPaint);
        canvas.drawCircle(rectF.right, rectF.top, handleRadius, borderPaint);
        canvas.drawCircle(rectF.left, rectF.bottom, handleRadius, borderPaint);
        canvas.drawCircle(rectF.right, rectF.bottom, handleRadius, borderPaint);
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        // Switching to annotation first hands the annotation handler the current crop rectangle.
        if (model == MODE_ANNOTATION) {
            annotationHandler.setRectf(cropHandler.getCropRectf());
        }
        this.model = model;
    }

    @Override
    public void setResBitmap(Bitmap resBitmap) {
        // resBitmap is kept as the source that getCrop copies and crops.
        this.setImageBitmap(resBitmap);
        this.resBitmap = resBitmap;
    }

    public void saveWithPermission() {
        // With write permission already granted, saving starts at once. Otherwise it starts only
        // if the request grants every permission asked for, and a denial just shows a toast whose
        // text differs when the user chose not to be asked again.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.with(getContext())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                                 @Override
                                 public void onGranted(List<String> grantedList, boolean isAll) {
                                     if (!isAll) {
                                         return;
                                     }
                                     CropViwe.save(CropViwe.this);
                                 }

                                 @Override
                                 public void onDenied(List<String> deniedList, boolean isNeverAsk) {
                                     if (isNeverAsk) {
                                         Toast.makeText(getContext(), getContext().getString(R.string.manual_authorization), Toast.LENGTH_SHORT).show();
                                         return;
                                     }
                                     Toast.makeText(getContext(), getContext().getString(R.string.unauthorized), Toast.LENGTH_SHORT).show();
                                 }
                             }
                    );
        } else {
            // 具有权限
            saveBitmap();
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public Bitmap getCrop() {
        android.graphics.Point displaySize = ScreenUtils.getScreenSize(getContext());
        // A mutable ARGB_8888 copy lets the annotation layer be drawn in without touching
        // resBitmap.
        Bitmap bitmap = resBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // Matching densities keeps drawBitmap from scaling the annotation layer, so it lands pixel
        // for pixel at the origin, as in onDraw.
        annotationHandler.getBitmap().setDensity(bitmap.getDensity());
        BitmapRegionDecoder decoder = null;
        canvas.drawBitmap(annotationHandler.getBitmap(), 0, 0, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The composite is PNG-encoded in memory only so that BitmapRegionDecoder can cut a region
        // out of it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        ByteArrayInputStream myInput = new ByteArrayInputStream(outputStream.toByteArray());
        try {
            decoder = BitmapRegionDecoder.newInstance(myInput, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Crop coordinates from the view are used directly as pixel coordinates of the composite
        // and truncated to integers; for example (100.7, 200.2, 500.9, 600.5) becomes Rect(100,
        // 200, 500, 600).
        RectF rectF = cropHandler.getCropRectf();
        Bitmap crop = decoder.decodeRegion(new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom),
                new BitmapFactory.Options());
        decoder.recycle();
        return crop;
    }

    /**
     * Static entry point so the permission callback can start saving on its enclosing view.
     */
    public static void save(CropViwe view) {
        view.saveBitmap();
    }

    public final void saveBitmap() {
        // Encoding and writing run on a new thread and the callbacks on the main thread. Any
        // exception from getCrop, or a save that writes no file, reaches onError. saveListener and cropModelPop must
        // be set before saving.
        Single.create((SingleEmitter<Object> e) -> {
            // The file name is the fixed prefix followed by the current time string; a null result
            // from BitmapUtils.saveInOI counts as failure.
            if (BitmapUtils.saveInOI(outputPath, "Galbetro_Screenshot" + TimeUtils.getNowTimeString(), getCrop(), 100) == null) {
                e.onError(new IllegalStateException("crop not saved"));
                return;
            }
            e.onSuccess(new Object());
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        saveListener.onSuccess();
                        cropModelPop.dismiss();
                        Toast.makeText(getContext(), getContext().getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        saveListener.onFailure();
                        Toast.makeText(getContext(), getContext().getString(R.string.save_fail) + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(annotationHandler.getBitmap(), 0, 0, null);
        canvas.drawRect(leftMask, maskPaint);
        canvas.drawRect(topMask, maskPaint);
        canvas.drawRect(rightMask, maskPaint);
        canvas.drawRect(bottomMask, maskPaint);
        drawCropHandles(cropHandler.getCropRectf(), canvas);
        if (hintDrawn == 0) {
            Point point = ScreenUtils.getScreenSize(getContext());
            Paint.FontMetrics metrics = borderPaint.getFontMetrics();
            // Places the baseline so the font box is centred on the screen's vertical middle; with
            // top -50 and bottom 12 on a 1920 px screen, y = 960 + 31 - 12 = 979.
            float y = point.y / 2 + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
            // The color is reset because drawCropHandles left the handle color, and the FILL style
            // it left suits the text.
            borderPaint.setColor(getContext().getResources().getColor(R.color.white));
            canvas.drawText(context.getString(R.string.text_drag_an_area), cropRect.centerX(), y, borderPaint);
            hintDrawn = 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (model == MODE_ANNOTATION) {
            annotationHandler.handleTouch(event);
        } else if (model == MODE_CROP) {
            cropHandler.onTouchEvent(event);
            cropHandler.getCropRectf();
        // A new press in crop mode hides the menu popup while the rectangle is dragged.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            cropModelPop.dismiss();
        }

        }
        if (event.getAction() == MotionEvent.ACTION_UP &&getModel()==MODE_CROP) {
            //弹窗,调整弹窗坐标
            RectF rectF = cropHandler.getCropRectf();
            Log.e("111111","rectF:"+rectF);
            int ox=0,oy=0;
            Point point = ScreenUtils.getScreenSize(getContext());
            // The popup goes below the rectangle only if its bottom plus the popup root height and
            // the color popup height stays above the screen bottom. For example, bottom 1500 plus
            // 300 and 200 gives 2000, which is not below 1920, so the popup sits above the top by
            // the menu height plus 20 px. It is centred horizontally on the rectangle either way.
            if (rectF.bottom + cropModelPop.rootView.getMeasuredHeight() + cropModelPop.colorPopup.getHeight() < point.y) {//底部预留一个窗口高度

                ox = (int) ((rectF.right + rectF.left) / 2f) - cropModelPop.getWidth()/2;
                oy = (int) (rectF.bottom + 20f);
            }else {
                ox = (int) ((rectF.right + rectF.left) / 2f)-cropModelPop.getWidth()/2;
                oy = (int) (rectF.top - cropModelPop.menuView.getMeasuredHeight() -20f);
            }
            Log.e("111111","cropModelPop ox:"+ox+"  oy:"+oy);
            cropModelPop.showAtLocation(getRoorView(), Gravity.NO_GRAVITY, ox, oy );
        }
        // The mask rebuild and redraw run for every event in both modes; returning true keeps the
        // later move and up events coming to this view.
        cropRect = cropHandler.getCropRectf();

        updateMasks(cropRect);
        invalidate();
        return true;
    }

    @Override
    public void setAnotationWidth(int width) {
        annotationHandler.setAnotationWidth(width);
    }

    @Override
    public void setAnnotationColor(int color) {
        annotationHandler.setAnnotationColor(color);
    }

    public SaveListener getNotify() {
        return saveListener;
    }

    public void setNotify(SaveListener notify) {
        this.saveListener = notify;
    }


    @Override
    public void setOutPutPath(String path) {
        outputPath = path;
    }

    /**
     * Both callbacks run on the main thread: onSuccess after a file is written, onFailure when
     * getCrop throws or nothing is written.
     */
    public interface SaveListener {
        void onSuccess();

        void onFailure();
    }
}
