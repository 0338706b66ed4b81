/*
 * Turns the splash layout into one object with a typed field for each of its four views, either by
 * inflating the layout or from a root that is already inflated. Both inflate overloads end in
 * bind. bind looks up each id in turn and builds the binding only when every lookup finds a view.
 * The first id it cannot find is turned into its resource name and thrown as a
 * NullPointerException.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralarex.freevpns.R;

/**
 * Holds the logo, tick counter and retry controls of R.layout.activity_splash. All are non-null
 * once bind returns.
 */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The layout's outer LinearLayout, returned as that concrete type by getRoot rather than as a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connect;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final Button reFetch;

  private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull TextView connect,
      @NonNull ImageView imageView, @NonNull TextView progressTv, @NonNull Button reFetch) {
    this.rootView = rootView;
    this.connect = connect;
    this.imageView = imageView;
    this.progressTv = progressTv;
    this.reFetch = reFetch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root is neither attached nor given layout params by a parent; the
    // caller places it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always called with false and any attaching is done by hand below. With true,
    // inflate would hand back the parent instead of the layout's own root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup so the error path reports exactly the view that
      // failed; a layout lacking both progress_tv and reFetch reports progress_tv, because it is
      // checked first.
      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.reFetch;
      Button reFetch = ViewBindings.findChildViewById(rootView, id);
      if (reFetch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySplashBinding((LinearLayout) rootView, connect, imageView, progressTv,
          reFetch);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
