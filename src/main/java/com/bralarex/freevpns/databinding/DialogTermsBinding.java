/*
 * Binds the dialog_terms layout, whose RelativeLayout root holds one button and two text views
 * looked up under the update_button, update_description and update_title ids. inflate produces the
 * root view and passes it to bind. bind resolves those three children and builds the binding only
 * when all are found; otherwise it throws with the missing id's name.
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

public final class DialogTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final TextView updateDescription;

  @NonNull
  public final TextView updateTitle;

  private DialogTermsBinding(@NonNull RelativeLayout rootView, @NonNull Button updateButton,
      @NonNull TextView updateDescription, @NonNull TextView updateTitle) {
    this.rootView = rootView;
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
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with attach false, then a manual addView, means a caller asking for attachment
    // must supply a non-null parent.
    View root = inflater.inflate(R.layout.dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be named in the error.
    int id;
    missingId: {
      // findChildViewById returns the first match among the root's children and their subtrees, so
      // a later view with the same id is ignored.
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

      return new DialogTermsBinding((RelativeLayout) rootView, updateButton, updateDescription,
          updateTitle);
    }
    // If update_button exists but update_description does not, id holds update_description here
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
