// Stand-in for the AIR runtime (not shipped). The host's side sets the status event handler:
// the start example prints each (code, level), tests read them.
package com.adobe.fre;

import android.app.Activity;
import com.adobe.air.AndroidActivityWrapper;
import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
    private BiConsumer<String, String> statusEventHandler;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventHandler != null) {
            statusEventHandler.accept(code, level);
        }
    }

    /** The host's side: where the runtime delivers status events to ActionScript. */
    public void setStatusEventHandler(BiConsumer<String, String> handler) {
        statusEventHandler = handler;
    }
}
