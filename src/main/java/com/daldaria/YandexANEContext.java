/*
 * Connects a KotlinController to the AIR Android activity wrapper: the constructor registers it
 * for activity results and state changes, and dispose unregisters it and then disposes it.
 */
package com.daldaria;

import com.adobe.air.AndroidActivityWrapper;
import com.daldaria.frekotlin.FreKotlinContext;
import com.daldaria.yandexane.KotlinController;

public class YandexANEContext extends FreKotlinContext {

    private KotlinController kc;

    private AndroidActivityWrapper aaw;

    YandexANEContext(String type, KotlinController controller, String[] functions) {
        super(type, controller, functions);
        this.controller = controller;
        kc = controller;
        aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        aaw.addActivityResultListener(kc);
        aaw.addActivityStateChangeListner(kc);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Listeners are removed before kc.dispose so that the wrapper stops calling into the
        // controller once it is disposed.
        if (aaw != null) {
            aaw.removeActivityResultListener(kc);
            aaw.removeActivityStateChangeListner(kc);
            aaw = null;
        }
        kc.dispose();
        kc = null;
    }
}
