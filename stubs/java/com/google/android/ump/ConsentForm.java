// Stand-in for the consent SDK's consent form (never shown); holds the dismissed listener type.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
