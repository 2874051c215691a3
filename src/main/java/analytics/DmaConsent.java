/*
 * Consent settings that also keep a serialized string built from the source, the encoded values,
 * the DMA region flag and cps.
 */
package analytics;

import java.util.Map;
import measurement.ConsentSettings;
import measurement.ConsentType;
import measurement.ConsentValue;

// Stored as "source;values;dmaRegion;cps".
public class DmaConsent extends ConsentSettings {
    public final String serialized;

    public DmaConsent(Map<ConsentType, ConsentValue> values, int source, Boolean dmaRegion, String cps) {
        super(values, source);
        this.serialized = source + ";" + encode() + ";" + dmaRegion + ";" + cps;
    }

    public static DmaConsent parse(String serialized) {
        // Null input parses as source 100 with empty values. Only the first two fields are read,
        // so dmaRegion and cps come back null, and "30;x;true;y" gives source 30.
        String[] parts = serialized == null ? new String[] {"100", ""} : serialized.split(";");
        return new DmaConsent(decode(parts[1]), Integer.parseInt(parts[0]), null, null);
    }
}
