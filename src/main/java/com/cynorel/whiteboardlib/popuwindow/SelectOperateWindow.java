/*
 * Shows a popup toolbar of actions for the current whiteboard selection and sends each button
 * click to the selection model, to event tracking, or to one of two text-recognition paths. The
 * OCR button turns the selected handwriting strokes into an ML Kit Ink, checks for or downloads
 * the language model, and offers the recognized candidates in a popup. The search button sends a
 * snapshot bitmap to a cloud OCR client and falls back to local recognition when the cloud call
 * reports an error. Both paths end in handleRecognizedText, which either puts the text into the AI
 * chat floating window or renders it as a bitmap sized to the handwriting and posts it with the
 * selection bounds. The sendToAiChat flag, set by the clicked button before recognition starts, is
 * the shared state that picks that destination.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.LocaleList;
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
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.TextBitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.Utils.TextRecognitionHelper;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.view.SelectModle;

import device.DeviceSettings;
import app.core.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.callback.StringResultListener;

import app.ocr.HandwritingOcr;

import window.FloatingWindowManager;

import logging.LoggerFactory;
import logging.Logger;

public class SelectOperateWindow extends PopupWindow implements View.OnClickListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectOperateWindow.class);
    private static final String TAG = SelectOperateWindow.class.getSimpleName();
    private Context context;
    private View popView;
    private View anchorView;
    /**
     * Created anew on each AI button click while no AI popup is showing, and closed when this
     * window is dismissed.
     */
    private AiToolsPopup aiMenuPopup;

    private LinearLayout frameLlt;
    private LinearLayout fillingLlt;
    private LinearLayout cloneLlt;
    private LinearLayout copyLlt;
    private LinearLayout bottomLlt;
    private LinearLayout topLlt;
    private LinearLayout aiLlt;
    private LinearLayout deleteLlt;
    private LinearLayout oneLlt;
    private LinearLayout saveLlt;
    private LinearLayout ocrLlt;
    private LinearLayout searchLlt;
    private LinearLayout twoLlt;

    private SelectModle selectModel;         // 选择操作数据

    // 本地API和云端API
    private TextRecognitionHelper localRecognizer;
    /**
     * Created lazily on the first search and then reused, so its listener reads sendToAiChat and
     * pendingBitmap when each callback runs, not when the listener was built.
     */
    private HandwritingOcr cloudRecognizer;
    // 最近一次待识别的图片，云端识别失败时本地识别使用
    private Bitmap pendingBitmap;
    /**
     * Replaced for each new set of ink candidates; the previous popup is dismissed first if it is
     * still showing.
     */
    private RecognitionResultPopup candidatePopup;
    //点击OCR按钮,识别到文本之后,发送到白板中。
    //点击搜索按钮,识别到文本之后,发送到AI Chat输入框，并打开悬浮窗。
    private boolean sendToAiChat;
    /**
     * Width in dp; setPopupWidth converts it to pixels.
     */
    private final int popupWidth = 400;


    /**
     * The constructor parameter selectModel is captured by the dismiss listener below, while the
     * field is assigned only after initViews, which does not read it.
     */
    public SelectOperateWindow(Context context, SelectModle selectModel,View anchor) {
        super(context);
        this.anchorView = anchor;
        this.context = context;
        this.localRecognizer = new TextRecognitionHelper(context);
        initViews();
        this.selectModel = selectModel;

        // Closing this window also closes the selection model's menus and both child popups, and
        // clears the toggled buttons, so the next showing starts with nothing open.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                selectModel.dismissPopup2();
                selectModel.dismissPopup();
                if (aiMenuPopup != null)
                    aiMenuPopup.dismiss();
                if (candidatePopup != null)
                    candidatePopup.dismiss();
                deselectAll();
            }
        });
    }

    // init
    private void initViews() {
        // A single page uses pop_selectoperate and any other page count uses the meeting layout.
        // Both layouts must contain every id looked up below, or findViewById returns null and the
        // setOnClickListener calls throw.
        if (DeviceSettings.pageCount==1) {
            popView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_selectoperate, null);
        }else {
            popView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_selectoperate_meeting, null);
        }
        setContentView(popView);

        frameLlt = popView.findViewById(R.id.frame_llt);
        fillingLlt = popView.findViewById(R.id.filling_llt);
        cloneLlt = popView.findViewById(R.id.clone_llt);
        copyLlt = popView.findViewById(R.id.copy_llt);
        bottomLlt = popView.findViewById(R.id.bottom_llt);
        topLlt = popView.findViewById(R.id.top_llt);
        aiLlt = popView.findViewById(R.id.ll_ai);
        deleteLlt = popView.findViewById(R.id.delete_llt);
        oneLlt = popView.findViewById(R.id.ll_one);
        saveLlt = popView.findViewById(R.id.linearSave);
        ocrLlt = popView.findViewById(R.id.linearOCR);
        searchLlt = popView.findViewById(R.id.linearSearch);
        twoLlt = popView.findViewById(R.id.ll_two);

        // 注册事件
        frameLlt.setOnClickListener(this);
        fillingLlt.setOnClickListener(this);
        cloneLlt.setOnClickListener(this);
        copyLlt.setOnClickListener(this);
        bottomLlt.setOnClickListener(this);
        topLlt.setOnClickListener(this);
        deleteLlt.setOnClickListener(this);
        saveLlt.setOnClickListener(this);
        aiLlt.setOnClickListener(this);
        ocrLlt.setOnClickListener(this);
        searchLlt.setOnClickListener(this);

        // A non-null background lets the PopupWindow respond to outside touches and the back key
        // on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setPopupWidth(popupWidth);
    }

    /**
     * 识别笔迹
     */
    private void recognizeInk() {
        // The bounds serve only as a guard here; null means there is no handwriting to recognize.
        RectF bounds = selectModel.getCoordinatesHandwriting();
        if (bounds == null) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            return;
        }

        List<BaseElement> selected = selectModel.selectedElements;
        if (selected == null || selected.isEmpty()) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            return;
        }

        // Only PointElements whose getType() is 2 become strokes, one stroke per element, in
        // selection order; every other element is skipped.
        Ink.Builder inkBuilder = Ink.builder();
        for (BaseElement element : selected) {
            if (!(element instanceof PointElement)) {
                continue;
            }
            PointElement pointElement = (PointElement) element;
            if (pointElement.getType() != 2) {
                continue;
            }
            Ink.Stroke.Builder strokeBuilder = Ink.Stroke.builder();
            if (pointElement.points != null && !pointElement.points.isEmpty()) {
                for (PenPoint point : pointElement.points) {
                    if (point == null || point.point == null) {
                        continue;
                    }
                    // A point carries its timestamp only when one was recorded (eventTime > 0);
                    // otherwise it is added without time, and ML Kit accepts both forms.
                    if (point.eventTime > 0) {
                        strokeBuilder.addPoint(Ink.Point.create(point.point.x, point.point.y, point.eventTime));
                    } else {
                        strokeBuilder.addPoint(Ink.Point.create(point.point.x, point.point.y));
                    }
                }
            } else if (pointElement.path != null) {
                List<float[]> sampledPoints = samplePathPoints(pointElement.path, 96);
                for (float[] point : sampledPoints) {
                    strokeBuilder.addPoint(Ink.Point.create(point[0], point[1]));
                }
            }
            inkBuilder.addStroke(strokeBuilder.build());
        }

        Ink ink = inkBuilder.build();
        // The language comes from the saved preference, else the first system locale, else the
        // Simplified Chinese tag.
        String languageTag = SharedPrefsUtils.getString2("ink_recognition_language", "");
        if (TextUtils.isEmpty(languageTag)) {
            LocaleList localeList = LocaleList.getDefault();
            if (localeList != null && localeList.size() > 0) {
                languageTag = localeList.get(0).toLanguageTag();
            } else {
                languageTag = Locale.SIMPLIFIED_CHINESE.toLanguageTag();
            }
        }
        DigitalInkRecognitionModelIdentifier modelIdentifier;
        try {
            // fromLanguageTag returns null when no model exists for the tag and throws
            // MlKitException for a malformed tag; both cases end recognition below without a
            // toast.
            modelIdentifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag(languageTag);
        } catch (MlKitException e) {
            Log.w(TAG, "language tag parse error: " + e.getMessage());
            modelIdentifier = null;
        }
        if (modelIdentifier == null) {
            return;
        }

        DigitalInkRecognitionModel model =
                DigitalInkRecognitionModel.builder(modelIdentifier).build();
        RemoteModelManager modelManager = RemoteModelManager.getInstance();
        // The download check is asynchronous. If the model is present, the ink is recognized at
        // once. If not, the network is required, a downloading toast is shown, and recognition
        // runs automatically once the download succeeds.
        modelManager.isModelDownloaded(model)
                .addOnSuccessListener(isDownloaded -> {
                    if (Boolean.TRUE.equals(isDownloaded)) {
                        recognizeInkStrokes(model, ink);
                        return;
                    }
                    if (!DeviceHelper.isNetworkAvailable(context)) {
                        ToastUtils.showToastMessage(context.getResources().getString(R.string.text_network_error));
                        return;
                    }
                    ToastUtils.showToastMessage(context.getString(R.string.ink_model_downloading_try_later));
                    DownloadConditions downloadConditions = new DownloadConditions.Builder().build();
                    modelManager.download(model, downloadConditions)
                            .addOnSuccessListener(unused -> onModelDownloaded(model, ink, unused))
                            .addOnFailureListener(this::onInkModelDownloadFailed);
                })
                .addOnFailureListener(this::onModelCheckFailed);
    }

    /**
     * A new recognizer client is made for each call and closed in the complete listener, which
     * runs after either the success or the failure listener.
     */
    private void recognizeInkStrokes(DigitalInkRecognitionModel model, Ink ink) {
        DigitalInkRecognizer recognizer = DigitalInkRecognition.getClient(
                DigitalInkRecognizerOptions.builder(model).build());
        recognizer.recognize(ink)
                .addOnSuccessListener(this::onRecognitionResult)
                .addOnFailureListener(this::onRecognitionFailed)
                .addOnCompleteListener(task -> recognizer.close());
    }

    /**
     * Returns about sampleCount + 1 evenly spaced positions along all contours of the path.
     * Example: total length 960 with 96 samples gives step 10, so positions sit at distances 0,
     * 10, … 960. Float accumulation can drop the final sample.
     */
    private List<float[]> samplePathPoints(Path path, int sampleCount) {
        List<float[]> points = new ArrayList<>();
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float totalLength = 0;
        // The first pass adds up the lengths of every contour. It leaves the measure on the last
        // contour, which is why each sample below calls setPath to rewind.
        do {
            totalLength += pathMeasure.getLength();
        } while (pathMeasure.nextContour());

        // An empty or zero-length path yields no points, so the stroke built from it is left
        // empty.
        if (totalLength <= 0) {
            return points;
        }

        float step = totalLength / sampleCount;
        float[] position = new float[2];
        for (float distance = 0; distance <= totalLength; distance += step) {
            float remaining = distance;
            // Each distance is located by walking the contours from the first and subtracting
            // their lengths. The cost is therefore samples × contours, and a distance that falls
            // exactly on a contour boundary is taken from the earlier contour.
            pathMeasure.setPath(path, false);
            do {
                float length = pathMeasure.getLength();
                if (remaining <= length) {
                    pathMeasure.getPosTan(remaining, position, null);
                    points.add(new float[]{position[0], position[1]});
                    break;
                } else {
                    remaining -= length;
                }
            } while (pathMeasure.nextContour());
        }
        return points;
    }

    /**
     * A failed download and a failed download check show the same toast and differ only in the
     * log.
     */
    private void onInkModelDownloadFailed(Exception e) {
        Log.e(TAG, "Download ink model failed: " + e.getMessage());
        ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_failed));
    }

    private void onModelCheckFailed(Exception e) {
        Log.e(TAG, "Check ink model downloaded failed: " + e.getMessage());
        ToastUtils.showToastMessage(context.getString(R.string.ink_model_download_failed));
    }

    /**
     * Candidate texts keep the recognizer's order, and all of them go to the candidate popup; an
     * empty list only produces a toast.
     */
    private void onRecognitionResult(RecognitionResult result) {
        List<RecognitionCandidate> candidates = result.getCandidates();
        String[] recognitionResult = new String[candidates.size()];
        for (int i = 0; i < candidates.size(); i++) {
            recognitionResult[i] = candidates.get(i).getText();
        }
        Log.d(TAG, "InkRecognition result: " + Arrays.toString(recognitionResult));
        if (recognitionResult.length > 0) {
            showCandidates(recognitionResult);
        } else {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
        }
    }

    private void onRecognitionFailed(Exception e) {
        Log.e(TAG, "InkRecognition failed: " + e.getMessage());
        ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
    }

    /**
     * The bitmap is kept in pendingBitmap before the cloud call, so the error handler can retry it
     * locally.
     */
    private void recognizeBitmap(Bitmap bitmap) {
        pendingBitmap = bitmap;
        //用网络API接口识别。
        if (cloudRecognizer == null) {
            cloudRecognizer = new HandwritingOcr(new StringResultListener() {
                @Override
                public void onSuccess2(String result) {
                    // Uses sendToAiChat as it is when the cloud result arrives.
                    handleRecognizedText(result, sendToAiChat);
                }
                @Override
                public void onError(String error) {
                    Log.w(TAG, "网络识别失败，使用本地API：" + error);
                    // Local recognition is only the fallback after a cloud error; its own failure
                    // ends with a toast.
                    localRecognizer.recognizeText(pendingBitmap, new TextRecognitionHelper.TextResultCallback() {
                        @Override
                        public void onTextResult(String recognizedText) {
                            handleRecognizedText(recognizedText, sendToAiChat);
                        }
                        @Override
                        public void onError(String error) {
                            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
                        }
                    });
                }
            });
        }
        String base64 = StorageUtils.bitmapToBase64Safe(bitmap);
        cloudRecognizer.recognizeWithToken(base64);
    }

    /**
     * The Void from the download task carries nothing; this only continues into recognition.
     */
    private void onModelDownloaded(DigitalInkRecognitionModel model, Ink ink, Void unused) {
        recognizeInkStrokes(model, ink);
    }

    /**
     * Every result is reported to event tracking with Source fixed, including an empty one,
     * because the empty check comes after reporting.
     */
    private void handleRecognizedText(String recognizedText, boolean sendToAiChat) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Text", recognizedText);
        properties.put("Source", "谷歌");
        EventTrackUtils.reportEvent("iwb_pen_to_text", "笔迹转写文本", "", properties);

        if (TextUtils.isEmpty(recognizedText)) {
            ToastUtils.showToastMessage(context.getString(R.string.no_content_recognized));
            return;
        }

        // The floating window is shown first and its input text is set afterwards.
        if (sendToAiChat) {
            // 显示悬浮窗
            FloatingWindowManager.getInstance(context).showWindowWithoutText("92", true);
            // 设置输入框文本
            FloatingWindowManager.getInstance(context).setAIChatInputText(recognizedText);
        } else {
            // 用来计算字号
            selectModel.setState(0);
            int color = selectModel.getSelectedColor();
            RectF bounds = selectModel.getCoordinatesHandwriting();
            boolean hasWhiteColorElement = selectModel.hasWhiteColorElement();
            // The selection snapshot is cropped to its visible pixels so the text can match the
            // height of the handwriting ink. The selection bounds height is used only when no
            // usable bitmap remains.
            Bitmap selectedBitmap = selectModel.getSelectionBitmap(hasWhiteColorElement);
            int height = 0;
            if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                Bitmap cropped = cropBitmap(selectedBitmap);
                if (cropped != null && !cropped.isRecycled()) {
                    height = cropped.getHeight();
                }
            }
            if (height <= 0 && bounds != null && bounds.height() > 0) {
                height = Math.round(bounds.height());
            }
            // Font size is fitted by rendering once at 50 and scaling. Example: handwriting 120 px
            // tall and text rendered at 50 cropping to 60 px give 50 × 120 / 60 = 100. The result
            // never drops below 4.
            float fontSize = 50f;
            Bitmap textBitmap = TextBitmapUtils.multilineToBitmap(recognizedText, fontSize, color, 0, 4, 8, context);
            Bitmap textCropped = cropBitmap(textBitmap);
            int textHeight = textCropped == null ? 0 : textCropped.getHeight();
            if (height > 0 && textHeight > 0) {
                float scaledFont = fontSize * ((float) height / (float) textHeight);
                fontSize = scaledFont < 4f ? 4f : scaledFont;
            }

            // The text is rendered again at the fitted size, cropped, and posted together with the
            // handwriting bounds, which may be null, before this window closes.
            Bitmap bitmap = TextBitmapUtils.multilineToBitmap(recognizedText, fontSize,
                    color, 0, 4, 8, context);
            Bitmap bitmapCropped = cropBitmap(bitmap);

            EventBusPoster.postBitmapRect(bitmapCropped, bounds);
            dismiss();
        }
    }

    /**
     * Null or empty candidates are ignored. The new popup gets ocrLlt and twoLlt, plus
     * onTextRecognized as its callback for the chosen text.
     */
    private void showCandidates(String[] localResults) {
        if (localResults == null || localResults.length == 0) return;

        // 关闭旧窗口
        if (candidatePopup != null && candidatePopup.isShowing()) {
            candidatePopup.dismiss();
        }

        // 显示候选结果
        candidatePopup = new RecognitionResultPopup(context, localResults, ocrLlt, twoLlt, this::onTextRecognized);
    }

    /**
     * A chosen candidate follows the same path as cloud or local results, using the current
     * sendToAiChat.
     */
    private void onTextRecognized(String text) {
        handleRecognizedText(text, sendToAiChat);
    }
    /**
     * 裁剪Bitmap中的透明区域（去除多余空边）
     * @param originalBitmap 原始Bitmap
     * @return 裁剪后的Bitmap，若裁剪失败则返回原始Bitmap
     */
    private Bitmap cropBitmap(Bitmap originalBitmap) {
        // A null or recycled bitmap is returned unchanged. Otherwise every pixel is read into one
        // int array, so memory grows with width × height.
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return originalBitmap;
        }

        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] pixels = new int[width * height];

        // 获取所有像素点的颜色值
        originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // 初始化裁剪边界为原始图像边界
        int left = 0;
        int right = width - 1;
        int top = 0;
        int bottom = height - 1;


        // 查找顶部边界
        boolean found = false;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // An unsigned shift by 24 takes the alpha byte of the ARGB int; any alpha other
                // than 0 counts as content.
                if ((pixels[y * width + x] >>> 24) != 0) { // 检查透明度是否非0
                    top = y;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }
        // A fully transparent bitmap is returned uncropped.
        if (!found) {
            return originalBitmap;
        }

        // 查找底部边界
        found = false;
        for (int y = bottom; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    bottom = y;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // 查找左边界
        found = false;
        // The left and right scans only look at rows from top to bottom, which are already known
        // to contain content.
        for (int x = 0; x < width; x++) {
            for (int y = top; y <= bottom; y++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = x;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // 查找右边界
        found = false;
        for (int x = right; x >= 0; x--) {
            for (int y = top; y <= bottom; y++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    right = x;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // 可以根据实际需求调整Padding
        int Padding = 4;
        top = Math.max(0, top - Padding);
        left = Math.max(0, left - Padding);
        right = Math.min(width - 1, right + Padding);
        bottom = Math.min(height - 1, bottom + Padding);

        // 计算裁剪后的宽高
        int croppedWidth = right - left + 1;
        int croppedHeight = bottom - top + 1;

        // 防止裁剪范围异常
        if (croppedWidth <= 0 || croppedHeight <= 0) {
            return originalBitmap;
        }

        // 创建并返回裁剪后的Bitmap
        return Bitmap.createBitmap(originalBitmap, left, top, croppedWidth, croppedHeight);
    }

    // getter -------------------------------------------------------------
    public LinearLayout getFillingLlt() {
        return fillingLlt;
    }
    public LinearLayout getFrameLlt() {
        return frameLlt;
    }

    @Override
    public void onClick(View view) {
        // deselectAll runs first, so the toggles below on frame, clone and AI always end up
        // selected.
        deselectAll();
        // The menu closed by dismissPopup2 is left open only when the frame button is clicked, and
        // the one closed by dismissPopup only when the filling button is clicked.
        if (view != frameLlt) {
            selectModel.dismissPopup2();
        }
        if (view != fillingLlt) {
            selectModel.dismissPopup();
        }
        if (view == frameLlt) {
            frameLlt.setSelected(!frameLlt.isSelected());
            selectModel.setState(0);
            selectModel.showFrameMenu();
        } else if (view == fillingLlt) {
            selectModel.setState(0);
            selectModel.showFillingMenu();
        } else if (view == cloneLlt) {
            EventTrackUtils.reportEvent("iwb_element_clone", "元素克隆" ,"", null);
            cloneLlt.setSelected(!cloneLlt.isSelected());
            // Clicking clone switches state 7 off if the current page is 7, and on otherwise.
            if (selectModel.getCurrentPage() == 7){
                selectModel.setState(0);
            } else{
                selectModel.setState(7);
            }
        } else if (view == bottomLlt) {
            selectModel.setState(0);
            selectModel.pushBottomHistory();
        } else if (view == topLlt) {
            EventTrackUtils.reportEvent("iwb_element_bring_to_front", "元素置顶" ,"", null);
            selectModel.setState(0);
            selectModel.clearAllElements();
        } else if (view == deleteLlt) {
            selectModel.setState(0);
            selectModel.deleteSelected();
            // Delete is the only button here that also closes this window.
            dismiss();
        } else if (view == saveLlt){
            EventTrackUtils.reportEvent("iwb_element_save", "元素保存" ,"", null);
            selectModel.setState(0);
            selectModel.notifySaved();
        } else if (view == aiLlt) {
            aiLlt.setSelected(!aiLlt.isSelected());
            // 如果已经显示则关闭
            if (aiMenuPopup != null && aiMenuPopup.isShowing()) {
                aiMenuPopup.dismiss();
                return;
            }

            aiMenuPopup = new AiToolsPopup(context,selectModel);
            // The popup is measured unspecified to get its height before it is placed. It goes
            // below the button if there is room for its height plus a 10 dp gap, otherwise above
            // it if there is room there, and otherwise below anyway.
            aiMenuPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int measuredHeight = aiMenuPopup.getContentView().getMeasuredHeight();
            int[] location = new int[2];
            aiLlt.getLocationOnScreen(location);
            int anchorTop = location[1];
            int anchorHeight = aiLlt.getHeight();
            int verticalGap = ScreenUtils.dpToPx(context, 10.0F);
            int width = ViewSnapshots.getScreenHeight();

            // 检查下方是否有足够空间
            int downSpace = width - (anchorTop + anchorHeight);
            if (downSpace >= measuredHeight + verticalGap) {
                aiMenuPopup.showAsDropDown(aiLlt, 0, verticalGap); // 下方
            } else if (anchorTop >= measuredHeight + verticalGap) {
                // Example with screen height 1080, button top 900, button height 60, popup height
                // 300 and gap 20 px: only 120 px are free below, but 900 ≥ 320, so the offset is
                // −380. Measured from the button's bottom at 960, that puts the popup's top at 580
                // and its bottom at 880, 20 px above the button.
                aiMenuPopup.showAsDropDown(aiLlt, 0, -(measuredHeight + anchorHeight + verticalGap)); // 上方
            } else {
                aiMenuPopup.showAsDropDown(aiLlt, 0, verticalGap); // 默认下方
            }
        } else if (view == ocrLlt) {
            // OCR recognizes the stroke data through ML Kit, not a bitmap, and its result is
            // placed on the whiteboard.
            this.sendToAiChat = false;
            recognizeInk();
        } else if (view == searchLlt) {
            //上报埋点
            EventTrackUtils.reportEvent("iwb_pen_search", "笔迹搜索" ,"", null);
            // Search sends a rendered snapshot of the selection to the cloud recognizer, and its
            // result goes to the AI chat input.
            boolean hasWhiteColorElement = selectModel.hasWhiteColorElement();
            Bitmap selectedBitmap = selectModel.getSelectionBitmap(hasWhiteColorElement);
            // 识别结果发送到AI Chat输入框
            this.sendToAiChat = true;
            recognizeBitmap(selectedBitmap);
        } else if (view == copyLlt) {
            EventTrackUtils.reportEvent("iwb_element_copy", "元素复制" ,"", null);
            selectModel.copySelectedElements();
        }
    }

    /**
     * Takes the width in dp and converts it to pixels; the height wraps the content.
     */
    public void setPopupWidth(int width) {
        // 转换为px（兼容单位）
        int pxWidth = ScreenUtils.dpToPx(context, width);
        this.setWidth(pxWidth);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 高度自适应
    }


    /**
     * Clears the three toggle buttons; called before every click and when the window is dismissed.
     */
    private void deselectAll(){
        frameLlt.setSelected(false);
        cloneLlt.setSelected(false);
        aiLlt.setSelected(false);
    }
}
