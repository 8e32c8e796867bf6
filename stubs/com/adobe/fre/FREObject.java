// Stand-in for the AIR runtime (not shipped): one ActionScript value, a primitive (int, Number,
// Boolean, String) or an object of a class with named properties (an Error keeps its message).
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject {
    private final Object value;
    private final Map<String, FREObject> properties = new HashMap<>();

    protected FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    /** new className(args...): an Error takes its message from the first argument. */
    public static FREObject newObject(String className, FREObject[] constructorArgs) {
        FREObject object = new FREObject(null);
        if ("Error".equals(className) && constructorArgs != null && constructorArgs.length > 0) {
            object.setProperty("message", constructorArgs[0]);
        }
        return object;
    }

    public int getAsInt() throws FRETypeMismatchException {
        return as(Integer.class);
    }

    public double getAsDouble() throws FRETypeMismatchException {
        return as(Number.class).doubleValue();
    }

    public boolean getAsBool() throws FRETypeMismatchException {
        return as(Boolean.class);
    }

    public String getAsString() throws FRETypeMismatchException {
        return as(String.class);
    }

    public FREObject getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, FREObject propertyValue) {
        properties.put(name, propertyValue);
    }

    private <T> T as(Class<T> type) throws FRETypeMismatchException {
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException("The value is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
