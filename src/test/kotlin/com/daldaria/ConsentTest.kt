/*
 * Checks the consent functions end to end through AirHost. The reply to requestConsentInfoUpdate
 * is read from the last onConsentInfoUpdateSuccess level, a JSON holding the caller's callbackId
 * and the consent and form statuses. The eea parameters ask for debug geography 1 with one test
 * device id. Consent saved locally is read back from the privacy_prefs shared preferences.
 */
package com.daldaria

import android.content.Context
import com.daldaria.yandexane.ConsentController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @get:Rule
    val host = AirHost()

    private val eea = mapOf("tagForUnderAgeOfConsent" to false, "consentDebugSettings" to
        mapOf("debugGeography" to 1, "testDeviceHashedIds" to listOf("hashed-id")))

    private fun request(params: Map<String, Any>, callbackId: String = "update"): String {
        host.call("requestConsentInfoUpdate", params, callbackId)
        return host.levels("Yandex.onConsentInfoUpdateSuccess").last()
    }

    /**
     * consentStatus follows the test's name: 1 means required, 2 not required and 3 obtained.
     * formStatus is 1 before a form has been shown and 2 after.
     */
    private fun updated(status: Int, form: Int, callbackId: String = "update") =
        """{"callbackId":"$callbackId","data":{"consentStatus":$status,"formStatus":$form,"consentinfo_success":1}}"""

    private fun savedLocally() = host.activity.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE).all

    private fun savedAs(value: Boolean) =
        mapOf("gdpr_consent" to value, "show_dialog" to value, "preference_user_consent" to value)

    @Test
    fun requestConsentInfoUpdateNumbersRequired1NotRequired2Obtained3() {
        // The callbackId given to the call comes back in the reply. An empty parameter map then
        // gives status 2, not required.
        assertEquals(updated(1, 1, "cb-7"), request(eea, "cb-7"))
        host.call("loadAndShowConsentForm", "form")
        assertEquals(updated(3, 2), request(eea))
        assertEquals(updated(2, 2), request(emptyMap()))
    }

    @Test
    fun loadAndShowConsentFormObtainsRequiredConsentAndSavesItLocally() {
        request(eea)
        host.call("loadAndShowConsentForm", "form")
        assertEquals(
            listOf("""{"callbackId":"form","data":{"consentStatus":3,"formStatus":2,"consentload_success":1,"consentinfo_success":1}}"""),
            host.levels("Yandex.onConsentFormDismissed"))
        // Obtaining consent through the form also writes true to all three privacy_prefs keys.
        assertEquals(savedAs(true), savedLocally())
    }

    @Test
    fun showConsentFormObtainsConsentWhereAFormIsAvailable() {
        request(eea)
        host.call("showConsentForm", "form")
        assertEquals(updated(3, 2), request(eea))
    }

    @Test
    fun showConsentFormWithNoFormReportsTheErrorWithoutData() {
        host.call("showConsentForm", "form")
        val error = """{"callbackId":"form","error":{"code":3,"message":"No consent form is available"}}"""
        // Without an earlier request no form is available, so the same error JSON, with no data
        // object, goes out first as a load failure and then as a dismissal.
        assertEquals(listOf("Yandex.onConsentFormLoadFailure", "Yandex.onConsentFormDismissed"), host.codes())
        assertEquals(listOf(error, error), host.events.filter { it.first != "TRACE" }.map { it.second })
    }

    @Test
    fun resetConsentForgetsTheObtainedStatus() {
        request(eea)
        host.call("loadAndShowConsentForm", "form")
        host.call("resetConsent")
        assertEquals(updated(1, 1), request(eea))
    }

    @Test
    fun saveConsentLocallyWritesTheThreeKeys() {
        // Before anything is saved, getGdprConsent reads false. saveConsentLocally needs two
        // arguments, and this test reads back only the first.
        assertEquals(false, ConsentController(host.context).getGdprConsent(host.activity))
        host.call("saveConsentLocally", false, "unused")
        assertEquals(savedAs(false), savedLocally())
    }

    @Test
    fun noParametersOrACallbackIdThatIsNotAStringEndTheCallWithNoEvent() {
        // A null parameter object, or a callback id that is not a String, makes each call return
        // null and dispatch nothing, as the check on the codes shows.
        assertNull(host.call("requestConsentInfoUpdate", null, "update"))
        assertNull(host.call("requestConsentInfoUpdate", eea, 5))
        assertNull(host.call("showConsentForm", 5))
        assertNull(host.call("loadAndShowConsentForm", 5))
        assertEquals(emptyList<String>(), host.codes())
    }
}
