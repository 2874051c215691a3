/*
 * Everything needed to connect one API client: its manager, key, client, account access and
 * scopes, plus a mutable connected flag that starts false.
 */
package api;

import client.ApiClient;
import common.AccountAccess;

import java.util.Set;

public final class ConnectionRequest {
    public final ApiManager manager;
    public final ApiKey apiKey;
    public final ApiClient client;
    public final AccountAccess accountAccess;
    public final Set<String> scopes;
    public boolean connected;

    public ConnectionRequest(ApiManager manager, ApiKey apiKey, ApiClient client, AccountAccess accountAccess, Set<String> scopes) {
        this.manager = manager;
        this.apiKey = apiKey;
        this.client = client;
        this.accountAccess = accountAccess;
        this.scopes = scopes;
    }
}
