/*
 * Exposes DescriptionBuilder under this package, passing the name straight to it.
 */
package text;

import app.dispatch.DescriptionBuilder;

public final class ToStringBuilder extends DescriptionBuilder {
    public ToStringBuilder(String name) {
        super(name);
    }
}
