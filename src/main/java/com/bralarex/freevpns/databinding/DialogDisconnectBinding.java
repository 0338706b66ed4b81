/*
 * Holds references to the dialog_disconnect views: a RelativeLayout root, the bAccept and bCancel
 * buttons and the lDialogDisconnect container. Callers get an instance through inflate or bind.
 * inflate inflates the layout, attaches it only on request and passes the root to bind. bind looks
 * up each child once and fails fast on the first one that is missing.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralarex.freevpns.R;

public final class DialogDisconnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bAccept;

  @NonNull
  public final Button bCancel;

  /**
   * The generic lookup in bind assigns the found view to this type, so a view with this id that is
   * not a LinearLayout fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout lDialogDisconnect;

  private DialogDisconnectBinding(@NonNull RelativeLayout rootView, @NonNull Button bAccept,
      @NonNull Button bCancel, @NonNull LinearLayout lDialogDisconnect) {
    this.rootView = rootView;
    this.bAccept = bAccept;
    this.bCancel = bCancel;
    this.lDialogDisconnect = lDialogDisconnect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisconnectBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be named in the error.
    int id;
    // Order matters only for the error: with bAccept present and both others absent, id ends at
    // bCancel and that name appears in the message.
    missingId: {
      id = R.id.bAccept;
      Button bAccept = ViewBindings.findChildViewById(rootView, id);
      if (bAccept == null) {
        break missingId;
      }

      id = R.id.bCancel;
      Button bCancel = ViewBindings.findChildViewById(rootView, id);
      if (bCancel == null) {
        break missingId;
      }

      id = R.id.lDialogDisconnect;
      LinearLayout lDialogDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (lDialogDisconnect == null) {
        break missingId;
      }

      return new DialogDisconnectBinding((RelativeLayout) rootView, bAccept, bCancel,
          lDialogDisconnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
