// Gson's FieldNamingPolicy (com.google.gson.FieldNamingPolicy) under the shortened name the code
// uses; each constant stands for the real one of its name.
package com.google.b;

import com.google.gson.FieldNamingPolicy;

public enum d_2 {
    LOWER_CASE_WITH_UNDERSCORES;

    FieldNamingPolicy real() {
        return FieldNamingPolicy.valueOf(name());
    }
}
