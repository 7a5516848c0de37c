/*
 * Carries an exception across a Parcel without requiring the exception class itself to be
 * Parcelable. writeToParcel records the class name, message and every stack frame. CREATOR reads
 * them back in the same order and, where possible, rebuilds an exception of the same class by
 * reflection. The rebuilt value is always wrapped in a new ApiException, and it keeps the sender's
 * stack trace.
 */
package com.obsatro.navui.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.api.util.Log;

@com.obsatro.navui.api.util.SuppressWarnings("NM_CLASS_NOT_EXCEPTION")
public class ApiException implements Parcelable
{
    /**
     * Must be non-null before writeToParcel, which reads its class, message and stack trace.
     */
    private final Exception exception;

    @SuppressWarnings("dereference")
    public static final Parcelable.Creator<ApiException> CREATOR = new Parcelable.Creator<ApiException>() {
        public final ApiException createFromParcel(final Parcel source) {
            String className = source.readString();
            String message = source.readString();
            // Reads must mirror writeToParcel exactly: class name, message, frame count, then four
            // values per frame.
            int stackTraceLength = source.readInt();
            StackTraceElement[] stackTrace = new StackTraceElement[stackTraceLength];
            for(int count = 0; count < stackTraceLength; ++count) {
                stackTrace[count] = new StackTraceElement(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt());
            }

            Class<?> clazz = loadClass(className);
            RuntimeException runtimeException = null;
            if (clazz != null) {
                // Needs both the class and a successful reflective construction. If either step
                // yields null, the code below falls back to a plain RuntimeException with the same
                // message.
                runtimeException = ReflectionUtils.createRuntimeException(clazz, message);
            }
            if (runtimeException != null) {
                // The received frames replace the trace filled in at construction, so the receiver
                // sees where the sender's exception was thrown.
                runtimeException.setStackTrace(stackTrace);
            } else {
                runtimeException = new RuntimeException(message);
                runtimeException.setStackTrace(stackTrace);
            }
            return new ApiException(runtimeException);
        }

        public final ApiException[] newArray(final int size) {
            return new ApiException[size];
        }
    };

    public ApiException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exception.getClass().getName());
        dest.writeString(exception.getMessage());

        StackTraceElement[] stackTrace = exception.getStackTrace();
        dest.writeInt(stackTrace.length);

        for(StackTraceElement element: stackTrace) {
            dest.writeString(element.getClassName());
            dest.writeString(element.getMethodName());
            dest.writeString(element.getFileName());
            // Each frame writes class, method, file and line, so two frames give the count 2
            // followed by eight values.
            dest.writeInt(element.getLineNumber());
        }
    }

    /**
     * Returns null instead of throwing when the class is not present in this process, which lets
     * createFromParcel fall back.
     */
    static Class<?> loadClass(final String className) {
        Class<?> c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot find class[").append(className).append("]");
            }
        }
        return c;
    }
}
