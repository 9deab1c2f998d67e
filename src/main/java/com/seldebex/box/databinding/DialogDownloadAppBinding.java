/*
 * Binds the dialog_download_app layout, whose LinearLayout root holds a cancel text, an operation
 * text, a percentage text, a ProgressBar, and speed and version texts. inflate builds the view
 * tree and passes it to bind, which collects all six children by id and hands them to the private
 * constructor in one call. All six must exist; bind stops at the first missing one, in the order
 * the fields are declared, and reports it by name.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class DialogDownloadAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView operation;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView version;

  private DialogDownloadAppBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView operation, @NonNull TextView percentage, @NonNull ProgressBar progress,
      @NonNull TextView speed, @NonNull TextView version) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.operation = operation;
    this.percentage = percentage;
    this.progress = progress;
    this.speed = speed;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the root's XML layout_ attributes as
    // layout params suited to that parent.
    View root = inflater.inflate(R.layout.dialog_download_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadAppBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.operation;
      TextView operation = rootView.findViewById(id);
      if (operation == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      // The progress id must resolve to a ProgressBar or a subclass, since the generic
      // findViewById result is assigned to that type and a mismatch throws ClassCastException.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = rootView.findViewById(id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so no field of the new binding is null.
      return new DialogDownloadAppBinding((LinearLayout) rootView, cancel, operation, percentage,
          progress, speed, version);
    }
    // With cancel and operation present and percentage absent, id holds R.id.percentage here and
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
