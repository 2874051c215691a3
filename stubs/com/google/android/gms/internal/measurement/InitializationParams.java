// Stands in for a host app's start parameters: the module version and a consent bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class InitializationParams {
    public long dynamiteVersion;
    public Bundle consentBundle;
}
