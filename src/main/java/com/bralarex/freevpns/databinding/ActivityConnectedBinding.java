/*
 * Collects typed references to the fifteen public view fields of the activity_connected layout.
 * These include a Lottie animation view, a SpinKitView, a ScaleRatingBar, a CardView, two buttons,
 * two images and several text views. Inflation always funnels into bind, which looks up children
 * by id in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * root LinearLayout is stored twice, as the private rootView behind getRoot and as the public root
 * field, so both refer to one object.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.bralarex.freevpns.R;
import com.willy.ratingbar.ScaleRatingBar;

public final class ActivityConnectedBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same LinearLayout that is also exposed as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button bDisconnect;

  @NonNull
  public final Button bReward;

  @NonNull
  public final CardView cardReward;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final LinearLayout lTraffic;

  @NonNull
  public final SpinKitView loadingClose;

  /**
   * Not looked up by id. bind fills it with the root itself, so it is identical to what getRoot
   * returns and is not a child view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout rvBanner;

  @NonNull
  public final ScaleRatingBar simpleRatingBar;

  @NonNull
  public final TextView tDownText;

  @NonNull
  public final TextView tUpText;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes rootView and root as separate parameters, although bind passes the same LinearLayout for
   * both.
   */
  private ActivityConnectedBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button bDisconnect,
      @NonNull Button bReward, @NonNull CardView cardReward, @NonNull ImageView close,
      @NonNull ImageView imgFlag, @NonNull LinearLayout lTraffic,
      @NonNull SpinKitView loadingClose, @NonNull LinearLayout root,
      @NonNull LinearLayout rvBanner, @NonNull ScaleRatingBar simpleRatingBar,
      @NonNull TextView tDownText, @NonNull TextView tUpText, @NonNull TextView tvServer,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bDisconnect = bDisconnect;
    this.bReward = bReward;
    this.cardReward = cardReward;
    this.close = close;
    this.imgFlag = imgFlag;
    this.lTraffic = lTraffic;
    this.loadingClose = loadingClose;
    this.root = root;
    this.rvBanner = rvBanner;
    this.simpleRatingBar = simpleRatingBar;
    this.tDownText = tDownText;
    this.tUpText = tUpText;
    this.tvServer = tvServer;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, not parent. Attaching
    // afterwards is done by hand and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_connected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Fourteen ids are checked here; root is the only field not obtained by a lookup.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.bDisconnect;
      Button bDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (bDisconnect == null) {
        break missingId;
      }

      id = R.id.bReward;
      Button bReward = ViewBindings.findChildViewById(rootView, id);
      if (bReward == null) {
        break missingId;
      }

      id = R.id.cardReward;
      CardView cardReward = ViewBindings.findChildViewById(rootView, id);
      if (cardReward == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.lTraffic;
      LinearLayout lTraffic = ViewBindings.findChildViewById(rootView, id);
      if (lTraffic == null) {
        break missingId;
      }

      id = R.id.loading_close;
      SpinKitView loadingClose = ViewBindings.findChildViewById(rootView, id);
      if (loadingClose == null) {
        break missingId;
      }

      // This cast sits in the middle of the lookups. A root that is not a LinearLayout therefore
      // throws ClassCastException here, after the first eight ids were checked and before rvBanner
      // and the rest are.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rvBanner;
      LinearLayout rvBanner = ViewBindings.findChildViewById(rootView, id);
      if (rvBanner == null) {
        break missingId;
      }

      id = R.id.simpleRatingBar;
      ScaleRatingBar simpleRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleRatingBar == null) {
        break missingId;
      }

      id = R.id.tDownText;
      TextView tDownText = ViewBindings.findChildViewById(rootView, id);
      if (tDownText == null) {
        break missingId;
      }

      id = R.id.tUpText;
      TextView tUpText = ViewBindings.findChildViewById(rootView, id);
      if (tUpText == null) {
        break missingId;
      }

      id = R.id.tvServer;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The first and tenth arguments are both the root layout. By this point the cast on the same
      // object has already succeeded at the root assignment, so this second cast cannot fail.
      return new ActivityConnectedBinding((LinearLayout) rootView, animationView, bDisconnect,
          bReward, cardReward, close, imgFlag, lTraffic, loadingClose, root, rvBanner,
          simpleRatingBar, tDownText, tUpText, tvServer, tvTime);
    }
    // Only a break gets here. id still holds the last id assigned, which is the one whose lookup
    // returned null, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
