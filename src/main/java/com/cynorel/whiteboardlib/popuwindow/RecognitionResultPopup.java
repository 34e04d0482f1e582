/*
 * Pops up a horizontal strip of recognised text candidates beneath an anchor view, with previous
 * and next buttons that page through the strip, and hands the tapped candidate to a listener.
 * Construction does everything: the constructor stores its arguments, createContentView inflates
 * the layout, and bindViews wires the list, sizes the window and shows it at once. A caller
 * therefore gets a visible popup from new alone. The scroll listener and the page buttons share
 * layoutManager and adapter with updatePageButtons, which redraws both buttons after every scroll.
 * Picking a candidate reports it through onResultPicked and then dismisses the window.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.view.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecognitionResultPopup extends PopupWindow {
    public View popupView;
    public RecyclerView recyclerView;
    public RoundLinearLayout prevPageLayout;
    public ImageView prevPageImage;
    public RoundLinearLayout nextPageLayout;
    public ImageView nextPageImage;
    public LinearLayoutManager layoutManager;
    public ResultAdapter adapter;
    public Context context;
    public String[] results;
    public View anchorView;
    public View widthRefView;
    public OnResultPickedListener resultListener;

    /**
     * The fields must be assigned before createContentView, because bindViews reads results,
     * context and both views while building and showing the popup.
     */
    public RecognitionResultPopup(Context context, String[] results, View anchorView, View widthRefView, OnResultPickedListener listener) {
        super(context);
        this.resultListener = listener;
        this.context = context;
        this.results = results;
        this.anchorView = anchorView;
        this.widthRefView = widthRefView;
        createContentView();
    }

    public interface OnResultPickedListener {
        void onResultClick(String text);
    }

    public final void bindViews() {
        recyclerView = (RecyclerView)popupView.findViewById(R.id.rv);
        nextPageImage = (ImageView)popupView.findViewById(R.id.iv_next_page);
        prevPageImage = (ImageView)popupView.findViewById(R.id.iv_pre_page);
        prevPageLayout = (RoundLinearLayout)popupView.findViewById(R.id.ll_pre_page);
        nextPageLayout = (RoundLinearLayout)popupView.findViewById(R.id.ll_next_page);

        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Null and empty strings are dropped, so adapter positions count only non-empty
        // candidates; a null array yields an empty list.
        List resultList = new ArrayList();
        if (results != null) {
            for (String res : results) {
                if (!TextUtils.isEmpty(res)) {
                    resultList.add(res);
                }
            }
        }
        adapter = new ResultAdapter(context, resultList, this::onResultPicked);
        recyclerView.setAdapter(adapter);

        // Width is 280 dp unless the span from the anchor's left edge to the right edge of
        // widthRefView is smaller. With the anchor at x 600 and widthRefView spanning 0 to 1000,
        // 400 px are available, so where 280 dp is 560 px the popup becomes 400 px wide. A span of
        // zero or less keeps 280 dp.
        int popupWidth = ScreenUtils.dpToPx(context, 280.0F);
        View referenceView = anchorView;
        if (referenceView != null && widthRefView != null) {
            int[] anchorLocation = new int[2];
            int[] refLocation = new int[2];
            referenceView.getLocationOnScreen(anchorLocation);
            widthRefView.getLocationOnScreen(refLocation);
            int anchorX = anchorLocation[0];
            int rightEdge = refLocation[0] + widthRefView.getWidth();
            int availableWidth = rightEdge - anchorX;
            if (availableWidth > 0) {
                popupWidth = Math.min(popupWidth, availableWidth);
            }
        }
        setWidth(popupWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background drawable lets the focusable, outside-touchable window close on taps
        // outside it.
        setBackgroundDrawable(new BitmapDrawable());
        int verticalOffset = ScreenUtils.dpToPx(context, 8.0F);
        referenceView = anchorView;
        // Without an anchor the popup is built but never shown.
        if (referenceView != null) {
            showAsDropDown(referenceView, 0, verticalOffset);
        }
        // Runs right after showing, possibly before the list is laid out. In that case the layout
        // manager reports no visible position (−1), which counts as being at the start.
        updatePageButtons();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                RecognitionResultPopup.this.updatePageButtons();
            }
        });
        prevPageLayout.setOnClickListener(this::onPrevClick);
        nextPageLayout.setOnClickListener(this::onNextClick);
    }

    public final void createContentView() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_recognition_result, null);
        setContentView(popupView);
        bindViews();
    }

    /**
     * The window is dismissed only after the listener has returned.
     */
    public final void onResultPicked(String selectedText) {
        if (resultListener != null) {
            resultListener.onResultClick(selectedText);
        }
        dismiss();
    }

    public final void onPrevClick(View view) {
        scrollToPrev();
    }

    public final void onNextClick(View view) {
        scrollToNext();
    }

    /**
     * With 10 candidates and item 3 the last visible, the strip scrolls to 4. Once item 9 is
     * visible the target stays 9.
     */
    public final void scrollToNext() {
        if (layoutManager != null && adapter != null) {
            // Targets one past the last visible item, capped at the last index.
            int targetIndex = Math.min(layoutManager.findLastVisibleItemPosition() + 1, adapter.getItemCount() - 1);
            recyclerView.smoothScrollToPosition(targetIndex);
        }
    }

    public final void scrollToPrev() {
        if (layoutManager != null && adapter != null) {
            // Targets one before the first visible item, never below 0.
            int targetIndex = Math.max(layoutManager.findFirstVisibleItemPosition() - 1, 0);
            recyclerView.smoothScrollToPosition(targetIndex);
        }
    }


    /**
     * Start means the first visible position is 0 or less. End needs at least one item and the
     * last index visible, so with 5 candidates and item 4 visible the next button takes its end
     * look. In its boundary state each button uses the first colour pair and the _unselect icon,
     * and otherwise the second pair and the plain icon.
     */
    public final void updatePageButtons() {
        if (layoutManager != null && adapter != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = adapter.getItemCount();
            boolean isAtStart = false;
            boolean isAtEnd = true;
            if (firstVisibleItemPosition <= 0) {
                isAtStart = true;
            }
            if (lastVisibleItemPosition < itemCount - 1 || itemCount <= 0) {
                isAtEnd = false;
            }
            prevPageLayout.getDelegate().setBackgroundColor(Color.parseColor(isAtStart ? "#717488" : "#FFFFFF"));
            prevPageLayout.getDelegate().setStrokeColor(Color.parseColor(isAtStart ? "#717488" : "#EEEEEE"));
            nextPageLayout.getDelegate().setBackgroundColor(Color.parseColor(isAtEnd ? "#717488" : "#FFFFFF"));
            nextPageLayout.getDelegate().setStrokeColor(Color.parseColor(isAtEnd ? "#717488" : "#EEEEEE"));
            prevPageImage.setBackgroundResource(isAtStart ? R.mipmap.icon_mlk_pre_page_unselect : R.mipmap.icon_mlk_pre_page);
            nextPageImage.setBackgroundResource(isAtEnd ? R.mipmap.icon_mlk_next_page_unselect : R.mipmap.icon_mlk_next_page);
        }
    }

    /**
     * Adapter over the filtered candidate list. Elements are cast to String when bound, so the
     * list must hold only strings.
     */
    public static class ResultAdapter extends RecyclerView.Adapter {
        public final Context context;
        public final List results;
        public final ResultClickCallback callback;


        public interface ResultClickCallback {
            void onClick(String text);
        }


        public ResultAdapter(Context ctx, List items, ResultClickCallback cb) {
            this.context = ctx;
            this.results = items;
            this.callback = cb;
        }


        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_recognition_result, parent, false);
            return new ResultViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ResultViewHolder) holder, position);
        }

        /**
         * The click listener is set again on every bind, so a recycled row reports the text of the
         * position it now shows.
         */
        public void bindItem(ResultViewHolder holder, int position) {
            String text = (String) results.get(position);
            holder.textView.setText(text);
            holder.itemView.setOnClickListener(view -> onItemClicked(text, view));
        }

        public final void onItemClicked(String text, View view) {
            if (callback != null) {
                callback.onClick(text);
            }

        }

        @Override
        public int getItemCount() {
            return results.size();
        }


        public static class ResultViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;


            public ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                this.textView = (TextView)itemView.findViewById(R.id.name_tv);
            }
        }
    }


}
