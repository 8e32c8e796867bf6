// Stand-in for the AIR runtime (not shipped): the extension initializer that the runtime loads.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
