package com.adobe.air;

/** Told of the AIR activity's state changes. */
public interface FreKotlinStateChangeCallback extends AndroidActivityWrapper.StateChangeCallback {
}
