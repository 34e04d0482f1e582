/*
 * Binds pictures for comparison into a RecyclerView grid whose cell size depends on how many
 * pictures there are, dividing the given area with integer division. Each cell loads its image at
 * the cell's size and restores the picture's stored rotation. It also offers rotate, delete and
 * full-screen controls. Rotation is written back into the list item, while delete and full screen
 * are reported to the ImageLoadListener with the position.
 */
package whiteboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ImageLoadListener
import com.cynorel.whiteboardlib.R
import com.cynorel.whiteboardlib.Utils.GlideLoader
import com.cynorel.whiteboardlib.bean.ContrastPictureBean

class ContrastPictureAdapter(private val context: Context,
                             private val fileList: MutableList<ContrastPictureBean>,
                             private val height: Int, private val width: Int,
                             private val listener: ImageLoadListener?) : BaseAdapter2() {

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem((holder as PictureViewHolder), position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contrast, parent, false))
    }

    fun bindItem(holder: PictureViewHolder, position: Int) {
        // Item size depends on how many pictures share the available area
        val layoutParams = holder.itemView.layoutParams
        // Integer division drops remainders: a 1000 pixel width with three pictures gives 333
        // pixel cells, and five or more pictures on a 1000 by 800 area give 333 by 400.
        when (fileList.size) {
            1 -> {
                layoutParams.height = height
                layoutParams.width = width
            }
            2 -> {
                layoutParams.height = height
                layoutParams.width = width / 2
            }
            3 -> {
                layoutParams.height = height
                layoutParams.width = width / 3
            }
            4 -> {
                layoutParams.height = height / 2
                layoutParams.width = width / 2
            }
            else -> {
                layoutParams.height = height / 2
                layoutParams.width = width / 3
            }
        }
        holder.itemView.layoutParams = layoutParams
        // Positions inside the list show the controls, and any other position hides them and loads
        // nothing.
        if (position < fileList.size) {
            val bean = fileList[position]
            // The image is requested at the computed cell size rather than the view's measured
            // size.
            GlideLoader.loadImageSized(context, holder.imageView, bean.path, layoutParams.width, layoutParams.height)
            holder.ivRotation.visibility = View.VISIBLE
            holder.ivDelete.visibility = View.VISIBLE
            holder.ivFullScreen.visibility = View.VISIBLE
            holder.imageView.rotation = bean.rotation.toFloat()
            // Each tap adds 90 degrees with no wrap, so 270 becomes 360. The value is stored in
            // the bean so the next bind restores it.
            holder.ivRotation.setOnClickListener {
                holder.imageView.rotation = holder.imageView.rotation + 90
                bean.rotation = holder.imageView.rotation.toInt()
            }
            // Deleting is reported through onImageFailed, and full screen through onImageReady,
            // which also receives the ImageView.
            holder.ivDelete.setOnClickListener {
                listener?.onImageFailed(position)
            }
            holder.ivFullScreen.setOnClickListener {
                listener?.onImageReady(position, holder.imageView)
            }
        } else {
            holder.ivRotation.visibility = View.GONE
            holder.ivDelete.visibility = View.GONE
            holder.ivFullScreen.visibility = View.GONE
        }
    }

    inner class PictureViewHolder(view: View) : BaseViewHolder(view) {
        var imageView = findView(R.id.imageView) as ImageView
        val ivFullScreen = findView(R.id.ivFullScreen) as ImageView
        val ivRotation = findView(R.id.ivRotation) as ImageView
        val ivDelete = findView(R.id.ivDelete) as ImageView
    }
}
