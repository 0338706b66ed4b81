/*
 * Binds the three TextViews of the toolbar layout to public fields by id. The inflate overloads
 * inflate the layout and hand its root to bind. bind checks the ids in field order and either
 * returns a binding with every view set or throws a NullPointerException naming the first id it
 * could not find. MainBinding.bind also calls bind directly on the toolbar view that the main
 * layout includes.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralarex.freevpns.R;

/**
 * Holds the three buttons of R.layout.app_toolbar, the bar included by R.layout.main. All are
 * non-null once bind returns.
 */
public final class AppToolbarBinding implements ViewBinding {
  /**
   * The toolbar layout's own outer LinearLayout, not the screen that includes it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bChangeLanguage;

  @NonNull
  public final TextView bOpenAllowedApps;

  @NonNull
  public final TextView menu;

  private AppToolbarBinding(@NonNull LinearLayout rootView, @NonNull TextView bChangeLanguage,
      @NonNull TextView bOpenAllowedApps, @NonNull TextView menu) {
    this.rootView = rootView;
    this.bChangeLanguage = bChangeLanguage;
    this.bOpenAllowedApps = bOpenAllowedApps;
    this.menu = menu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that bind gets the toolbar's own root even when a parent is given;
    // attachToParent is then applied with addView.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first absent view; with bChangeLanguage missing, the other two ids are
      // never searched.
      id = R.id.bChangeLanguage;
      TextView bChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (bChangeLanguage == null) {
        break missingId;
      }

      id = R.id.bOpenAllowedApps;
      TextView bOpenAllowedApps = ViewBindings.findChildViewById(rootView, id);
      if (bOpenAllowedApps == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new AppToolbarBinding((LinearLayout) rootView, bChangeLanguage, bOpenAllowedApps,
          menu);
    }
    // Only reached through a break, so id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
