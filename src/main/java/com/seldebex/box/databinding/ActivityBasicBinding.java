/*
 * Inflates activity_basic and resolves its 24 required views, one of them the included header,
 * into final fields. inflate optionally adds the root to a parent, then bind checks the ids one by
 * one in a fixed order. It either builds the binding through the private constructor or throws for
 * the first id not found. Nothing is cached: every bind call makes a new binding over the views it
 * is given.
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
 * Binding for activity_basic, the register / reset-password / bind-phone screen. header wraps the
 * included base_header; every view is required.
 */
public final class ActivityBasicBinding implements ViewBinding {
  /**
   * The inflated layout root, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edAccount;

  @NonNull
  public final EditText edCode;

  @NonNull
  public final EditText edPhone;

  @NonNull
  public final EditText edPwd;

  @NonNull
  public final EditText edRepwd;

  /**
   * Typed as a binding rather than a View, so the header's child views are reached through its
   * fields.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageView igAgree;

  @NonNull
  public final LinearLayout linAccountReg;

  @NonNull
  public final LinearLayout linAgree;

  @NonNull
  public final LinearLayout linBottom;

  @NonNull
  public final LinearLayout linPhoneReg;

  @NonNull
  public final LinearLayout linerCode;

  @NonNull
  public final LinearLayout linerRegTitle;

  @NonNull
  public final LinearLayout linerTitle;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvGoReg;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvTitleDesc;

  /**
   * Declared as a plain View, so any view type with the id vw_account passes the lookup.
   */
  @NonNull
  public final View vwAccount;

  @NonNull
  public final View vwPhone;

  /**
   * Private; bind is its only caller here, and only once every view has been found, so no field is
   * ever null.
   */
  private ActivityBasicBinding(@NonNull LinearLayout rootView, @NonNull EditText edAccount,
      @NonNull EditText edCode, @NonNull EditText edPhone, @NonNull EditText edPwd,
      @NonNull EditText edRepwd, @NonNull BaseHeaderBinding header, @NonNull ImageView igAgree,
      @NonNull LinearLayout linAccountReg, @NonNull LinearLayout linAgree,
      @NonNull LinearLayout linBottom, @NonNull LinearLayout linPhoneReg,
      @NonNull LinearLayout linerCode, @NonNull LinearLayout linerRegTitle,
      @NonNull LinearLayout linerTitle, @NonNull TextView tvAccount, @NonNull TextView tvAgreement,
      @NonNull TextView tvGoReg, @NonNull TextView tvPhone, @NonNull TextView tvPrivacy,
      @NonNull TextView tvReg, @NonNull TextView tvSend, @NonNull TextView tvTitleDesc,
      @NonNull View vwAccount, @NonNull View vwPhone) {
    this.rootView = rootView;
    this.edAccount = edAccount;
    this.edCode = edCode;
    this.edPhone = edPhone;
    this.edPwd = edPwd;
    this.edRepwd = edRepwd;
    this.header = header;
    this.igAgree = igAgree;
    this.linAccountReg = linAccountReg;
    this.linAgree = linAgree;
    this.linBottom = linBottom;
    this.linPhoneReg = linPhoneReg;
    this.linerCode = linerCode;
    this.linerRegTitle = linerRegTitle;
    this.linerTitle = linerTitle;
    this.tvAccount = tvAccount;
    this.tvAgreement = tvAgreement;
    this.tvGoReg = tvGoReg;
    this.tvPhone = tvPhone;
    this.tvPrivacy = tvPrivacy;
    this.tvReg = tvReg;
    this.tvSend = tvSend;
    this.tvTitleDesc = tvTitleDesc;
    this.vwAccount = vwAccount;
    this.vwPhone = vwPhone;
  }

  /**
   * The root given to bind; ViewBindingActivity passes a binding's getRoot to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes from XML get no LayoutParams until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is added below, so the view returned is the layout
    // root rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.activity_basic, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names, not their place in the layout. With
      // ed_account and tv_send both missing, the error names ed_account because it is checked
      // first.
      id = R.id.ed_account;
      EditText edAccount = rootView.findViewById(id);
      if (edAccount == null) {
        break missingId;
      }

      id = R.id.ed_code;
      EditText edCode = rootView.findViewById(id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      EditText edPhone = rootView.findViewById(id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_pwd;
      EditText edPwd = rootView.findViewById(id);
      if (edPwd == null) {
        break missingId;
      }

      id = R.id.ed_repwd;
      EditText edRepwd = rootView.findViewById(id);
      if (edRepwd == null) {
        break missingId;
      }

      // An included layout: looked up as a plain View, then wrapped in its own binding.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Binding the header here checks its inner views before ig_agree is looked up; any exception
      // BaseHeaderBinding.bind throws passes straight out of this method and skips the missingId
      // message.
      BaseHeaderBinding binding_header = BaseHeaderBinding.bind(header);

      id = R.id.ig_agree;
      ImageView igAgree = rootView.findViewById(id);
      if (igAgree == null) {
        break missingId;
      }

      id = R.id.lin_account_reg;
      LinearLayout linAccountReg = rootView.findViewById(id);
      if (linAccountReg == null) {
        break missingId;
      }

      id = R.id.lin_agree;
      LinearLayout linAgree = rootView.findViewById(id);
      if (linAgree == null) {
        break missingId;
      }

      id = R.id.lin_bottom;
      LinearLayout linBottom = rootView.findViewById(id);
      if (linBottom == null) {
        break missingId;
      }

      id = R.id.lin_phone_reg;
      LinearLayout linPhoneReg = rootView.findViewById(id);
      if (linPhoneReg == null) {
        break missingId;
      }

      id = R.id.liner_code;
      LinearLayout linerCode = rootView.findViewById(id);
      if (linerCode == null) {
        break missingId;
      }

      id = R.id.liner_reg_title;
      LinearLayout linerRegTitle = rootView.findViewById(id);
      if (linerRegTitle == null) {
        break missingId;
      }

      id = R.id.liner_title;
      LinearLayout linerTitle = rootView.findViewById(id);
      if (linerTitle == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_go_reg;
      TextView tvGoReg = rootView.findViewById(id);
      if (tvGoReg == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = rootView.findViewById(id);
      if (tvReg == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_title_desc;
      TextView tvTitleDesc = rootView.findViewById(id);
      if (tvTitleDesc == null) {
        break missingId;
      }

      id = R.id.vw_account;
      View vwAccount = rootView.findViewById(id);
      if (vwAccount == null) {
        break missingId;
      }

      id = R.id.vw_phone;
      View vwPhone = rootView.findViewById(id);
      if (vwPhone == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; header is passed as its binding,
      // in the constructor's parameter order.
      return new ActivityBasicBinding((LinearLayout) rootView, edAccount, edCode, edPhone, edPwd,
          edRepwd, binding_header, igAgree, linAccountReg, linAgree, linBottom, linPhoneReg,
          linerCode, linerRegTitle, linerTitle, tvAccount, tvAgreement, tvGoReg, tvPhone, tvPrivacy,
          tvReg, tvSend, tvTitleDesc, vwAccount, vwPhone);
    }
    // Reached only through a break; getResourceName gives the id's full name, for example
    // com.seldebex.box:id/ed_code when ed_code is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
