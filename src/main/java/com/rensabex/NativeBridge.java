/*
 * Declares a set of static native entry points and holds one static Java-side listener. Native
 * code or other callers use the listener through notifyLoaded and notifyProgress. The class cannot
 * be instantiated, so it works only as a static namespace. The shared state is the single listener
 * field: setListener replaces it, and the two notify methods read it and forward to it when it is
 * non-null.
 */
package com.rensabex;

public final class NativeBridge {

    /**
     * The private constructor prevents instances, so every member is used statically.
     */
    private NativeBridge() {
    }


    /**
     * These are public int constants 0 through 8 that callers can use as plain codes.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;

    /**
     * JNI binds each native declaration at runtime to a function in a loaded library. Calling any
     * of these before a matching implementation is registered throws UnsatisfiedLinkError.
     */
    public static native String DqLZdrEDIKfSNWReXHRj(String key);
    public static native int DExo(String key);
    public static native boolean fUEJxO(String feature);
    public static native boolean lgJgMzOPvFSMZDbAIuO(String name);
    public static native int xwEPZeEDsmUCjRpUoK();
    public static native int VzfXAePl();
    public static native void NvnmgU();
    public static native boolean wxWuEmeetkKC(String text);
    public static native String YMnmNx(String key);
    public static native boolean ADJy(String key);
    public static native String WHcgPmAgk(String first, String second);
    public static native boolean GSOWuuhNRjACfg();
    public static native void UxAXdSKGbixpGDwYBd(String tag);
    public static native void PvHgbFOxhZjNVBXyAxfT(String message);
    public static native void RALOb(String host);
    public static native int dGrXgvbEulIw(String key);
    public static native void kvLQeE(int index, String value);
    public static native void yWHRtUKnVrktHsBP();
    public static native void MIKxN(String event);
    public static native void OpTnd();
    public static native boolean OwjLvOckJeiiK(String pattern);
    public static native boolean MIrQTkMHtxNO();
    public static native void JsUHSfKHFHgelv(int level);
    public static native void UKWPJJMtX(String path);
    public static native void KZUl(String name);

    public static native String vUnFym(String text);
    public static native void ECjfPqxeUo();
    public static native void ntdyEXV(String key, int delay, int count);
    public static native int eOdpEgZTZh();
    public static native void MUktKvpYUgjpxYrAzb(int mode);
    public static native String iclVWoUvZAEVFlwxjW(String name);
    public static native void OABPGj(String key);
    public static native void PIAbqHjQMlve(int width, int height);
    public static native boolean LvztfoYECC(String key);
    public static native void qLGijTxQhl(String key);
    public static native void dqXuPf(int priority, int value);

    public static native boolean ClCcBcoglPYUMLo(String key);
    public static native String xWxXuSAsRUswSSGVvQ(String prefix, int a, int b, int c, int d, int e);
    public static native void BOyGedoCoixwXrGobx();

    public static native void rlhdm(int left, int top, int right);
    public static native void XclzAY(String name);
    public static native void NbmSIlgEh(String key, int start, int end, int min, int max);
    public static native void sWEuYn(int x, int y);
    public static native void UqcvqvApprzoeW(boolean enabled);
    public static native int vEBUPGz(String text, int from, int to);
    public static native void vKSeRO(int delay);
    public static native void StWm(int x, int y);
    public static native void JPXImlAuweVAP(int first, int second, int third);
    public static native int oqrdKsjLzkyyLGjKxI();
    public static native boolean pqOlpxhKV(String key, int limit);

    /*
     *  ===== Java侧回调 =====
     */
    private static NativeListener listener;

    /**
     * Only one listener is kept at a time, so each call replaces the previous one. Passing null
     * turns notifyLoaded and notifyProgress into no-ops.
     */
    public static void setListener(NativeListener l) {
        listener = l;
    }

    /**
     * This is the callback contract the notify methods forward to. onLoaded takes no data, and
     * onProgress receives the int passed to notifyProgress unchanged.
     */
    public interface NativeListener {
        void onLoaded();
        void onProgress(int value);
    }

    public static void notifyLoaded() {
        // The field is copied into a local first, so a concurrent setListener(null) between the
        // null check and the call cannot cause a NullPointerException.
        NativeListener current = listener;
        if (current != null) current.onLoaded();
    }

    /**
     * This uses the same local-copy pattern as notifyLoaded and passes the value through as is,
     * for example notifyProgress(42) calls onProgress(42).
     */
    public static void notifyProgress(int value) {
        NativeListener current = listener;
        if (current != null) current.onProgress(value);
    }


}
