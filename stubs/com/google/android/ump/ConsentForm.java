// Small working replacement for Google's User Messaging Platform SDK (not served here): a loaded consent
// form; showing it obtains consent.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);
}
