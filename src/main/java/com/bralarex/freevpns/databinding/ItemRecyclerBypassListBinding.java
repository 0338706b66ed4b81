/*
 * Binds the item_recycler_bypass_list layout: a LinearLayout root with a check box, an icon image,
 * and two text views bound as name and packageName. inflate builds the tree and passes its root to
 * bind. bind resolves the four children in order and only then calls the private constructor, so
 * every field of a returned binding holds a view. A missing child raises an exception naming the
 * first id not found.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralarex.freevpns.R;

public final class ItemRecyclerBypassListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView packageName;

  private ItemRecyclerBypassListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView packageName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.icon = icon;
    this.name = name;
    this.packageName = packageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerBypassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerBypassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, a non-null parent only provides layout params here; attachment
    // happens solely through addView below.
    View root = inflater.inflate(R.layout.item_recycler_bypass_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerBypassListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be named in the error.
    int id;
    // id is reassigned before each lookup so that, on a break, it names the view that failed.
    missingId: {
      id = R.id.check_box;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Lookup order is check_box, icon, name, package_name; if icon and package_name are both
      // absent, the error names icon.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.package_name;
      AppCompatTextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      // The typed assignments in the lookups above throw ClassCastException if a view under one of
      // these ids has a different class.
      return new ItemRecyclerBypassListBinding((LinearLayout) rootView, checkBox, icon, name,
          packageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
