/*
 * Turns a connection error code into a store-page intent and shows an alert dialog whose button
 * opens that page for result.
 */
package connection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import api.LifecycleHost;
import api.ResolutionFragment;
import common.ErrorMessages;

public final class AvailabilityHelper {
    /** Missing or old services: the store page; else null. */
    public Intent getErrorIntent(int code, Context context, String tag) {
        // The URI names the services package, so the intent opens that package's details page.
        return code == 1 || code == 2 ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ServicesUtil.PACKAGE)) : null;
    }

    /** Its button starts the error intent for result (request code 2). */
    public void showErrorDialog(Activity activity, LifecycleHost host, int code, ResolutionFragment fragment) {
        Intent intent = getErrorIntent(code, activity, null);
        // The message comes from ErrorMessages for the same code, and the button passes the intent
        // built above to the host's startActivityForResult.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(ErrorMessages.getMessage(activity, code))
                .setPositiveButton(android.R.string.ok, (d, which) -> host.startActivityForResult(intent, 2))
                .create();
        showDialog(activity, dialog, "ServicesErrorDialog", fragment);
    }

    /** The tag names the dialog's window; a cancel goes to the fragment. */
    public static void showDialog(Activity activity, AlertDialog dialog, String tag, ResolutionFragment fragment) {
        // Owner, window title and cancel listener are all set before show, so the dialog is fully
        // set up when it appears; cancelling it calls the fragment.
        dialog.setOwnerActivity(activity);
        dialog.getWindow().getAttributes().setTitle(tag);
        dialog.setOnCancelListener(fragment);
        dialog.show();
    }
}
