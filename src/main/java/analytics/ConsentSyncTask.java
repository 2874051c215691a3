/*
 * Builds a consent task for the current identity with a null user id.
 */
package analytics;

// Sends the stored consent to a connected service (ServiceTask kind 1), for the app as it is now.
public final class ConsentSyncTask extends ServiceTask {
    public ConsentSyncTask(ServiceClient client, int kind) {
        super(client, client.getAppInfo(false), null, kind);
    }
}
