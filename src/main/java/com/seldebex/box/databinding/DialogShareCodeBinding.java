/*
 * Binds the dialog_share_code layout, whose root must be a LinearLayout. inflate builds the tree
 * from R.layout.dialog_share_code and hands the root to bind. bind fetches seven views by id (four
 * ImageViews, a LinearLayout, a RecyclerView and a TextView) in declaration order and stops at the
 * first one that is absent. A missing view produces a NullPointerException carrying its resource
 * name, so any returned binding has every field set.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class DialogShareCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView igCode;

  @NonNull
  public final ImageView igHead;

  @NonNull
  public final ImageView igLogo;

  @NonNull
  public final LinearLayout linerShare;

  @NonNull
  public final RecyclerView shareRecycle;

  @NonNull
  public final TextView userName;

  /**
   * Private constructor, called only by bind after every lookup succeeded. The four ImageView
   * parameters share a type, so reordering them would compile but swap the views.
   */
  private DialogShareCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView igCode, @NonNull ImageView igHead, @NonNull ImageView igLogo,
      @NonNull LinearLayout linerShare, @NonNull RecyclerView shareRecycle,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.close = close;
    this.igCode = igCode;
    this.igHead = igHead;
    this.igLogo = igLogo;
    this.linerShare = linerShare;
    this.shareRecycle = shareRecycle;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so it returns the layout root itself. With true it would return
    // parent, and bind would look up and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_share_code, parent, false);
    // Only this branch touches parent, so parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.ig_code;
      ImageView igCode = rootView.findViewById(id);
      if (igCode == null) {
        break missingId;
      }

      // Ids such as ig_head and liner_share are also looked up in DialogSeniorShareBinding. Each
      // lookup searches only below rootView, so the same id in another layout does not clash.
      id = R.id.ig_head;
      ImageView igHead = rootView.findViewById(id);
      if (igHead == null) {
        break missingId;
      }

      id = R.id.ig_logo;
      ImageView igLogo = rootView.findViewById(id);
      if (igLogo == null) {
        break missingId;
      }

      id = R.id.liner_share;
      LinearLayout linerShare = rootView.findViewById(id);
      if (linerShare == null) {
        break missingId;
      }

      id = R.id.share_recycle;
      RecyclerView shareRecycle = rootView.findViewById(id);
      if (shareRecycle == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout; otherwise
      // ClassCastException is thrown here.
      return new DialogShareCodeBinding((LinearLayout) rootView, close, igCode, igHead, igLogo,
          linerShare, shareRecycle, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
