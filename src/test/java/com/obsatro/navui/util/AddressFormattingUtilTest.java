/*
 * Formats an address for a search result, using a named location in France while the current
 * country is Germany. The Location2, Address2 and Country inputs are dynamic proxies whose answers
 * come from a map keyed by method name. The test checks that the name, the street, and the city
 * with the country name end up on the three text lines.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Country;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressFormattingUtilTest {

    /**
     * Every call on the proxy returns the map value for the method's name, and null for any name
     * not in the map. A method with a primitive return type that is missing from the map would
     * therefore fail when null is unboxed.
     */
    private static <T> T answering(final Class<T> type, final Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answers.get(method.getName())));
    }

    @Test
    public void aNamedResultAbroadKeepsItsCountryName() {
        final Country france = answering(Country.class,
                Map.of("getCountryCode", ISO3166Map.CountryId.COUNTRY_FRA, "getCountryName", "France"));
        final Address2 address = answering(Address2.class,
                Map.of("getStreetName", "Rue de Rivoli", "getCityName", "Paris", "getCountry", france));
        final Location2 location = answering(Location2.class, Map.of("getName", "Louvre", "getAddress", address));

        // The result's country is France and the current country is Germany, so the country name
        // is expected in the output. The last argument is null.
        final AddressFormattingUtil.FormattedAddress result = AddressFormattingUtil.formatResultAddressWithName(
                RuntimeEnvironment.getApplication(), location, "Louvre", ISO3166Map.CountryId.COUNTRY_DEU, null);

        // The name goes first, the street second, and the city followed by the country name third.
        assertEquals("Louvre", result.primaryText);
        assertEquals("Rue de Rivoli", result.secondaryText);
        assertEquals("Paris, France", result.tertiaryText);
    }
}
