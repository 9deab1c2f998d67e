/*
 * Gives the registration screen typed access to the views of R.layout.activity_reg. inflate builds
 * the tree and hands the root to bind, which resolves nineteen child ids in a fixed order and
 * wraps the header in a nested BaseHeaderBinding. bind either constructs the binding or throws,
 * naming the first id it could not find. All fields are final and set once by the private
 * constructor, so the views a binding refers to never change after bind returns.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

/**
 * Constructed only through bind; holding an instance keeps the whole view tree reachable through
 * rootView and the public fields.
 */
public final class ActivityRegBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so the layout root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edAccount;

  @NonNull
  public final EditText edCode;

  /**
   * Nested binding built from the view with id header, not the view itself.
   */
  @NonNull
  public final BaseHeaderBinding header;

  @NonNull
  public final ImageView igAgree;

  @NonNull
  public final LinearLayout linAccountReg;

  @NonNull
  public final LinearLayout linMailboxReg;

  @NonNull
  public final LinearLayout linPhoneReg;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvMailbox;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneTips;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final TextView tvSbTips;

  @NonNull
  public final TextView tvSend;

  /**
   * vwAccount, vwMailbox and vwPhone are typed as plain View, so bind checks only that a view with
   * each id exists, not its class.
   */
  @NonNull
  public final View vwAccount;

  @NonNull
  public final View vwMailbox;

  @NonNull
  public final View vwPhone;

  /**
   * bind passes the arguments in this same order, so adding or removing a view means changing the
   * field list, this parameter list and the call in bind together.
   */
  private ActivityRegBinding(@NonNull LinearLayout rootView, @NonNull EditText edAccount,
      @NonNull EditText edCode, @NonNull BaseHeaderBinding header, @NonNull ImageView igAgree,
      @NonNull LinearLayout linAccountReg, @NonNull LinearLayout linMailboxReg,
      @NonNull LinearLayout linPhoneReg, @NonNull SeekBar seekbar, @NonNull TextView tvAccount,
      @NonNull TextView tvAgreement, @NonNull TextView tvMailbox, @NonNull TextView tvPhone,
      @NonNull TextView tvPhoneTips, @NonNull TextView tvReg, @NonNull TextView tvSbTips,
      @NonNull TextView tvSend, @NonNull View vwAccount, @NonNull View vwMailbox,
      @NonNull View vwPhone) {
    this.rootView = rootView;
    this.edAccount = edAccount;
    this.edCode = edCode;
    this.header = header;
    this.igAgree = igAgree;
    this.linAccountReg = linAccountReg;
    this.linMailboxReg = linMailboxReg;
    this.linPhoneReg = linPhoneReg;
    this.seekbar = seekbar;
    this.tvAccount = tvAccount;
    this.tvAgreement = tvAgreement;
    this.tvMailbox = tvMailbox;
    this.tvPhone = tvPhone;
    this.tvPhoneTips = tvPhoneTips;
    this.tvReg = tvReg;
    this.tvSbTips = tvSbTips;
    this.tvSend = tvSend;
    this.vwAccount = vwAccount;
    this.vwMailbox = vwMailbox;
    this.vwPhone = vwPhone;
  }

  /**
   * Returns the root bind received, which inflate has either left detached or already added to the
   * parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false supplies layout params for the root while making inflate return
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_reg, parent, false);
    // With attachToParent set to true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break skips the constructor call and continues after the block, where id still holds the
    // failing lookup.
    missingId: {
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

      // The header is looked up as a plain View first, so its absence is reported under the id
      // header before BaseHeaderBinding.bind runs.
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

      id = R.id.lin_account_reg;
      LinearLayout linAccountReg = rootView.findViewById(id);
      if (linAccountReg == null) {
        break missingId;
      }

      id = R.id.lin_mailbox_reg;
      LinearLayout linMailboxReg = rootView.findViewById(id);
      if (linMailboxReg == null) {
        break missingId;
      }

      id = R.id.lin_phone_reg;
      LinearLayout linPhoneReg = rootView.findViewById(id);
      if (linPhoneReg == null) {
        break missingId;
      }

      // The same id is used by ActivityMainBinding, but each lookup is scoped to this layout's
      // rootView, so the two layouts do not interfere.
      id = R.id.seekbar;
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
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

      id = R.id.tv_mailbox;
      TextView tvMailbox = rootView.findViewById(id);
      if (tvMailbox == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_tips;
      TextView tvPhoneTips = rootView.findViewById(id);
      if (tvPhoneTips == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = rootView.findViewById(id);
      if (tvReg == null) {
        break missingId;
      }

      id = R.id.tv_sb_tips;
      TextView tvSbTips = rootView.findViewById(id);
      if (tvSbTips == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // Declared as View, so no cast on assignment can fail here; only a missing id stops the
      // lookup.
      id = R.id.vw_account;
      View vwAccount = rootView.findViewById(id);
      if (vwAccount == null) {
        break missingId;
      }

      id = R.id.vw_mailbox;
      View vwMailbox = rootView.findViewById(id);
      if (vwMailbox == null) {
        break missingId;
      }

      id = R.id.vw_phone;
      View vwPhone = rootView.findViewById(id);
      if (vwPhone == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have succeeded; the cast assumes the layout root is
      // a LinearLayout.
      return new ActivityRegBinding((LinearLayout) rootView, edAccount, edCode, binding_header,
          igAgree, linAccountReg, linMailboxReg, linPhoneReg, seekbar, tvAccount, tvAgreement,
          tvMailbox, tvPhone, tvPhoneTips, tvReg, tvSbTips, tvSend, vwAccount, vwMailbox, vwPhone);
    }
    // For example, if tv_sb_tips were the first missing id, the fourteen lookups before it would
    // have succeeded, and id would still be R.id.tv_sb_tips. Only its resource name, in
    // package:type/entry form, would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, so code guarding against a mismatched
    // layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
