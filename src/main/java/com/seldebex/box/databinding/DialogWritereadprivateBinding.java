/*
 * Binds the dialog_writereadprivate layout, which needs a LinearLayout root and a single TextView
 * with id agree_write. bind returns a binding holding both, or throws a NullPointerException
 * naming agree_write when it is absent.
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

public final class DialogWritereadprivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeWrite;

  private DialogWritereadprivateBinding(@NonNull LinearLayout rootView,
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
  public static DialogWritereadprivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWritereadprivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root rather than parent, which bind needs;
    // attaching happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_writereadprivate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWritereadprivateBinding bind(@NonNull View rootView) {
    // id carries the looked-up id out of the labeled block so the exception below can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.agree_write;
      TextView agreeWrite = rootView.findViewById(id);
      if (agreeWrite == null) {
        break missingId;
      }

      return new DialogWritereadprivateBinding((LinearLayout) rootView, agreeWrite);
    }
    // getResourceName gives the readable form package:id/agree_write for the message, rather than
    // the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
