/*
 * Binds the activity_core layout, whose root is a SlidingDrawerLayout, and wraps one included
 * sub-layout in its own MainBinding. bind finds the include by id, hands that view to
 * MainBinding.bind and keeps the resulting binding. The nested views are therefore reached through
 * mainInclude rather than directly.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.liuzhenlin.slidingdrawerlayout.SlidingDrawerLayout;
import com.bralarex.freevpns.R;

public final class ActivityCoreBinding implements ViewBinding {
  @NonNull
  private final SlidingDrawerLayout rootView;

  @NonNull
  public final MainBinding mainInclude;

  /**
   * Same object as rootView; bind casts the root once for each.
   */
  @NonNull
  public final SlidingDrawerLayout slidingDrawerLayout;

  private ActivityCoreBinding(@NonNull SlidingDrawerLayout rootView,
      @NonNull MainBinding mainInclude, @NonNull SlidingDrawerLayout slidingDrawerLayout) {
    this.rootView = rootView;
    this.mainInclude = mainInclude;
    this.slidingDrawerLayout = slidingDrawerLayout;
  }

  @Override
  @NonNull
  public SlidingDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_core, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.main_include;
      // Typed as a plain View because only the nested binding built from it is stored, not the
      // view itself.
      View mainInclude = ViewBindings.findChildViewById(rootView, id);
      if (mainInclude == null) {
        break missingId;
      }
      // There is no try block here, so anything MainBinding.bind throws for the included layout
      // propagates out of this method unchanged.
      MainBinding binding_mainInclude = MainBinding.bind(mainInclude);

      SlidingDrawerLayout slidingDrawerLayout = (SlidingDrawerLayout) rootView;

      return new ActivityCoreBinding((SlidingDrawerLayout) rootView, binding_mainInclude,
          slidingDrawerLayout);
    }
    // Only the include id can be reported here, because the root cast throws rather than breaking
    // out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
