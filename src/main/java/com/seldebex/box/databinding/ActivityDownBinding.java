/*
 * Inflates activity_down and checks its three required views, list, xxy_switch_account_back and
 * xxy_type2, in that order. It builds the binding through the private constructor, or throws
 * NullPointerException naming the first id not found.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

/**
 * Binding for activity_down: the download list, its group label xxy_type2 and the back button,
 * all required.
 */
public final class ActivityDownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RecyclerView, so the view found for list must be one, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView xxySwitchAccountBack;

  @NonNull
  public final TextView xxyType2;

  private ActivityDownBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull ImageView xxySwitchAccountBack, @NonNull TextView xxyType2) {
    this.rootView = rootView;
    this.list = list;
    this.xxySwitchAccountBack = xxySwitchAccountBack;
    this.xxyType2 = xxyType2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the layout's own root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If xxy_switch_account_back is missing, id still holds its value at the break, so the message
    // names that id even if xxy_type2 is missing too.
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.xxy_switch_account_back;
      ImageView xxySwitchAccountBack = rootView.findViewById(id);
      if (xxySwitchAccountBack == null) {
        break missingId;
      }

      id = R.id.xxy_type2;
      TextView xxyType2 = rootView.findViewById(id);
      if (xxyType2 == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout.
      return new ActivityDownBinding((LinearLayout) rootView, list, xxySwitchAccountBack, xxyType2);
    }
    // getResourceName maps the stored id to package:type/name, for example
    // com.seldebex.box:id/list when list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
