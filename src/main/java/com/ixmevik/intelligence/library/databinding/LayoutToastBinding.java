/*
 * Wraps the inflated layout_toast view in a typed holder: inflate builds the view hierarchy and
 * hands it to bind, which casts the root to CoordinatorLayout and stores it. The root is the only
 * view exposed, so getRoot and coordinatorLayout return the same object.
 */
package com.ixmevik.intelligence.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ixmevik.intelligence.library.R;

/**
 * View binding class for the layout layout_toast.xml
 */
public final class LayoutToastBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  private LayoutToastBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is set, so a
    // given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root is itself the CoordinatorLayout, so one view fills both fields; a root of
    // any other type makes this cast throw ClassCastException.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

    return new LayoutToastBinding((CoordinatorLayout) rootView, coordinatorLayout);
  }
}
