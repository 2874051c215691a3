/*
 * A mutable holder for a scanner options' format list, which stays null until the caller assigns
 * it.
 */
package config;

import java.util.List;

// The scanner options of an event while they are being filled.
public final class OptionsBuilder {
    public List<Integer> formats;

    // The int tags the caller's variant of the options; only one variant is built.
    public OptionsBuilder(int variant) {
    }
}
