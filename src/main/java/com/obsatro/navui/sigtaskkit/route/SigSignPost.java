/*
 * Represents a sign post as a name, a phonetic name with its language code, and optional road
 * shield info, all fixed at construction. Equality and the hash code are both computed from these
 * four values. equals accepts any SignPost implementation, reading the other object only through
 * the interface getters.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.SignPost;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Implementation of a sign post. This is a combination of a name, phonetic information and road shield
 * information.
 */
public final class SigSignPost implements SignPost {

    private final String name;
    private final String phoneticName;
    private final String phoneticLanguageCode;
    private final Road.RoadShieldInfo roadShieldInfo;

    public SigSignPost(final String familiarName, final String phoneticName, final String phoneticLanguageCode,
            final Road.RoadShieldInfo roadShieldInfo) {
        // The familiarName argument becomes the value returned by getName; none of the four
        // arguments is checked for null.
        this.name = familiarName;
        this.phoneticName = phoneticName;
        this.phoneticLanguageCode = phoneticLanguageCode;
        this.roadShieldInfo = roadShieldInfo;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhoneticName() {
        return this.phoneticName;
    }

    @Override
    public String getPhoneticLanguageCode() {
        return this.phoneticLanguageCode;
    }

    @Override
    public Road.RoadShieldInfo getRoadShieldInfo() {
        return roadShieldInfo;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SigSignPost (");
        sb.append("Label: ").append(name);
        sb.append(", Phonetics: ").append(phoneticName);
        sb.append(", Phonetic lang.code: ").append(phoneticLanguageCode);
        // The road shield part is left out when absent, whereas null text fields are still
        // appended and print as "null".
        if (roadShieldInfo != null) {
            sb.append(", RoadShield: ").append(roadShieldInfo);
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj != this) {
            // instanceof is false for null, so a null argument yields false without a separate
            // check.
            if (!(obj instanceof SignPost)) {
                result = false;
            } else {
                SignPost signpost = (SignPost) obj;
                // The name, phonetic name, language code and road shield info decide equality, as
                // they decide the hash code.
                if (!ComparisonUtil.isEqual(signpost.getName(), name)
                        || (!ComparisonUtil.isEqual(signpost.getPhoneticName(), phoneticName))
                        || (!ComparisonUtil.isEqual(signpost.getPhoneticLanguageCode(), phoneticLanguageCode))
                        || (!ComparisonUtil.isEqual(signpost.getRoadShieldInfo(), roadShieldInfo))) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the four values with multiplier 31 from a start of 1; for example, if every part
        // hashes to 0 the result is 31^4 = 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + ComparisonUtil.hashCodeOfObject(name);
        result = prime * result + ComparisonUtil.hashCodeOfObject(phoneticName);
        result = prime * result + ComparisonUtil.hashCodeOfObject(phoneticLanguageCode);
        result = prime * result + ComparisonUtil.hashCodeOfObject(roadShieldInfo);
        return result;
    }
}
