// Stand-in for the AIR runtime (not shipped): thrown when an FREObject is read as another type.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
    public FRETypeMismatchException(String message) {
        super(message);
    }
}
