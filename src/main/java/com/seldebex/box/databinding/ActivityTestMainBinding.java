/*
 * Gives the layout R.layout.activity_test_main typed access to its two Button children, go_login
 * and test. inflate builds the tree and hands the root to bind. bind either wraps the root and
 * both buttons or throws a NullPointerException naming the first id it could not find.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class ActivityTestMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button goLogin;

  @NonNull
  public final Button test;

  private ActivityTestMainBinding(@NonNull LinearLayout rootView, @NonNull Button goLogin,
      @NonNull Button test) {
    this.rootView = rootView;
    this.goLogin = goLogin;
    this.test = test;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout's own root; it is added to parent only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_test_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.go_login;
      // Assignment to Button casts the result, so a view of another class under go_login throws
      // ClassCastException rather than being treated as missing.
      Button goLogin = rootView.findViewById(id);
      if (goLogin == null) {
        break missingId;
      }

      // Checked only after go_login is found, so when both views are missing only go_login is
      // reported.
      id = R.id.test;
      Button test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityTestMainBinding((LinearLayout) rootView, goLogin, test);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
