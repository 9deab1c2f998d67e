/*
 * Binds the dialog_clear_data layout: a LinearLayout root with cancel, data_desc and sure text
 * views exposed as final fields. The single-argument inflate forwards to the three-argument one,
 * which inflates, optionally attaches, and calls bind. bind checks every required id in turn and
 * throws if one is missing, so no partial binding is ever returned.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class DialogClearDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView dataDesc;

  @NonNull
  public final TextView sure;

  private DialogClearDataBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView dataDesc, @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dataDesc = dataDesc;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is returned detached and must be added to a window or
    // view by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_clear_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      // The dataDesc field comes from the data_desc id; if cancel was found but this id is not,
      // the exception names data_desc.
      id = R.id.data_desc;
      TextView dataDesc = rootView.findViewById(id);
      if (dataDesc == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      return new DialogClearDataBinding((LinearLayout) rootView, cancel, dataDesc, sure);
    }
    // getResourceName turns the int id into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
