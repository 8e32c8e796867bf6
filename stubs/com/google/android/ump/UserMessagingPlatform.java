// Small working replacement for Google's User Messaging Platform SDK (not served here): a form loads
// only while consent is required; listeners are called back on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real SDK, whose consent form asks the user, the form here shows nothing, records
 * consent as obtained and reports a dismissal with no error on the main looper.
 */
public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onFailure) {
        ConsentInformation information = getConsentInformation(context);
        post(() -> {
            if (information.isConsentFormAvailable()) {
                onLoaded.onConsentFormLoadSuccess(formFor(information));
            } else {
                onFailure.onConsentFormLoadFailure(
                        new FormError(FormError.ErrorCode.INVALID_OPERATION, "No consent form is available"));
            }
        });
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onDismissed) {
        ConsentInformation information = getConsentInformation(activity);
        post(() -> {
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                formFor(information).show(activity, onDismissed);
            } else {
                onDismissed.onConsentFormDismissed(null);
            }
        });
    }

    private static ConsentForm formFor(ConsentInformation information) {
        return (activity, onDismissed) -> {
            information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            post(() -> onDismissed.onConsentFormDismissed(null));
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
