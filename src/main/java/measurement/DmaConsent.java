/*
 * A consent record for ad user data that hands its values to the base class; it can be built from
 * a value map, a single Boolean or a Bundle.
 */
package measurement;

import android.os.Bundle;
import java.util.Map;

public final class DmaConsent extends analytics.DmaConsent {
    public DmaConsent(Map<ConsentType, ConsentValue> values, int source, Boolean dmaRegion, String cps) {
        super(values, source, dmaRegion, cps);
    }

    public DmaConsent(Boolean adUserData, int source, Boolean dmaRegion, String cps) {
        // A null Boolean gives ConsentValue.of(null) for the one entry.
        this(Map.of(ConsentType.AD_USER_DATA, ConsentValue.of(adUserData)), source, dmaRegion, cps);
    }

    // "ad_user_data" is "granted" or "denied".
    public static DmaConsent fromBundle(int source, Bundle bundle) {
        String value = bundle.getString("ad_user_data");
        // The match is case-sensitive: "GRANTED" and "denied" both give false, and a missing key
        // gives null.
        return new DmaConsent(value == null ? null : "granted".equals(value), source, null, null);
    }
}
