package com.daldaria.yandexane

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.adobe.fre.FREContext
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.daldaria.frekotlin.FreKotlinController
import com.daldaria.yandexane.extensions.toMap

/**
 * Controller class responsible for handling user consent management using the
 * UserMessagingPlatform (UMP) SDK.
 *
 * This class provides functionality to:
 * - Request consent information updates
 * - Load and show consent forms
 * - Handle consent form errors
 * - Save consent preferences locally
 *
 * @property context The freKotlin context providing access to the current freKotlin activity
 */
class ConsentController(override var context: FREContext?) : FreKotlinController {

    companion object {
        private const val PREFS_NAME = "privacy_prefs"
        private const val KEY_GDPR_CONSENT = "gdpr_consent"
        private const val DIALOG_SHOWN_KEY = "show_dialog"
        private const val USER_CONSENT_KEY = "preference_user_consent"

        private const val TAG = "ConsentController"
    }

    /**
     * Gets the consent information instance from UserMessagingPlatform.
     *
     * @return The [ConsentInformation] instance for the current application context
     */
    private fun getConsentInformation(): ConsentInformation {
        // Throws NullPointerException when the context or its activity is null. Callbacks call
        // this again after the SDK responds, so the activity must still be attached at that point.
        return UserMessagingPlatform.getConsentInformation(context?.activity?.applicationContext!!)
    }

    /**
     * Requests an update of the consent information.
     *
     * This method initiates a request to update the consent information with the provided parameters.
     *
     * @param parameters The parameters for the consent information update request
     * @param callbackId The callback identifier for tracking this request in native event callbacks
     */
    fun requestConsentInfoUpdate(parameters: ConsentRequestParameters, callbackId: String) {
        Log.d(TAG, "requestConsentInfoUpdate() called")
        val activity: Activity? = context?.activity
        // With no activity the method returns silently and no event is dispatched for this
        // callbackId.
        if (activity == null) {
            return
        }

        // Both callbacks read consent information fresh on each access, so values reflect the
        // state after the update.
        getConsentInformation().requestConsentInfoUpdate(activity, parameters, {
            Log.d(TAG, "Consent info update success. Form available: ${getConsentInformation().isConsentFormAvailable}")
            // formStatus is 1 when a form is available and 2 when it is not. consentStatus uses
            // the numbering from normalizeConsentStatus.
            val payload: Map<String, Any?> = mapOf(
                    "consentStatus" to normalizeConsentStatus(getConsentInformation().consentStatus),
                    "formStatus" to (if (getConsentInformation().isConsentFormAvailable) 1 else 2),
                    "consentinfo_success" to 1
            )

            val event = ConsentEvent(
                    callbackId = callbackId,
                    data = payload
            )

            // Gson leaves out null fields by default, so this JSON has no "error" key.
            val json: String = Gson().toJson(event)
            dispatchEvent(ConsentEvent.ON_CONSENT_INFO_UPDATE_SUCCESS, json)

        }, { formError: FormError ->
            Log.e(TAG, "Consent info update failed: ${formError.message}")
            val json: String = Gson().toJson(
                    ConsentEvent(
                            callbackId = callbackId,
                            error = formError.toMap()
                    )
            )
            // A failure sends two events in this order: the update failure, then the dismissed
            // event carrying the same error.
            dispatchEvent(ConsentEvent.ON_CONSENT_INFO_UPDATE_FAILURE, json)
            handleFormError(callbackId, formError)
        })
    }

    /**
     * Loads and shows the consent form if required.
     *
     * This method attempts to load and show the consent form if required.
     * If the consent form is not required, it will not be shown.
     *
     * @param callbackId The callback identifier for tracking this request in native event callbacks
     */
    fun loadAndShowConsentForm(callbackId: String) {
        Log.d(TAG, "loadAndShowConsentForm() called")

        // Get the current activity from the context
        val activity: Activity? = context?.activity
        if (activity == null) {
            return
        }

        // A form that failed to load or show is reported through handleFormError; otherwise both
        // success flags are reported.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError: FormError? ->
            val userConsent: Boolean = getConsentInformation().canRequestAds()
            // canRequestAds() is read after the form closes and stored under all three preference
            // keys.
            saveConsentLocally(activity, userConsent)
            Log.d(TAG, "Consent form dismissed. Status: ${getConsentInformation().consentStatus}")
            if (loadAndShowError != null) {
                handleFormError(callbackId, loadAndShowError)
                return@loadAndShowConsentFormIfRequired
            }
            val payload: Map<String, Any?> = mapOf(
                    "consentStatus" to normalizeConsentStatus(getConsentInformation().consentStatus),
                    "formStatus" to (if (getConsentInformation().isConsentFormAvailable) 1 else 2),
                    "consentload_success" to 1,
                    "consentinfo_success" to 1
            )

            val json: String = Gson().toJson(
                    ConsentEvent(
                            callbackId = callbackId,
                            data = payload
                    )
            )
            dispatchEvent(ConsentEvent.ON_CONSENT_FORM_DISMISSED, json)
        }

    }

    /**
     * Loads the consent form and shows it.
     *
     * If the form fails to load, a load failure event is dispatched.
     *
     * @param callbackId The callback identifier for tracking this request in native event callbacks
     */
    fun showConsentForm(callbackId: String) {
        Log.d(TAG, "showConsentForm() called")
        val activity: Activity? = context?.activity
        if (activity == null) {
            return
        }

        UserMessagingPlatform.loadConsentForm(activity, {
            Log.d(TAG, "Consent form loaded. Showing form...")
            // After a successful show, sendConsentInfo calls showConsentForm again while the
            // status stays REQUIRED. The form repeats until the status changes or an error occurs.
            it.show(activity) { showError ->
                if (showError == null) {
                    sendConsentInfo(callbackId)
                } else {
                    handleFormError(callbackId, showError)
                }
            }
        }, { loadFormError ->
            Log.e(TAG, "Error loading consent form: ${loadFormError.message}")
            val json: String = Gson().toJson(
                    ConsentEvent(
                            callbackId = callbackId,
                            error = loadFormError.toMap()
                    )
            )
            // A load failure sends the load-failure event first, then the dismissed event with the
            // same error.
            dispatchEvent(ConsentEvent.ON_CONSENT_FORM_LOAD_FAILURE, json)
            handleFormError(callbackId, loadFormError)
        })
    }

    /**
     * Sends the consent information to the client.
     *
     * Only when consent is still required, this dispatches the consent information
     * and shows the consent form again.
     *
     * @param callbackId The callback identifier for tracking this request in native event callbacks
     */
    fun sendConsentInfo(callbackId: String) {
        Log.d(TAG, "sendConsentInfo() called")
        // Status and availability are read once, so both events below carry identical values.
        val consentStatus = getConsentInformation().consentStatus
        val consentFormAvailable = getConsentInformation().isConsentFormAvailable

        // If REQUIRED, show it again
        if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            var json: String
            run {
                val event = ConsentEvent(
                        callbackId = callbackId,
                        data = mapOf(
                                "consentStatus" to normalizeConsentStatus(consentStatus),
                                "formStatus" to (if (consentFormAvailable) 1 else 2),
                                "consentload_success" to 1
                        )
                )
                json = Gson().toJson(event)
                // Event order is fixed: load success, then dismissed, then the form is shown
                // again.
                dispatchEvent(ConsentEvent.ON_CONSENT_FORM_LOAD_SUCCESS, json)
                // dispatch OnConsentFormDismissed
                run {
                    json = Gson().toJson(
                            ConsentEvent(
                                    callbackId = callbackId,
                                    data = mapOf(
                                            "consentStatus" to normalizeConsentStatus(consentStatus),
                                            "formStatus" to (if (consentFormAvailable) 1 else 2),
                                            "consentload_success" to 1,
                                            "consentinfo_success" to 1
                                    )
                            )
                    )
                    dispatchEvent(ConsentEvent.ON_CONSENT_FORM_DISMISSED, json)
                }
            }
            // This starts a new load, and its result arrives later through the showConsentForm
            // callbacks.
            showConsentForm(callbackId)
        }
    }

    /**
     * Handles form errors from the UMP SDK.
     *
     * This method handles form errors from the UMP SDK.
     *
     * @param callbackId The callback identifier for tracking this request in native event callbacks
     * @param formError The form error to handle
     */
    private fun handleFormError(callbackId: String, formError: FormError) {
        Log.e(TAG, "handleFormError(): ${formError.message}")
        val json: String = Gson().toJson(
                ConsentEvent(
                        callbackId = callbackId,
                        error = formError.toMap()
                )
        )
        // Errors are reported on the dismissed event name with only an "error" map, so listeners
        // tell them apart by checking for "error" versus "data".
        dispatchEvent(ConsentEvent.ON_CONSENT_FORM_DISMISSED, json)
    }

    /**
     * Resets the consent information.
     *
     * This method resets the consent information.
     */
    fun resetConsent() {
        Log.d(TAG, "resetConsent() called")
        // This clears only the SDK's stored consent. The values in privacy_prefs keep their last
        // saved state.
        getConsentInformation().reset()
    }

    /**
     * Saves the consent information locally.
     *
     * This method saves the consent information locally.
     *
     * @param context The context to save the consent information in
     * @param consentGiven The consent information to save
     */
    fun saveConsentLocally(context: Context, consentGiven: Boolean) {
        Log.d(TAG, "Saving consent: $consentGiven")
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_GDPR_CONSENT, consentGiven)
        // All three keys always hold the same value, because they are written only here and from
        // one flag.
        editor.putBoolean(DIALOG_SHOWN_KEY, consentGiven)
        editor.putBoolean(USER_CONSENT_KEY, consentGiven)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getGdprConsent sees the new value immediately.
        editor.apply()
    }

    /**
     * Gets the consent information from the local preferences.
     *
     * This method gets the consent information from the local preferences.
     *
     * @param context The context to get the consent information from
     * @return The consent information
     */
    fun getGdprConsent(context: Context): Boolean {
        val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // With nothing saved yet, this returns false.
        return prefs.getBoolean(KEY_GDPR_CONSENT, false)
    }

    override val TAG: String
        get() = ConsentController.TAG

    /**
     * Normalizes the consent status values to a consistent integer representation.
     *
     * This method uses a when expression to map the platform-specific consent status values
     * from the UMP SDK to a consistent integer representation that is easier to work with.
     *
     * @param consentStatus The consent status integer from ConsentInformation
     * @return Integer representation of the consent status (1=REQUIRED, 2=NOT_REQUIRED, 3=OBTAINED, 0=UNKNOWN)
     */
    private fun normalizeConsentStatus(consentStatus: Int): Int {
        // These numbers belong to the payload, not to the SDK's own constants. For example,
        // NOT_REQUIRED becomes 2 and REQUIRED becomes 1, and any unlisted value becomes 0.
        return when (consentStatus) {
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> 2
            ConsentInformation.ConsentStatus.REQUIRED -> 1
            ConsentInformation.ConsentStatus.OBTAINED -> 3
            else -> 0
        }
    }
}
