package com.daldaria

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.adobe.air.AndroidActivityWrapper
import com.adobe.fre.FREArray
import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the AIR runtime and its ActionScript caller under Robolectric: an activity whose content
 * view's first child is the AIR view, the extension, its context and functions, and the status
 * events that the context dispatches. As a rule, it disposes the extension after each test.
 */
class AirHost : ExternalResource() {
    val activityController = Robolectric.buildActivity(Activity::class.java).setup()
    val activity: Activity = activityController.get()
    val airView = FrameLayout(activity)
    val extension = YandexANE_2()
    val context: FREContext
    val functions: Map<String, FREFunction>
    val events = mutableListOf<Pair<String, String>>()
    var onEvent: (String, String) -> Unit = { _, _ -> }
    private var disposed = false

    init {
        activity.setContentView(airView)
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(activity)
        extension.initialize()
        context = extension.createContext("")
        context.setStatusEventHandler { code, level ->
            events.add(code to level)
            onEvent(code, level)
        }
        functions = context.functions
    }

    /** Calls a function by name, as ActionScript does, then lets the main looper run. */
    fun call(name: String, vararg args: Any?): FREObject? {
        val result = functions.getValue(name).call(context, args.map(::fre).toTypedArray())
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /** init as a game calls it: test ads on, no age restriction, user consent given. */
    fun init(scaleFactor: Double = 1.0) = call("init", 1.0, false, scaleFactor, true, false, false)

    /** The levels of the events dispatched with this code, in order. */
    fun levels(code: String): List<String> = events.filter { it.first == code }.map { it.second }

    fun codes(): List<String> = events.map { it.first }.filter { it != "TRACE" }

    fun dispose() {
        if (!disposed) extension.dispose()
        disposed = true
    }

    override fun after() = dispose()
}

/** An ActionScript value: a map becomes an Object with those properties, a list an Array. */
fun fre(value: Any?): FREObject? = when (value) {
    null, is FREObject -> value as FREObject?
    is Int -> FREObject.newObject(value)
    is Double -> FREObject.newObject(value)
    is Boolean -> FREObject.newObject(value)
    is String -> FREObject.newObject(value)
    is Map<*, *> -> FREObject.newObject("Object", null).apply {
        value.forEach { (k, v) -> setProperty(k as String, fre(v)) }
    }
    is List<*> -> FREArray.newArray(value.size).apply {
        value.forEachIndexed { i, v -> setObjectAt(i.toLong(), fre(v)) }
    }
    else -> throw IllegalArgumentException("No ActionScript type for $value")
}
