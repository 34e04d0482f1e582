/*
 * Wraps an ML Kit Chinese text recognizer. recognizeText checks the bitmap and the recognizer,
 * processBitmap wraps the bitmap as an InputImage, runRecognition starts the asynchronous task,
 * and handleRecognizedText trims the text and reports it or an error. Every error path reports the
 * same no_content_recognized string. The class also estimates the corners of a hand-drawn shape:
 * it merges the paths of the given whiteboard elements, samples them evenly, simplifies them with
 * Douglas-Peucker, orders the vertices by angle around their centroid, and returns the
 * sharpest-angled vertices as flat x,y arrays.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文本识别助手类
 * 使用Google ML Kit实现中文文字识别功能
 */
public class TextRecognitionHelper {
    private static final String TAG = "TextRecognition";
    /**
     * Stays null when initRecognizer fails; recognizeText then retries initialization once before
     * giving up.
     */
    public TextRecognizer recognizer;
    /**
     * Set on each recognizeText call; each recognition task keeps the callback that was current
     * when it started and reports only to that one.
     */
    public TextResultCallback callback;
    public Context appContext;

    /**
     * 文本识别结果回调接口
     */
    public interface TextResultCallback {
        /**
         * Receives the trimmed, non-empty recognized text.
         */
        void onTextResult(String text);

        /**
         * Receives a localized message; every error path in this class passes the
         * no_content_recognized string.
         */
        void onError(String error);
    }

    public interface ScoredTextCallback {
        void onScoredResult(String text, float score);

        void onError(String error);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TextRecognitionHelper(Context context) {
        this.appContext = context.getApplicationContext();
        // Initialization runs eagerly here. If it fails, recognizer stays null and recognizeText
        // tries again.
        initRecognizer();
    }

    /**
     * 初始化文本识别器
     */
    public final void initRecognizer() {
        // Failures are only logged, which leaves recognizer unchanged (null on the first call).
        try {
            // 创建选项构建器
            ChineseTextRecognizerOptions options = new ChineseTextRecognizerOptions.Builder().build();

            // 初始化识别器
            recognizer = TextRecognition.getClient(options);
            Log.d(TAG, "中文文本识别器初始化成功，ML Kit将自动处理模型下载");

        } catch (Exception e) {
            Log.e(TAG, "识别器初始化失败: " + e.getMessage());
        }
    }

    /**
     * 识别图片中的文本
     *
     * @param bitmap   要识别的图片
     * @param callback 识别结果回调
     */
    public void recognizeText(Bitmap bitmap, TextResultCallback callback) {
        // The callback is stored before validation because processBitmap reads the field to report
        // errors, and runRecognition snapshots it for the asynchronous task.
        this.callback = callback;

        // 检查Bitmap是否有效
        if (bitmap == null || bitmap.isRecycled()) {
            // A recycled bitmap cannot be read, so both cases are rejected before ML Kit sees
            // them.
            Log.e(TAG, "Bitmap无效或已回收");
            if (callback != null) {
                callback.onError(TheApplication.getTheApplication().getString(R.string.no_content_recognized));
            }
            return;
        }

        // 记录Bitmap基本信息用于调试
        Log.d(TAG, "开始识别文本 - Bitmap尺寸: " + bitmap.getWidth() + "x" + bitmap.getHeight() +
                ", 配置: " + bitmap.getConfig() +
                ", 字节数: " + bitmap.getByteCount());

        // 检查识别器是否可用
        if (recognizer == null) {
            // This is a single retry of initialization; on a second failure the caller gets
            // onError and no task is started.
            initRecognizer();
            if (recognizer == null) {
                Log.e(TAG, "文本识别器未初始化");
                if (callback != null) {
                    callback.onError(TheApplication.getTheApplication().getString(R.string.no_content_recognized));
                }
                return;
            }
        }

        // 直接使用原始Bitmap
        processBitmap(bitmap);
    }

    /**
     * 处理Bitmap
     */
    public final void processBitmap(Bitmap bitmap) {
        // Any exception from wrapping the bitmap or from starting the task synchronously becomes
        // an onError call on the stored callback.
        try {
            // 创建InputImage（旋转角度为0）
            InputImage image = InputImage.fromBitmap(bitmap, 0);
            Log.d(TAG, "InputImage创建成功，开始处理...");

            // 运行识别
            runRecognition(image);

        } catch (Exception e) {
            Log.e(TAG, "Error creating InputImage: " + e.getMessage());
            if (callback != null) {
                callback.onError(TheApplication.getTheApplication().getString(R.string.no_content_recognized));
            }
        }
    }

    /**
     * 运行文本识别
     */
    public final void runRecognition(InputImage image) {
        // The callback that is current when the task starts is captured here. A later
        // recognizeText call overwrites the field, and this capture keeps that call from
        // redirecting this task's result.
        final TextResultCallback taskCallback = callback;
        // 直接运行识别
        recognizer.process(image)
                .addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text text) {
                        Log.d(TAG, "ML Kit处理完成，开始解析结果...");
                        // handleRecognizedText reports through the field. So the field is pointed
                        // at this task's callback for the call, then restored to whatever the
                        // newest recognizeText call set.
                        TextResultCallback current = callback;
                        callback = taskCallback;
                        handleRecognizedText(text);
                        callback = current;
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Recognition failed: " + e.getMessage());
                        // Failure goes straight to the captured callback without touching the
                        // field.
                        if (taskCallback != null) {
                            taskCallback.onError(TheApplication.getTheApplication().getString(R.string.no_content_recognized));
                        }
                    }
                });
    }

    /**
     * 处理识别文本结果
     */
    public final void handleRecognizedText(Text text) {
        Log.d(TAG, "处理识别结果...");

        if (text == null) {
            Log.w(TAG, "识别结果为null");
            if (callback != null) {
                callback.onError(TheApplication.getTheApplication().getString(R.string.no_content_recognized));
            }
            return;
        }

        // 记录原始识别结果
        String originalText = text.getText();
        Log.d(TAG, "ML Kit返回的原始文本: '" + originalText + "', 长度: " + (originalText != null ? originalText.length() : 0));

        // 记录文本块数量
        int blockCount = text.getTextBlocks().size();
        Log.d(TAG, "文本块数量: " + blockCount);

        // This loop only logs each block's text and line count; the result does not depend on it.
        for (int i = 0; i < blockCount; i++) {
            Text.TextBlock block = text.getTextBlocks().get(i);
            Log.d(TAG, "文本块 " + i + ": '" + block.getText() + "', 行数: " + block.getLines().size());
        }

        // 检查文本是否为空或仅包含空白字符
        if (originalText == null || originalText.trim().isEmpty()) {
            // Whitespace-only output counts as no result, so onTextResult never receives an empty
            // string.
            Log.w(TAG, "识别到的文本为空或仅包含空白字符");
            if (callback != null) {
                callback.onError(TheApplication.getTheApplication().getString(R.string.no_content_recognized));
            }
            return;
        }

        // 获取识别的文本
        String recognizedText = originalText.trim();

        Log.i(TAG, "识别成功，最终文本: '" + recognizedText + "'");

        // 回调结果
        if (callback != null) {
            callback.onTextResult(recognizedText);
        }
    }

    /**
     * 从元素路径中检测三角形的三个顶点，返回 [x0, y0, x1, y1, x2, y2]
     */
    public float[] detectTriangleCorners(java.util.List<com.cynorel.whiteboardlib.element.BaseElement> elementList) {
        // Returns null for empty input and in each later case where too few points or vertices
        // remain to give three corners.
        if (elementList == null || elementList.isEmpty()) {
            return null;
        }

        Path mergedPath = new Path();
        RectF bounds = new RectF();
        boolean hasValidPath = false;
        // Only freehand drawings, rectangle-based elements and point elements contribute; other
        // types, and elements whose path is null, are skipped.
        for (com.cynorel.whiteboardlib.element.BaseElement element : elementList) {
            if (element == null) continue;
            Path elementPath = null;
            if (element instanceof com.cynorel.whiteboardlib.element.ElementDraw) {
                com.cynorel.whiteboardlib.element.ElementDraw drawElement = (com.cynorel.whiteboardlib.element.ElementDraw) element;
                // A freehand element whose path is still null gets drawPathList called first. Its
                // path is then read again and skipped if it is still null.
                if (drawElement.path == null) {
                    drawElement.drawPathList();
                }
                elementPath = drawElement.path;
            } else if (element instanceof com.cynorel.whiteboardlib.element.BaseRectfElement) {
                elementPath = ((com.cynorel.whiteboardlib.element.BaseRectfElement) element).path;
            } else if (element instanceof com.cynorel.whiteboardlib.element.PointElement) {
                elementPath = ((com.cynorel.whiteboardlib.element.PointElement) element).path;
            }
            if (elementPath == null) continue;
            hasValidPath = true;
            // addPath keeps each element's contours separate, and samplePathPoints walks across
            // all of them.
            mergedPath.addPath(elementPath);
        }
        if (!hasValidPath) {
            return null;
        }

        // The size of the bounds sets the simplification tolerance below.
        mergedPath.computeBounds(bounds, true);
        // This takes 160 evenly spaced samples over the total length of all contours. Fewer than 6
        // points, for example from a zero-length path that yields none, is treated as too little.
        List<float[]> pathPoints = samplePathPoints(mergedPath, 160);
        if (pathPoints.size() < 6) {
            return null;
        }

        float diagonal = (float) Math.hypot(bounds.width(), bounds.height());
        // The tolerance is 4% of the bounding-box diagonal but at least 2. A 300 by 400 box has
        // diagonal 500, giving 20; a 20 by 15 box gives 1, raised to 2.
        float epsilon = Math.max(diagonal * 0.04f, 2f);
        List<float[]> polygon = simplifyPolyline(pathPoints, epsilon);
        // Simplification keeps points in drawing order. Sorting by angle around the centroid puts
        // neighbouring vertices next to each other in the list, which the cyclic angle loop below
        // relies on.
        polygon = sortByAngleAroundCentroid(polygon);
        if (polygon.size() < 3) {
            return null;
        }

        List<int[]> angleCandidates = new ArrayList<>();
        int n = polygon.size();
        // Each vertex's angle uses its neighbours with wrap-around at both ends. The angle is
        // stored in thousandths of a degree, rounded to int, so 59.9996 becomes 60000 and the list
        // can be sorted by integer compare.
        for (int i = 0; i < n; i++) {
            float[] prev = polygon.get((i - 1 + n) % n);
            float[] curr = polygon.get(i);
            float[] next = polygon.get((i + 1) % n);
            float angle = angleAt(prev, curr, next);
            angleCandidates.add(new int[]{i, Math.round(angle * 1000)});
        }
        // Ascending order puts the sharpest angles first, and those are taken as the corners.
        angleCandidates.sort((a, b) -> Integer.compare(a[1], b[1]));

        // The three smallest angles are taken; each index appears once in the candidate list, one
        // per vertex.
        java.util.Set<Integer> selected = new java.util.LinkedHashSet<>();
        for (int i = 0; i < Math.min(3, angleCandidates.size()); i++) {
            selected.add(angleCandidates.get(i)[0]);
        }
        if (selected.size() < 3) {
            return null;
        }

        List<Integer> sortedIndexes = new ArrayList<>(selected);
        // Sorting the chosen indexes returns the corners in around-centroid order rather than
        // sharpness order.
        java.util.Collections.sort(sortedIndexes);
        // Layout is x0,y0,x1,y1,x2,y2.
        float[] corners = new float[6];
        for (int i = 0; i < 3; i++) {
            float[] point = polygon.get(sortedIndexes.get(i));
            corners[i * 2] = point[0];
            corners[i * 2 + 1] = point[1];
        }
        return corners;
    }

    /**
     * Douglas-Peucker 折线简化，保留偏离超过 epsilon 的点
     */
    public final List<float[]> simplifyPolyline(List<float[]> points, float epsilon) {
        // Lists of two or fewer points are returned as the same instance, unsimplified.
        if (points == null || points.size() <= 2) {
            return points;
        }
        List<Integer> keep = new ArrayList<>();
        // Both endpoints are always kept. For a closed stroke they may coincide, and then
        // distanceToLine falls back to the distance from that single point.
        keep.add(0);
        keep.add(points.size() - 1);
        // An explicit stack replaces recursion; each entry is a start,end index range still to be
        // checked.
        java.util.Stack<int[]> stack = new java.util.Stack<>();
        stack.push(new int[]{0, points.size() - 1});
        // A set keeps each kept index once.
        Set<Integer> importantIndexes = new HashSet<>(keep);

        while (!stack.isEmpty()) {
            int[] range = stack.pop();
            int start = range[0];
            int end = range[1];
            float[] lineStart = points.get(start);
            float[] lineEnd = points.get(end);
            float maxDist = -1f;
            int index = -1;
            // This finds the interior point farthest from the line through the range ends. A range
            // with no interior point leaves maxDist at -1 and is not split.
            for (int i = start + 1; i < end; i++) {
                float dist = distanceToLine(points.get(i), lineStart, lineEnd);
                if (dist > maxDist) {
                    maxDist = dist;
                    index = i;
                }
            }
            // A point farther than epsilon is kept, and both halves are checked again. Otherwise
            // every point strictly between start and end is dropped.
            if (maxDist > epsilon) {
                importantIndexes.add(index);
                stack.push(new int[]{start, index});
                stack.push(new int[]{index, end});
            }
        }

        // Sorting the kept indexes restores the input order.
        List<Integer> sorted = new ArrayList<>(importantIndexes);
        java.util.Collections.sort(sorted);
        List<float[]> simplified = new ArrayList<>();
        for (Integer idx : sorted) {
            simplified.add(points.get(idx));
        }
        return simplified;
    }

    /**
     * 点到经过 start、end 的直线的距离；两点重合时返回点到 start 的距离
     */
    public final float distanceToLine(float[] point, float[] start, float[] end) {
        float px = point[0];
        float py = point[1];
        float sx = start[0];
        float sy = start[1];
        float ex = end[0];
        float ey = end[1];

        float dx = ex - sx;
        float dy = ey - sy;
        // The cross-product numerator divided by the segment length gives the distance to the
        // infinite line, not to the segment. For start (0,0), end (4,0) and point (2,3): |0 - 4*3
        // + 0 - 0| / 4 = 3.
        float numerator = Math.abs(dy * px - dx * py + ex * sy - ey * sx);
        float denominator = (float) Math.hypot(dx, dy);
        if (denominator == 0f) {
            return (float) Math.hypot(px - sx, py - sy);
        }
        return numerator / denominator;
    }

    /**
     * curr 处由 prev、next 构成的夹角（度）；存在零长度边时返回180
     */
    public final float angleAt(float[] prev, float[] curr, float[] next) {
        float v1x = prev[0] - curr[0];
        float v1y = prev[1] - curr[1];
        float v2x = next[0] - curr[0];
        float v2y = next[1] - curr[1];
        // Dot product over both lengths is the cosine of the angle at curr. For prev (1,0), curr
        // (0,0) and next (0,1) the dot is 0, giving 90 degrees.
        float dot = v1x * v2x + v1y * v2y;
        float len1 = (float) Math.hypot(v1x, v1y);
        float len2 = (float) Math.hypot(v2x, v2y);
        // A repeated point gives 180, the largest value, so it sorts last and is not picked as a
        // corner.
        if (len1 == 0f || len2 == 0f) {
            return 180f;
        }
        float cos = dot / (len1 * len2);
        // Clamping keeps rounding just past ±1 from making acos return NaN.
        cos = Math.max(-1f, Math.min(1f, cos));
        return (float) Math.toDegrees(Math.acos(cos));
    }

    /**
     * 按与质心夹角顺时针/逆时针排序点集
     */
    public final List<float[]> sortByAngleAroundCentroid(List<float[]> points) {
        // Fewer than three points return the input list unchanged.
        if (points == null || points.size() < 3) {
            return points;
        }
        // The centroid is the plain average of the vertices.
        float cx = 0f;
        float cy = 0f;
        for (float[] p : points) {
            cx += p[0];
            cy += p[1];
        }
        cx /= points.size();
        cy /= points.size();

        // The input is copied, so the caller's list keeps its order.
        List<float[]> sorted = new ArrayList<>(points);
        float finalCx = cx;
        float finalCy = cy;
        sorted.sort((a, b) -> {
            // 统一顺时针（屏幕坐标系y向下），角度从-PI增至PI
            double angleA = Math.atan2(a[1] - finalCy, a[0] - finalCx);
            double angleB = Math.atan2(b[1] - finalCy, b[0] - finalCx);
            return Double.compare(angleA, angleB);
        });
        return sorted;
    }

    /**
     * 从元素路径中检测指定数量的拐点，返回 [x0, y0, x1, y1, ...]
     */
    public float[] detectCornerPoints(java.util.List<com.cynorel.whiteboardlib.element.BaseElement> elementList, int cornerCount) {
        // Same pipeline as detectTriangleCorners, generalized to cornerCount corners; fewer than
        // three is rejected.
        if (elementList == null || elementList.isEmpty() || cornerCount < 3) {
            return null;
        }

        Path mergedPath = new Path();
        RectF bounds = new RectF();
        boolean hasValidPath = false;
        for (com.cynorel.whiteboardlib.element.BaseElement element : elementList) {
            if (element == null) continue;
            Path elementPath = null;
            if (element instanceof com.cynorel.whiteboardlib.element.ElementDraw) {
                com.cynorel.whiteboardlib.element.ElementDraw drawElement = (com.cynorel.whiteboardlib.element.ElementDraw) element;
                if (drawElement.path == null) {
                    drawElement.drawPathList();
                }
                elementPath = drawElement.path;
            } else if (element instanceof com.cynorel.whiteboardlib.element.BaseRectfElement) {
                elementPath = ((com.cynorel.whiteboardlib.element.BaseRectfElement) element).path;
            } else if (element instanceof com.cynorel.whiteboardlib.element.PointElement) {
                elementPath = ((com.cynorel.whiteboardlib.element.PointElement) element).path;
            }
            if (elementPath == null) continue;
            hasValidPath = true;
            mergedPath.addPath(elementPath);
        }
        if (!hasValidPath) {
            return null;
        }

        mergedPath.computeBounds(bounds, true);
        // This takes 200 samples and requires at least two sampled points per wanted corner.
        List<float[]> pathPoints = samplePathPoints(mergedPath, 200);
        if (pathPoints.size() < cornerCount * 2) {
            return null;
        }

        float diagonal = (float) Math.hypot(bounds.width(), bounds.height());
        float epsilon = Math.max(diagonal * 0.04f, 2f);
        List<float[]> polygon = simplifyPolyline(pathPoints, epsilon);
        polygon = sortByAngleAroundCentroid(polygon);
        if (polygon == null || polygon.size() < cornerCount) {
            return null;
        }

        // buildAngleList does the same cyclic vertex-angle scan as the inline loop in
        // detectTriangleCorners.
        List<int[]> angleCandidates = buildAngleList(polygon);
        java.util.Collections.sort(angleCandidates, (a, b) -> Integer.compare(a[1], b[1]));

        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < Math.min(cornerCount, angleCandidates.size()); i++) {
            selected.add(angleCandidates.get(i)[0]);
        }
        if (selected.size() < cornerCount) {
            return null;
        }

        // Vertex indexes are sorted so the corners come out in around-centroid order, not by
        // sharpness.
        java.util.Collections.sort(selected);
        float[] corners = new float[cornerCount * 2];
        for (int i = 0; i < cornerCount; i++) {
            float[] point = polygon.get(selected.get(i));
            corners[i * 2] = point[0];
            corners[i * 2 + 1] = point[1];
        }
        return corners;
    }

    /**
     * 计算每个顶点的夹角，返回 {索引, 角度*1000} 列表
     */
    public final List<int[]> buildAngleList(List<float[]> polygon) {
        List<int[]> angleCandidates = new ArrayList<>();
        int n = polygon.size();
        for (int i = 0; i < n; i++) {
            float[] prev = polygon.get((i - 1 + n) % n);
            float[] curr = polygon.get(i);
            float[] next = polygon.get((i + 1) % n);
            float angle = angleAt(prev, curr, next);
            // 89.9996 degrees becomes 90000. Angles closer than about a thousandth of a degree
            // tie, and the stable sort then keeps them in list order.
            angleCandidates.add(new int[]{i, Math.round(angle * 1000)});
        }
        return angleCandidates;
    }

    /**
     * 沿路径（含多个轮廓）等距采样点
     */
    public final List<float[]> samplePathPoints(Path path, int sampleCount) {
        List<float[]> points = new ArrayList<>();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float totalLength = 0f;
        // The first pass sums the lengths of all contours, and nextContour advances the measure
        // through each contour once.
        do {
            totalLength += pathMeasure.getLength();
        } while (pathMeasure.nextContour());
        // An empty or zero-length path yields an empty list.
        if (totalLength <= 0f) {
            return points;
        }

        pathMeasure.setPath(path, false);
        float step = totalLength / sampleCount;
        float[] pos = new float[2];
        // Samples run from 0 to totalLength inclusive in steps of totalLength/sampleCount, giving
        // up to sampleCount+1 points. For example, length 100 with 160 samples gives a step of
        // 0.625.
        for (float distance = 0f; distance <= totalLength; distance += step) {
            // Each sample restarts at the first contour and subtracts whole contour lengths until
            // the remaining distance falls inside one contour.
            pathMeasure.setPath(path, false);
            float moved = distance;
            while (true) {
                float length = pathMeasure.getLength();
                if (moved <= length) {
                    // getPosTan fills pos with the point at that distance along the current
                    // contour. The tangent is not needed, so null is passed.
                    pathMeasure.getPosTan(moved, pos, null);
                    points.add(new float[]{pos[0], pos[1]});
                    break;
                }
                moved -= length;
                // If the distance runs past every contour, as float rounding can cause at the end,
                // no point is added for it.
                if (!pathMeasure.nextContour()) {
                    break;
                }
            }
        }
        return points;
    }
}
