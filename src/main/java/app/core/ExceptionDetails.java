package app.core;

import android.util.Log;

import java.util.ArrayList;

public abstract class ExceptionDetails {

    /**
     * Always returns three entries. For ea.FlutterError these are its code, the message and null. Otherwise they
     * are toString, the simple class name, and the cause plus stack trace; a null cause prints as
     * null.
     */
    public static ArrayList extractDetails(Throwable th) {
        String joiner;
        ArrayList arrayList = new ArrayList(3);
        if (th instanceof ea.FlutterError) {
            ea.FlutterError ex = (ea.FlutterError) th;
            arrayList.add(ex.code);
            arrayList.add(ex.getMessage());
            arrayList.add(null);
        } else {
            arrayList.add(th.toString());
            arrayList.add(th.getClass().getSimpleName());
            joiner = "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th);
            arrayList.add(joiner);
        }
        return arrayList;
    }
}
