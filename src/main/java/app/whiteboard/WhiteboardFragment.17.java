package app.whiteboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.filepicker.FilePickerParams;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.TextBitmapUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;
import com.cynorel.whiteboardlib.dialog.UploadPictureDialog;
import com.cynorel.whiteboardlib.view.InterceptLinearLayout;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsUtils;
import app.core.ToastUtils;

import app.callback.ActionListener;

import whiteboard.adapter.SketchAdapter;

import audio.ContrastDialog;
import audio.WhiteboardViews;

import app.upload.FileUploader;

import window.FloatingWindowManager;

import compress.ImageCompressor;
import compress.CompressListener;

import device.DeviceSettings;
import device.ApkUpdater;

import flash.render.Flash;
import flash.render.FlashManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.cynorel.whiteboardlib.Utils.EventIds.*;

public class WhiteboardFragment extends Fragment implements View.OnClickListener, ActionListener {

    public final String TAG = getClass().getSimpleName();
    public ImageView undoImg, redoImg;
    public ImageView backImg;
    /**
     * This field is static, so every instance of this fragment and both event handlers share one
     * sketch view.
     */
    public static SketchView sketchView;
    public View headerView;
    public InterceptLinearLayout mLinearLayout;
    public ImageView eraseImg;
    public LinearLayout layoutColor, layoutMenu;
    public LinearLayout roamLayout;
    public GridView mGridView;
    public ImageView clearImg;
    public ImageView zoomImg;
    public ImageView uploadImg;
    public ImageView menuImg;
    public Activity mActivity;


    public ApkUpdater apkUpdater;
    public ValueCallback mUploadMessage;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment, unlike mHandler, which is always bound to the main looper.
     */
    public Handler handler = new Handler();
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public EditText etTextInput;
    public TextView textNum;
    public TextView textTitle;

    public ArrayList mlist;
    public SketchAdapter sketchAdapter;
    public final List clipperList = new ArrayList();

    public final List elementList = new ArrayList();
    public final FileUploader dataHolder = new FileUploader();
    public int mode = 0;




    public boolean isDrawing = false;

    public int number = 0;

    // Dispatches the whiteboard events posted on the event bus.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setModle(EvenBusMsg msg) {
        // Both subscribers receive every EvenBusMsg, so each branch is selected by msg.id alone;
        // the first matching id wins and unknown ids are ignored.
        if (msg.id == MSG_SELECT_MODE) {
            Log.e(TAG, "setModle: EVENBUS_SELECTMODLE" );
            setEditMode(3);
            undoRedo();
        } else if (msg.id == MSG_TAB_ONE) {
            onTabClick(1);
        } else if (msg.id == MSG_EMPTY_A) {
            onTabClick(0);
        } else if (msg.id == MSG_TOOL_A) {
            select();
        } else if (msg.id == MSG_TOOL_B) {
            Flash flash = FlashManager.getInstant().getFlash();
            if (flash != null) {
                flash.clear();
            }
            PrefsUtils.putBoolean("isStroke", true);
            setEditMode(1);
            sketchView.intercept = false;
            undoRedo();
        } else if (msg.id == MSG_TOOL_C) {
            selectEraser();
            sketchView.intercept = false;
        } else if (msg.id == MSG_TOOL_D) {
            PrefsUtils.putBoolean("isStroke", false);
            changeColorVisibality(1);
            sketchView.intercept = false;
            // In edit mode 3, that mode's cache is cleared before switching, matching the other
            // branches that place new content.
            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            PrefsUtils.putBoolean("isStroke", false);

        } else if (msg.id == MSG_LOGOUT) {
            // Logout blanks the token, icon path, past token and user info before the login
            // display is refreshed.
            PrefsUtils.putString("token", "");
            PrefsUtils.putString("userIconPath", "");
            PrefsUtils.putString("pastToken", "");
            PrefsUtils.putString("userInfo", "");
            updateLoginDisplay();
        } else if (msg.id == MSG_TOOL_E) {
            clearAll();
        } else if (msg.id == MSG_CLEAR_PAGE) {
            clearSketchView();
        } else if (msg.id == MSG_ZOOM) {
            // Precondition: data must be an Integer. A value of 0 hides the roam layout and any
            // other value shows it; a null value throws when it is unboxed.
            switch ((int) msg.data) {
                case 0:
                    roamLayout.setVisibility(View.GONE);
                    break;
                default:
                    roamLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (msg.id == MSG_TEXT_A) {
            // Text events are passed to handler as what 1 with the data converted to a String;
            // MSG_TEXT_C uses what 4 and passes data unchanged.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = msg.data.toString();
            handler.sendMessage(message);
        } else if (msg.id == MSG_TEXT_C) {
            Message message = Message.obtain();
            message.what = 4;
            message.obj = msg.data;
            handler.sendMessage(message);
        } else if (msg.id == MSG_OPEN_DOCUMENT) {
            openDocument((String) msg.data);
        } else if (msg.id == MSG_SCREENSHOT) {
            // The dialog is shown before the screenshot of the main parent, sketch and office
            // views is taken.
            ContrastDialog.getInstance().show(getContext(), false);
            WhiteboardUtils.takeScreenshot(getContext(), WhiteboardViews.getInstance().getMainParentView(),
                    WhiteboardViews.getInstance().getSketchView(), WhiteboardViews.getInstance().getOfficeView());
        } else if (msg.id == MSG_FILE) {
            setEditMode(3);
            undoRedo();
            // Only a successful compression inserts the image; the start and error callbacks do
            // nothing.
            ImageCompressor.with(getContext())
                    .load(msg.file)
                    .setIgnoreSize(100)
                    .setCompressListener(new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            insertUpImage(file);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        } else if (msg.id == MSG_TEXT_B) {
            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            // This subscriber already runs on the main thread, so runOnUiThread runs strokeXsw
            // immediately, before the bitmap is built and placed.
            getActivity().runOnUiThread(() -> strokeXsw());
            Bitmap bitmap = TextBitmapUtils.textToBitmapSimple(msg.data.toString(), 1000, getContext());
            applyAtDefault(bitmap);

        } else if (msg.id == MSG_EMPTY_B) {
            if (sketchView.getInstant().getCurSketchData().editMode == 3) {
                // This local variable hides the int field named mode within this block.
                SelectModle mode = (SelectModle) sketchView.getInstant().getMode(3);
                mode.clearSelection();
            }

        } else if (msg.id == MSG_EMPTY_C) {
            // The draw call happens only while the ruler flag is set.
            if (DeviceSettings.rulerFlag) {
                draw();
            }
        } else if (msg.id == MSG_GESTURES) {
            boolean isGestures = PrefsUtils.getBooleanWithDefault("isGestures", false);
            boolean isLevelFive = PrefsUtils.getBooleanWithDefault("isRoam", false);
            Log.e(TAG, "setModle: " + isGestures + "isLevelFive:" + isLevelFive);
            // With gestures on, the roam layout is hidden. Otherwise the icon depends on whether
            // pageCount is 1 and on the "isRoam" preference, and the layout is shown.
            if (isGestures) {
                roamLayout.setVisibility(View.GONE);
            } else {
                if (DeviceSettings.pageCount == 1) {
                    if (isLevelFive) {
                        zoomImg.setImageResource(R.mipmap.ic_galbetro_roam);
                    } else {
                        zoomImg.setImageResource(R.mipmap.ic_galbetro_roam_select);
                    }
                } else {
                    if (isLevelFive) {
                        zoomImg.setImageResource(R.mipmap.ic_galbetro_roam_meeting);
                    } else {
                        zoomImg.setImageResource(R.mipmap.ic_galbetro_roam_select_meeting);
                    }
                }
                roamLayout.setVisibility(View.VISIBLE);
            }
        } else if (msg.id == MSG_TEXT_D) {
            new UploadPictureDialog(getContext(), msg.data.toString()).show();
        } else if (msg.id == MSG_INSERT_TXT) {

            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            getActivity().runOnUiThread(() -> insertXsw());
            // The text is drawn in the current stroke paint colour, so inserted text matches the
            // pen.
            Bitmap bitmap = TextBitmapUtils.multilineToBitmap(msg.data.toString(), 18, sketchView.strokePaint.getColor(), 0, 18, 18, getContext());
            applyAtDefault(bitmap);

        } else if (msg.id == MSG_OPEN_DOCUMENT_2) {

            openDocument(msg.data.toString());

        } else if (msg.id == MSG_INSERT_LATEX) {

            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            getActivity().runOnUiThread(() -> qiehuan());

            applyAtDefault(msg.bitmap);


        } else if (msg.id == MSG_EMPTY_E) {
            etClear();
        } else if (msg.id == MSG_TEXT_F) {
            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 1, msg.data.toString());
        } else if (msg.id == MSG_TEXT_E) {
            FloatingWindowManager.getInstance(getContext()).showWindowWithIndex("226", false, 2, msg.data.toString());
        } else if (msg.id == MSG_TEXT_G) {
            openDocument(msg.data.toString());
        } else if (msg.id == MSG_CALLBACK) {
            mUploadMessage = msg.filePathCallback;
            // Both outcomes answer the stored callback once and then clear it: a cancel answers
            // with null, and a pick answers with a one-element Uri array.
            FilePickerBuilder
                    .of(mActivity, 2)
                    .withPickType(FilePickerParams.PickType.FILE).withCallback(new FilePickerBuilder.Callback2() {

                @Override
                public void onCancelled() {
                    WhiteboardFragment.getFilePathCallback(WhiteboardFragment.this).onReceiveValue(null);
                    WhiteboardFragment.setFilePathCallback(WhiteboardFragment.this, null);
                }

                @Override
                public void onFilePicked(File f) {
                    Uri[] file = new Uri[]{StorageUtils.getFileUri(getContext(), f)};
                    WhiteboardFragment.getFilePathCallback(WhiteboardFragment.this).onReceiveValue(file);
                    WhiteboardFragment.setFilePathCallback(WhiteboardFragment.this, null);
                }

            }).start();
        } else if (msg.id == MSG_INT_STRING) {
            // The value of data selects the action: 0 compresses the file and inserts it as an
            // image, 1 adds music, 2 adds video, and 99 shows the not-import toast. Any other
            // value is ignored.
            int index = (int) msg.data;
            String result = msg.fileUrl;
            if (index == 0) {
                File file = new File(result);
                ImageCompressor.with(getContext())
                        .load(file)
                        .setIgnoreSize(100)
                        .setCompressListener(new CompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {

                                insertUpImage(file);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        }).launch();
            } else if (index == 1) {
                sketchView.addMusic(result);
            } else if (index == 2) {
                sketchView.addVideo(result);
            } else if (index == 99) {
                ToastUtils.showToastMessage(mActivity.getResources().getString(R.string.not_import));
            }
        } else if (msg.id == MSG_TWO_STRINGS) {
            addWebTool(msg.json, msg.toolId);
        } else if (msg.id == MSG_BITMAP_RECT) {
            if (sketchView.getEditMode() == 3) {
                sketchView.getInstant().getMode(3).clearCache();
            }
            // The bitmap is placed at the rectangle carried by the message, whereas the other
            // insert branches use the default position.
            applyAt(msg.bitmap, msg.elementRect);
        } else if (msg.id == MSG_INT_A) {
            int pdfShow = (int) msg.data;
            changePdfshow(pdfShow);
            // Only the value 1 also triggers the billing setup, after the PDF display state has
            // been changed.
            if (pdfShow == 1) {
                initBillingIfChinese();
            }
        }
    }

    // Turns touch interception of the toolbar layout on or off.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shield(EvenBusMsg<Integer> msg) {
        if (msg.id == MSG_SHIELD) {
            if (mLinearLayout != null) {
                // Interception is on only when data equals 1. Data is unboxed for the comparison,
                // so null data throws.
                mLinearLayout.intercept = msg.data == 1 ? true : false;
            }
        }
    }
}
