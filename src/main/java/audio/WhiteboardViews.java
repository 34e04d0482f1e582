/*
 * Lazily created singleton holding references to the main whiteboard views, so that classes
 * without access to the layout can reach them. ContrastDialog reads the sketch view's context for
 * its file picker and passes the main parent, sketch and office views to the screenshot call. Each
 * field stays null until its setter runs or it is assigned directly, since all fields are public.
 */
package audio;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.view.InterceptRelativeLayout;
import com.cynorel.whiteboardlib.view.SketchView;

public class   WhiteboardViews
{
    public  static WhiteboardViews instance;

    public View mainParentView;
    public WebView officeView;
    public SketchView sketchView;
    public LinearLayout moreLinearLayout;
    public InterceptRelativeLayout rootLayout;

    public RecyclerView getRecyclerviewTools() {
        return recyclerviewTools;
    }

    public RecyclerView recyclerviewTools;

    public View getMainParentView() {
        return mainParentView;
    }

    public LinearLayout getMoreLinearLayout() {
        return moreLinearLayout;
    }

    public WebView getOfficeView() {
        return officeView;
    }

    public SketchView getSketchView() {
        return sketchView;
    }

    public void setMainParentView(View mainParentView) {
        this.mainParentView = mainParentView;
    }

    public void setMoreLinearLayout(LinearLayout moreLinearLayout) {
        this.moreLinearLayout = moreLinearLayout;
    }


    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static final synchronized WhiteboardViews getInstance() {
        if (instance == null){
            instance = new WhiteboardViews();
        }

        return instance;
    }

    public void setOfficeView(WebView officeView) {
        this.officeView = officeView;
    }

    public void setSketchView(SketchView sketchView) {
        this.sketchView = sketchView;
    }


    /**
     * Stores the intercepting root layout that getRootLayout() later returns.
     */
    public void setRootLayout(InterceptRelativeLayout  viewById) {
        this.rootLayout = viewById;
    }

    public InterceptRelativeLayout getRootLayout() {
        return rootLayout;
    }

    public void setRecyclerviewTools(RecyclerView recyclerviewTools) {
        this.recyclerviewTools = recyclerviewTools;
    }
}
