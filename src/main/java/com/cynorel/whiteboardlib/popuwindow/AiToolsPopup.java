/*
 * Popup offering AI actions on the whiteboard selection. The math and chemistry buttons export the
 * selection as an image, upload it for LaTeX recognition and post the rendered formula bitmap with
 * the handwriting rectangle. The translate button turns the selection bitmap into text and opens
 * the translate window. The graphics button clusters pen strokes by nearby bounds, feeds each
 * cluster as one Ink to the ML Kit digital ink recognizer, and retries a failed cluster one
 * element at a time. All clusters share one result list and one AtomicInteger counter, and only
 * the last cluster to finish decides whether the originals are swapped for shapes in one
 * ReplaceDrawHistory step.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.common.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.common.RecognitionResult;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognition;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.recognition.Ink;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.TextRecognitionHelper;
import com.cynorel.whiteboardlib.bean.LatexOcrBean;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.BaseRectfElement;
import com.cynorel.whiteboardlib.element.ElementCone;
import com.cynorel.whiteboardlib.element.ElementDiamond;
import com.cynorel.whiteboardlib.element.ElementFivePointedStar;
import com.cynorel.whiteboardlib.element.ElementFourPyramid;
import com.cynorel.whiteboardlib.element.ElementHexagon;
import com.cynorel.whiteboardlib.element.ElementParallelogram;
import com.cynorel.whiteboardlib.element.ElementPentagon;
import com.cynorel.whiteboardlib.element.ElementRightTriangle;
import com.cynorel.whiteboardlib.element.ElementTianzi;
import com.cynorel.whiteboardlib.element.ElementTriangle;
import com.cynorel.whiteboardlib.element.ElementYuanzhuti;
import com.cynorel.whiteboardlib.element.ElementtRapezoid;
import com.cynorel.whiteboardlib.element.OvalElement;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.element.RectElement;
import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;
import com.cynorel.whiteboardlib.entity.BaseApiResp;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.history.ReplaceDrawHistory;

import device.DeviceSettings;
import window.FloatingWindowManager;
import app.core.ToastUtils;
import app.callback.StringResultListener;
import app.ocr.HandwritingOcr;
import api2.ApiClient;
import api2.ErrorObserver;
import api2.ResponseTransformer;

import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;
import ru.noties.jlatexmath.awt.AndroidGraphics2D;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AI 工具弹出窗口类。
 * <p>
 * 该类实现了一个弹出窗口，允许用户选择不同的 AI 工具（如数学、化学、翻译、图形等）进行处理。内部类 ElementGroup 用于将空间上相近的元素分组，
 * 便于后续操作。通过与 SelectModel 的交互，支持对选中的元素执行 OCR、图形识别等操作，并处理识别结果与撤销功能。
 * </p>
 */
public class AiToolsPopup extends PopupWindow {

    /**
     * Root view inflated in initView; it becomes the popup content and is searched by bindViews
     * for the four button layouts.
     */
    public View showTools;
    public Context context;
    public SelectModle selectModel;
    public LinearLayout mathLayout;
    public LinearLayout chemistryLayout;
    public LinearLayout translateLayout;
    public LinearLayout graphicsLayout;
    /**
     * Built in the constructor after initView; it is the text fallback in recognizeBitmap and
     * supplies corner detection for triangles, rectangles, trapezoids, diamonds, pentagons and
     * hexagons in createShapeElement.
     */
    public TextRecognitionHelper inkRecognizer;
    /**
     * Null until the first recognizeBitmap call, which creates it once with a listener that then
     * serves every later call.
     */
    public HandwritingOcr formulaRecognizer;     // 文字识别类
    /**
     * Bitmap of the latest recognizeBitmap call; the fallback listener is built only once, so it
     * reads this field to work on the current selection rather than on the bitmap of the first
     * call.
     */
    private Bitmap pendingBitmap;

    /**
     * 表示一组空间上相邻的元素，包含元素列表和整体边界框。
     */
    public static class ElementGroup {
        /**
         * Elements in the order they joined, including those brought in by merge.
         */
        public List<BaseElement> elements = new ArrayList<>();
        /**
         * Stays null for groups filled through elements.add directly (non-pen elements or strokes
         * without bounds), so groupNearbyElements never attaches later strokes to such a group.
         */
        public RectF bounds = null;

        /**
         * 向组中添加一个元素，并更新组的边界框。
         *
         * @param element 要添加的元素，不能为 null。
         * @param elementBounds 该元素的边界矩形。
         */
        public void addElement(BaseElement element, RectF elementBounds) {
            elements.add(element);
            // The first rectangle is copied, so later union calls grow the group's own RectF and
            // leave the caller's rectangle untouched.
            if (bounds == null) {
                bounds = new RectF(elementBounds);
            } else {
                bounds.union(elementBounds);
            }
        }

        /**
         * 将另一个 ElementGroup 合并到当前组中。
         *
         * @param other 要合并的另一个组，不能为 null。
         */
        public void merge(ElementGroup other) {
            elements.addAll(other.elements);
            // When this group has no bounds it takes over other's RectF object itself; when other
            // has none, only its elements are added.
            if (bounds == null) {
                bounds = other.bounds;
            } else if (other.bounds != null) {
                bounds.union(other.bounds);
            }
        }
    }

    public interface GroupResultCallback {
        /**
         * Receives the complete per-element result list of recognizeIndividually once every
         * element of the group has answered.
         */
        void onResult(List<BaseElement> elements);
    }

    // --- 构造函数 ---
    /**
     * 创建 AiToolsPopup 实例。
     *
     * @param context 上下文对象，用于获取资源和系统服务，不能为 null。
     * @param selectModel 选择模型，用于获取选中元素信息，不能为 null。
     */
    public AiToolsPopup(Context context, SelectModle selectModel) {
        this.context = context;
        this.selectModel = selectModel;
        // initView must run first so the buttons exist; inkRecognizer is built afterwards because
        // it is first needed only inside click and recognition callbacks.
        initView();
        inkRecognizer = new TextRecognitionHelper(context);
    }

    // --- 初始化 ---
    /**
     * 初始化视图布局、设置弹窗属性并绑定点击事件。
     */
    public final void initView() {
        // Neither focusable nor closed by outside touches, so the popup stays open until one of
        // the handlers calls dismiss.
        setFocusable(false);
        setOutsideTouchable(false);

        // The layout is chosen by DeviceSettings.pageCount: popup_ai_tools when it is 1,
        // popup_ai_tools_meeting for any other value; bindViews looks up the same four ids in
        // either one.
        if (DeviceSettings.pageCount == 1) {
            showTools = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_ai_tools, null);
        } else {
            showTools = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_ai_tools_meeting, null);
        }

        setContentView(showTools);
        // Width is fixed from the dp_160 dimension resource, while height wraps the inflated
        // content.
        setWidth((int) context.getResources().getDimension(R.dimen.dp_160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // bindViews must precede setClickListeners, which dereferences the layouts it finds.
        bindViews();
        setClickListeners();
    }

    /**
     * 绑定布局中的各个视图组件。
     */
    public final void bindViews() {
        mathLayout = showTools.findViewById(R.id.ll_ai_mathematical);
        chemistryLayout = showTools.findViewById(R.id.ll_ai_chemical);
        translateLayout = showTools.findViewById(R.id.ll_ai_translate);
        graphicsLayout = showTools.findViewById(R.id.ll_ai_graphics);
    }

    /**
     * 为各功能布局设置点击监听器，分发到对应的处理方法。
     */
    public final void setClickListeners() {
        // Dispatch: math and chemistry go to formula upload with their flag, translateLayout runs
        // onGraphicsClick (text recognition for the translate window), and graphicsLayout runs the
        // inline shape conversion below.
        mathLayout.setOnClickListener(this::onMathClick);
        chemistryLayout.setOnClickListener(this::onChemistryClick);
        translateLayout.setOnClickListener(this::onGraphicsClick);
        graphicsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null handwriting rectangle counts as nothing to recognize, the same as an
                // empty selection, and closes the popup with a toast.
                if (selectModel.getCoordinatesHandwriting() != null) {
                    final List<BaseElement> allElements = selectModel.selectedElements;
                    if (allElements == null || allElements.isEmpty()) {
                        ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
                        dismiss();
                        return;
                    }
                    // Works on a copy so the list used for grouping and later compared in
                    // onRecognitionCounted stays fixed even when the selection changes, for
                    // instance when replaceWithShapes sets the new shapes as the selection.
                    final List<BaseElement> originalElements = new ArrayList<>(selectModel.selectedElements);

                    // The popup stays open here; recognizeAllGroups dismisses it after the last
                    // group has been counted.
                    List<List<BaseElement>> groups = groupNearbyElements(originalElements);
                    recognizeAllGroups(groups, originalElements);
                } else {
                    ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
                    dismiss();
                }
            }
        });
    }

    /**
     * 将空间上相近的元素分组。
     * 如果元素是笔迹类型且边界框与已有组相交，则归入同一组；否则单独成组。
     *
     * @param originalElements 原始元素列表，不能为 null。
     * @return 分组后的元素列表，每个子列表代表一组。
     */
    public final List<List<BaseElement>> groupNearbyElements(List<BaseElement> originalElements) {
        List<ElementGroup> groups = new ArrayList<>();
        for (BaseElement el : originalElements) {
            // Only a PointElement of type 2 takes part in clustering; any other element becomes a
            // group of its own with null bounds, so no later stroke can join it.
            if (el instanceof PointElement && el.getType() == 2) {
                // Bounds come from selectModel for a one-element list; a null result also yields a
                // single-element group without bounds.
                RectF elementBounds = selectModel.getElementsBounds(Collections.singletonList(el));
                if (elementBounds == null) {
                    ElementGroup newGroup = new ElementGroup();
                    newGroup.elements.add(el);
                    groups.add(newGroup);
                    continue;
                }
                // The search area is the stroke's bounds grown by 10 on every side, so strokes
                // that are close but not touching still cluster: bounds (0,0,50,50) search
                // (-10,-10,60,60) and reach a group whose bounds start at x=55.
                RectF searchRect = new RectF(elementBounds);
                searchRect.inset(-10f, -10f);

                // Collects every existing group the new stroke reaches; a stroke lying between
                // clusters can reach several.
                List<ElementGroup> nearGroups = new ArrayList<>();
                for (ElementGroup group : groups) {
                    if (group.bounds != null && RectF.intersects(group.bounds, searchRect)) {
                        nearGroups.add(group);
                    }
                }

                if (nearGroups.isEmpty()) {
                    ElementGroup newGroup = new ElementGroup();
                    newGroup.addElement(el, elementBounds);
                    groups.add(newGroup);
                } else {
                    // The stroke joins the first reached group, then every other reached group is
                    // merged into it and removed, so a stroke bridging groups A and B leaves one
                    // group holding A, the stroke and B.
                    ElementGroup firstGroup = nearGroups.get(0);
                    firstGroup.addElement(el, elementBounds);
                    for (int g = 1; g < nearGroups.size(); g++) {
                        ElementGroup toMerge = nearGroups.get(g);
                        firstGroup.merge(toMerge);
                        groups.remove(toMerge);
                    }
                }
            } else {
                ElementGroup newGroup = new ElementGroup();
                newGroup.elements.add(el);
                groups.add(newGroup);
            }
        }

        // Only the element lists are returned, in group creation order; a merged group keeps the
        // position of the earliest group it absorbed.
        List<List<BaseElement>> result = new ArrayList<>();
        for (ElementGroup group : groups) {
            result.add(group.elements);
        }
        return result;
    }

    /**
     * 上传选中元素导出的临时图片进行公式识别。
     *
     * @param exportTempFile 用于识别的图片文件，可能为 null。
     * @param color 绘制颜色值。
     * @param coordinatesHandwriting 手写坐标范围，可能为 null。
     * @param type 大于 0 时，识别失败会重新导出图片再识别一次
     * @param flag 公式识别类型（math/chemistry）
     */
    public final void uploadFormulaImage(File exportTempFile, int color, RectF coordinatesHandwriting, int type, String flag) {
        // A missing, absent or empty file, or no handwriting rectangle, ends with the no-content
        // toast and neither a request nor a retry.
        if (exportTempFile == null || !exportTempFile.exists() || exportTempFile.length() == 0 || coordinatesHandwriting == null) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            return;
        }

        // The color becomes eight hex digits, alpha first: 0xFFFF0000 gives #FFFF0000; the same
        // string colors the LaTeX below and is parsed back with Color.parseColor when
        // recognizeStrokes retries.
        String hexColor = String.format("#%08X", color);
        Log.d("ColorCheck", "获取到的颜色十六进制：" + hexColor);
        // The image is sent as a multipart part named file, carrying the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), exportTempFile);
        MultipartBody.Part part = MultipartBody.Part
                .createFormData("file", exportTempFile.getName(), requestBody);

        // Without network only the network toast is shown and no retry follows.
        if (!DeviceHelper.isNetworkAvailable(context)) {
            ToastUtils.showToastMessage(context.getResources().getString(R.string.text_network_error));
            return;
        }
        ApiClient.reconfigure(10000L).getApi().getLatexOcr(part, "2")
                .compose(ResponseTransformer.create())
                .subscribe(new ErrorObserver<BaseApiResp>(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onNext(BaseApiResp response) {
                        // A response that is not successful, has no data or result, or carries
                        // empty LaTeX goes to recognizeStrokes, which retries once when type is
                        // above 0.
                        if (response.isSuccess()) {
                            // The reported event depends on flag: chemistry reports the chemistry
                            // event, any other value the math event.
                            if ("chemistry".equals(flag)) {
                                EventTrackUtils.reportEvent("iwb_handwriting_to_chemistry_formula", "笔迹转换化学公式", "", null);
                            } else {
                                EventTrackUtils.reportEvent("iwb_handwriting_to_math_formula", "笔迹转换数学公式", "", null);
                            }

                            LatexOcrBean data = (LatexOcrBean) response.data;

                            if (data != null && data.getRes() != null) {
                                String latex = data.getRes().getLatex();
                                Log.i("公式识别成功", "LaTeX: " + latex);
                                if (!TextUtils.isEmpty(latex)) {
                                    // Wrapping the result in textcolor with the #AARRGGBB string
                                    // makes the rendered formula take the selection color.
                                    String latex2 = "\\textcolor{" + hexColor + "}{" + latex + "}";
                                    // JLaTeXMath renders at size 80 into an ARGB_8888 bitmap sized
                                    // exactly to the icon, painted from its top-left corner, and
                                    // the bitmap is posted through EventBusPoster together with
                                    // the handwriting rectangle.
                                    TeXIcon formula = new TeXFormula(latex2).createTeXIcon(0, 80.0f);
                                    Bitmap bitmapWithPadding = Bitmap.createBitmap(formula.getIconWidth(), formula.getIconHeight(), Bitmap.Config.ARGB_8888);
                                    AndroidGraphics2D canvas = new AndroidGraphics2D();
                                    canvas.setCanvas(new Canvas(bitmapWithPadding));
                                    formula.paintIcon(null, canvas, 0, 0);
                                    EventBusPoster.postBitmapRect(bitmapWithPadding, coordinatesHandwriting);
                                } else {
                                    recognizeStrokes(hexColor,coordinatesHandwriting, type, flag);
                                }
                            } else {
                                recognizeStrokes(hexColor,coordinatesHandwriting, type, flag);
                            }
                        } else {
                            recognizeStrokes(hexColor,coordinatesHandwriting, type, flag);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A request error gets the no-content toast after ErrorObserver's own
                        // handling and is never retried.
                        super.onError(throwable);
                        ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
                    }
                });
    }

    /**
     * 识别失败后重新导出选中内容再上传一次，type 为 0 时不再重试。
     */
    public final void recognizeStrokes(String hexColor,RectF coordinatesHandwriting, int type, String flag) {
        // Trace: a click passes type 1, so the first failure re-exports and uploads again with
        // type 0; a second failure arrives here with type 0 and only toasts, so one click makes at
        // most two uploads.
        if (type > 0) {
            // The retry always exports with true, while the first export used the
            // hasWhiteColorElement result.
            File tempFile = selectModel.exportSelectionTempFile(true);
            if (tempFile != null && tempFile.exists() && tempFile.length() > 0 && coordinatesHandwriting != null) {
                uploadFormulaImage(tempFile,Color.parseColor(hexColor), coordinatesHandwriting, 0, flag);
            } else {
                ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            }
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
        }
    }

    // --- 点击处理 ---
    /**
     * 处理数学公式识别点击事件。
     *
     * @param v 触发点击的视图，不能为 null。
     */
    public final void onMathClick(View v) {
        // All selection data are read before dismiss; the upload then runs on and reports only
        // through toasts or the posted bitmap.
        RectF coordinatesHandwriting = selectModel.getCoordinatesHandwriting();
        int selectedColor = selectModel.getSelectedColor();
        boolean whiteColorElement = selectModel.hasWhiteColorElement();
        File exportTempFile = selectModel.exportSelectionTempFile(whiteColorElement);
        // type 1 allows one retry; the math flag only selects the event reported on success.
        uploadFormulaImage(exportTempFile, selectedColor, coordinatesHandwriting, 1, "math");
        dismiss();
    }

    /**
     * 处理翻译按钮点击事件：识别选中内容的文字后打开翻译窗口。
     *
     * @param v 触发点击的视图，可能为 null。
     */
    public final void onGraphicsClick(View v) {
        // The white-element check is passed on to getSelectionBitmap; recognition and the
        // translate window continue after the popup has been dismissed.
        boolean white = selectModel.hasWhiteColorElement();
        Bitmap bitmap = selectModel.getSelectionBitmap(white);
        recognizeBitmap(bitmap);
        dismiss();
    }

    /**
     * 处理化学公式识别点击事件。
     *
     * @param v 触发点击的视图，不能为 null。
     */
    public final void onChemistryClick(View v) {
        // Same path as onMathClick except for the chemistry flag, which only changes the reported
        // event name.
        RectF coordinatesHandwriting = selectModel.getCoordinatesHandwriting();
        int selectedColor = selectModel.getSelectedColor();
        boolean whiteColorElement = selectModel.hasWhiteColorElement();

        File exportTempFile = selectModel.exportSelectionTempFile(whiteColorElement);
        uploadFormulaImage(exportTempFile, selectedColor, coordinatesHandwriting,1, "chemistry");
        dismiss();
    }

    /**
     * 识别 Ink 对象并通过回调返回结果。
     *
     * @param model 数字墨水识别模型，不能为 null。
     * @param ink 数字墨水对象，不能为 null 且包含笔画。
     * @param callback 识别结果回调，不能为 null。
     */
    public final void recognizeInk(DigitalInkRecognitionModel model, Ink ink, TextRecognitionHelper.ScoredTextCallback callback) {
        // A fresh recognizer is built for each call from the given model, and the complete
        // listener closes it after either success or failure; a success goes through
        // handleRecognitionResult, a failure passes the exception message to the callback.
        DigitalInkRecognizer recognizer = DigitalInkRecognition.getClient(
                DigitalInkRecognizerOptions.builder(model).build());
        recognizer.recognize(ink)
                .addOnSuccessListener(result -> handleRecognitionResult(callback, result))
                .addOnFailureListener(e -> callback.onError(e.getMessage()))
                .addOnCompleteListener(task -> recognizer.close());
    }

    /**
     * 识别图片中的文字并打开翻译窗口，远程识别失败时改用 inkRecognizer 识别。
     *
     * @param bitmap 选中内容的图片。
     */
    public final void recognizeBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
        // The HandwritingOcr instance is created once: its success path hands the text to
        // translateText, its error path falls back to inkRecognizer on pendingBitmap.
        if (formulaRecognizer == null) {
            formulaRecognizer = new HandwritingOcr((new StringResultListener() {
                @Override
                public void onSuccess2(String result) {
                    translateText(result);
                }

                @Override
                public void onError(String errorMsg) {
                    // 降级使用 inkRecognizer 识别
                    inkRecognizer.recognizeText(pendingBitmap, new TextRecognitionHelper.TextResultCallback() {
                        @Override
                        public void onTextResult(String shapeName) {
                            translateText(shapeName);
                        }

                        @Override
                        public void onError(String error) {
                            // When both recognizers fail, the no-content toast is the only result;
                            // translateText also toasts when a recognizer returns empty text.
                            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
                        }
                    });

                }
            }));
        }
        // The bitmap travels as Base64 through recognizeWithToken; the result comes back through
        // the listener above, not as a return value.
        String base64 = StorageUtils.bitmapToBase64Safe(bitmap);
        formulaRecognizer.recognizeWithToken(base64);
    }

    /**
     * 检查 ML Kit 模型是否已下载，未下载则先下载。
     *
     * @param model 数字墨水识别模型，不能为 null。
     * @param ink 数字墨水对象，不能为 null。
     * @param callback 识别结果回调，不能为 null。
     * @param remoteModelManager 模型管理器。
     * @param isDownloaded 模型是否已下载。
     */
    public final void onModelDownloadChecked(DigitalInkRecognitionModel model, Ink ink, TextRecognitionHelper.ScoredTextCallback callback, RemoteModelManager remoteModelManager, Boolean isDownloaded) {
        // Boolean.TRUE.equals treats a null flag as not downloaded, so that case takes the
        // download branch.
        if (Boolean.TRUE.equals(isDownloaded)) {
            recognizeInk(model, ink, callback);
        } else {
            // Without network the callback still receives an error, so the caller's completion
            // counting keeps advancing.
            if (!DeviceHelper.isNetworkAvailable(context)) {
                ToastUtils.showToastMessage(context.getResources().getString(R.string.text_network_error));
                callback.onError("No network");
                return;
            }
            // The download is requested with a DownloadConditions builder that has no options set;
            // after success, onModelReady recognizes the same Ink.
            remoteModelManager.download(model, new DownloadConditions.Builder().build())
                    .addOnSuccessListener(and -> onModelReady(model, ink, callback, and))
                    .addOnFailureListener(e -> callback.onError("Model download failed"));
        }
    }

    /**
     * 模型准备就绪后继续识别。
     *
     * @param model 数字墨水识别模型，不能为 null。
     * @param ink 数字墨水对象，不能为 null。
     * @param callback 识别结果回调，不能为 null。
     * @param aVoid 模型下载完成的占位参数。
     */
    public final void onModelReady(DigitalInkRecognitionModel model, Ink ink, TextRecognitionHelper.ScoredTextCallback callback, Void aVoid) {
        // Matches the download success listener's shape; the Void argument is ignored and
        // recognition starts on the same model and Ink.
        recognizeInk(model, ink, callback);
    }

    /**
     * 处理识别结果，选取最佳候选并返回标准化图形名称。
     *
     * @param callback 识别结果回调，不能为 null。
     * @param result 数字墨水识别结果，不能为 null。
     */
    public final void handleRecognitionResult(TextRecognitionHelper.ScoredTextCallback callback, RecognitionResult result) {
        // An empty candidate list is reported as an error so that callers fall back; otherwise
        // only the first candidate is used.
        if (result.getCandidates().isEmpty()) {
            callback.onError("No candidates");
            return;
        }
        RecognitionCandidate candidate = result.getCandidates().get(0);

        String rawText = candidate.getText();
        // The candidate text is normalized, e.g. Oval becomes ELLIPSE.
        String shapeName = mapShapeName(rawText);

        // A missing score is reported as 0.0.
        float score = (candidate.getScore() != null) ? candidate.getScore() : 0.0f;
        callback.onScoredResult(shapeName, score);
    }

    /**
     * 将原始文本映射为标准图形名称。
     *
     * @param rawText 原始识别文本，可能为 null。
     * @return 标准化的图形名称，不会为 null。
     */
    public final String mapShapeName(String rawText) {
        // Null yields an empty string, which matches no branch in createShapeElement and therefore
        // gives no shape.
        if (rawText == null) return "";

        String technicalName;
        // Matching is on the lower-cased text: circle and oval both give ELLIPSE, star gives
        // FIVE_POINT_STAR, and unlisted text is only upper-cased, so cylinder still reaches the
        // CYLINDER branch of createShapeElement. ARROW has no branch there, so such strokes are
        // kept as they are.
        switch (rawText.toLowerCase()) {
            case "rectangle":
                technicalName = "RECTANGLE";
                break;
            case "square":
                technicalName = "SQUARE";
                break;
            case "circle":
            case "oval":
                technicalName = "ELLIPSE";
                break;
            case "triangle":
                technicalName = "TRIANGLE";
                break;
            case "hexagon":
                technicalName = "HEXAGON";
                break;
            case "pentagon":
                technicalName = "PENTAGON";
                break;
            case "diamond":
                technicalName = "DIAMOND";
                break;
            case "trapezoid":
                technicalName = "TRAPEZOID";
                break;
            case "arrow":
                technicalName = "ARROW";
                break;
            case "star":
                technicalName = "FIVE_POINT_STAR";
                break;
            default:
                technicalName = rawText.toUpperCase();
                break;
        }
        return technicalName;
    }

    /**
     * 对一组元素生成 Ink 并进行识别。
     *
     * @param group 待识别的元素列表，不能为 null。
     * @param callback 识别结果回调，不能为 null。
     */
    public final void recognizeGroup(List<BaseElement> group, TextRecognitionHelper.ScoredTextCallback callback) {
        // One Ink covers the whole group, with one stroke per PointElement of type 2; other
        // elements contribute nothing.
        Ink.Builder inkBuilder = Ink.builder();

        for (BaseElement element : group) {
            if (element instanceof PointElement && element.getType() == 2) {

                PointElement pointElement = (PointElement) element;
                Ink.Stroke.Builder strokeBuilder = Ink.Stroke.builder();

                // Recorded pen points are preferred; a point carries its event time only when that
                // time is positive, and null points are skipped.
                if (pointElement.points != null && !pointElement.points.isEmpty()) {
                    for (PenPoint pt : pointElement.points) {
                        if (pt != null && pt.point != null) {
                            if (pt.eventTime > 0) {
                                strokeBuilder.addPoint(Ink.Point.create(pt.point.x, pt.point.y, pt.eventTime));
                            } else {
                                strokeBuilder.addPoint(Ink.Point.create(pt.point.x, pt.point.y));
                            }
                        }
                    }
                } else if (pointElement.path != null) {
                    // Without recorded points the Path is sampled in 96 equal steps, giving up to
                    // 97 points without timestamps.
                    List<float[]> samples = samplePath(pointElement.path, 96);
                    for (float[] p : samples) {
                        strokeBuilder.addPoint(Ink.Point.create(p[0], p[1]));
                    }
                }
                inkBuilder.addStroke(strokeBuilder.build());
            }
        }

        Ink ink = inkBuilder.build();
        // An Ink without strokes is reported as an error instead of being sent for recognition.
        if (ink.getStrokes().isEmpty()) {
            callback.onError("No strokes");
            return;
        }

        DigitalInkRecognitionModelIdentifier modelIdentifier;
        try {
            // The language tag selects the ML Kit model whose text candidates mapShapeName
            // converts into shape names.
            modelIdentifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag("zxx-Zsym-x-shapes");
        } catch (MlKitException e) {
            callback.onError(e.getMessage());
            return;
        }
        // A null identifier is handled like the exception above: the callback gets an error and
        // nothing is downloaded.
        if (modelIdentifier == null) {
            callback.onError("Model ID is null");
            return;
        }

        DigitalInkRecognitionModel model = DigitalInkRecognitionModel.builder(modelIdentifier).build();
        RemoteModelManager remoteModelManager = RemoteModelManager.getInstance();

        // Recognition waits for the download check: a downloaded model is used directly, otherwise
        // onModelDownloadChecked downloads it first.
        remoteModelManager.isModelDownloaded(model)
                .addOnSuccessListener(isDownloaded -> onModelDownloadChecked(model, ink, callback, remoteModelManager, isDownloaded))
                .addOnFailureListener(e -> callback.onError("Check model failed"));
    }


    public final void translateText(String text) {
        // Non-empty text opens the floating window through showWindowWithoutText and then fills
        // its AI translate input; null or empty text only shows the no-content toast.
        if (!TextUtils.isEmpty(text)) {
            FloatingWindowManager.getInstance(context).showWindowWithoutText("91", true);
            FloatingWindowManager.getInstance(context).setAITranslateInputText(text);
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
        }
    }

    public final void recognizeAllGroups(List<List<BaseElement>> groups, List<BaseElement> originalElements) {
        // All group callbacks share this list, the counter and totalGroups, so completion is
        // detected by count rather than by the order in which groups answer.
        List<BaseElement> allReplacementShapes = new ArrayList<>();
        AtomicInteger completedGroups = new AtomicInteger(0);
        final int totalGroups = groups.size();

        // With no groups no callback would ever run, so the popup is dismissed here instead of
        // waiting.
        if (totalGroups == 0) {
            dismiss();
            return;
        }

        for (List<BaseElement> group : groups) {
            // Every group starts recognition at once; each group gets its own
            // ShapeRecognitionCallback holding that group.
            recognizeGroup(group, new ShapeRecognitionCallback(this, group, allReplacementShapes, completedGroups, totalGroups, originalElements));
        }
    }

    /**
     * 每个组识别完成后计数；全部完成时，若有新图形则替换原笔迹，否则提示未识别到内容。
     */
    public final void onRecognitionCounted(AtomicInteger completedGroups, int totalGroups, List<BaseElement> allReplacementShapes, List<BaseElement> originalElements) {
        // Only the call whose increment reaches totalGroups continues: with three groups the
        // increments return 1, 2 and 3, and only the third decides.
        if (completedGroups.incrementAndGet() != totalGroups) return;
        if (allReplacementShapes.isEmpty()) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
        } else {
            // Failed groups put their original strokes back into the list; if every entry is an
            // original element, nothing new was produced and a toast is shown instead of a
            // replacement.
            boolean isAllSameShapes = true;
            for (BaseElement b : allReplacementShapes) {
                if (!originalElements.contains(b)) {
                    isAllSameShapes = false;
                    break;
                }
            }
            if (isAllSameShapes) {
                ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            } else {
                // The list can mix new shapes with kept strokes; all originals are swapped for it
                // in one step.
                replaceWithShapes(originalElements, allReplacementShapes);
            }
        }
        // Dismiss runs once, after the final group has been counted, whichever branch was taken.
        dismiss();
    }

    public final void recognizeIndividually(List<BaseElement> group, GroupResultCallback callback) {
        // Fallback for a group whose joint recognition failed: each element is recognized alone,
        // and callback.onResult fires once, when the per-element count reaches the group size.
        List<BaseElement> allReplacementShapes = new ArrayList<>();
        AtomicInteger completedElements = new AtomicInteger(0);
        final int totalElementsInGroup = group.size();

        // An empty group answers at once with an empty list, so the caller's count still advances.
        if (totalElementsInGroup == 0) {
            callback.onResult(allReplacementShapes);
            return;
        }

        for (BaseElement element : group) {
            List<BaseElement> singleGroup = new ArrayList<>(1);
            singleGroup.add(element);
            RectF bounds = selectModel.getElementsBounds(singleGroup);
            // An element without bounds is kept unchanged and counted without recognition.
            if (bounds == null) {
                // Every access to the shared list is synchronized because the answers arrive
                // through separate callbacks.
                synchronized (allReplacementShapes) {
                    allReplacementShapes.add(element);
                }
                if (completedElements.incrementAndGet() == totalElementsInGroup) {
                    callback.onResult(allReplacementShapes);
                }
                continue;
            }

            // Each element gets its own callback: a created shape replaces the element, while a
            // null shape or an error keeps the element, so the list ends with exactly one entry
            // per element.
            recognizeGroup(singleGroup, new TextRecognitionHelper.ScoredTextCallback() {
                @Override
                public void onScoredResult(String rawShapeName, float score) {
                    BaseElement createdShape = createShapeElement(rawShapeName, bounds, singleGroup, element);
                    synchronized (allReplacementShapes) {
                        if (createdShape != null) allReplacementShapes.add(createdShape);
                        else allReplacementShapes.add(element);
                    }
                    if (completedElements.incrementAndGet() == totalElementsInGroup) {
                        callback.onResult(allReplacementShapes);
                    }
                }

                @Override
                public void onError(String error) {
                    synchronized (allReplacementShapes) {
                        allReplacementShapes.add(element);
                    }
                    if (completedElements.incrementAndGet() == totalElementsInGroup) {
                        callback.onResult(allReplacementShapes);
                    }
                }
            });
        }
    }

    /**
     * 根据图形名称在指定边界内创建对应的图形元素。
     *
     * @param shapeName 图形名称，可能为 null。
     * @param bounds 图形的边界矩形，不能为 null。
     * @param group 组成图形的元素列表，用于提取角点，可能为 null。
     * @param exemplar 用于继承样式的示例元素，可能为 null。
     * @return 创建的图形元素，若不支持则返回 null。
     */
    public final BaseElement createShapeElement(String shapeName, RectF bounds, List<BaseElement> group, BaseElement exemplar) {
        // Every shape uses the selection color, the exemplar's stroke width (5 when the exemplar
        // or its paint is null), stroke style, a transparent fill and the identity matrix.
        int color = selectModel.getSelectedColor();
        float strokeWidth = 5f;
        if (exemplar != null && exemplar.paint != null) strokeWidth = exemplar.paint.getStrokeWidth();
        // Row-major 3x3 identity, so the shape sits at its computed coordinates with no transform.
        float[] matrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};

        // SQUARE has no branch of its own and is built as a rectangle.
        if ("SQUARE".equalsIgnoreCase(shapeName)) shapeName = "RECTANGLE";

        // Stays null for names without a branch, which callers treat as a failed recognition and
        // answer by keeping the strokes.
        BaseElement elementToAdd = null;

        if ("TRIANGLE".equalsIgnoreCase(shapeName)) {
            ElementTriangle.JsonBean jsonBean = new ElementTriangle.JsonBean();

            float[] corners = null;
            if (group != null && !group.isEmpty()) {
                // Corner detection runs on the group's elements; only a result of exactly six
                // floats is used.
                corners = inkRecognizer.detectTriangleCorners(group);
            }

            // 检查获取到的三角形角点数据是否有效（必须包含6个浮点数）
            if (corners != null && corners.length == 6) {
                jsonBean.threePoint[0] = corners[0]; // P1.x
                jsonBean.threePoint[1] = corners[1]; // P1.y
                jsonBean.threePoint[2] = corners[2]; // P2.x
                jsonBean.threePoint[3] = corners[3]; // P2.y
                jsonBean.threePoint[4] = corners[4]; // P3.x
                jsonBean.threePoint[5] = corners[5]; // P3.y
            } else {
                // 如果智能检测失败，提供一个基于边界框的简单等腰三角形作为备用方案
                jsonBean.threePoint[0] = (bounds.left + bounds.right) / 2f; // Top Center X
                // Fallback example: bounds (0,0,100,80) give the apex (50,0) and the base from
                // (0,80) to (100,80).
                jsonBean.threePoint[1] = bounds.top;                        // Top Center Y
                jsonBean.threePoint[2] = bounds.left;                       // Bottom Left X
                jsonBean.threePoint[3] = bounds.bottom;                     // Bottom Left Y
                jsonBean.threePoint[4] = bounds.right;                      // Bottom Right X
                jsonBean.threePoint[5] = bounds.bottom;                     // Bottom Right Y
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            // 使用填充好的 JsonBean 来构建元素
            elementToAdd = new ElementTriangle(jsonBean);

        } else if ("ELLIPSE".equalsIgnoreCase(shapeName)) {
            // The oval fills the raw group bounds, with no corner detection and no inset.
            BaseRectfElement.JsonBean jsonBean = new BaseRectfElement.JsonBean();
            jsonBean.left = bounds.left;
            jsonBean.top = bounds.top;
            jsonBean.right = bounds.right;
            jsonBean.bottom = bounds.bottom;
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;
            elementToAdd = new OvalElement(jsonBean);

        } else if ("CIRCLE".equalsIgnoreCase(shapeName)) {
            ElementCircle.JsonBean jsonBean = new ElementCircle.JsonBean();
            // The center is the middle of the bounds.
            jsonBean.centerX = (bounds.left + bounds.right) / 2f;
            jsonBean.centerY = (bounds.top + bounds.bottom) / 2f;
            final float boundsWidth = Math.abs(bounds.right - bounds.left);
            final float boundsHeight = Math.abs(bounds.bottom - bounds.top);
            // Radius is half the shorter side minus the stroke width: bounds 100x80 with width 5
            // give 35; if that goes negative, as with 8x8 and width 5, the plain half side 4 is
            // used.
            jsonBean.centerR = Math.min(boundsWidth, boundsHeight) / 2f - strokeWidth;
            if (jsonBean.centerR < 0) {
                jsonBean.centerR = Math.min(boundsWidth, boundsHeight) / 2f;
            }
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;
            elementToAdd = new ElementCircle(jsonBean);

        } else if ("RECTANGLE".equalsIgnoreCase(shapeName)) {
            BaseRectfElement.JsonBean jsonBean = new BaseRectfElement.JsonBean();

            float[] cornerPoints = null;
            if (group != null && !group.isEmpty()) {
                // Four corners are requested; exactly eight floats are needed to use them.
                cornerPoints = inkRecognizer.detectCornerPoints(group, 4);
            }

            // 检查获取到的角点数据是否有效（必须包含8个浮点数）
            if (cornerPoints != null && cornerPoints.length == 8) {
                // 根据角点计算实际边界，而不是使用传入的粗糙边界
                float actualMinX = Float.MAX_VALUE, actualMinY = Float.MAX_VALUE;
                // Min and max over the four corners give an axis-aligned box, so a slanted
                // detection is straightened: corners (10,5),(90,12),(88,60),(8,55) give left 8,
                // top 5, right 90, bottom 60.
                float actualMaxX = -Float.MAX_VALUE, actualMaxY = -Float.MAX_VALUE;

                // 遍历四个角点，找到真实的最小/最大坐标
                for (int i = 0; i < 8; i += 2) {
                    actualMinX = Math.min(actualMinX, cornerPoints[i]);
                    actualMinY = Math.min(actualMinY, cornerPoints[i + 1]);
                    actualMaxX = Math.max(actualMaxX, cornerPoints[i]);
                    actualMaxY = Math.max(actualMaxY, cornerPoints[i + 1]);
                }

                jsonBean.left = actualMinX;
                jsonBean.top = actualMinY;
                jsonBean.right = actualMaxX;
                jsonBean.bottom = actualMaxY;

            } else {
                // 如果智能检测失败，使用传入的原始边界作为备用方案
                jsonBean.left = bounds.left + strokeWidth;
                // Fallback example: bounds (0,0,100,60) with width 5 give 5,5,95,55.
                jsonBean.top = bounds.top + strokeWidth;
                jsonBean.right = bounds.right - strokeWidth;
                jsonBean.bottom = bounds.bottom - strokeWidth;
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;
            elementToAdd = new RectElement(jsonBean);

        } else if ("RIGHT_TRIANGLE".equalsIgnoreCase(shapeName)) {
            ElementRightTriangle.JsonBean jsonBean = new ElementRightTriangle.JsonBean();

            float[] corners = null;
            if (group != null && !group.isEmpty()) {
                // Uses the same corner detection and six-float check as the TRIANGLE branch.
                corners = inkRecognizer.detectTriangleCorners(group);
            }

            // 检查获取到的三角形角点数据是否有效（必须包含6个浮点数）
            if (corners != null && corners.length == 6) {
                jsonBean.threePoint[0] = corners[0]; // P1.x
                jsonBean.threePoint[1] = corners[1]; // P1.y
                jsonBean.threePoint[2] = corners[2]; // P2.x
                jsonBean.threePoint[3] = corners[3]; // P2.y
                jsonBean.threePoint[4] = corners[4]; // P3.x
                jsonBean.threePoint[5] = corners[5]; // P3.y
            } else {
                // 如果智能检测失败，提供一个直角在左下角、基于边界框的直角三角形作为备用方案
                jsonBean.threePoint[0] = bounds.left;                 // P1 Top Left X
                // Fallback example: bounds (0,0,100,80) give (0,0), (100,80) and (0,80).
                jsonBean.threePoint[1] = bounds.top;                        // P1 Top Left Y
                jsonBean.threePoint[2] = bounds.right;                      // P2 Bottom Right X
                jsonBean.threePoint[3] = bounds.bottom;                     // P2 Bottom Right Y
                jsonBean.threePoint[4] = bounds.left;                     // P3 Bottom Left X
                jsonBean.threePoint[5] = bounds.bottom;                     // P3 Bottom Left Y
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            // 使用填充好的 JsonBean 来构建元素
            elementToAdd = new ElementRightTriangle(jsonBean);

        } else if ("PARALLELOGRAM".equalsIgnoreCase(shapeName)) {
            ElementParallelogram.JsonBean jsonBean = new ElementParallelogram.JsonBean();
            // No corner detection here: the top edge shifts right and the bottom edge left by 20%
            // of the width, so width 100 gives a top from x 20 to 100 and a bottom from 0 to 80.
            float skewFactor = Math.abs(bounds.right - bounds.left) * 0.2f;
            jsonBean.fourPoint[0] = bounds.left + skewFactor;
            jsonBean.fourPoint[1] = bounds.top;
            jsonBean.fourPoint[2] = bounds.right;
            jsonBean.fourPoint[3] = bounds.top;
            jsonBean.fourPoint[4] = bounds.right - skewFactor;
            jsonBean.fourPoint[5] = bounds.bottom;
            jsonBean.fourPoint[6] = bounds.left;
            jsonBean.fourPoint[7] = bounds.bottom;
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;
            elementToAdd = new ElementParallelogram(jsonBean);

        } else if ("TRAPEZOID".equalsIgnoreCase(shapeName)) {
            ElementtRapezoid.JsonBean jsonBean = new ElementtRapezoid.JsonBean();

            float[] cornerPoints = null;
            if (group != null && !group.isEmpty()) {
                // Detected corners are copied unchanged into fourPoint, in the order detection
                // returns them.
                cornerPoints = inkRecognizer.detectCornerPoints(group, 4);
            }

            // 检查获取到的角点数据是否有效（必须包含8个浮点数）
            if (cornerPoints != null && cornerPoints.length == 8) {
                // 直接将计算出的4个角点复制到数组中
                System.arraycopy(cornerPoints, 0, jsonBean.fourPoint, 0, 8);
            } else {
                // 如果智能检测失败，提供一个基于边界框的简单等腰梯形作为备用方案
                float inset = Math.abs(bounds.right - bounds.left) * 0.2f;
                // Fallback narrows the top edge by 20% of the width on each side: width 100 gives
                // a top from 20 to 80 over a bottom from 0 to 100.
                jsonBean.fourPoint[0] = bounds.left + inset;
                jsonBean.fourPoint[1] = bounds.top;
                jsonBean.fourPoint[2] = bounds.right - inset;
                jsonBean.fourPoint[3] = bounds.top;
                jsonBean.fourPoint[4] = bounds.right;
                jsonBean.fourPoint[5] = bounds.bottom;
                jsonBean.fourPoint[6] = bounds.left;
                jsonBean.fourPoint[7] = bounds.bottom;
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementtRapezoid(jsonBean);

        } else if ("DIAMOND".equalsIgnoreCase(shapeName)) {
            ElementDiamond.JsonBean jsonBean = new ElementDiamond.JsonBean();

            float[] cornerPoints = null;
            if (group != null && !group.isEmpty()) {
                // Same four-corner request and eight-float check as the rectangle branch, but the
                // corners are kept as they are rather than boxed.
                cornerPoints = inkRecognizer.detectCornerPoints(group, 4);
            }

            // 检查获取到的角点数据是否有效（必须包含8个浮点数）
            if (cornerPoints != null && cornerPoints.length == 8) {
                // 直接复制计算好的角点，顺序保持不变
                System.arraycopy(cornerPoints, 0, jsonBean.fourPoint, 0, 8);
            } else {
                // 如果智能检测失败，提供一个基于边界框的简单菱形作为备用方案
                float centerX = (bounds.left + bounds.right) / 2f;
                float centerY = (bounds.top + bounds.bottom) / 2f;

                // 按照 p1左, p2上, p3右, p4下 的顺序进行赋值
                jsonBean.fourPoint[0] = bounds.left;    // p1 Left
                // Fallback example: bounds (0,0,100,60) give (0,30), (50,0), (100,30) and (50,60).
                jsonBean.fourPoint[1] = centerY;
                jsonBean.fourPoint[2] = centerX;  // p2 Top
                jsonBean.fourPoint[3] = bounds.top;
                jsonBean.fourPoint[4] = bounds.right;   // p3 Right
                jsonBean.fourPoint[5] = centerY;
                jsonBean.fourPoint[6] = centerX; // p4 Bottom
                jsonBean.fourPoint[7] = bounds.bottom;
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementDiamond(jsonBean);

        } else if ("PENTAGON".equalsIgnoreCase(shapeName)) {
            ElementPentagon.JsonBean jsonBean = new ElementPentagon.JsonBean();

            float[] cornerPoints = null;
            if (group != null && !group.isEmpty()) {
                // Five corners are requested; exactly ten floats are needed to use them.
                cornerPoints = inkRecognizer.detectCornerPoints(group, 5);
            }

            // 检查获取到的角点数据是否有效（必须包含10个浮点数）
            if (cornerPoints != null && cornerPoints.length == 10) {
                // 直接将智能检测到的5个角点的坐标复制过去
                // 顺序为：(x1,y1), (x2,y2), (x3,y3), (x4,y4), (x5,y5)
                for (int i = 0; i < 5; i++) {
                    jsonBean.fivePoint[i * 2]     = cornerPoints[i * 2];     // X坐标
                    jsonBean.fivePoint[i * 2 + 1] = cornerPoints[i * 2 + 1]; // Y坐标
                }
            } else {
                // 如果智能检测失败，提供一个基于边界框的简单正五边形作为备用方案
                float centerX = (bounds.left + bounds.right) / 2f;
                float centerY = (bounds.top + bounds.bottom) / 2f;
                // The fallback places a regular pentagon on a circle whose radius is half the
                // shorter side, centered in the bounds.
                float radius = Math.min(Math.abs(bounds.right - bounds.left), Math.abs(bounds.bottom - bounds.top)) / 2f;
                final int sides = 5;

                for (int i = 0; i < sides; i++) {
                    // 计算顶点角度，-90度是为了让五边形的一个顶点朝上
                    final double angle = Math.toRadians(-90 + i * (360 / sides));
                    // 360 / sides is integer division and exact here, 72 degrees, so the vertices
                    // sit at -90, -18, 54, 126 and 198 degrees.
                    jsonBean.fivePoint[i * 2]     = (float) (centerX + radius * Math.cos(angle));
                    jsonBean.fivePoint[i * 2 + 1] = (float) (centerY + radius * Math.sin(angle));
                }
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementPentagon(jsonBean);
        } else if ("HEXAGON".equalsIgnoreCase(shapeName)) {
            ElementHexagon.JsonBean jsonBean = new ElementHexagon.JsonBean();

            // 尝试使用智能检测获取顶点
            float[] cornerPoints = null;
            if (group != null && !group.isEmpty()) {
                // Six corners are requested; exactly twelve floats are needed to use them.
                cornerPoints = inkRecognizer.detectCornerPoints(group, 6);
            }

            // 检查获取到的点数是否有效 (正六边形应该有6个顶点)
            if (cornerPoints != null && cornerPoints.length == 12) {
                // 直接将智能检测到的6个角点的坐标复制过去
                // 顺序为：(x1,y1), (x2,y2), (x3,y3), (x4,y4), (x5,y5), (x6,y6)
                for (int i = 0; i < 6; i++) {
                    jsonBean.sixPoint[i * 2]     = cornerPoints[i * 2];     // X坐标
                    jsonBean.sixPoint[i * 2 + 1] = cornerPoints[i * 2 + 1]; // Y坐标
                }
            } else {
                // 如果智能检测失败，提供一个基于边界框的简单正六边形作为备用方案
                final float centerX = (bounds.left + bounds.right) / 2f;
                final float centerY = (bounds.top + bounds.bottom) / 2f;
                final float radius = Math.min(Math.abs(bounds.right - bounds.left), Math.abs(bounds.bottom - bounds.top)) / 2f;
                final int sides = 6;

                for (int i = 0; i < sides; i++) {
                    // 计算顶点角度，-90度是为了让六边形的一个顶点朝上
                    double angle = Math.toRadians(-90 + i * (360 / sides));
                    // The step is 60 degrees, so the vertices sit at -90, -30, 30, 90, 150 and 210
                    // degrees, one pointing straight up and one straight down.
                    float x = (float) (centerX + radius * Math.cos(angle));
                    float y = (float) (centerY + radius * Math.sin(angle));
                    jsonBean.sixPoint[i * 2]     = x;
                    jsonBean.sixPoint[i * 2 + 1] = y;
                }
            }

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementHexagon(jsonBean);
        } else if ("FIVE_POINT_STAR".equalsIgnoreCase(shapeName)) {
            ElementFivePointedStar.JsonBean jsonBean = new ElementFivePointedStar.JsonBean();
            // No corner detection here: ten points alternating between outer and inner radius are
            // placed around the center of the bounds.
            final float centerX = (bounds.left + bounds.right) / 2f;
            final float centerY = (bounds.top + bounds.bottom) / 2f;
            final float outerRadius = Math.min(Math.abs(bounds.right - bounds.left), Math.abs(bounds.bottom - bounds.top)) / 2f;
            final float innerRadius = outerRadius / 2.0f; // 内半径取外半径的一半

            for (int i = 0; i < 10; i++) {
                // 角度每次增加36度 (360 / 10)
                // -90度是为了让星星正上方有一个尖角
                int angleInDegrees = -90 + i * 36;
                double angleInRadians = Math.toRadians(angleInDegrees);

                // 交错使用外半径和内半径来计算点的位置
                float currentRadius = (i % 2 == 0) ? outerRadius : innerRadius;

                // 使用三角函数计算每个顶点的 (x, y) 坐标
                float x = (float) (centerX + currentRadius * Math.cos(angleInRadians));
                // Even indices use the outer radius: with outer radius 50, point 0 lies 50 above
                // the center and point 1 lies 25 from it at -54 degrees.
                float y = (float) (centerY + currentRadius * Math.sin(angleInRadians));
                jsonBean.points[i * 2] = x;
                jsonBean.points[i * 2 + 1] = y;
            }

            // After the ten outline points, entries 20 and 21 hold the center itself.
            jsonBean.points[20] = centerX;
            jsonBean.points[21] = centerY;

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementFivePointedStar(jsonBean);
        } else if ("TIANZI".equalsIgnoreCase(shapeName)) {
            ElementTianzi.JsonBean jsonBean = new ElementTianzi.JsonBean();
            // No corner detection here; all eight points come from the raw bounds and their
            // midpoints.
            final float left = bounds.left;
            final float top = bounds.top;
            final float right = bounds.right;
            final float bottom = bounds.bottom;
            final float centerX = (left + right) / 2f;
            final float centerY = (top + bottom) / 2f;
            // 以顺时针方向定义8个点：左上 -> 上 -> 右上 -> 右 -> 右下 -> 下 -> 左下 -> 左
            jsonBean.eightPoint[0] = left;    // P1: (left, top)
            jsonBean.eightPoint[1] = top;
            jsonBean.eightPoint[2] = centerX; // P2: (center, top)
            jsonBean.eightPoint[3] = top;
            jsonBean.eightPoint[4] = right;   // P3: (right, top)
            jsonBean.eightPoint[5] = top;
            jsonBean.eightPoint[6] = right;   // P4: (right, center)
            jsonBean.eightPoint[7] = centerY;
            jsonBean.eightPoint[8] = right;   // P5: (right, bottom)
            jsonBean.eightPoint[9] = bottom;
            jsonBean.eightPoint[10] = centerX;// P6: (center, bottom)
            jsonBean.eightPoint[11] = bottom;
            jsonBean.eightPoint[12] = left;   // P7: (left, bottom)
            jsonBean.eightPoint[13] = bottom;
            jsonBean.eightPoint[14] = left;   // P8: (left, center)
            jsonBean.eightPoint[15] = centerY;

            // 设置画笔等其他样式属性
            jsonBean.paintColor = color;
            jsonBean.paintStrokeWidth = strokeWidth;
            jsonBean.paintStyle = Paint.Style.STROKE.name();
            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementTianzi(jsonBean);
        } else if ("CYLINDER".equalsIgnoreCase(shapeName)) {
            ElementYuanzhuti.JsonBean jsonBean = new ElementYuanzhuti.JsonBean();
            // The solid and dashed paints share the selection color and stroke width; the dashed
            // one alternates 10 drawn and 10 skipped with phase 0.
            ElementYuanzhuti.PaintBean solid = new ElementYuanzhuti.PaintBean();
            solid.color = color;
            solid.strokeWidth = strokeWidth;
            solid.style = Paint.Style.STROKE.name();

            ElementYuanzhuti.DashPaintBean dash = new ElementYuanzhuti.DashPaintBean();
            dash.color = color;
            dash.strokeWidth = strokeWidth;
            dash.style = Paint.Style.STROKE.name();
            dash.intervals = new float[]{10f, 10f};
            dash.phase = 0f;

            jsonBean.localBean0 = solid;
            jsonBean.localBean1 = dash;

            float ellipseHeightRatio = 0.3f;
            // Top and bottom ellipse boxes are each 30% of the height: height 100 gives a top box
            // from top to top+30 and a bottom box from bottom-30 to bottom.
            float ellipseHeight = Math.abs(bounds.bottom - bounds.top) * ellipseHeightRatio;

            jsonBean.topRectF.left = bounds.left;
            jsonBean.topRectF.top = bounds.top;
            jsonBean.topRectF.right = bounds.right;
            jsonBean.topRectF.bottom = bounds.top + ellipseHeight;

            jsonBean.buttomRectF.left = bounds.left;
            jsonBean.buttomRectF.top = bounds.bottom - ellipseHeight;
            jsonBean.buttomRectF.right = bounds.right;
            jsonBean.buttomRectF.bottom = bounds.bottom;

            float leftX = bounds.left;
            float rightX = bounds.right;
            jsonBean.leftLineTop[0] = leftX;
            // The side lines are anchored at the vertical middles of the ellipse boxes, top+15 and
            // bottom-15 in that example.
            jsonBean.leftLineTop[1] = (jsonBean.topRectF.top + jsonBean.topRectF.bottom) / 2f;
            jsonBean.leftLineButtom[0] = leftX;
            jsonBean.leftLineButtom[1] = (jsonBean.buttomRectF.top + jsonBean.buttomRectF.bottom) / 2f;
            jsonBean.rightLineTop[0] = rightX;
            jsonBean.rightLineTop[1] = (jsonBean.topRectF.top + jsonBean.topRectF.bottom) / 2f;

            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementYuanzhuti(jsonBean);
        } else if ("CONE".equalsIgnoreCase(shapeName)) {
            ElementCone.JsonBean jsonBean = new ElementCone.JsonBean();

            ElementFourPyramid.PaintBean solid = new ElementFourPyramid.PaintBean();
            solid.paintColor = color;
            solid.strokeWidth = strokeWidth;
            solid.paintStyle = Paint.Style.STROKE.name();

            ElementFourPyramid.DashPaintBean dash = new ElementFourPyramid.DashPaintBean();
            dash.paintColor = color;
            dash.strokeWidth = strokeWidth;
            dash.paintStyle = Paint.Style.STROKE.name();
            dash.dashIntervals = new float[]{10f, 10f};
            dash.dashPhase = 0f;

            jsonBean.localBean0 = solid;
            jsonBean.localBean1 = dash;

            float baseHeightRatio = 0.3f;
            // The apex is at the top center; points 1 and 2 sit 30% of the height above the bottom
            // on the left and right edges, and points 3 and 4 are the bottom corners.
            float baseHeight = Math.abs(bounds.bottom - bounds.top) * baseHeightRatio;

            jsonBean.point0x = (bounds.left + bounds.right) / 2f;
            jsonBean.point0y = bounds.top;

            jsonBean.point1x = bounds.left;
            jsonBean.point1y = bounds.bottom - baseHeight;

            jsonBean.point2x = bounds.right;
            jsonBean.point2y = bounds.bottom - baseHeight;

            jsonBean.point3x = bounds.right;
            jsonBean.point3y = bounds.bottom;

            jsonBean.point4x = bounds.left;
            jsonBean.point4y = bounds.bottom;

            jsonBean.fillColor = Color.TRANSPARENT;
            jsonBean.matrix = matrix;

            elementToAdd = new ElementCone(jsonBean);
        }

        // Null for any name that matched no branch.
        return elementToAdd;
    }

    /**
     * 沿路径等间距采样得到点列表。
     *
     * @param path 要采样的几何路径，不能为 null。
     * @param targetCount 路径总长度被等分的段数。
     * @return 采样后的坐标数组列表，每个元素为 [x,y]。
     */
    public final List<float[]> samplePath(Path path, int targetCount) {
        // A first pass sums the lengths of every contour; an empty or zero-length path returns an
        // empty list.
        List<float[]> out = new ArrayList<>();
        PathMeasure pm = new PathMeasure(path, false);
        float total = 0f;
        do {
            total += pm.getLength();
        } while (pm.nextContour());
        if (total <= 0f) return out;
        // The step splits the total length into targetCount parts, so up to targetCount+1 points
        // come back, starting at distance 0.
        float step = total / targetCount;
        float[] pos = new float[2];
        float dist = 0f;
        while (dist <= total) {
            // For each target distance the measure restarts at the first contour and subtracts
            // whole contour lengths until the distance falls inside one: with contours of 60 and
            // 40, distance 70 lands 10 along the second.
            pm.setPath(path, false);
            float d = dist;
            float len;
            while (true) {
                len = pm.getLength();
                if (d <= len) {
                    pm.getPosTan(d, pos, null);
                    out.add(new float[]{pos[0], pos[1]});
                    break;
                }
                d -= len;
                // When no contour is left the distance is skipped without adding a point.
                if (!pm.nextContour()) break;
            }
            dist += step;
        }
        return out;
    }

    public final void replaceWithShapes(List<BaseElement> originalStrokes, List<BaseElement> newShapes) {
        // The event is reported before any change to the sketch data.
        EventTrackUtils.reportEvent("iwb_handwriting_to_shape", "笔迹转换图形", "", null);

        // The history entry is created on the sketch data and given the originals while they are
        // still in the record list, before clearAll runs.
        ReplaceDrawHistory replaceDrawHistory = new ReplaceDrawHistory(selectModel.sketchData);

        replaceDrawHistory.recordReplacement(new ArrayList<>(originalStrokes), selectModel.sketchData.mAllstrokeRecordList);

        selectModel.clearAll();

        // Each new shape is appended to the record list and to the same history entry, which is
        // recorded once, so the whole swap is stored as one history step.
        for (BaseElement element : newShapes) {
            selectModel.sketchData.mAllstrokeRecordList.add(element);
            replaceDrawHistory.addElement(element);
        }

        selectModel.recordHistory(replaceDrawHistory);
        // The new shapes become the selection; the view refresh runs only when a front view
        // interface is set.
        selectModel.setSelectedElements(newShapes);
        if (selectModel.getFrontViewInterface() != null) {
            selectModel.getFrontViewInterface().refresh();
        }
    }

}
