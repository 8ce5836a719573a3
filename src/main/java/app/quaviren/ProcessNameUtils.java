/*
 * Resolves the name of the current process by trying three sources in turn: a reflective call into
 * a framework class, reading a file byte by byte, and scanning the processes that ActivityManager
 * reports for the current pid. Each source returns an empty string on failure, which lets
 * getProcessName move on to the next one, and isMainProcess compares the final result with the
 * package name.
 */
package app.quaviren;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessNameUtils {

    /**
     * 获取当前进程名
     *
     * @return 当前进程名
     */
    public static String getProcessName(Context context) {
        String processName = getProcessNameByReflection(context);
        // An empty string, not null, marks a failed source, so each fallback runs only when the
        // previous source produced nothing.
        if (processName.isEmpty()) {
            processName = readProcessNameFromFile();
            if (processName.isEmpty()) {
                processName = getProcessNameFromActivityManager(context);
            }
        }
        return processName;
    }

    public static String getProcessNameByReflection(Context context) {
        Class<?> targetClass;
        try {
            // Passing false for initialize keeps the class's static initializers from running, and
            // the class loader of Application resolves the class from the framework.
            targetClass = Class.forName(app.protect.strings.codec.runtime.StringDecoder.decode(new byte[]{}, 247), false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        try {
            Method method = targetClass.getDeclaredMethod(app.protect.strings.codec.runtime.StringDecoder.decode(new byte[]{}, 172));
            method.setAccessible(true);
            // The null receiver means a static method with no arguments is called; a result that
            // is not a String falls through to the empty return.
            Object result = method.invoke(null);
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 逐字节读取进程名，遇到 0 或读满 256 字节即停止
     */
    public static String readProcessNameFromFile() {
        String path = app.protect.strings.codec.runtime.StringDecoder.decode(new byte[]{}, 131);
        FileInputStream inFile = null;

        try {
            inFile = new FileInputStream(path);
            byte[] records = new byte[256];
            int c;
            int i = 0;
            // Reading stops at a zero byte, at end of stream (-1) or once 256 bytes are stored, so
            // the name is at most 256 bytes long.
            while ((c = inFile.read()) > 0 && i < records.length) {
                records[i++] = (byte) c;
            }
            if (i > 0) {
                return new String(records, 0, i, app.protect.strings.codec.runtime.StringDecoder.decode(new byte[]{}, 213));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                inFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String getProcessNameFromActivityManager(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(app.protect.strings.codec.runtime.StringDecoder.decode(new byte[]{}, 52));
        List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager.getRunningAppProcesses();
        if (processInfo == null) {
            return "";
        }
        // A linear scan for this process's pid; a null list or no match both give the empty
        // string.
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    /**
     * 判断当前进程是否是主进程
     *
     * @return true 是，false 否
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // Calling equals first means a null name returns false before length() is reached, and the
        // length check rejects an empty name.
        return packageName.equals(processName) && processName.length() > 0;
    }
}
