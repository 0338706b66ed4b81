/*
 * Binds the main content layout: eight views found by id plus the included toolbar, which gets its
 * own AppToolbarBinding. inflate inflates the layout and defers to bind. bind checks each id in a
 * fixed order, with the toolbar first, and returns a binding only when all nine lookups succeed. A
 * missing id in this layout is thrown as a NullPointerException with its resource name. A view
 * missing inside the toolbar is thrown from AppToolbarBinding.bind before any later id here is
 * checked.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.bralarex.freevpns.R;

/**
 * Holds the views of R.layout.main, the content included by R.layout.activity_core: the toolbar
 * include, the connect button with its ring and status, the server row and the share button.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; callers reach the toolbar buttons through
   * appToolbar.bChangeLanguage and the other fields.
   */
  @NonNull
  public final AppToolbarBinding appToolbar;

  @NonNull
  public final FrameLayout bConnect;

  @NonNull
  public final TextView bShareApp;

  @NonNull
  public final ImageView imgConnect;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final LinearLayout llCStatus;

  /**
   * A DonutProgress view from the circleprogress library, looked up and cast like the platform
   * views.
   */
  @NonNull
  public final DonutProgress loading;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final TextView tryServer;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull AppToolbarBinding appToolbar,
      @NonNull FrameLayout bConnect, @NonNull TextView bShareApp, @NonNull ImageView imgConnect,
      @NonNull ImageView imgFlag, @NonNull LinearLayout llCStatus, @NonNull DonutProgress loading,
      @NonNull TextView statusTv, @NonNull TextView tryServer) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.bConnect = bConnect;
    this.bShareApp = bShareApp;
    this.imgConnect = imgConnect;
    this.imgFlag = imgFlag;
    this.llCStatus = llCStatus;
    this.loading = loading;
    this.statusTv = statusTv;
    this.tryServer = tryServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that the root passed to bind is this layout's LinearLayout;
    // attaching, if asked for, is done afterwards with addView.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.app_toolbar;
      // The include is first found as a plain View; if the include id itself is absent, that id is
      // the one reported below.
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The include is bound through AppToolbarBinding.bind, which reports its own missing views.
      AppToolbarBinding binding_appToolbar = AppToolbarBinding.bind(appToolbar);

      // Reached only after the toolbar bound without error, so a broken toolbar keeps any missing
      // id from here on from being reported.
      id = R.id.bConnect;
      FrameLayout bConnect = ViewBindings.findChildViewById(rootView, id);
      if (bConnect == null) {
        break missingId;
      }

      id = R.id.bShareApp;
      TextView bShareApp = ViewBindings.findChildViewById(rootView, id);
      if (bShareApp == null) {
        break missingId;
      }

      id = R.id.imgConnect;
      ImageView imgConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgConnect == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.llCStatus;
      LinearLayout llCStatus = ViewBindings.findChildViewById(rootView, id);
      if (llCStatus == null) {
        break missingId;
      }

      id = R.id.loading;
      DonutProgress loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.tryServer;
      TextView tryServer = ViewBindings.findChildViewById(rootView, id);
      if (tryServer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MainBinding((LinearLayout) rootView, binding_appToolbar, bConnect, bShareApp,
          imgConnect, imgFlag, llCStatus, loading, statusTv, tryServer);
    }
    // Every break leaves id set to the lookup that failed, so the message names that single view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
