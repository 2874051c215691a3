/*
 * Keeps whether sign-in is needed, the default scopes and the service binder from the broker;
 * disconnect drops the binder after logging why.
 */
package client;

import android.os.IBinder;
import android.util.Log;

import broker.ServiceBroker;
import common.AccountAccess;

import java.util.Set;

public final class ApiClient {
    private final boolean signIn;
    private final Set<String> defaultScopes;
    public IBinder service;

    public ApiClient(boolean signIn, Set<String> defaultScopes) {
        this.signIn = signIn;
        this.defaultScopes = defaultScopes;
    }

    public boolean requiresSignIn() {
        return this.signIn;
    }

    public Set<String> getDefaultScopes() {
        return this.defaultScopes;
    }

    /** The broker may refuse with SecurityException. */
    public void connectService(AccountAccess access, Set<String> scopes) {
        // If the broker throws, the field keeps its earlier binder.
        this.service = ServiceBroker.connect(access, scopes);
    }

    public void disconnect(String reason) {
        Log.i("ApiClient", "Disconnecting: " + reason);
        this.service = null;
    }
}
