/*
 * Binds the dialog_update layout. inflate creates the views from R.layout.dialog_update, and bind
 * resolves seven TextViews by id in a fixed order, then wraps them with the LinearLayout root. If
 * any lookup returns null, the chain stops and a NullPointerException names the first missing id,
 * so a returned binding never holds a null field.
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

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView force;

  @NonNull
  public final TextView localVersion;

  @NonNull
  public final TextView newVersion;

  @NonNull
  public final TextView update;

  @NonNull
  public final TextView updateDesc;

  /**
   * All seven view parameters are TextViews. The argument order in bind must match this list
   * exactly, because a swapped pair would still compile and put, say, the local version text into
   * the new version view.
   */
  private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView fileSize, @NonNull TextView force, @NonNull TextView localVersion,
      @NonNull TextView newVersion, @NonNull TextView update, @NonNull TextView updateDesc) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fileSize = fileSize;
    this.force = force;
    this.localVersion = localVersion;
    this.newVersion = newVersion;
    this.update = update;
    this.updateDesc = updateDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, which bind needs; the
    // attaching is then done by addView.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      // Example trace: with cancel and file_size present and force absent, id is R.id.force when
      // the chain breaks. The message then names force, and the four later lookups never run.
      id = R.id.force;
      TextView force = rootView.findViewById(id);
      if (force == null) {
        break missingId;
      }

      id = R.id.local_version;
      TextView localVersion = rootView.findViewById(id);
      if (localVersion == null) {
        break missingId;
      }

      id = R.id.new_version;
      TextView newVersion = rootView.findViewById(id);
      if (newVersion == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.update_desc;
      TextView updateDesc = rootView.findViewById(id);
      if (updateDesc == null) {
        break missingId;
      }

      // Reached only if all seven views were found; the cast of rootView requires a LinearLayout
      // root.
      return new DialogUpdateBinding((LinearLayout) rootView, cancel, fileSize, force, localVersion,
          newVersion, update, updateDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
