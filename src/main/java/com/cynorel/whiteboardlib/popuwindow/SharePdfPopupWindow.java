/*
 * Shows the whiteboard pages as a 4-column grid of thumbnails in a fixed-size popup, lets the user
 * pick pages, and writes the picked thumbnails into one PDF file. Every page starts selected. Taps
 * on an item and the two filter radios change the isSelect flags on the SketchData objects, then
 * recheck whether confirm is enabled. Confirm builds the PDF on a background thread. Back on the
 * main thread it posts the file path through EventBusPoster and closes the popup, or shows a
 * failure toast.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EmptyUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.view.MarqueeTextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import o000O0O0.OooO00o_2;

import api2.StoragePaths;

import app.core.ToastUtils;

import whiteboard.adapter.ShareBoardAdapter;

public class SharePdfPopupWindow extends PopupWindow {

    /**
     * Raw list in which every element is cast to SketchData, so any other element type fails with
     * a ClassCastException.
     */
    public List sketchDataList;
    public MarqueeTextView confirmView;
    public MarqueeTextView closeView;
    public RadioGroup filterGroup;
    public ShareBoardAdapter adapter;
    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Time in ms of the last accepted confirm click. Because it starts at 0, the first click
     * always passes the 2.5 s check.
     */
    public long lastClickTime = 0;

    public SharePdfPopupWindow(Context context, List sketchDataList) {

        this.context = context;
        this.sketchDataList = sketchDataList;

        initView();
    }

    /**
     * Because the popup is neither focusable nor outside-touchable, it does not close on outside
     * taps; in this class it closes through the close button or a successful export. findViews
     * must run before bindListeners, because the listeners are set on the views and adapter that
     * findViews creates.
     */
    public final void initView() {
        setFocusable(false);
        setOutsideTouchable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.share_board_layout_pop, null);
        setContentView(rootView);
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_680));
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_800));

        findViews();
        bindListeners();
    }

    /**
     * Confirm is enabled when at least one item has isSelect set, and an empty list leaves it
     * disabled. The loop stops at the first selected item.
     */
    public final void updateConfirmEnabled() {
        boolean anySelected = false;
        for (Object o : sketchDataList) {
            if (((SketchData) o).isSelect) {
                anySelected = true;
                break;
            }
        }
        confirmView.setEnabled(anySelected);
    }

    public final void bindListeners() {
        closeView.setOnClickListener(v -> onCloseClick(v));
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> onFilterChecked(group, checkedId));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long l1 = System.currentTimeMillis();
                // 2.5 秒内的重复点击不再导出
                if (l1 - lastClickTime >= 2500) {
                    exportPdf();
                    // Only an accepted click moves the window: a click at 10000 ms exports, one at
                    // 12000 ms is ignored (2000 < 2500), and one at 12600 ms exports again, since
                    // 2600 ms have passed since 10000.
                    lastClickTime = l1;
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    public final void findViews() {
        confirmView = (MarqueeTextView) rootView.findViewById(R.id.tvConfirm);
        closeView = (MarqueeTextView) rootView.findViewById(R.id.tvClose);
        filterGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);

        // Every page is marked selected each time the popup is built, which overwrites any
        // selection stored earlier on these SketchData objects.
        for (Object o : sketchDataList) {
            SketchData sketchData = (SketchData) o;
            sketchData.setSelect(true);
        }
        adapter = new ShareBoardAdapter(sketchDataList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Flips the selection of the item at position, read through the adapter field rather than the
     * clickedAdapter argument. It then redraws only that cell and rechecks confirm.
     */
    public final void onItemChildClick(OooO00o_2 clickedAdapter, View view, int position) {
        ((SketchData) adapter.getData().get(position)).setSelect(!((SketchData) adapter.getData().get(position)).isSelect());
        adapter.notifyItemChanged(position);
        updateConfirmEnabled();
    }

    /**
     * radio_all selects every page, and radio_filter keeps only pages whose mAllstrokeRecordList
     * is non-empty according to EmptyUtils. Any other id leaves the flags as they are but still
     * refreshes confirm and the whole grid.
     */
    public final void onFilterChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_all) {
            for (Object o : sketchDataList) {
                SketchData sketchData = (SketchData) o;
                sketchData.setSelect(true);
            }
        } else if (checkedId == R.id.radio_filter) {
            for (Object o : sketchDataList) {
                SketchData sketchData = (SketchData) o;
                if (EmptyUtils.isNotEmpty(sketchData.mAllstrokeRecordList)) {
                    sketchData.setSelect(true);
                } else {
                    sketchData.setSelect(false);
                }
            }
        }
        updateConfirmEnabled();
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected items are gathered in adapter order on the calling thread, so PDF pages follow the
     * grid order and later taps don't change which pages a running export writes. Only each page's
     * thumbnailBM goes into the PDF.
     */
    public final void exportPdf() {
        List<SketchData> list = new ArrayList<>();
        for (SketchData sketchData : (List<SketchData>) adapter.getData()) {
            if (sketchData.isSelect()) {
                list.add(sketchData);
            }
        }
        List<Bitmap> bitmaps = new ArrayList();
        for (SketchData sketchData : list) {
            bitmaps.add(sketchData.thumbnailBM);
        }

        // The timestamp string is the file name, and the path is PDF_DIR followed directly by the
        // name and ".pdf", so a name X gives PDF_DIR + "X.pdf". onSuccess rebuilds the same string
        // instead of reading the emitted value.
        String fileName = TimeUtils.getNowTimeString();
        // subscribeOn(Schedulers.single()) runs PDF creation on RxJava's single worker thread, and
        // observeOn moves the result to the main thread, where dismiss and the toast run. An
        // exception thrown inside this lambda is routed by Single.create to onError.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            String pdfDir = StoragePaths.PDF_DIR;
            PdfImageUtils.createPdfFromBitmaps(bitmaps, pdfDir, fileName + ".pdf");
            emitter.onSuccess(pdfDir + fileName + ".pdf");
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object s) {
                        String pdfDir = StoragePaths.PDF_DIR;
                        Log.i("保存", "保存成功 :" + pdfDir + fileName + ".pdf");
                        // The path is handed to listeners through EventBusPoster before the popup
                        // closes. On error the popup stays open, so confirm can be pressed again.
                        EventBusPoster.postTextF(pdfDir + fileName + ".pdf");
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("保存", "保存失败", e);
                        ToastUtils.showToastMessage(context.getString(R.string.save_fail));
                    }
                });
    }

}
