/*
 * Works like ConsentSyncTask, but for an AppInfo the caller supplies instead of the current
 * identity.
 */
package analytics;

// Sends the stored consent of the given app once the client connects (ServiceTask kind 1).
public final class ConsentUploadTask extends ServiceTask {
    public ConsentUploadTask(ServiceClient client, AppInfo app, int kind) {
        super(client, app, null, kind);
    }
}
