package com.daldaria.frekotlin

import com.adobe.fre.FREArray
import com.adobe.fre.FREObject

/** The arguments that ActionScript passes to a native function. */
typealias FREArgv = ArrayList<FREObject>

// Each converter gives null where the value is missing or of another type.
fun String(freObject: FREObject?): String? = try { freObject?.asString } catch (e: Exception) { null }

fun Int(freObject: FREObject?): Int? = try { freObject?.asInt } catch (e: Exception) { null }

fun Float(freObject: FREObject?): Float? = try { freObject?.asDouble?.toFloat() } catch (e: Exception) { null }

fun Boolean(freObject: FREObject?): Boolean? = try { freObject?.asBool } catch (e: Exception) { null }

fun FREArray(freObject: FREObject?): FREArray? = freObject as? FREArray

fun FREArray(values: IntArray): FREArray {
    val array = FREArray.newArray(values.size)
    values.forEachIndexed { i, value -> array.setObjectAt(i.toLong(), FREObject.newObject(value)) }
    return array
}

/** The array's String elements; an empty list where there is no array. */
fun List(freArray: FREArray?): List<String> {
    freArray ?: return emptyList()
    return (0 until freArray.length).mapNotNull { String(freArray.getObjectAt(it)) }
}

fun String.toFREObject(): FREObject = FREObject.newObject(this)

/** An ActionScript Error for a call that was given too few arguments. */
fun FreArgException(): FREObject =
    FREObject.newObject("Error", arrayOf(FREObject.newObject("Not enough arguments were passed to the function")))
