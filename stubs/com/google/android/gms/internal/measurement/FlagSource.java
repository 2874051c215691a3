// Stands in for the flag source: flag values by name.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagSource {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    public static Map<String, Object> values() {
        return VALUES;
    }
}
