package whiteboard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shehuan.niv.NiceImageView;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.bean.SketchData;

import java.util.List;

import app.core.ToastUtils;

/**
 * Grid adapter for sketch pages. The selected page index is kept here and moved by the delete
 * handler so that it keeps pointing at the same page after a removal.
 */
public class SketchAdapter extends BaseAdapter {
    private String logTag = "tangentLu";
    private Context context;
    private List<SketchData> list;
    private LayoutInflater mInflater;
    private SketchActionListener listener;
    public int selectedPosition;
    private float screenRatio; // 屏幕分辨率宽高比
    public int currentPosition;
    public SketchAdapter(Context c, List<SketchData> list_, SketchActionListener listener_) {
        context = c;
        // Width divided by height as a float. For example, 1920x1080 gives about 1.78. The cast
        // comes before the division, because integer division would give 1.
        screenRatio = (float) ScreenUtils.getScreenSize(context).x/ScreenUtils.getScreenSize(context).y;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listener = listener_;
        list = list_;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public SketchData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when a page before them is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewGroup.LayoutParams layoutParams;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_sketch_data, parent, false);
        } else {
            layoutParams = convertView.getLayoutParams();
            EventLogUtils.recordEvent(logTag, "convertView,size:" + convertView.getMeasuredWidth());
        }
        // A new holder is built on every call and never stored on the view. Views are therefore
        // looked up again each time, and every listener is replaced with one that captures the
        // current position.
        SketchViewHolder pai = new SketchViewHolder();
        // init view
        initViewHolder(convertView, pai, position);
        // 一开始进行一次数据绑定
        bindData(pai, position);
        return convertView;
    }

    private void initViewHolder(View convertView, final SketchViewHolder pai, final int position) {
        pai.rootView = convertView.findViewById(R.id.grid_sketch_root_view);
        pai.layout = convertView.findViewById(R.id.grid_sketch_lay);
        pai.picImage = convertView.findViewById(R.id.iv_pic);
        pai.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener is told, so the listener sees the
                // new index.
                selectedPosition = position;
                listener.onSketchClick(getItem(selectedPosition), selectedPosition);
            }
        });
        pai.sketchImage = convertView.findViewById(R.id.grid_sketch);
        pai.deleteButton = convertView.findViewById(R.id.grid_delete);
        pai.copyButton = convertView.findViewById(R.id.grid_copy);
        pai.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the selected page and the page whose copy button was tapped.
                listener.onCopy(selectedPosition, position);
            }
        });

        pai.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // If DeviceHelper reports a repeat touch on this view id, nothing is deleted and a
                // toast is shown instead.
                if (!DeviceHelper.isRepeatTouch(v.getId())) {
                    if (getCount()>1 && listener != null) {
                        // Deleting the first page: if it was selected, the selection stays at 0,
                        // and onMove is sent before onSketchClick.
                        if (position == 0) {
                            if ( position == selectedPosition ) {
                                listener.onMove(selectedPosition, position);
                                listener.onSketchClick(SketchAdapter.this.getItem(position), position);
                                selectedPosition = position;
                            } else if (selectedPosition > position) {
                                selectedPosition = selectedPosition-1;
                                listener.onMove(selectedPosition, position);
                                listener.onSketchClick(SketchAdapter.this.getItem(selectedPosition), selectedPosition);
                            } else {
                                listener.onMove(selectedPosition, position);
                            }
                        } else {
                            // Deleting the selected page when it is not the first moves the
                            // selection to the previous page, so 4 becomes 3. Here onSketchClick
                            // is sent before onMove.
                            if ( position == selectedPosition ) {
                                listener.onSketchClick(getItem(position - 1), position - 1);
                                selectedPosition = position - 1;
                                listener.onMove(selectedPosition, position);
                            } else if (selectedPosition > position) {
                                selectedPosition = selectedPosition-1;
                                listener.onMove(selectedPosition, position);
                                listener.onSketchClick(SketchAdapter.this.getItem(selectedPosition), selectedPosition);
                            } else {
                                listener.onMove(selectedPosition, position);
                            }
                        }
                    } else if(getCount() == 1 && listener != null){
                        listener.onMove(selectedPosition, position);
                        listener.onSelectionReset(0);
                    }
                }else {
                    ToastUtils.showToastMessage(context.getString(R.string.anti_shake_message));
                }
            }
        });
        pai.numberText = convertView.findViewById(R.id.grid_number);
    }

    private void bindData(SketchViewHolder pai, int position) {
        EventLogUtils.recordEvent("showData", "" + position);
        // A null item is only logged. Its number and border are still applied.
        if (getItem(position) != null) {
            // A page without picUrl is deletable and shows its full thumbnail. A page with a
            // picture hides delete and draws the transparent thumbnail over the picture loaded
            // from the URL.
            if (TextUtils.isEmpty(getItem(position).picUrl)) {
                pai.deleteButton.setVisibility(View.VISIBLE);
                pai.picImage.setVisibility(View.GONE);
                pai.sketchImage.setImageBitmap(getItem(position).thumbnailBM);
            } else {
                pai.deleteButton.setVisibility(View.GONE);
                pai.sketchImage.setImageBitmap(getItem(position).thumbnailTransparent);
                pai.picImage.setVisibility(View.VISIBLE);
                GlideLoader.loadImage(context, pai.picImage, getItem(position).picUrl);
            }
        } else {
            Log.e("showData", "= null");
        }
        // Numbers are 1-based, so position 0 shows "1".
        pai.numberText.setText("" + (position + 1));
        // Both branches set the width because views are reused and could keep an old border.
        if (position == currentPosition) {
            pai.sketchImage.setBorderWidth(1);
        } else {
            pai.sketchImage.setBorderWidth(0);
        }
        pai.sketchImage.setCornerRadius(3);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pai.sketchImage.getLayoutParams();
        EventLogUtils.recordEvent(logTag, "position-" + position);
    }

    private class SketchViewHolder {
        private View layout;
        private View rootView;
        private NiceImageView sketchImage;
        private NiceImageView picImage;
        private TextView numberText;
        private LinearLayout deleteButton;
        private LinearLayout copyButton;
    }

    public interface SketchActionListener {
        void onSketchClick(SketchData sketchData, int position);
        void onCopy(int copyposition, int position);
        void onMove(int selected, int position);
        void onSelectionReset(int selected);
    }
}
