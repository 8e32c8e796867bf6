package com.daldaria.yandexane

/**
 * Data class representing a consent-related event in the Yandex Ad Network extension.
 *
 * These events are used to communicate consent information status changes and form loading results
 * between the native code and the ActionScript side.
 *
 * @property callbackId The callback identifier used to match events with their corresponding requests
 * @property data Optional map containing event-specific data such as consent status information
 * @property error Optional map containing error information if the operation failed
 */
data class ConsentEvent(
        val callbackId: String,
        val data: Map<String, Any?>? = null,
        val error: Map<String, Any?>? = null
) {
    /**
     * These names are the event types passed to dispatchEvent, paired with this class serialized
     * by Gson. Null data or error fields are omitted, so each event carries either "data" or
     * "error".
     */
    companion object {
        // Consent event types
        const val ON_CONSENT_FORM_LOAD_SUCCESS: String = "Yandex.onConsentFormLoadSuccess"
        const val ON_CONSENT_FORM_LOAD_FAILURE: String = "Yandex.onConsentFormLoadFailure"
        const val ON_CONSENT_FORM_DISMISSED: String = "Yandex.onConsentFormDismissed"
        const val ON_CONSENT_INFO_UPDATE_SUCCESS: String = "Yandex.onConsentInfoUpdateSuccess"
        const val ON_CONSENT_INFO_UPDATE_FAILURE: String = "Yandex.onConsentInfoUpdateFailure"
    }
}
