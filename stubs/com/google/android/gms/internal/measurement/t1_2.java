// Stands in for upload states.
package com.google.android.gms.internal.measurement;

public enum t1_2 {
    CLIENT_UPLOAD_ELIGIBLE, CLIENT_UPLOAD_OFF
}
