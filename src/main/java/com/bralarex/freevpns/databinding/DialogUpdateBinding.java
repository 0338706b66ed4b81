/*
 * Gives typed access to the dialog_update layout: a RelativeLayout root with cancel and update
 * buttons plus title and description text views. Instances come only from bind, called either
 * directly on an existing view or through inflate, which builds the tree, optionally attaches it,
 * then binds it. The four children are resolved once in bind and kept in final fields, so callers
 * read them without further lookups.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralarex.freevpns.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateDescription;

  @NonNull
  public final TextView updateTitle;

  private DialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull Button updateButton, @NonNull TextView updateDescription,
      @NonNull TextView updateTitle) {
    // Fields are final and set once here, so a binding refers to the same view objects for its
    // whole lifetime.
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.updateButton = updateButton;
    this.updateDescription = updateDescription;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, which leaves the addView below as the only place the root joins the
    // parent.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be named in the error.
    int id;
    // Lookups run cancel_button, update_button, update_description, update_title; with the first
    // two present and the third absent, the block exits with id equal to update_description.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.update_description;
      TextView updateDescription = ViewBindings.findChildViewById(rootView, id);
      if (updateDescription == null) {
        break missingId;
      }

      id = R.id.update_title;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      // Reaching this line means all four lookups returned views.
      return new DialogUpdateBinding((RelativeLayout) rootView, cancelButton, updateButton,
          updateDescription, updateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
