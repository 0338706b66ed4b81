/*
 * Binds the dialog_rate layout so a caller gets typed access to its cancel button, ScaleRatingBar,
 * and title and description text views under a RelativeLayout root. inflate turns the layout into
 * views and hands the root to bind. bind resolves the four children in a fixed order and either
 * returns a fully populated binding or throws, so a constructed binding holds no null child field.
 */
package com.bralarex.freevpns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralarex.freevpns.R;
import com.willy.ratingbar.ScaleRatingBar;

public final class DialogRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * The layout must declare a ScaleRatingBar, or a subclass of it, under rate_bar_dialog_rate, or
   * the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final ScaleRatingBar rateBarDialogRate;

  @NonNull
  public final AppCompatTextView rateDescription;

  @NonNull
  public final AppCompatTextView rateTitle;

  private DialogRateBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull ScaleRatingBar rateBarDialogRate, @NonNull AppCompatTextView rateDescription,
      @NonNull AppCompatTextView rateTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.rateBarDialogRate = rateBarDialogRate;
    this.rateDescription = rateDescription;
    this.rateTitle = rateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params even though attachment is left to addView.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be named in the error.
    int id;
    // Four lookups run in the order cancel_button, rate_bar_dialog_rate, rate_description,
    // rate_title; the first miss breaks out with id still holding that entry.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.rate_bar_dialog_rate;
      ScaleRatingBar rateBarDialogRate = ViewBindings.findChildViewById(rootView, id);
      if (rateBarDialogRate == null) {
        break missingId;
      }

      id = R.id.rate_description;
      AppCompatTextView rateDescription = ViewBindings.findChildViewById(rootView, id);
      if (rateDescription == null) {
        break missingId;
      }

      id = R.id.rate_title;
      AppCompatTextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      return new DialogRateBinding((RelativeLayout) rootView, cancelButton, rateBarDialogRate,
          rateDescription, rateTitle);
    }
    // getResourceName turns the integer id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
