/*
 * Shows a draggable, pinnable popup with a list of subject tools on the left and a five-column
 * grid of the selected tool's preview images. The constructor wires both adapters, starts
 * loadToolList, which fills the lists on the main thread, and installs the drag listener. Tapping
 * a tool swaps the preview grid in place. Tapping a preview downloads its image on an OkHttp
 * thread, hands the Bitmap to EventBusPoster, and closes the popup unless it is pinned. Dragging
 * works only after the nail view pins the popup, and the static flags are shared by every
 * instance.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.DisciplinaryToolResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api2.ApiClient;
import app.core.LogUtils;
import logging.Logger;
import logging.LoggerFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import executor.MainThreadExecutor;
import whiteboard.adapter.PreviewAdapter;
import whiteboard.adapter.ResourceAdapter;

/**
 * 工具学科弹窗
 */
public class DisciplinaryToolPopup extends PopupWindow implements View.OnClickListener {
    public static final Logger log = LoggerFactory.getLogger(DisciplinaryToolPopup.class);
    public Context context;
    public View contentView;
    public RecyclerView resourceRv;
    public RecyclerView sortRv;
    public ResourceAdapter toolAdapter;
    /**
     * Static, so the pinned and nailed flags outlive a dismissed popup and are shared by every
     * instance; nailed is what enables dragging in dragListener.
     */
    public static Boolean pinned = false;
    public PreviewAdapter previewAdapter;
    public ImageView nailView;
    /**
     * Running popup position passed to update; setOffset seeds it with the show position so drags
     * and the pin shift move from there.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    //是否被钉住
    public static boolean nailed = false;

    public final void onClosed() {
    }
    /**
     * Raw lists holding DisciplinaryToolData and PreviewItem objects; they are given to the
     * adapters once and afterwards only mutated in place, then followed by notifyDataSetChanged.
     */
    public List toolList = new ArrayList<>();
    public List previewList = new ArrayList<>();

    public DisciplinaryToolPopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = layoutInflater.inflate(R.layout.popup_subject_res, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        resourceRv = contentView.findViewById(R.id.resource_rv);
        sortRv = contentView.findViewById(R.id.sort_rv);
        resourceRv.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 5);
        sortRv.setLayoutManager(gridLayoutManager);
        // On a tool tap, marks only that tool selected, replaces the preview grid with its
        // previews, and refreshes both adapters.
        toolAdapter = new ResourceAdapter(toolList, this.context, new ResourceAdapter.OnResourceClickListener() {
            @Override
            public void onResourceClick(int position) {
                previewList.clear();
                // 设置工具列表中被选中的项
                for (int i = 0; i < toolList.size(); i++) {
                    ((DisciplinaryToolResponse.DisciplinaryToolData) toolList.get(i)).setSelected(i == position);
                }
                //更新预览列表
                previewList.addAll(((DisciplinaryToolResponse.DisciplinaryToolData) toolList.get(position)).getPreviewList());
                toolAdapter.notifyDataSetChanged();
                // previewAdapter is assigned further down in the constructor, but it is set before
                // any tap can reach this listener.
                previewAdapter.notifyDataSetChanged();
            }
        });
        resourceRv.setAdapter(toolAdapter);
        previewAdapter = new PreviewAdapter(previewList, this.context, new PreviewAdapter.PreviewClickListener() {
            @Override
            public void onItemClick(int position) {
                // A new client is built on each preview tap, with a 5-second limit for connecting
                // and for reading the image.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(5, TimeUnit.SECONDS)
                        .build();
                        Request request = new Request.Builder()
                        .url(((DisciplinaryToolResponse.PreviewItem) previewList.get(position)).getFilePath())
                        .build();
                Call call = client.newCall(request);
                // enqueue runs the callbacks on an OkHttp background thread, so view work must be
                // posted to the main thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                        if (response.isSuccessful() && response.body() != null) {
                            //将Bitmap传递用于插入图片
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                            // decodeStream returns null if the body is not a decodable image; the
                            // result is passed on as is.
                            EventBusPoster.setInsertLatexToPic(bitmap);
                            // Dismissal is view work, so it is posted to the main thread; a
                            // selected nail keeps the popup open so several images can be
                            // inserted.
                            MainThreadExecutor.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(!nailView.isSelected()){
                                        dismiss();
                                    }
                                }
                            });
                        }
                        } finally {
                            // Closing in finally releases the connection even if decoding or
                            // posting throws.
                            response.close();
                        }
                    }
                });
            }
        });
        sortRv.setAdapter(previewAdapter);
        nailView = contentView.findViewById(R.id.ivNail);
        nailView.setOnClickListener(this);
        loadToolList();
        contentView.setOnTouchListener(dragListener);
        // Replaces the transparent ColorDrawable set earlier, so only this background stays in
        // effect.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public final void loadToolList() {
        // subscribeOn moves the request to the io scheduler and observeOn returns results to the
        // main thread, so handleResponse can touch the adapters directly.
        ApiClient.getInstance().getApi().getDisciplinaryToolList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String responseStr) {
                        handleResponse(responseStr);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.logInfo("DisciplinaryToolList error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logInfo("DisciplinaryToolList request completed");
                    }

                    public void handleResponse(String response) {
                        LogUtils.logInfo("DisciplinaryToolList response: " + response);
                        try {
                            Gson gson = new Gson();
                            DisciplinaryToolResponse toolResponse = gson.fromJson(response, DisciplinaryToolResponse.class);

                            // Only a successful, non-empty response changes the lists; otherwise
                            // the popup stays as it was.
                            if (toolResponse != null && toolResponse.isSuccess() && toolResponse.getData() != null && !toolResponse.getData().isEmpty()) {
                                toolList.clear();
                                // The first tool is marked selected and its previews are shown,
                                // matching what a tap on position 0 would do.
                                toolResponse.getData().get(0).setSelected(true);
                                toolList.addAll(toolResponse.getData());
                                //默认展示第一个工具预览列表
                                previewList.addAll(toolResponse.getData().get(0).getPreviewList());
                                toolAdapter.notifyDataSetChanged();
                                previewAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any Gson parse failure is only logged and leaves both lists
                            // untouched.
                            LogUtils.logInfo("JSON parsing error: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Moves the popup by finger movement in raw screen coordinates; downX and downY are
     * one-element arrays holding the last pointer position.
     */
    public View.OnTouchListener dragListener = new View.OnTouchListener() {
        public final int[] downX = new int[1];
        public final int[] downY = new int[1];
        public boolean dragged = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX[0] = (int) event.getRawX();
                    downY[0] = (int) event.getRawY();
                    dragged = false;
                    // Consuming DOWN is needed to receive the following MOVE and UP events.
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release without a drag counts as a click on the content view.
                    if (!dragged) {
                        v.performClick();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Until pinned, moves are consumed without moving the popup.
                    if (!nailed) {
                        return true;
                    }
                    int xDiff = (int) event.getRawX() - downX[0];
                    int yDiff = (int) event.getRawY() - downY[0];
                    // A drag starts only after more than 10 px of travel: from a down at (100,200)
                    // to (115,205), xDiff 15 starts it and offsets grow by (15,5); after that
                    // every move applies, however small.
                    if (Math.abs(xDiff) > 10 || Math.abs(yDiff) > 10 || dragged) {
                        dragged = true;
                        //设置偏移量以更新位置
                        offsetX += xDiff;
                        offsetY += yDiff;
                        update(offsetX, offsetY, -1, -1, true);
                        //记录新的开始位置以移动
                        downX[0] = (int) event.getRawX();
                        downY[0] = (int) event.getRawY();
                        return true;
                    }
            }
            // Moves under the threshold before a drag has started fall through to here.
            return false;// 继续传递事件
        }
    };


    /**
     * Sets the base position without moving the popup; the next update uses it.
     */
    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvLoadingClose || view.getId() == R.id.tvErrorClose) {
            dismiss();
            onClosed();
        } else if (view.getId() == R.id.ivNail) {
            // Pinning stops outside touches from closing the popup, enables dragging, and nudges
            // it 30 px right and 30 px up so the change is visible.
            if (!nailView.isSelected()) {
                setOutsideTouchable(false);
                nailed = true;
                nailView.setSelected(true);
                pinned = true;
                offsetX += 30;
                offsetY -= 30;
                update(offsetX, offsetY, -1, -1, true);
            } else {
                // Tapping the nail a second time clears both static flags and closes the popup.
                pinned = false;
                nailed = false;
                dismiss();
            }
        }
    }
}
