/*
 * Immutable snapshot of a builder's format codes; List.copyOf rejects null elements.
 */
package vision;

import config.OptionsBuilder;
import java.util.List;

public final class ScannerOptions {
    public final List<Integer> formats;

    public ScannerOptions(OptionsBuilder builder) {
        this.formats = List.copyOf(builder.formats);
    }
}
