/*
 * Binds a list of comparison pictures into a RecyclerView and sizes every cell from the item
 * count, so that all pictures share one width-by-height area. Each bind reloads the image through
 * GlideLoader and applies the picture's stored rotation. It also wires the remove and full-screen
 * icons to the ProgressListener, passing the bound position. The adapter only reads the list.
 */
package whiteboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ProgressListener
import com.cynorel.whiteboardlib.R
import com.cynorel.whiteboardlib.Utils.GlideLoader
import com.cynorel.whiteboardlib.bean.ContrastPictureBean

/**
 * height and width are the total pixel area that the cells divide between them.
 */
class ContrastListAdapter(private val context: Context,
                          private val fileList: MutableList<ContrastPictureBean>,
                          private val height: Float, private val width: Float,
                          private val listener: ProgressListener?) : BaseAdapter2() {

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem((holder as ListViewHolder), position)
    }

    /**
     * Payloads are not used here; the call passes to the base class unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contrast_list, parent, false))
    }

    fun bindItem(holder: ListViewHolder, position: Int) {
        // Item size depends on how many pictures share the available area
        val layoutParams = holder.itemView.layoutParams
        // For example, with a 900 by 600 area, two pictures get 450 by 600 cells and four get 450
        // by 300. Five or more get 300 by 300, which makes a three-column grid of half-height
        // rows.
        when (fileList.size) {
            1 -> {
                layoutParams.height = height.toInt()
                layoutParams.width = width.toInt()
            }
            2 -> {
                layoutParams.height = height.toInt()
                layoutParams.width = (width / 2).toInt()
            }
            3 -> {
                layoutParams.height = height.toInt()
                layoutParams.width = (width / 3).toInt()
            }
            4 -> {
                layoutParams.height = (height / 2).toInt()
                layoutParams.width = (width / 2).toInt()
            }
            else -> {
                layoutParams.height = (height / 2).toInt()
                layoutParams.width = (width / 3).toInt()
            }
        }
        // Assigning the params back makes the view take the new size.
        holder.itemView.layoutParams = layoutParams
        val it = fileList[position]
        GlideLoader.loadRoundedImage(context, holder.imageView, it.path,30f)
        holder.imageView.rotation = it.rotation.toFloat()
        // The position is captured at bind time, so the callback reports the index the cell had
        // when it was bound.
        holder.ivRemove.setOnClickListener {
            listener?.onProgress(position)
        }
        holder.ivFullScreenShow.setOnClickListener {
            listener?.onComplete(position)
        }
    }

    inner class ListViewHolder(view: View) : BaseViewHolder(view) {
        val imageView = findView(R.id.imageView) as ImageView
        val ivRemove = findView(R.id.ivRemove) as ImageView
        val ivFullScreenShow = findView(R.id.ivFullScreenShow) as ImageView
    }
}
