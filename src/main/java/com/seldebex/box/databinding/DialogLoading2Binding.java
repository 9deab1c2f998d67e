/*
 * Binds the dialog_loading2 layout: a LinearLayout root with an AVLoadingIndicatorView and a
 * message TextView. inflate creates the views and defers to bind, which locates both children by
 * id and builds the binding only when both are found. Callers reach the indicator and text through
 * the public fields and the root through getRoot.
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
import com.wang.avi.AVLoadingIndicatorView;

public final class DialogLoading2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView loadAvi;

  @NonNull
  public final TextView loadMsg;

  private DialogLoading2Binding(@NonNull LinearLayout rootView,
      @NonNull AVLoadingIndicatorView loadAvi, @NonNull TextView loadMsg) {
    this.rootView = rootView;
    this.loadAvi = loadAvi;
    this.loadMsg = loadMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoading2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoading2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoading2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.load_avi;
      // The view with load_avi must be an AVLoadingIndicatorView, or the assignment throws
      // ClassCastException.
      AVLoadingIndicatorView loadAvi = rootView.findViewById(id);
      if (loadAvi == null) {
        break missingId;
      }

      id = R.id.load_msg;
      TextView loadMsg = rootView.findViewById(id);
      if (loadMsg == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new DialogLoading2Binding((LinearLayout) rootView, loadAvi, loadMsg);
    }
    // If load_avi is found but load_msg is not, id was last set to R.id.load_msg and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
