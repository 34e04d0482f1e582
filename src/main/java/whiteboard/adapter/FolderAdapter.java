/*
 * Lists image folders for a list view, adding one summary row for all images. That row's count is
 * the sum over every folder, and its cover is the first folder's cover. The mode chosen at
 * construction decides where the summary row sits and how rows map to folders. Mode 2, and any
 * mode other than 3, puts it at row 0 and shifts folders down by one, while mode 3 treats row 1 as
 * the summary. setData replaces the folders and setSelectedPosition moves the indicator, and both
 * trigger a full redraw.
 */
package whiteboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.Folder;
import com.cynorel.whiteboardlib.bean.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹列表 Adapter
 */
public class FolderAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater inflater;
	public int coverSize;
	public List<Folder> folders =new ArrayList<>();
	public int selectedPosition = 0;
	public int mode;

	public FolderAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		coverSize = context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
	}

	@Override
	public int getCount() {
		
		// Example: three folders in mode 2 give four rows, and row 2 shows folders.get(1); in mode
		// 3 the row count equals the folder count.
		if (mode == 2) {
			return folders.size() + 1;
		} else if (mode == 3) {
			return folders.size();
		}
		return folders.size() + 1;
	}

	@Override
	public Folder getItem(int i) {

		if (mode == 2) {
			if (i == 0)
				return null;
			return folders.get(i - 1);
		} else if (mode == 3) {
			if (i == 1)
				return null;
			return folders.get(i);
		}
		else {
			if (i == 0)
				return null;
			return folders.get(i - 1);
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		FolderViewHolder holder;
		// A new row's holder stores itself as the view tag in its constructor, so a recycled
		// view's holder is read back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
			holder = new FolderViewHolder(view);
		}
		else {
			holder = (FolderViewHolder) view.getTag();
		}
		if (holder != null) {
			// Row index of the summary row: 1 in mode 3, 0 otherwise.
			int position = 0;

			if (mode == 2) {
				position = 0;
			}
			else if (mode == 3) {
				position = 1;
			}
			else {
				position = 0;
			}
			if (i == position) {
				holder.nameView.setText(R.string.folder_all);
				holder.pathView.setText("/sdcard");
				holder.sizeView.setText(String.format("%d%s", getTotalImageCount(), context.getResources().getString(R.string.photo_unit)));
				// The summary cover uses the first folder's cover when it has one; Picasso shows
				// the error image if that file cannot be loaded.
				if (folders.size() > 0 && folders.get(0).cover != null) {
					Folder f = folders.get(0);
					File file = new File(f.cover.path);
					Picasso.with(context)
							.load(file)
							.error(R.drawable.default_error)
							.resizeDimen(R.dimen.folder_cover_size, R.dimen.folder_cover_size)
							.centerCrop()
							.into(holder.coverView);
				} else {
					holder.coverView.setImageResource(R.drawable.default_error);
				}
			}
			else {
				holder.bind(getItem(i));
			}
			// The indicator is set on every row, the summary row included, so recycled views never
			// keep an old selection mark.
			if (selectedPosition == i) {
				holder.indicatorView.setVisibility(View.VISIBLE);
			}
			else {
				holder.indicatorView.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}


	/**
	 * Sums image counts across folders, skipping any folder whose image list is null; an empty
	 * folder list gives 0.
	 */
	public final int getTotalImageCount() {
		int count = 0;
		if (folders != null && folders.size() > 0) {
			for (Folder f : folders) {
					if (f.images != null)
						count += f.images.size();
			}
		}
		return count;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int position) {
		// Skips the redraw when the selection is unchanged.
		if (selectedPosition == position)
			return;
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setData(List<Folder> folders) {
		
		// A non-empty list is kept by reference. A null or empty list clears the list currently
		// held, which may be one a caller passed in earlier.
		if (folders != null && folders.size() > 0) {
			this.folders = folders;
		} else {
			this.folders.clear();
		}
		notifyDataSetChanged();
	}


    public class FolderViewHolder {

        public ImageView coverView;
        public TextView nameView;
        public TextView pathView;
        public TextView sizeView;
        public ImageView indicatorView;

        public FolderViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            pathView = (TextView) view.findViewById(R.id.path);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        public void bind(Folder folder) {
            // getItem returns null for summary rows, so a null folder leaves the row untouched.
            if (folder == null) {
                return;
            }

            nameView.setText(folder.name);
            pathView.setText(folder.path);
            List<Image> images = folder.images;
            if (images != null) {
                sizeView.setText(String.format("%d%s", images.size(), context.getResources().getString(R.string.photo_unit)));
            } else {
                // An unknown image count is shown as an asterisk before the unit.
                sizeView.setText("*" + context.getResources().getString(R.string.photo_unit));
            }

            if (folder.cover != null) {
                // Folders whose path contains "asset" load their cover from the app's asset
                // directory by URL instead of from a file.
                if (!folder.path.contains("asset")) {
                    File file = new File(folder.cover.path);
                    Picasso.with(context)
                            .load(file)
                            .placeholder(R.drawable.default_error)
                            .resizeDimen(R.dimen.folder_cover_size, R.dimen.folder_cover_size)
                            .centerCrop()
                            .into(coverView);
                } else {
                    Picasso.with(context)
                            .load("file:///android_asset/" + folder.cover.path)
                            .placeholder(R.drawable.default_error)
                            .tag("MultiImageSelectorFragment")
                            .resizeDimen(R.dimen.folder_cover_size, R.dimen.folder_cover_size)
                            .centerCrop()
                            .into(coverView);
                }
            } else {
                coverView.setImageResource(R.drawable.default_error);
            }
        }
    }
}
