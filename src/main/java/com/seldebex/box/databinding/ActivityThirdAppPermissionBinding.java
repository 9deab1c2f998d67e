/*
 * Gives the layout R.layout.activity_third_app_permission typed access to its seven child views,
 * covering the account, the two app names, the logo, back, password entry and login controls.
 * inflate builds the tree and passes the root to bind. bind looks up each id in a fixed order and
 * either constructs the binding or throws a NullPointerException naming the first id it could not
 * find. All fields are final and assigned once by the private constructor.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

/**
 * Obtainable only through bind, so every public field refers to a view that was found in the
 * layout.
 */
public final class ActivityThirdAppPermissionBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so the layout root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView thirdPermissionAccount;

  @NonNull
  public final ImageView thirdPermissionAppLogo;

  @NonNull
  public final TextView thirdPermissionAppName;

  @NonNull
  public final TextView thirdPermissionBack;

  /**
   * The view under third_permission_et_password must be an EditText; a plain TextView there would
   * make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final EditText thirdPermissionEtPassword;

  @NonNull
  public final TextView thirdPermissionLogin;

  @NonNull
  public final TextView thirdPermissionThirdAppName;

  /**
   * bind passes the views in this parameter order, so adding a view means editing the fields, this
   * list and the call in bind together.
   */
  private ActivityThirdAppPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView thirdPermissionAccount, @NonNull ImageView thirdPermissionAppLogo,
      @NonNull TextView thirdPermissionAppName, @NonNull TextView thirdPermissionBack,
      @NonNull EditText thirdPermissionEtPassword, @NonNull TextView thirdPermissionLogin,
      @NonNull TextView thirdPermissionThirdAppName) {
    this.rootView = rootView;
    this.thirdPermissionAccount = thirdPermissionAccount;
    this.thirdPermissionAppLogo = thirdPermissionAppLogo;
    this.thirdPermissionAppName = thirdPermissionAppName;
    this.thirdPermissionBack = thirdPermissionBack;
    this.thirdPermissionEtPassword = thirdPermissionEtPassword;
    this.thirdPermissionLogin = thirdPermissionLogin;
    this.thirdPermissionThirdAppName = thirdPermissionThirdAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdAppPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdAppPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false supplies layout params for the root while making inflate return
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_third_app_permission, parent, false);
    // With attachToParent set to true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdAppPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break skips the constructor call and continues after the block, with id naming the
    // lookup that failed.
    missingId: {
      id = R.id.third_permission_account;
      TextView thirdPermissionAccount = rootView.findViewById(id);
      if (thirdPermissionAccount == null) {
        break missingId;
      }

      id = R.id.third_permission_app_logo;
      ImageView thirdPermissionAppLogo = rootView.findViewById(id);
      if (thirdPermissionAppLogo == null) {
        break missingId;
      }

      id = R.id.third_permission_app_name;
      TextView thirdPermissionAppName = rootView.findViewById(id);
      if (thirdPermissionAppName == null) {
        break missingId;
      }

      // Bound as a TextView, so any TextView subclass, Button included, satisfies this lookup.
      id = R.id.third_permission_back;
      TextView thirdPermissionBack = rootView.findViewById(id);
      if (thirdPermissionBack == null) {
        break missingId;
      }

      id = R.id.third_permission_et_password;
      EditText thirdPermissionEtPassword = rootView.findViewById(id);
      if (thirdPermissionEtPassword == null) {
        break missingId;
      }

      id = R.id.third_permission_login;
      TextView thirdPermissionLogin = rootView.findViewById(id);
      if (thirdPermissionLogin == null) {
        break missingId;
      }

      id = R.id.third_permission_third_app_name;
      TextView thirdPermissionThirdAppName = rootView.findViewById(id);
      if (thirdPermissionThirdAppName == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded; the argument order must match the
      // constructor's parameters.
      return new ActivityThirdAppPermissionBinding((LinearLayout) rootView, thirdPermissionAccount,
          thirdPermissionAppLogo, thirdPermissionAppName, thirdPermissionBack,
          thirdPermissionEtPassword, thirdPermissionLogin, thirdPermissionThirdAppName);
    }
    // For example, if third_permission_login were the first missing id, the five lookups before it
    // would have succeeded. id would still be R.id.third_permission_login, and only its resource
    // name, in package:type/entry form, would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException rather than a resource exception, so callers must
    // catch that type to handle a mismatched layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
