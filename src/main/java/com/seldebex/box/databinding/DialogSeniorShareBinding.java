/*
 * Wraps the dialog_senior_share layout. inflate builds the view tree from
 * R.layout.dialog_senior_share and passes its root to bind, which looks up twenty-five child views
 * by id and stores them in public final fields beside the root. The lookups run in a fixed order.
 * The first one that returns null stops the chain and raises a NullPointerException naming that
 * id, so an instance exists only when every view was found. The root must be a LinearLayout, since
 * bind casts it before building the object. The fields point at the views in the live tree, so
 * callers change the dialog through them.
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

public final class DialogSeniorShareBinding implements ViewBinding {
  /**
   * The root view that bind received. It is kept private and exposed only through getRoot, typed
   * as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is set once by the constructor from a successful lookup in bind,
   * so none of them is null on a returned binding.
   */
  @NonNull
  public final TextView changeOne;

  @NonNull
  public final ImageView igCover;

  @NonNull
  public final ImageView igCoverDy;

  @NonNull
  public final ImageView igCoverKs;

  @NonNull
  public final ImageView igCoverPyq;

  @NonNull
  public final ImageView igHead;

  @NonNull
  public final ImageView igHeadDy;

  @NonNull
  public final ImageView igHeadKs;

  @NonNull
  public final ImageView igHeadPyq;

  @NonNull
  public final LinearLayout linerDesc;

  @NonNull
  public final LinearLayout linerDescDy;

  @NonNull
  public final LinearLayout linerDescKs;

  @NonNull
  public final LinearLayout linerDescPyq;

  @NonNull
  public final LinearLayout linerDescWx;

  @NonNull
  public final LinearLayout linerShare;

  /**
   * Only the RecyclerView itself is bound here; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView recycleType;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescDy;

  @NonNull
  public final TextView tvDescKs;

  @NonNull
  public final TextView tvDescPyq;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDy;

  @NonNull
  public final TextView tvTitleKs;

  /**
   * Private, so bind is the only way to create an instance. The argument order must match the call
   * in bind exactly: many parameters share a type, so a swap would still compile but wire the
   * wrong view to a field.
   */
  private DialogSeniorShareBinding(@NonNull LinearLayout rootView, @NonNull TextView changeOne,
      @NonNull ImageView igCover, @NonNull ImageView igCoverDy, @NonNull ImageView igCoverKs,
      @NonNull ImageView igCoverPyq, @NonNull ImageView igHead, @NonNull ImageView igHeadDy,
      @NonNull ImageView igHeadKs, @NonNull ImageView igHeadPyq, @NonNull LinearLayout linerDesc,
      @NonNull LinearLayout linerDescDy, @NonNull LinearLayout linerDescKs,
      @NonNull LinearLayout linerDescPyq, @NonNull LinearLayout linerDescWx,
      @NonNull LinearLayout linerShare, @NonNull RecyclerView recycleType, @NonNull TextView share,
      @NonNull TextView tvDesc, @NonNull TextView tvDescDy, @NonNull TextView tvDescKs,
      @NonNull TextView tvDescPyq, @NonNull TextView tvNickname, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleDy, @NonNull TextView tvTitleKs) {
    this.rootView = rootView;
    this.changeOne = changeOne;
    this.igCover = igCover;
    this.igCoverDy = igCoverDy;
    this.igCoverKs = igCoverKs;
    this.igCoverPyq = igCoverPyq;
    this.igHead = igHead;
    this.igHeadDy = igHeadDy;
    this.igHeadKs = igHeadKs;
    this.igHeadPyq = igHeadPyq;
    this.linerDesc = linerDesc;
    this.linerDescDy = linerDescDy;
    this.linerDescKs = linerDescKs;
    this.linerDescPyq = linerDescPyq;
    this.linerDescWx = linerDescWx;
    this.linerShare = linerShare;
    this.recycleType = recycleType;
    this.share = share;
    this.tvDesc = tvDesc;
    this.tvDescDy = tvDescDy;
    this.tvDescKs = tvDescKs;
    this.tvDescPyq = tvDescPyq;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
    this.tvTitleDy = tvTitleDy;
    this.tvTitleKs = tvTitleKs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the object passed to bind. After inflate, this is the top of the inflated layout,
    // not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static DialogSeniorShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes get no container to resolve
    // against and nothing is attached; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeniorShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. With true the inflater would return the
    // parent instead of the layout root, and bind would then search and cast the wrong view.
    // Supplying the parent still lets the root take LayoutParams from it.
    View root = inflater.inflate(R.layout.dialog_senior_share, parent, false);
    // parent is dereferenced only here, so it may be null when attachToParent is false but must be
    // non-null when it is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeniorShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so on a null result id already names the failing
    // view. For example, if change_one and ig_cover are present but ig_cover_dy is absent, id
    // holds R.id.ig_cover_dy when the break runs and later lookups are skipped.
    missingId: {
      id = R.id.change_one;
      // findViewById searches rootView and its descendants. The assignment to TextView relies on
      // the view with this id being a TextView; a view of another class throws ClassCastException
      // here rather than yielding null.
      TextView changeOne = rootView.findViewById(id);
      if (changeOne == null) {
        break missingId;
      }

      id = R.id.ig_cover;
      ImageView igCover = rootView.findViewById(id);
      if (igCover == null) {
        break missingId;
      }

      id = R.id.ig_cover_dy;
      ImageView igCoverDy = rootView.findViewById(id);
      if (igCoverDy == null) {
        break missingId;
      }

      id = R.id.ig_cover_ks;
      ImageView igCoverKs = rootView.findViewById(id);
      if (igCoverKs == null) {
        break missingId;
      }

      id = R.id.ig_cover_pyq;
      ImageView igCoverPyq = rootView.findViewById(id);
      if (igCoverPyq == null) {
        break missingId;
      }

      id = R.id.ig_head;
      ImageView igHead = rootView.findViewById(id);
      if (igHead == null) {
        break missingId;
      }

      id = R.id.ig_head_dy;
      ImageView igHeadDy = rootView.findViewById(id);
      if (igHeadDy == null) {
        break missingId;
      }

      id = R.id.ig_head_ks;
      ImageView igHeadKs = rootView.findViewById(id);
      if (igHeadKs == null) {
        break missingId;
      }

      id = R.id.ig_head_pyq;
      ImageView igHeadPyq = rootView.findViewById(id);
      if (igHeadPyq == null) {
        break missingId;
      }

      id = R.id.liner_desc;
      LinearLayout linerDesc = rootView.findViewById(id);
      if (linerDesc == null) {
        break missingId;
      }

      id = R.id.liner_desc_dy;
      LinearLayout linerDescDy = rootView.findViewById(id);
      if (linerDescDy == null) {
        break missingId;
      }

      id = R.id.liner_desc_ks;
      LinearLayout linerDescKs = rootView.findViewById(id);
      if (linerDescKs == null) {
        break missingId;
      }

      id = R.id.liner_desc_pyq;
      LinearLayout linerDescPyq = rootView.findViewById(id);
      if (linerDescPyq == null) {
        break missingId;
      }

      id = R.id.liner_desc_wx;
      LinearLayout linerDescWx = rootView.findViewById(id);
      if (linerDescWx == null) {
        break missingId;
      }

      id = R.id.liner_share;
      LinearLayout linerShare = rootView.findViewById(id);
      if (linerShare == null) {
        break missingId;
      }

      id = R.id.recycle_type;
      // Typed as RecyclerView, so the view with this id must be a RecyclerView or a subclass of
      // it.
      RecyclerView recycleType = rootView.findViewById(id);
      if (recycleType == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_dy;
      TextView tvDescDy = rootView.findViewById(id);
      if (tvDescDy == null) {
        break missingId;
      }

      id = R.id.tv_desc_ks;
      TextView tvDescKs = rootView.findViewById(id);
      if (tvDescKs == null) {
        break missingId;
      }

      id = R.id.tv_desc_pyq;
      TextView tvDescPyq = rootView.findViewById(id);
      if (tvDescPyq == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_dy;
      TextView tvTitleDy = rootView.findViewById(id);
      if (tvTitleDy == null) {
        break missingId;
      }

      id = R.id.tv_title_ks;
      TextView tvTitleKs = rootView.findViewById(id);
      if (tvTitleKs == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeeded. The cast requires the layout's top
      // element to be a LinearLayout; calling bind on any other root throws ClassCastException
      // before an instance is built.
      return new DialogSeniorShareBinding((LinearLayout) rootView, changeOne, igCover, igCoverDy,
          igCoverKs, igCoverPyq, igHead, igHeadDy, igHeadKs, igHeadPyq, linerDesc, linerDescDy,
          linerDescKs, linerDescPyq, linerDescWx, linerShare, recycleType, share, tvDesc, tvDescDy,
          tvDescKs, tvDescPyq, tvNickname, tvTitle, tvTitleDy, tvTitleKs);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as one ending in id/ig_cover_dy for the case above, so the message points at the missing
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with a null field, keeps every field non-null
    // for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
