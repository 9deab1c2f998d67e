/*
 * Binds the dialog_normal_share layout, a LinearLayout root whose two child LinearLayouts,
 * share_qq and share_wechat, are exposed as fields. inflate inflates and optionally attaches the
 * layout, then bind resolves both containers by id. Both must be present and be LinearLayouts,
 * otherwise bind throws instead of returning a partial binding.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class DialogNormalShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shareQq;

  @NonNull
  public final LinearLayout shareWechat;

  private DialogNormalShareBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout shareQq, @NonNull LinearLayout shareWechat) {
    this.rootView = rootView;
    this.shareQq = shareQq;
    this.shareWechat = shareWechat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNormalShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNormalShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root, not the parent, which bind
    // then expects.
    View root = inflater.inflate(R.layout.dialog_normal_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNormalShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The first lookup is share_qq, so when both containers are missing only share_qq is named.
      id = R.id.share_qq;
      LinearLayout shareQq = rootView.findViewById(id);
      if (shareQq == null) {
        break missingId;
      }

      id = R.id.share_wechat;
      LinearLayout shareWechat = rootView.findViewById(id);
      if (shareWechat == null) {
        break missingId;
      }

      // The root and both children are typed as LinearLayout; a different view type for any of
      // them throws ClassCastException.
      return new DialogNormalShareBinding((LinearLayout) rootView, shareQq, shareWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
