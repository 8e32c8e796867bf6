/*
 * Exposes a controller's public methods to ActionScript. getFunctions builds one function per
 * listed name. Each call then uses reflection to find the controller method with that name that
 * takes (FREContext, ArrayList), invokes it with the arguments as a list and converts the answer.
 */
package com.daldaria.frekotlin;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * An AIR context that routes each native function to the controller's method of the same name,
 * taking (FREContext, FREArgv).
 */
public class FreKotlinContext extends FREContext {

    protected FreKotlinController controller;

    private final String[] functions;

    public FreKotlinContext(String type, FreKotlinController controller, String[] functions) {
        this.controller = controller;
        this.functions = functions;
        // The constructor hands itself to the controller, so the controller can dispatch events as
        // soon as the context exists.
        controller.setContext(this);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> map = new HashMap<>();
        for (String name : functions) {
            // The lambda captures name, so each entry reaches its own method, and the method is
            // looked up only when the function is called.
            map.put(name, (ctx, args) -> call(name, ctx, args));
        }
        return map;
    }

    private FREObject call(String name, FREContext ctx, FREObject[] args) {
        try {
            Method method = controller.getClass().getMethod(name, FREContext.class, ArrayList.class);
            // A null args array becomes an empty list, so methods can check the list's size and
            // never see null.
            ArrayList<FREObject> argv = args == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(args));
            Object result = method.invoke(controller, ctx, argv);
            // A Boolean return is wrapped as an ActionScript Boolean. Any other result must
            // already be an FREObject or null, otherwise the cast throws and is caught below.
            if (result instanceof Boolean) {
                return FREObject.newObject((Boolean) result);
            }
            return (FREObject) result;
        } catch (Exception e) {
            FreKotlinLogger.INSTANCE.trace(controller.getTAG(), name + " failed: " + e);
            return null;
        }
    }

    @Override
    public void dispose() {
    }
}
