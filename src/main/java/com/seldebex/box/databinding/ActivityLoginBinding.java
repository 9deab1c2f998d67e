/*
 * Gives the login screen typed access to the views of R.layout.activity_login. inflate builds the
 * view tree and passes its root to bind, which looks up sixteen child ids in a fixed order. bind
 * either returns a binding that holds every view or throws, naming the first id it could not find.
 * Every field is final and set once by the private constructor, and the header is exposed as its
 * own BaseHeaderBinding rather than as a raw view.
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
 * Instances exist only through bind, because the constructor is private, so a caller never holds a
 * binding with a field left unset.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to LinearLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeLogin;

  @NonNull
  public final EditText edAccount;

  @NonNull
  public final EditText edAccountYzm;

  @NonNull
  public final EditText edPwd;

  @NonNull
  public final EditText edPwdYzm;

  /**
   * Nested binding built by BaseHeaderBinding.bind from the view with id header, not that view
   * itself.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageView igAgree;

  @NonNull
  public final LinearLayout linMicroblog;

  @NonNull
  public final LinearLayout linOneKey;

  @NonNull
  public final LinearLayout linQq;

  @NonNull
  public final LinearLayout linWechat;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSend;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView changeLogin,
      @NonNull EditText edAccount, @NonNull EditText edAccountYzm, @NonNull EditText edPwd,
      @NonNull EditText edPwdYzm, @NonNull BaseHeaderBinding header, @NonNull ImageView igAgree,
      @NonNull LinearLayout linMicroblog, @NonNull LinearLayout linOneKey,
      @NonNull LinearLayout linQq, @NonNull LinearLayout linWechat,
      @NonNull TextView tvAgreement, @NonNull TextView tvForgetPwd, @NonNull TextView tvLogin,
      @NonNull TextView tvPrivacy, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.changeLogin = changeLogin;
    this.edAccount = edAccount;
    this.edAccountYzm = edAccountYzm;
    this.edPwd = edPwd;
    this.edPwdYzm = edPwdYzm;
    this.header = header;
    this.igAgree = igAgree;
    this.linMicroblog = linMicroblog;
    this.linOneKey = linOneKey;
    this.linQq = linQq;
    this.linWechat = linWechat;
    this.tvAgreement = tvAgreement;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLogin = tvLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvSend = tvSend;
  }

  /**
   * Returns the same view bind received, which inflate has either left detached or already added
   * to the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false makes inflate
    // return the layout's own root instead of the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent set to true, a non-null parent is required, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break skips the constructor call below and falls through to the error code after the
    // block, with id still holding the lookup that failed.
    missingId: {
      id = R.id.change_login;
      // findViewById searches rootView and its descendants, and the generic result is cast on
      // assignment, so a view of the wrong class under this id throws ClassCastException instead
      // of reaching the null check.
      TextView changeLogin = rootView.findViewById(id);
      if (changeLogin == null) {
        break missingId;
      }

      id = R.id.ed_account;
      EditText edAccount = rootView.findViewById(id);
      if (edAccount == null) {
        break missingId;
      }

      id = R.id.ed_account_yzm;
      EditText edAccountYzm = rootView.findViewById(id);
      if (edAccountYzm == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      EditText edPwd = rootView.findViewById(id);
      if (edPwd == null) {
        break missingId;
      }

      id = R.id.ed_pwd_yzm;
      EditText edPwdYzm = rootView.findViewById(id);
      if (edPwdYzm == null) {
        break missingId;
      }

      // The header is fetched as a plain View, so its absence is reported here before
      // BaseHeaderBinding.bind is ever called.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.ig_agree;
      ImageView igAgree = rootView.findViewById(id);
      if (igAgree == null) {
        break missingId;
      }

      id = R.id.lin_microblog;
      LinearLayout linMicroblog = rootView.findViewById(id);
      if (linMicroblog == null) {
        break missingId;
      }

      id = R.id.lin_one_key;
      LinearLayout linOneKey = rootView.findViewById(id);
      if (linOneKey == null) {
        break missingId;
      }

      id = R.id.lin_qq;
      LinearLayout linQq = rootView.findViewById(id);
      if (linQq == null) {
        break missingId;
      }

      id = R.id.lin_wechat;
      LinearLayout linWechat = rootView.findViewById(id);
      if (linWechat == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_forget_pwd;
      TextView tvForgetPwd = rootView.findViewById(id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have succeeded; the argument order must match the
      // constructor's parameter list exactly.
      return new ActivityLoginBinding((LinearLayout) rootView, changeLogin, edAccount, edAccountYzm,
          edPwd, edPwdYzm, binding_header, igAgree, linMicroblog, linOneKey, linQq, linWechat,
          tvAgreement, tvForgetPwd, tvLogin, tvPrivacy, tvSend);
    }
    // For example, if ed_pwd were the first missing id, the four lookups before it would have
    // succeeded and id would still be R.id.ed_pwd. Only that id's resource name, in
    // package:type/entry form, would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException even though nothing was dereferenced, so
    // callers that guard against a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
