/*
 * Feeds a grid of images, optionally led by a camera cell, to an AdapterView. When showCamera is
 * on, position 0 is the camera cell and every other position i maps to images[i-1], so getCount,
 * getItem, getItemViewType and getView all shift by one together. Selection is a list of Image
 * objects checked with contains, and each cell's checkmark and mask are redrawn from that list on
 * bind. Thumbnails are square, sized from the screen width, and Picasso loads them either from a
 * file path or from the app's assets.
 */
package whiteboard.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /** Whether the "photograph" option is displayed */
    public boolean showCamera = false;
    /** Whether more than 1 picture is supported */
    public boolean multiSelect = true;
    /** Display all picture data collection */
    public List<Image> images = new ArrayList<>();
    /** Collection of selected image data */
    public List<Image> selectedImages = new ArrayList<>();

    public Context context;

    public LayoutInflater inflater;

    /**
     * Side length in pixels of each thumbnail: screen width divided by maxSize, so a
     * 1080-pixel-wide screen with maxSize 4 gives 270.
     */
    public final int imageSize;
    public final int maxSelect;


    public ImageGridAdapter(Context context, boolean showCamera, int maxSize, int selectSize) {
        this.context = context;
        this.maxSelect = selectSize;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // Integer division drops any leftover pixels, and a maxSize of 0 throws
        // ArithmeticException.
        this.imageSize = size.x / maxSize;
    }

    /**
     * Set whether to support multiple selections
     */
    public void setMultiSelect(boolean enable) {
        this.multiSelect = enable;
    }

    /**
     * Find the image based on the image path
     */
    public final Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                // The match ignores case, and when several images share a path the first one in
                // the list wins.
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Whether to show the camera option in the list
     */
    public boolean isShowCamera(){
        return showCamera;
    }

    /**
     * Set whether to display the camera option
     */
    public void setShowCamera(boolean b){
        // Returning early avoids a full refresh when the value does not change.
        if (showCamera == b) return;

        showCamera = b;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // With two view types the list recycles camera cells and image cells apart, so a recycled
        // image cell is only offered back for an image position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera && position == 0) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return showCamera ? images.size()+1 : images.size();
    }

    @Override
    public Image getItem(int i) {
        if (showCamera){
            if (i == 0){
                // The camera cell has no Image behind it, so callers get null at position 0 while
                // the camera is shown.
                return null;
            }
            return images.get(i-1);
        }else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (isShowCamera() && i == 0){
            // The camera cell is inflated fresh on each call, and the view passed in is not
            // reused.
            return inflater.inflate(R.layout.list_item_camera, viewGroup, false);
        }

        ImageViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_image, viewGroup, false);
            viewHolder = new ImageViewHolder(view);
        }else {
            // A recycled view carries its holder in its tag, which the ImageViewHolder constructor
            // sets.
            viewHolder = (ImageViewHolder) view.getTag();
        }

        if (viewHolder != null) {
            viewHolder.bind(getItem(i));
        }
        return view;
    }

    public class ImageViewHolder {
        public ImageView imageView;
        public ImageView checkmarkView;
        public View maskView;

        public ImageViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            checkmarkView = (ImageView) view.findViewById(R.id.checkmark);
            maskView = view.findViewById(R.id.mask);
            view.setTag(this);
        }

        public void bind(Image image) {
            if (image == null) return;

            if (multiSelect) {
                checkmarkView.setVisibility(View.VISIBLE);

                // contains compares with Image's equals method, so a cell counts as selected under
                // whatever equality that class defines.
                if (selectedImages.contains(image)) {
                    checkmarkView.setImageResource(R.drawable.btn_selected);
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    checkmarkView.setImageResource(R.drawable.btn_unselected);
                    maskView.setVisibility(View.GONE);
                }


            }else {
                checkmarkView.setVisibility(View.GONE);
            }

            if (!image.name.contains("assets")) {
                File imageFile = new File(image.path);
                if (imageFile.exists()) {
                    Picasso.with(context)
                            .load(imageFile)
                            .placeholder(R.drawable.default_error)
                            .tag("MultiImageSelectorFragment")
                            .resize(imageSize, imageSize)
                            .centerCrop()
                            .into(imageView);
                } else {
                    // Cancelling stops an earlier load still pending for this recycled ImageView
                    // from replacing the placeholder later.
                    Picasso.with(context).cancelRequest(imageView);
                    imageView.setImageResource(R.drawable.default_error);
                }
            } else {
                Picasso.with(context)
                        .load("file:///android_asset/" + image.path)
                        .placeholder(R.drawable.default_error)
                        .tag("MultiImageSelectorFragment")
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .into(imageView);
            }
        }
    }

    /**
     * Set image data source
     */
    public void setData(List<Image> images) {
        // Every call drops the current selection, even when the new list holds the same images.
        selectedImages.clear();

        if (images != null && images.size()>0) {
            // A non-empty list is kept by reference, so the caller's later changes to it show in
            // the grid; a null or empty list clears the current one instead.
            this.images = images;
        }else{
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Pre-selected image
     */
    public void setDefaultSelected(ArrayList<String> resultList) {
        // Paths with no matching image are skipped.
        for(String path : resultList){
            Image image = findImageByPath(path);
            if(image != null){
                selectedImages.add(image);
            }
        }
        // The refresh also runs when selectedImages already held entries from before, because it
        // checks the whole list rather than what this call added.
        if(selectedImages.size() > 0){
            notifyDataSetChanged();
        }
    }

    /**
     * Neither maxSelect nor multiSelect is consulted here, so any selection limit is left to the
     * caller.
     */
    public void toggleSelect(Image image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }
}
