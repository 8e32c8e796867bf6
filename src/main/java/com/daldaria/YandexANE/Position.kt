/*
 * Names the three ad kinds, each tagged with a fixed integer code.
 */
package com.daldaria.yandexane

enum class Position(value: Int) {
    BANNER(0), INTERSTITIAL(1), REWARD(2)
}
