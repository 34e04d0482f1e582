/*
 * Runs a bottom-right dialog that gathers up to six pictures for side-by-side comparison. Pictures
 * come from a file picker, where each one is compressed before it is added; from addPicture; and
 * from a screenshot of the whiteboard views that WhiteboardViews exposes. All of them share one
 * pictures list. That list backs the grid adapter, is edited through the ProgressListener
 * callbacks, and is handed to DataListHolder when the teaching screen starts. show() builds the
 * dialog once for each context and otherwise only refreshes the grid, so one singleton keeps the
 * pictures and the views between calls.
 */
package audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.filepicker.FilePickerParams;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DataListHolder;
import com.cynorel.whiteboardlib.Utils.DialogUtils;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.activity.ContrastTeachingActivity;
import com.cynorel.whiteboardlib.activity.FullScreenShowActivity;
import com.cynorel.whiteboardlib.bean.ContrastPictureBean;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.ToastUtils;

import api2.StoragePaths;

import compress.CompressListener;
import compress.ImageCompressor;

import device.DeviceSettings;

import app.callback.ProgressListener;

import whiteboard.adapter.ContrastListAdapter;

/**
 * Handles contrast action.
 * Shows the dialog.
 * Takes screenshots.
 *
 */
public class ContrastDialog implements View.OnClickListener, ProgressListener {

    /**
     * Lazily created singleton, so the picture list and the dialog views survive from one show()
     * to the next.
     */
    public static ContrastDialog instance;

    public RecyclerView recyclerView;
    public Dialog dialog = null;
    public Context context;
    public MarqueeTextView explainView;
    public boolean screenshotting;
    public LinearLayout screenshotLayout;
    public LinearLayout takePictureLayout;
    public FinishListener finishListener;
    public ContrastListAdapter adapter;
    public TextView countText;
    /**
     * Raw list of ContrastPictureBean; it is created on the first show() or addPicture(). The
     * adapter holds this same instance, so removals and replacements here are what the grid shows.
     */
    public List pictures;

    public static final synchronized ContrastDialog  getInstance() {

        if ( instance == null) {
            instance = new ContrastDialog();
        }
        return instance;
    }

    public  void   pickPicture()
    {
        // The picker is hosted by the sketch view's context when that is an Activity, and
        // otherwise by the context stored by show(); it opens in StoragePaths.PHOTO_DIR.
        FilePickerBuilder.of(WhiteboardViews.getInstance().getSketchView() != null && WhiteboardViews.getInstance().getSketchView().getContext() instanceof Activity ?  ((Activity)WhiteboardViews.getInstance().getSketchView().getContext()) : (Activity) context, 1)
                .withCurrentFile(new File(StoragePaths.PHOTO_DIR))
                .withPickType(FilePickerParams.PickType.FILE)
                .withCallback(new FilePickerBuilder.Callback2() {
                    @Override
                    public void onFilePicked(File file) {
                        if(!StorageUtils.isImageFile(file)){
                            ToastUtils.showToastMessage(context.getString(R.string.this_file_is_not_a_picture));
                            return;
                        }

                        // With six pictures already listed, a seventh is refused with a toast;
                        // addPicture applies the same limit.
                        if(pictures.size() >= 6)
                        {
                            ToastUtils.showToastMessage(context.getString(R.string.add_picture_hint));
                            return;
                        }

                        //压缩图片后添加到列表
                        compressPicture(file);


                    }
                }).start();
    };

    /**
     * 压缩图片
     * @param file
     */
    private void compressPicture(File file)
    {
        // The compressed file, or the picked one when compression fails, is what gets added;
        // nothing is added until a result arrives.
        ImageCompressor.from(context).load(file).setThreshold(100).setListener(new CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompressed(File file) {
                // The "start explaining" control is enabled only from two pictures upward: the
                // first picture leaves it gray and disabled, the second makes it white and
                // enabled.
                pictures.add(new ContrastPictureBean(file.getAbsolutePath()));
                if(explainView != null) {
                    if(pictures.size() > 1) {
                        explainView.setEnabled(true);
                        explainView.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    else {
                        explainView.setEnabled(false);
                        explainView.setTextColor(context.getResources().getColor(R.color.com_bg_gray));
                    }
                }
                updateGrid();
            }
            // A failed compression adds the picked file as it is.
            @Override
            public void onError(Throwable e) {
                onCompressed(file);
            }
        }).launch();
    }

    public void  clearPictures()
    {
        // Only empties the list; the grid and the count label are refreshed by the next
        // updateGrid().
        if(pictures != null)
            pictures.clear();
    }

    private void  dismissDialog()
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();

        }
    }

    public void  deselect()
    {
        // Clearing the flag lets the next screenshot click take a new screenshot, since onClick
        // ignores clicks while it is set.
        screenshotting = false;
        if(screenshotLayout != null)
            screenshotLayout.setSelected(false);
    }

    /**
     * 动态修改gridlayoutmanager的列数
     */
    private void updateGrid(){
        // Column count follows the picture count: 1 gives one column, 2 or 4 give two, and any
        // other count (0, 3, 5 or 6) gives three.
        if(pictures.size() == 2 || pictures.size() == 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        }
        else if(pictures.size() == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }

        // Setting the adapter again after swapping the layout manager makes the grid bind its
        // items under the new column layout.
        if(adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        if(countText != null) {
            countText.setText(String.valueOf(pictures.size()));
        }

    }

    public void  show(Context context, boolean selected)
    {
        this.screenshotting = selected;
        // The context is compared by reference below, so a different Activity causes the views to
        // be inflated again against it.
        Context previousContext = this.context;
        this.context = context;
        if(pictures == null) {
            pictures = new ArrayList();
        }

        // A list of more than six pictures only shows the dialog again, with no rebuild or grid
        // refresh.
        if(pictures.size() > 6) {

            if(!dialog.isShowing())
                dialog.show();

            return;
        }
        // The dialog and its views are built on the first call and rebuilt when the context
        // changes; other calls only refresh the grid.
        if ( dialog == null || previousContext != context) {

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_contrast, null, false);

            recyclerView = contentView.findViewById(R.id.recyclerView);
            contentView.findViewById(R.id.linearRetract).setOnClickListener(this);
            contentView.findViewById(R.id.ivClose).setOnClickListener(this);
            countText =  contentView.findViewById(R.id.tvCount);
            explainView =  contentView.findViewById(R.id.tvStartExplain);
            explainView.setOnClickListener(this);
            if(pictures.size() > 1) {
                explainView.setEnabled(true);
                explainView.setTextColor(context.getResources().getColor(R.color.white));
            }
            else {
                explainView.setEnabled(false);
                explainView.setTextColor(context.getResources().getColor(R.color.com_bg_gray));
            }
            countText.setText("" + pictures.size());
            // A rebuilt dialog starts with one column whatever the count; the count-based layout
            // comes with the next updateGrid().
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

            // Posted so that initAdapter reads the RecyclerView's measured size after it has had a
            // chance to be laid out.
            recyclerView.post(() -> initAdapter(context));

            screenshotLayout  =  contentView.findViewById(R.id.linearScreenshot);
            screenshotLayout.setOnClickListener(this);

            takePictureLayout  =  contentView.findViewById(R.id.linearTakePicture);
            takePictureLayout.setOnClickListener(this);

            contentView.findViewById(R.id.linearLocalUpload).setOnClickListener(this);

            dialog  = DialogUtils.createBottomRightDialog(context, contentView);

        }else {
            updateGrid();
        }

        // The screenshot button's highlight mirrors the caller's selected flag on every show,
        // including rebuilds.
        if(selected)
            screenshotLayout.setSelected(true);
        else
            screenshotLayout.setSelected(false);

        if(!dialog.isShowing())
            dialog.show();
    }

    public final void initAdapter(Context context) {
        // The adapter gets the shared pictures list, the grid's measured size and this dialog as
        // its ProgressListener, so item actions come back through onProgress and onComplete.
        adapter = new ContrastListAdapter(context, pictures, recyclerView.getMeasuredHeight(), recyclerView.getMeasuredWidth(), this);

        recyclerView.setAdapter(adapter);
    }



    @Override
    public void onProgress(int position) {

        if(pictures == null)
            return;

        pictures.remove(position);

        if(pictures.size() > 1) {
            explainView.setEnabled(true);
            explainView.setTextColor(context.getResources().getColor(R.color.white));
        }
        else {
            explainView.setEnabled(false);
            explainView.setTextColor(context.getResources().getColor(R.color.com_bg_gray));
        }

        updateGrid();
    }

    @Override
    public void onComplete(int position) {
        //全屏显示图片
        context.startActivity(FullScreenShowActivity.Companion.createIntent(context, ((ContrastPictureBean) pictures.get(position)).getPath()));
    }


    /**
     * Unlike the picker path, this adds the file without compression and does not call updateGrid;
     * the grid and count catch up on the next show() or list change.
     */
    public void addPicture(File file){
        if(pictures == null) {
            pictures = new ArrayList();
        }

        if(pictures.size() >= 6)
        {
            ToastUtils.showToastMessage(context.getString(R.string.add_picture_hint));
            return;
        }
        pictures.add(new ContrastPictureBean(file.getAbsolutePath(), 0));

        //更新文字的状态
        if(explainView != null) {
            if(pictures.size() > 1) {
                explainView.setEnabled(true);
                explainView.setTextColor(context.getResources().getColor(R.color.white));
            }
            else {
                explainView.setEnabled(false);
                explainView.setTextColor(context.getResources().getColor(R.color.com_bg_gray));
            }
        }
    }


    public void replacePicture(ContrastPictureBean bean, int position){
        // List.set needs an existing index; only that one grid item is redrawn.
        pictures.set(position, bean);

        adapter.notifyItemChanged(position);
    }


    public  FinishListener getClickListener() {
        return  finishListener;
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.linearScreenshot) {

            // A screenshot is taken only when none is marked as in progress; the flag stays set
            // until deselect() or show() changes it.
            if(!screenshotting) {
                screenshotting = true;
                screenshotLayout.setSelected(true);
                WhiteboardUtils.takeScreenshot(context, WhiteboardViews.getInstance().getMainParentView(), WhiteboardViews.getInstance().getSketchView(), WhiteboardViews.getInstance().getOfficeView());
            }

        } else if (id == R.id.linearRetract) { //收起弹窗
            // Retracting only hides the dialog, keeping the collected pictures for the next
            // show().
            dismissDialog();

        } else if (id == R.id.ivClose) { //清空图片
            // Closing discards all pictures before hiding the dialog.
            clearPictures();
            dismissDialog();

        } else if (id == R.id.tvStartExplain) {
            // The listener is notified first, then the pictures list is passed to DataListHolder
            // before the teaching Activity starts, and only then is the dialog dismissed.
            if(finishListener != null)
                finishListener.finish();
            DeviceSettings.eraserFlag=true;

            DataListHolder.getInstance().setDataList(pictures);
            context.startActivity(ContrastTeachingActivity.newIntent(context));

            dismissDialog();

        } else if (id == R.id.linearLocalUpload) {

            // The event is reported before the picker opens, so it is logged whether or not a file
            // ends up being picked.
            EventTrackUtils.reportEvent("iwb_add_local_comparison_material", "本地添加对比素材", "",  null);
            pickPicture();
        }
    }


    /**
     * Callback run when the teaching screen is started from the dialog, before that Activity
     * launches.
     */
    public interface  FinishListener
    {
        /***
         * 退出的回调
         */
        void  finish();

    }

    public void setClickListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
