// Stands in for a host app's start parameters: H the module version, Q a consent bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class U_2 {
    public long H;
    public Bundle Q;
}
