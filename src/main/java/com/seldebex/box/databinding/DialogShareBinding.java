/*
 * Binds the dialog_share layout. inflate builds the tree, and bind fetches the cancel text, the
 * recycle list and the senior_share text by id, in that order. It returns a binding only when all
 * three exist; otherwise it throws a NullPointerException naming the first absent id. The root
 * must be a LinearLayout, because bind casts it.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView seniorShare;

  private DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull RecyclerView recycle, @NonNull TextView seniorShare) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.recycle = recycle;
    this.seniorShare = seniorShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root still gets parent-derived
    // LayoutParams while bind receives the layout root. Attaching is done by addView, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if cancel exists but recycle does not, the chain stops at the second step with id
      // equal to R.id.recycle, and the message ends in id/recycle.
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.senior_share;
      TextView seniorShare = rootView.findViewById(id);
      if (seniorShare == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new DialogShareBinding((LinearLayout) rootView, cancel, recycle, seniorShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
