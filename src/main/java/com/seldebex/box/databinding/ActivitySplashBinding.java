/*
 * Gives the splash screen typed access to R.layout.activity_splash, whose root is a
 * RelativeLayout. inflate builds the tree and hands the root to bind, which finds five child ids
 * in order. bind either builds the binding or throws, naming the first id it could not find.
 */
package com.seldebex.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView igCover;

  /**
   * Typed RelativeLayout, so the view under id rel must be of that class, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout rel;

  @NonNull
  public final TextView tvTime;

  /**
   * Kept as a plain View, so bind accepts any widget class under id vw.
   */
  @NonNull
  public final View vw;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView igCover, @NonNull RelativeLayout rel, @NonNull TextView tvTime,
      @NonNull View vw) {
    this.rootView = rootView;
    this.container = container;
    this.igCover = igCover;
    this.rel = rel;
    this.tvTime = tvTime;
    this.vw = vw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from it, while inflate still returns
    // the layout's own root; attaching happens only through addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id still set to the failed lookup, skipping the constructor
    // call.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ig_cover;
      ImageView igCover = rootView.findViewById(id);
      if (igCover == null) {
        break missingId;
      }

      id = R.id.rel;
      RelativeLayout rel = rootView.findViewById(id);
      if (rel == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vw;
      View vw = rootView.findViewById(id);
      if (vw == null) {
        break missingId;
      }

      // Reached only after all five lookups have succeeded; the root must be a RelativeLayout for
      // this cast.
      return new ActivitySplashBinding((RelativeLayout) rootView, container, igCover, rel, tvTime,
          vw);
    }
    // For example, if tv_time were absent, container, ig_cover and rel would already have been
    // found, but id would hold R.id.tv_time and only that name would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
