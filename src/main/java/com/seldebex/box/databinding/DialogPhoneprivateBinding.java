/*
 * Binds the dialog_phoneprivate layout: a LinearLayout root holding one TextView with the
 * agree_write id. inflate produces the view tree and bind pulls out that text view, throwing a
 * NullPointerException named after the id when it is not in the tree.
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

public final class DialogPhoneprivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeWrite;

  private DialogPhoneprivateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreeWrite) {
    this.rootView = rootView;
    this.agreeWrite = agreeWrite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneprivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneprivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.dialog_phoneprivate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneprivateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.agree_write;
      TextView agreeWrite = rootView.findViewById(id);
      if (agreeWrite == null) {
        break missingId;
      }

      return new DialogPhoneprivateBinding((LinearLayout) rootView, agreeWrite);
    }
    // Reached only when agree_write is missing, so this is the sole message bind can produce.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
