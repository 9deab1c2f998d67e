/*
 * Binds the item_group_download layout, whose root is a RelativeLayout. bind finds a
 * SubStateLinearLayout with id child_list and a nested view with id include. It then wraps that
 * nested view in a LayoutItemProgressBinding, so callers reach that view's children through the
 * include field. A missing child_list or include stops the chain and throws a NullPointerException
 * naming that id.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;
import com.seldebex.box.aria.SubStateLinearLayout;

public final class ItemGroupDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SubStateLinearLayout childList;

  /**
   * Holds a nested binding built from the view with id include, rather than that view itself.
   */
  @NonNull
  public final LayoutItemProgressBinding include;

  private ItemGroupDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull SubStateLinearLayout childList, @NonNull LayoutItemProgressBinding include) {
    this.rootView = rootView;
    this.childList = childList;
    this.include = include;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.child_list;
      SubStateLinearLayout childList = rootView.findViewById(id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View, since only LayoutItemProgressBinding.bind needs its concrete
      // type. A null result is caught here, before that call.
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Runs only after the include view was found; this method itself checks none of the views
      // inside it.
      LayoutItemProgressBinding binding_include = LayoutItemProgressBinding.bind(include);

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here.
      return new ItemGroupDownloadBinding((RelativeLayout) rootView, childList, binding_include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
