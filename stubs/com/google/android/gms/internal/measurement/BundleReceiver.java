// Stands in for the remote callback that takes a result bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public abstract class BundleReceiver {
    public abstract void receive(Bundle bundle) throws RemoteException;
}
