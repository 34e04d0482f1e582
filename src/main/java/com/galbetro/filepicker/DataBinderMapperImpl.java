/*
 * Connects the activity_file_picker layout to its generated binding class. A layout id first goes
 * through a sparse lookup table to a local constant. The view's tag must then equal the expected
 * layout tag before a binding is built. collectDependencies supplies the mappers of other modules
 * so they can serve layouts this one does not own.
 */
package com.galbetro.filepicker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.filepicker.databinding.FilePickerBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYFILEPICKER = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_picker, LAYOUT_ACTIVITYFILEPICKER);
  }

  @Override
  public ViewDataBinding getDataBinder(@Nullable DataBindingComponent bindingComponent, @NonNull View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // SparseIntArray.get returns 0 for an unknown key, so any layout that is not in the table
    // fails the > 0 test and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(@Nullable DataBindingComponent bindingComponent, @NonNull View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFILEPICKER: {
          // Only the exact tag "layout/activity_file_picker_0" yields a binding. A tagged view
          // with any other tag throws instead of returning null.
          if("layout/activity_file_picker_0".equals(tag)) {
            return new FilePickerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_picker is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Both mappers are returned in this order, and the list is sized for exactly these two.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralrolor.last.DataBinderMapperImpl());
    return result;
  }
}
