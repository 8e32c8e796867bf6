package com.daldaria.yandexane

import com.adobe.fre.FREObject

/** Target Attributes.
 *
 * @property maxAdContentRating The maximum content rating of ads.
 * @property tagForChildDirectedTreatment The child-directed treatment flag.
 * @property tagForUnderAgeOfConsent The under age of consent flag.
 */
class Targeting() {
    /**
     * Every field starts null, and the FREObject constructor sets none of them.
     */
    var maxAdContentRating: String? = null
    var tagForChildDirectedTreatment: Int? = null
    var tagForUnderAgeOfConsent: Int? = null

    constructor(freObject: FREObject) : this()
}
