package org.dordaza.w;

/** Calls a static or an instance method by name. */
public class RefInvoke {

    public static Object iSM(String className, String methodName) throws Exception {
        return Class.forName(className).getMethod(methodName).invoke(null);
    }

    public static Object iM(Object object, String methodName, Class[] types, Object[] args) throws Exception {
        return object.getClass().getMethod(methodName, types).invoke(object, args);
    }
}
