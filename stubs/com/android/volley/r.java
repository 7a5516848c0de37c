// Volley's Request.Priority under the shortened name the code uses; each constant stands for the
// real one of its name.
package com.android.volley;

public enum r {
    LOW,
    NORMAL;

    Request.Priority real() {
        return Request.Priority.valueOf(name());
    }
}
