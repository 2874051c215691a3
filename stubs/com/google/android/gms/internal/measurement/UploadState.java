// Stands in for upload states.
package com.google.android.gms.internal.measurement;

public enum UploadState {
    CLIENT_UPLOAD_ELIGIBLE, CLIENT_UPLOAD_OFF
}
