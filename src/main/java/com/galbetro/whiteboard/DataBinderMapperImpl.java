/*
 * Data binding mapper that knows one layout, activity_dalrerio_seting, and builds its binding
 * class from an inflated root view. getDataBinder translates the resource id through layoutIdMap
 * and requires the root view's tag to match the layout's tag string. It returns null for ids it
 * does not know. collectDependencies adds the base adapters mapper alongside this one.
 */
package com.galbetro.whiteboard;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivitySubplateSetingBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSUBPLATESETING = 1;

  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(R.layout.activity_dalrerio_seting, LAYOUT_ACTIVITYSUBPLATESETING);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id, and the local code starts at 1, so 0 means
    // this mapper does not handle the layout.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSUBPLATESETING: {
          // For example, a root tagged layout/activity_dalrerio_seting_0 gets an
          // ActivitySubplateSetingBinding, while any other non-null tag throws instead of
          // returning null.
          if ("layout/activity_dalrerio_seting_0".equals(tag)) {
            return new ActivitySubplateSetingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dalrerio_seting is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The array form builds no binding here: after the tag check it always falls through to null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
