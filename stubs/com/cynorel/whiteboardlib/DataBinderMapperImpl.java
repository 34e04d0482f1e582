// Stand-in for the mapper that the data binding compiler generates for the whiteboardlib module
// (the compiler and runtime are not served here): maps that module's bound dialog layouts to the
// binding classes in app.databinding.
package com.cynorel.whiteboardlib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.InputCardBinding;
import app.databinding.SaveCardBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_DIALOGNEWBUILDSAVE = 1;
    private static final int LAYOUT_DIALOGSAVEEDITENAME = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_newbuildsave, LAYOUT_DIALOGNEWBUILDSAVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_save_editename, LAYOUT_DIALOGSAVEEDITENAME);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_DIALOGNEWBUILDSAVE:
                    if ("layout/dialog_newbuildsave_0".equals(tag)) {
                        return new SaveCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_newbuildsave is invalid. Received: " + tag);
                case LAYOUT_DIALOGSAVEEDITENAME:
                    if ("layout/dialog_save_editename_0".equals(tag)) {
                        return new InputCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_save_editename is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // A one-view array is bound like a single view; the generated mapper's array form matches
        // only merge layouts, so for these two layouts it gives null.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // the side-board module (dalrerio, com.garvolor.secondary) this module builds on
        result.add(new com.galbetro.whiteboard.DataBinderMapperImpl());
        return result;
    }
}
