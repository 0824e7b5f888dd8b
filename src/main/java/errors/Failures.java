package errors;

import android.util.Log;
import com.google.firebase.encoders.EncodingException;

import java.util.NoSuchElementException;

/** The app's shared throw helpers. */
public final class Failures {
    private Failures() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** Logs the failure; the caller goes on. */
    public static void report(String message) {
        Log.e("Failures", message);
    }

    public static EncodingException forValue(Object value) {
        return new EncodingException("Couldn't find encoder for type " + value.getClass().getName());
    }
}
