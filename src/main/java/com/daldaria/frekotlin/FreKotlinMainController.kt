package com.daldaria.frekotlin

/** The controller that a context is built around; the context's owner disposes it at exit. */
interface FreKotlinMainController : FreKotlinController {
    fun dispose() {}
}
