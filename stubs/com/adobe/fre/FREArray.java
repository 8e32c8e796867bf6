// Stand-in for the AIR runtime (not shipped): an ActionScript Array.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds an ActionScript Array as a Java list of fixed length, with every element starting as null.
 */
public class FREArray extends FREObject {
    private final List<FREObject> elements;

    private FREArray(int length) {
        super(null);
        elements = new ArrayList<>(Collections.nCopies(length, (FREObject) null));
    }

    public static FREArray newArray(int numElements) {
        return new FREArray(numElements);
    }

    public long getLength() {
        return elements.size();
    }

    public FREObject getObjectAt(long index) {
        return elements.get((int) index);
    }

    public void setObjectAt(long index, FREObject value) {
        elements.set((int) index, value);
    }
}
