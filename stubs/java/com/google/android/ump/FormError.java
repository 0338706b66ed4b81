// Stand-in for the consent SDK's form error (never produced: no form is ever required).
package com.google.android.ump;

public class FormError {
    private FormError() {
    }
}
