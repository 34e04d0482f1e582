/*
 * Shows an image full screen with two toggle buttons that exclude each other. createIntent packs
 * the image string under the "image" extra, and onCreate reads it back and passes it to
 * GlideLoader. The activity is registered with ActivityStack while it exists.
 */
package com.cynorel.whiteboardlib.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.cynorel.whiteboardlib.R
import com.cynorel.whiteboardlib.Utils.ActivityStack
import com.cynorel.whiteboardlib.Utils.GlideLoader

class FullScreenShowActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var linearSelect: LinearLayout
    lateinit var linearAnnotation: LinearLayout
    private var importImage: String? = null

    override fun onClick(v: View) {
        when(v.id){
            R.id.linearExitContrast ->{
                finish()
            }
            R.id.linearSelect ->{
                // A click on the toggle that is already selected does nothing. Otherwise that
                // toggle takes the selection from the other one, so the two are never selected
                // together.
                if (linearSelect.isSelected){
                    return
                }else{
                    linearSelect.isSelected = true
                    linearAnnotation.isSelected = false
                }
            }
            R.id.linearAnnotation ->{
                if (linearAnnotation.isSelected){
                    return
                }else{
                    linearAnnotation.isSelected = true
                    linearSelect.isSelected = false

                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context?, image: String): Intent {
            val intent = Intent(context, FullScreenShowActivity::class.java)
            // The key must match the one read in onCreate.
            intent.putExtra("image", image)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with ActivityStack.remove in onDestroy.
        ActivityStack.push(this)
        setContentView(R.layout.activity_full_screen_show)
        // Both lateinit fields must be set before onClick can run.
        linearSelect = findViewById<LinearLayout>(R.id.linearSelect)!!
        linearAnnotation = findViewById<LinearLayout>(R.id.linearAnnotation)!!
        linearSelect.setOnClickListener(this)
        linearAnnotation.setOnClickListener(this)
        // This is null if the activity was started without the "image" extra.
        importImage=intent.getStringExtra("image")
        GlideLoader.loadImage(this,findViewById<ImageView>(R.id.imageView),importImage)

    }
    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.remove(this)
    }

}
