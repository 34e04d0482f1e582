/*
 * Shows a screen-sized popup that hosts a CropViwe. A CropMenuPopup attached to the crop view
 * offers three actions: toggle annotation mode, cancel, and save. Save opens a folder picker that
 * starts in StoragePaths.PHOTO_DIR, points the crop view's output at the chosen folder and saves
 * the bitmap. A successful save dismisses the popup. setBitmap and setRootView forward their
 * arguments to the crop view.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.galbetro.filepicker.FilePickerBuilder;
import com.galbetro.filepicker.FilePickerParams;
import com.garvolor.crop.CropViwe;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

import java.io.File;

import crop.CropMenuPopup;

import api2.StoragePaths;

public class CropPopupWindow extends PopupWindow {
    public Context context;
    public View rootView;
    public View contentView;
    public CropViwe cropView;


    public CropPopupWindow(Context context) {
        super();
        this.context=context;
        initContent();
    }


    /**
     * contentView must be inflated before initCropView, which looks up the crop view inside it.
     */
    public final void initContent(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_crop, null);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        applyScreenSize();
        initCropView();
        setOutsideTouchable(true);
    }


    public final void initCropView(){
        cropView = contentView.findViewById(R.id.crop_view);
        // onSuccess closes the popup; onFailure leaves it open with nothing else done.
        cropView.setNotify(new CropViwe.SaveListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {
                dismiss();
            }
        });
        cropView.setCropModelPop(new CropMenuPopup(context, cropView, new CropMenuPopup.MenuActionListener() {
            @Override
            public void onAnnotate() {
                // Toggles between models 1 and 0; any value other than 1 becomes 1.
                if(cropView.getModel()==1)
                    cropView.setModel(0);
                else
                    cropView.setModel(1);
            }

            @Override
            public void cancel() {
                dismiss();
            }

            @Override
            public void save() {
                // The context must be an Activity for the picker. Only a folder can be picked,
                // starting in the photo directory.
                FilePickerBuilder.of((Activity) context,1)
                        .withCurrentFile(new File(StoragePaths.PHOTO_DIR))
                        .withPickType(FilePickerParams.PickType.FOLDER)
                        .withCallback(new FilePickerBuilder.Callback2() {
                            @Override
                            public void onFilePicked(File pickedFile) {
                                pickedFile.getPath();
                                // The picked folder becomes the crop view's output path, and only
                                // then is the bitmap saved.
                                cropView.setOutPutPath(pickedFile.getPath());
                                cropView.saveBitmap();
                            }
                        })
                        .start();
            }
        }));
    }

    /**
     * Width and height both come from ScreenUtils.getScreenSize, so the popup covers the screen
     * size that call reports.
     */
    public final void applyScreenSize(){
        Point size = ScreenUtils.getScreenSize(context);
        setWidth(size.x);
        setHeight(size.y);
    }

    public View getRootView() {
        return rootView;
    }

    public void setBitmap(Bitmap bitmap){
        cropView.setResBitmap(bitmap);
    }

    /**
     * Keeps the view and also hands it to the crop view through setRoorView.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        cropView.setRoorView(rootView);
    }

}
