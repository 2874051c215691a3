/*
 * Pairs a client id with its request and the last failure status, which is null while there is
 * none.
 */
package api;

import connection.ConnectionStatus;

public final class ClientHolder {
    public final int id;
    public final ConnectionRequest request;
    public ConnectionStatus failure;

    public ClientHolder(int id, ConnectionRequest request) {
        this.id = id;
        this.request = request;
    }

    public void onFailed(ConnectionStatus status, Exception cause) {
        // Only the status is kept: cause is ignored, and a later failure overwrites the earlier
        // one.
        this.failure = status;
    }
}
