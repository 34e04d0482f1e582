/*
 * Paints a debugging overlay over a view that implements GestureView and AnimatorView. It draws
 * the viewport in gray and the movement area in green. The image bounds appear in yellow, drawn
 * through the state matrix, and in red, mapped to view space. A label centred in the movement area
 * shows the state source at rest, or ENTER or EXIT with a percentage. The static Paint and scratch
 * rects are shared by every step, so each step sets them before reading.
 */
package app.filepicker.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Locale;

import app.support.DensityUtils;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.utils.GravityUtils;
import com.alexvasilkov.gestures.views.interfaces.AnimatorView;
import com.alexvasilkov.gestures.views.interfaces.GestureView;

public abstract class DebugOverlay
{
    public static final Paint paint = new Paint();
    public static final RectF tmpRectF = new RectF();
    public static final Rect tmpRect = new Rect();
    public static final Matrix tmpMatrix = new Matrix();

    public static Field stateField;

    public static void drawOverlay(View view, Canvas canvas)
    {
        GestureController controller = ((GestureView) view).getController();
        ViewPositionAnimator animator = ((AnimatorView) view).getPositionAnimator();
        Settings settings = controller.getSettings();

        Context context = view.getContext();
        float strokeWidth = DensityUtils.dpToPx(context, 2);
        float labelSize = DensityUtils.dpToPx(context, 16);

        canvas.save();
        // Shifts drawing into the padded content area; the matching restore is the last call of
        // the method.
        canvas.translate(view.getPaddingLeft(), view.getPaddingTop());

        tmpRectF.set(0, 0, settings.getViewportW(), settings.getViewportH());
        drawStrokeRect(canvas, tmpRectF, Color.GRAY, strokeWidth);

        GravityUtils.getMovementAreaPosition(settings, tmpRect);
        tmpRectF.set(tmpRect);
        drawStrokeRect(canvas, tmpRectF, Color.GREEN, strokeWidth);

        State state = controller.getState();

        state.get(tmpMatrix);

        canvas.save();
        canvas.concat(tmpMatrix);

        tmpRectF.set(0, 0, settings.getImageW(), settings.getImageH());
        // The canvas is scaled by the state zoom, so dividing the stroke keeps it the same on
        // screen: at zoom 2, a width of strokeWidth / 2 draws strokeWidth wide.
        drawStrokeRect(canvas, tmpRectF, Color.YELLOW, strokeWidth / controller.getState().getZoom());

        canvas.restore();

        tmpRectF.set(0, 0, settings.getImageW(), settings.getImageH());
        controller.getState().get(tmpMatrix);
        // mapRect gives the axis-aligned bounds of the transformed image, drawn after restore so
        // the stroke width is not scaled.
        tmpMatrix.mapRect(tmpRectF);

        drawStrokeRect(canvas, tmpRectF, Color.RED, strokeWidth);

        // DRAW LABEL TO DESCRIBE THE CURRENT ACTION
        float progress = animator.getPosition();
        String label;
        // && binds tighter than ||, so the state source is shown when fully entered, or at 0 while
        // leaving; progress 0 on entry draws no label.
        if (progress == 1f || progress == 0f && animator.isLeaving())
        {
            GestureController.StateSource type = readState(controller);
            drawLabel(canvas, settings, type.name(), Color.CYAN, labelSize);

            // While the state source is anything but NONE, invalidating keeps the overlay
            // redrawing on each frame.
            if (type != GestureController.StateSource.NONE)
                view.invalidate();
        }
        else if (progress > 0)
        {
            label = animator.isLeaving() ? "EXIT" : "ENTER";
            label = String.format(Locale.US, "%s %.0f%%", label, 100f * progress);

            drawLabel(canvas, settings, label, Color.MAGENTA, labelSize);
        }

        canvas.restore();
    }

    public static void drawStrokeRect(Canvas canvas, RectF rect, int color, float strokeWidth)
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Every caller passes tmpRectF, so this inset pulls each edge in by half the stroke and
        // the whole stroke stays inside the bounds, e.g. 1 unit for a 2-unit stroke.
        tmpRectF.inset(strokeWidth * 0.5f, strokeWidth * 0.5f);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    public static void drawLabel(Canvas canvas, Settings settings, String text, int color, float textSize)
    {
        float padding = textSize * 0.5f;

        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.getTextBounds(text, 0, text.length(), tmpRect);
        tmpRectF.set(tmpRect);
        // Centres the text bounds on the origin, then moves them to the centre of the movement
        // area and widens them by padding, which is half the text size.
        tmpRectF.offset(-tmpRectF.centerX(), -tmpRectF.centerY());

        GravityUtils.getMovementAreaPosition(settings, tmpRect);
        tmpRectF.offset(tmpRect.centerX(), tmpRect.centerY());
        tmpRectF.inset(-padding, -padding);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(tmpRectF, padding, padding, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRoundRect(tmpRectF, padding, padding, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        float x = tmpRectF.centerX();
        float y = tmpRectF.bottom - padding;
        canvas.drawText(text, x, y, paint);
    }

    public static GestureController.StateSource readState(GestureController controller)
    {
        // The reflected field is cached in the static stateField; if lookup fails it stays null,
        // so each later call retries and returns NONE.
        if (stateField == null)
        {
            try
            {
                Class clazz = GestureController.class;
                // The field is looked up by name, so renaming it in GestureController makes this
                // return NONE.
                stateField = clazz.getDeclaredField("stateSource");
                stateField.setAccessible(true);
            }
            catch (Exception e)
            {
                return GestureController.StateSource.NONE;
            }
        }

        try
        {
            return (GestureController.StateSource) stateField.get(controller);
        }
        catch (Exception e)
        {
            return GestureController.StateSource.NONE;
        }
    }
}
