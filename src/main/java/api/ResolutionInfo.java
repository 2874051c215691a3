/*
 * Immutable pair of the connection status to resolve and the id of the client it belongs to.
 */
package api;

import connection.ConnectionStatus;

public final class ResolutionInfo {
    public final ConnectionStatus status;
    public final int clientId;

    public ResolutionInfo(ConnectionStatus status, int clientId) {
        this.status = status;
        this.clientId = clientId;
    }
}
