/*
 * Holds a country name paired with its code as an immutable value; equals and hashCode both depend
 * on the two strings.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class CountryWithCode  {
    private final String name;
    private final String code;

    public CountryWithCode(String name,
            String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return "CountryWithCode [mName=" + name + ", mCode=" + code
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes code before name with the usual 31 multiplier, and a null field adds 0, so an
        // instance with both fields null hashes to 31*(31*1+0)+0 = 961.
        result = prime * result + (code == null ? 0 : code.hashCode());
        result = prime * result + (name == null ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The instanceof test rejects null and any other type before the cast below.
        if (!(obj instanceof CountryWithCode)) {
            return false;
        }

        CountryWithCode other = (CountryWithCode) obj;

        if (!EqualsUtils.equalObjects(code, other.code)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(name, other.name)) {
            return false;
        }

        return true;
    }
}
