package com.adobe.air;

/** Told of the results of activities started from the AIR activity. */
public interface FreKotlinActivityResultCallback extends AndroidActivityWrapper.ActivityResultCallback {
}
