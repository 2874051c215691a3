/*
 * Packs many unrelated deferred jobs into one Runnable. The kind value picks which branch of run
 * executes, and primary and secondary hold that branch's two inputs, cast to whatever types the
 * branch expects. The branches cover several areas: future-callback delivery, task continuations
 * and completion, measurement startup and event-manager updates, service connection and error
 * resolution, IPC request timeouts, item add animations, activity stopping, and wrapping a
 * callable as an ML processing task. A runner keeps no state beyond its three final fields, and
 * every other effect lands on the objects passed in. A kind paired with inputs of the wrong types
 * fails with a ClassCastException only when run reaches the cast.
 */
package app.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.AddAnimationListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ViewHolder;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.measurement.FlagSource;
import com.google.android.gms.internal.measurement.InitializationParams;
import com.google.android.gms.internal.measurement.UploadState;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import api.ApiKey;
import api.ApiManager;
import api.ClientHolder;
import api.ConnectionRequest;
import api.FragmentCallback;
import api.LifecycleHost;
import api.ResolutionFragment;
import api.ResolutionInfo;
import broadcast.UpdateReceiver;
import callbacks.CallbackRunner;
import client.ApiClient;
import common.AccountAccess;
import common.Checks;
import common.ErrorMessages;
import compat.RecreationSupport;
import concurrent.Completer;
import connection.AvailabilityHelper;
import connection.ConnectionStatus;
import connection.ServicesUtil;
import consent.ConsentTracker;
import content.ReceiverCompat;
import errors.RequestException;
import function.Receiver;
import futures.ChainedOperation;
import futures.ForwardingFuture;
import futures.FutureUtils;
import init.StartupParams;
import ipc.MessengerConnection;
import ipc.PendingRequest;
import listenable.ObservableFuture;
import measurement.AppIdResolver;
import measurement.AppIdentity;
import measurement.AuxiliaryComponent;
import measurement.ConditionalProperty;
import measurement.ConsentSettings;
import measurement.ConsentType;
import measurement.ConsentValue;
import measurement.CoreComponent;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventInterceptor;
import measurement.EventManager;
import measurement.EventParcel;
import measurement.Flags;
import measurement.LifecycleTracker;
import measurement.LogChannel;
import measurement.Logger;
import measurement.LongPreference;
import measurement.MeasurementConfig;
import measurement.MeasurementRuntime;
import measurement.MeasurementUtils;
import measurement.PersistedState;
import measurement.Scheduler;
import measurement.ServiceClient;
import measurement.ServiceConnectionHandler;
import measurement.StateMonitor;
import measurement.StringPreference;
import measurement.TcfPreferenceListener;
import measurement.UploadScheduler;
import measurement.UserProperty;
import mlkit.ProcessingException;
import platform.InstantAppCheck;
import platform.PackageWrappers;
import receivers.AppReceiver;
import runnables.TaskRunnable;
import tasks.ContinuationEntry;
import tasks.FailureListener;
import tasks.FailureListenerEntry;
import tasks.TaskCompletion;
import tasks.TaskExecutionException;
import tasks.TaskHandle;
import tasks.TaskState;
import util.Link;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Instances never change after construction. Several branches call assertOnWorker before touching
 * measurement state, so the caller must post those kinds to the matching thread.
 */
public final class TaskRunner implements Runnable {
    /**
     * First input; its type depends on kind. Examples are the finished future for kind 0, the
     * startup parameters for kind 2, the task for kinds 10 to 12 and the Callable for the default
     * branch.
     */
    public final Object primary;
    /**
     * Second input, usually the object that receives the outcome. Examples are the ValueCallback
     * for kind 0, the measurement runtime for kind 2, the ContinuationEntry for kind 10 and the
     * TaskCompletion for the default branch.
     */
    public final Object secondary;

    /**
     * Selects the branch in run and in toString. Values 0 through 18 have their own cases, and
     * every other value runs the default callable branch.
     */
    public final int kind;

    /**
     * Kind 4 reads a config string for the current app id and hands it to a thread waiting on the
     * AtomicReference. The write happens while holding the reference's monitor, so code reading it
     * under the same lock sees the value. notify sits in finally, so a waiter is woken even when
     * the lookup throws and the reference keeps its old value.
     */
    private void publishResult() {
        AtomicReference reference = (AtomicReference) this.primary;
        synchronized (reference) {
            try {
                // The runtime is reached through the EventManager in secondary, and getString
                // looks up the configOverride flag for the current app id.
                MeasurementRuntime runtime = (MeasurementRuntime) ((EventManager) this.secondary).runtime;
                reference.set(runtime.config.getString(runtime.identity().getAppId(), Flags.configOverride));
            } finally {
                reference.notify();
            }
        }
    }

    /**
     * Kind 11 passes the task's error to the registered failure listener. The entry's lock is held
     * for the whole call, so code that swaps the listener under the same lock cannot interleave
     * with it. A null listener makes this a no-op, and the error goes through Checks.notNull
     * before the listener gets it.
     */
    private void reportFailure() {
        synchronized (((FailureListenerEntry) this.secondary).lock) {
            FailureListener listener = (FailureListener) ((FailureListenerEntry) this.secondary).listener;
            if (listener != null) {
                Exception error = ((TaskHandle) this.primary).getError();
                Checks.notNull(error);
                listener.onFailure(error);
            }
        }
    }

    /**
     * The reflective stop method that takes a reason string is preferred; the variant without a
     * reason is the fallback. Only a plain RuntimeException whose message starts with "Unable to
     * stop" propagates, also when the stop itself throws it (wrapped by invoke). Subclasses and any
     * other message are swallowed silently when invoke throws them, and any other Throwable is only
     * logged.
     */
    private void stopActivity() {
        try {
            Method method = RecreationSupport.stopWithReason;
            Object token = this.secondary;
            // primary holds the object the reflective method is invoked on, and secondary holds
            // the token passed as its first argument.
            Object activityThread = this.primary;
            if (method != null) {
                // Returning here keeps the fallback from issuing a second stop call for the same
                // token.
                method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                return;
            }
            RecreationSupport.stopWithoutReason.invoke(activityThread, token, Boolean.FALSE);
        } catch (RuntimeException e) {
            // Only the framework's own "Unable to stop" failure is passed on
            if (e.getClass() != RuntimeException.class || (e.getMessage() == null) || !e.getMessage().startsWith("Unable to stop")) {
                return;
            }
            throw e;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause.getClass() == RuntimeException.class && cause.getMessage() != null && cause.getMessage().startsWith("Unable to stop")) {
                throw (RuntimeException) cause;
            }
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
        } catch (Throwable th) {
            Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
        }
    }

    /**
     * Kind 16 fails a pending IPC request that has not been answered in time. The lookup, removal,
     * failure and unbind check all run under the connection's monitor, so other code that locks
     * the connection cannot see a half-finished state.
     */
    private void timeoutRequest() {
        MessengerConnection connection = (MessengerConnection) this.primary;
        // The id comes from the request object this runner was built with, but the live entry is
        // looked up again, because the map may no longer hold it.
        int requestId = ((PendingRequest) this.secondary).requestId;
        synchronized (connection) {
            PendingRequest request = (PendingRequest) connection.pendingRequests.get(requestId);
            // If the map has no entry for this id, the request was already removed or never added,
            // and the timeout does nothing.
            if (request == null) {
                return;
            }
            Log.w("MessengerIpcClient", "Timing out request: " + requestId);
            // The entry leaves the map before fail runs, so maybeUnbind then sees the reduced set
            // of pending requests.
            connection.pendingRequests.remove(requestId);
            request.fail(new RequestException("Timed out waiting for response", null));
            connection.maybeUnbind();
        }
    }

    /**
     * Kind 17 continues a connection attempt once an availability check has produced a status. If
     * the ApiManager no longer has a holder for the request's key, the result is dropped.
     */
    private void resumeService() {
        ConnectionStatus status = (ConnectionStatus) this.primary;
        ConnectionRequest request = (ConnectionRequest) this.secondary;
        ApiClient apiClient = (ApiClient) request.client;
        // The holder is looked up by the request's ApiKey in the manager's clients map.
        ClientHolder holder = (ClientHolder) ((ApiManager) request.manager).clients.get((ApiKey) request.apiKey);
        if (holder != null) {
            // Any non-zero code counts as a failed check: the holder is told, and no connect is
            // tried.
            if (status.errorCode != 0) {
                holder.onFailed(status, null);
                return;
            }
            request.connected = true;
            // Clients that need sign-in connect with the stored account access and the request's
            // scopes. When accountAccess is null, this returns without connecting.
            if (apiClient.requiresSignIn()) {
                AccountAccess accountAccess;
                if (!request.connected || (accountAccess = (AccountAccess) request.accountAccess) == null) {
                    return;
                }
                apiClient.connectService(accountAccess, (Set) request.scopes);
                return;
            }
            try {
                // Clients without sign-in connect with no account and their own default scopes.
                apiClient.connectService(null, apiClient.getDefaultScopes());
            } catch (SecurityException e) {
                // A SecurityException from the broker disconnects the client and reports a status
                // built with code 10 to the holder.
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                apiClient.disconnect("Failed to get service from broker.");
                holder.onFailed(new ConnectionStatus(10), null);
            }
        }
    }

    /**
     * Kind 18 resolves a connection failure for a started ResolutionFragment. It tries these in
     * order: launch the status's own resolution, show the availability error dialog, report the
     * failure, or, for code 18, show a progress dialog until a package install is seen. A fragment
     * that is not started does nothing.
     */
    private void resolveError() {
        if (((ResolutionFragment) this.secondary).started) {
            ConnectionStatus status = ((ResolutionInfo) this.primary).status;
            int errorCode = status.errorCode;
            // A non-zero code that carries a PendingIntent is resolved by starting
            // GoogleApiActivity for result with request code 1. The extras carry the intent, the
            // failing client id and notify_manager set to false.
            if (errorCode != 0 && status.resolution != null) {
                FragmentCallback callback = (ResolutionFragment) this.secondary;
                Object host = callback.host;
                Activity activity = callback.getHostActivity();
                PendingIntent pendingIntent = status.resolution;
                Checks.notNull(pendingIntent);
                int clientId = ((ResolutionInfo) this.primary).clientId;
                Intent intent = new Intent(activity, GoogleApiActivity.class);
                intent.putExtra("pending_intent", pendingIntent);
                intent.putExtra("failing_client_id", clientId);
                intent.putExtra("notify_manager", false);
                ((LifecycleHost) host).startActivityForResult(intent, 1);
                return;
            }
            ResolutionFragment fragment = (ResolutionFragment) this.secondary;
            Activity activity = fragment.getHostActivity();
            // If the availability helper can build an error intent for the code, its error dialog
            // is shown instead, with the fragment passed as the last argument.
            if (fragment.availability.getErrorIntent(status.errorCode, activity, null) != null) {
                ResolutionFragment dialogFragment = (ResolutionFragment) this.secondary;
                Activity dialogActivity = dialogFragment.getHostActivity();
                Object host = dialogFragment.host;
                dialogFragment.availability.showErrorDialog(dialogActivity, (LifecycleHost) host, status.errorCode, (ResolutionFragment) this.secondary);
                return;
            }
            // Codes other than 18 that have neither a resolution nor an error intent clear the
            // pending result and report the status and client id to the manager.
            if (status.errorCode != 18) {
                ResolutionFragment failedFragment = (ResolutionFragment) this.secondary;
                int clientId = ((ResolutionInfo) this.primary).clientId;
                failedFragment.pendingResult.set(null);
                failedFragment.manager.reportFailure(status, clientId);
                return;
            }
            ResolutionFragment updatingFragment = (ResolutionFragment) this.secondary;
            Activity updatingActivity = updatingFragment.getHostActivity();
            // The code 18 path builds an indeterminate large spinner inside an AlertDialog, with
            // the message text for code 18.
            ProgressBar progressBar = new ProgressBar(updatingActivity, null, android.R.attr.progressBarStyleLarge);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(updatingActivity);
            builder.setView(progressBar);
            builder.setMessage(ErrorMessages.getMessage(updatingActivity, 18));
            builder.setPositiveButton("", null);
            AlertDialog dialog = builder.create();
            AvailabilityHelper.showDialog(updatingActivity, dialog, "GooglePlayServicesUpdatingDialog", updatingFragment);
            Context applicationContext = ((ResolutionFragment) this.secondary).getHostActivity().getApplicationContext();
            CallbackRunner dismissCallback = new CallbackRunner(this, dialog, 13, false);
            // This listens for package-added broadcasts with the package data scheme. The
            // UpdateReceiver wraps a CallbackRunner that holds this runner and the dialog.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            UpdateReceiver receiver = new UpdateReceiver(dismissCallback);
            // Context.RECEIVER_EXPORTED exists only from API 33, so older releases use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                applicationContext.registerReceiver(receiver, intentFilter);
            }
            // The context is stored after registering, so the unregister step below knows which
            // context to unregister from.
            receiver.context = applicationContext;
            // If the update has already finished, this path does not wait for a broadcast. It
            // clears the pending result, sends message 3 to the manager's handler, closes the
            // dialog if it is showing and removes the receiver at once.
            if (!ServicesUtil.isServicesUpdating(applicationContext)) {
                ResolutionFragment finishedFragment = (ResolutionFragment) this.secondary;
                finishedFragment.pendingResult.set(null);
                Handler handler = finishedFragment.manager.handler;
                handler.sendMessage(handler.obtainMessage(3));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The null check and the reset of the context under the receiver's lock mean this
                // block unregisters at most once per stored context.
                synchronized (receiver) {
                    Context context = receiver.context;
                    if (context != null) {
                        context.unregisterReceiver(receiver);
                    }
                    receiver.context = null;
                }
            }
        }
    }

    /**
     * Dispatches on kind. Each case casts primary and secondary to the types its job needs and
     * returns when done, so no case falls through into the next.
     */
    public void run() {
        switch (this.kind) {
            // Kind 0 delivers a completed future's Float to a ValueCallback. A stored
            // FutureFailure is reported to the callback without calling get.
            case 0: {
                Object value = ((ChainedFuture) this.primary).value;
                Throwable failure = value instanceof FutureFailure ? ((FutureFailure) value).exception : null;
                if (failure != null) {
                    ((ValueCallback) this.secondary).onFailure(failure);
                    return;
                }
                Object result;
                try {
                    BaseFuture future = (ChainedFuture) this.primary;
                    // This must only run after the future completes. An unfinished one becomes an
                    // IllegalStateException, which the RuntimeException handler below hands to
                    // onFailure.
                    if (!future.isDone()) {
                        throw new IllegalStateException(TextFormat.format("Future was expected to be done: %s", future));
                    }
                    boolean interrupted = false;
                    try {
                        // get on a done future should not block, but it can still throw
                        // InterruptedException. The loop retries until a value comes back, and the
                        // interrupt flag is restored afterwards so the caller still sees the
                        // interrupt.
                        while (true) {
                            try {
                                result = future.get();
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                    } finally {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } catch (ExecutionException e) {
                    ((ValueCallback) this.secondary).onFailure(e.getCause());
                    return;
                } catch (Error | RuntimeException e) {
                    ((ValueCallback) this.secondary).onFailure(e);
                    return;
                }
                ValueCallback callback = (ValueCallback) this.secondary;
                Float level = (Float) result;
                // Only levels of at least 1.0 are stored and delivered. For example, 0.5 skips
                // both and only clears busy. A level of 1.0 is saved under the tracker's lock,
                // refreshed with false, then delivered with the target, request and options.
                if (level >= 1.0f) {
                    ValueTracker tracker = callback.tracker;
                    synchronized (tracker.lock) {
                        tracker.level = level;
                        tracker.refresh(false);
                    }
                    callback.tracker.deliver(callback.target, callback.request, level, callback.options);
                }
                // busy is cleared after every successful get, whether or not the level was
                // delivered. The failure paths above return before reaching this line.
                callback.tracker.busy.set(false);
                return;
            }
            // Kind 1 copies the outcome of a finished source future into the chained operation.
            case 1:
                try {
                    ForwardingFuture future = (ChainedOperation) this.secondary;
                    // getDone expects the source to be finished. A cancelled source cancels the
                    // chained operation without interrupting it, and an ExecutionException passes
                    // on only its cause.
                    Object result = FutureUtils.getDone((ObservableFuture) this.primary);
                    Completer completer = future.completer;
                    // A null completer means there is nothing to notify, so the value is dropped.
                    if (completer != null) {
                        completer.set(result);
                    }
                } catch (CancellationException unused) {
                    ((ChainedOperation) this.secondary).cancel(false);
                } catch (ExecutionException e) {
                    ForwardingFuture future = (ChainedOperation) this.secondary;
                    Throwable cause = e.getCause();
                    Completer completer = future.completer;
                    if (completer != null) {
                        completer.setException(cause);
                    }
                } finally {
                    ((ChainedOperation) this.secondary).source = null;
                }
                // The finally above clears source in every outcome, dropping the chained
                // operation's reference to the finished future.
                return;
            // Kind 2 is the one-time measurement startup on the worker thread. It builds and
            // attaches the core, identity, auxiliary and service components, then initializes
            // utils, persisted state, identity and the upload scheduler in that order. After that
            // it applies consent defaults, upload checks and trigger scheduling. Each step that
            // sets an initialized flag throws if the flag was already set, and each one increments
            // initializedCount, which is later compared with componentCount.
            case 2: {
                MeasurementRuntime runtime = (MeasurementRuntime) this.secondary;
                StartupParams params = (StartupParams) this.primary;
                Scheduler scheduler = runtime.scheduler;
                Logger logger = runtime.logger;
                PersistedState storage = runtime.storage;
                MeasurementUtils utils = runtime.utils;
                // ensureInitialized on the scheduler and assertOnWorker come before any component
                // work, so the whole sequence is tied to the worker thread.
                MeasurementRuntime.ensureInitialized(scheduler);
                scheduler.assertOnWorker();
                MeasurementConfig config = runtime.config;
                CoreComponent coreComponent = new CoreComponent(runtime);
                // Each component is attached before it is published on the runtime field.
                coreComponent.attachEarly();
                runtime.coreComponent = coreComponent;
                InitializationParams initParams = params.parameters;
                // Without InitializationParams, the dynamite version is recorded as 0.
                long dynamiteVersion = initParams == null ? 0L : initParams.dynamiteVersion;
                AppIdentity identity = new AppIdentity(runtime, params.bundledVersion, dynamiteVersion);
                identity.attach();
                runtime.identity = identity;
                AuxiliaryComponent auxiliaryComponent = new AuxiliaryComponent(runtime);
                auxiliaryComponent.attach();
                runtime.auxiliaryComponent = auxiliaryComponent;
                ServiceClient serviceClient = new ServiceClient(runtime);
                serviceClient.attach();
                runtime.serviceClient = serviceClient;
                // A second startup on the same runtime throws here, before any random id is drawn.
                boolean utilsInitialized = utils.initialized;
                MeasurementRuntime utilsRuntime = (MeasurementRuntime) utils.runtime;
                if (utilsInitialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.assertOnWorker();
                // SecureRandom supplies the random id. A zero draw gets one retry, and a second
                // zero is logged as a warning and then stored as drawn.
                Random random = new SecureRandom();
                long nextLong = random.nextLong();
                if (nextLong == 0L) {
                    nextLong = random.nextLong();
                    if (nextLong == 0L) {
                        Logger utilsLogger = ((MeasurementRuntime) utils.runtime).logger;
                        MeasurementRuntime.ensureInitialized(utilsLogger);
                        utilsLogger.warning.message("Utils falling back to Random for random id");
                    }
                }
                utils.randomId.set(nextLong);
                utilsRuntime.initializedCount.incrementAndGet();
                utils.initialized = true;
                if (storage.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // has_been_opened is read before it is written, so hasBeenOpened records whether
                // an earlier open had already set the flag. It is then set to true if it was
                // false.
                storage.preferences = ((MeasurementRuntime) storage.runtime).context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
                storage.hasBeenOpened = storage.preferences.getBoolean("has_been_opened", false);
                if (!storage.hasBeenOpened) {
                    SharedPreferences.Editor edit = storage.preferences.edit();
                    edit.putBoolean("has_been_opened", true);
                    edit.apply();
                }
                // The monitor interval flag is clamped at 0, so a negative flag value becomes 0.
                storage.monitor = new StateMonitor(storage, Math.max(0L, ((Long) Flags.monitorInterval.get(null)).longValue()));
                ((MeasurementRuntime) storage.runtime).initializedCount.incrementAndGet();
                storage.initialized = true;
                AppIdentity appIdentity = runtime.identity;
                // Identity's full initialization runs once and fills the package, installer,
                // version, name and app id fields.
                if (appIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                MeasurementRuntime identityRuntime = (MeasurementRuntime) appIdentity.runtime;
                Logger identityLogger = identityRuntime.logger;
                MeasurementRuntime.ensureInitialized(identityLogger);
                identityLogger.verbose.messageWithArgs(appIdentity.sdkVersion, appIdentity.dynamiteVersion, "sdkVersion bundled with app, dynamiteVersion");
                Context context = identityRuntime.context;
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                String installer;
                String appName;
                String versionName;
                int versionCode;
                // With no PackageManager, each descriptive field falls back to Unknown or unknown,
                // and the version code falls back to Integer.MIN_VALUE.
                if (packageManager == null) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.error.messageWithArg(Logger.safeAppId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
                    versionName = "Unknown";
                    appName = "Unknown";
                    installer = "unknown";
                    versionCode = Integer.MIN_VALUE;
                } else {
                    versionName = "Unknown";
                    try {
                        installer = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException unused) {
                        MeasurementRuntime.ensureInitialized(identityLogger);
                        identityLogger.error.messageWithArg(Logger.safeAppId(packageName), "Error retrieving app installer package name. appId");
                        installer = "unknown";
                    }
                    // A null installer is recorded as manual_install. The single installer name
                    // compared here is recorded as an empty string, and any other name is kept as
                    // returned.
                    if (installer == null) {
                        installer = "manual_install";
                    } else if ("com.android.vending".equals(installer)) {
                        installer = "";
                    }
                    // Integer.MIN_VALUE stays as the version code when the package info is null or
                    // the lookup throws NameNotFoundException.
                    versionCode = Integer.MIN_VALUE;
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                        if (packageInfo == null) {
                            versionName = "Unknown";
                            appName = "Unknown";
                        } else {
                            // An empty label falls back to Unknown. versionName is copied as given
                            // and may be null.
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(applicationLabel)) {
                                appName = applicationLabel.toString();
                            } else {
                                appName = "Unknown";
                            }
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        appName = "Unknown";
                        MeasurementRuntime.ensureInitialized(identityLogger);
                        identityLogger.error.messageWithArgs(Logger.safeAppId(packageName), appName, "Error retrieving package info. appId, appName");
                    }
                }
                appIdentity.packageName = packageName;
                appIdentity.installerPackage = installer;
                appIdentity.versionName = versionName;
                appIdentity.versionCode = versionCode;
                appIdentity.appName = appName;
                appIdentity.timestamp = 0L;
                // collectionState returns a code, and 0 is the enabled case. Each other listed
                // code logs its own reason. A code outside the list logs a generic disabled
                // message and an internal error.
                int state = identityRuntime.collectionState();
                if (state == 0) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.verbose.message("App measurement collection enabled");
                } else if (state == 1) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.info.message("App measurement deactivated via the manifest");
                } else if (state == 3) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.info.message("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                } else if (state == 4) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.info.message("App measurement disabled via the manifest");
                } else if (state == 6) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.notice.message("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                } else if (state == 7) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.info.message("App measurement disabled via the global data collection setting");
                } else if (state == 8) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.info.message("App measurement disabled due to denied storage consent");
                } else {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.info.message("App measurement disabled");
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.internalError.message("Invalid scion state in identity");
                }
                // googleAppId starts empty, so a failed resolve leaves an empty string rather than
                // a null. The resolver's IllegalStateException is logged, not rethrown.
                appIdentity.googleAppId = "";
                try {
                    String resolvedAppId = AppIdResolver.resolve(context, identityRuntime.appIdHint);
                    appIdentity.googleAppId = !TextUtils.isEmpty(resolvedAppId) ? resolvedAppId : "";
                    if (state == 0) {
                        MeasurementRuntime.ensureInitialized(identityLogger);
                        identityLogger.verbose.messageWithArgs(appIdentity.packageName, appIdentity.googleAppId, "App measurement enabled for app package, google app id");
                    }
                } catch (IllegalStateException e) {
                    MeasurementRuntime.ensureInitialized(identityLogger);
                    identityLogger.error.messageWithArgs(Logger.safeAppId(packageName), e, "Fetching Google App Id failed with exception. appId");
                }
                // The safelist starts null. It is loaded from a string-array resource whose id
                // sits under analytics.safelisted_events in the metadata bundle.
                appIdentity.safelistedEvents = null;
                MeasurementConfig identityConfig = identityRuntime.config;
                MeasurementRuntime configRuntime = (MeasurementRuntime) identityConfig.runtime;
                Checks.notEmpty("analytics.safelisted_events");
                BaseBundle metadata = identityConfig.getMetadata();
                Integer resourceId;
                if (metadata == null) {
                    Logger configLogger = configRuntime.logger;
                    MeasurementRuntime.ensureInitialized(configLogger);
                    configLogger.error.message("Failed to load metadata: Metadata bundle is null");
                    resourceId = null;
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    resourceId = metadata.getInt("analytics.safelisted_events");
                } else {
                    resourceId = null;
                }
                List list = null;
                // A null metadata bundle, a missing key or a missing resource each leave list
                // null, so safelistedEvents stays null.
                if (resourceId != null) {
                    try {
                        String[] stringArray = configRuntime.context.getResources().getStringArray(resourceId.intValue());
                        if (stringArray != null) {
                            list = Arrays.asList(stringArray);
                        }
                    } catch (Resources.NotFoundException e) {
                        Logger configLogger = configRuntime.logger;
                        MeasurementRuntime.ensureInitialized(configLogger);
                        configLogger.error.messageWithArg(e, "Failed to load string array from metadata: resource not found");
                    }
                }
                // A non-null list is kept only if it is non-empty and every name passes
                // isValidEventName. For three names with the second invalid, the loop stops there
                // and safelistedEvents stays null.
                boolean safelistValid = true;
                if (list != null) {
                    if (list.isEmpty()) {
                        MeasurementRuntime.ensureInitialized(identityLogger);
                        identityLogger.notice.message("Safelisted event list is empty. Ignoring");
                        safelistValid = false;
                    } else {
                        for (Object event : list) {
                            MeasurementUtils eventUtils = identityRuntime.utils;
                            MeasurementRuntime.ensureLoaded(eventUtils);
                            if (!eventUtils.isValidEventName("safelisted event", (String) event)) {
                                safelistValid = false;
                                break;
                            }
                        }
                    }
                }
                if (safelistValid) {
                    appIdentity.safelistedEvents = list;
                }
                // instantApp is set to 1 or 0, and the check runs only when a PackageManager
                // exists.
                if (packageManager != null) {
                    appIdentity.instantApp = InstantAppCheck.isInstantApp(context) ? 1 : 0;
                } else {
                    appIdentity.instantApp = 0;
                }
                ((MeasurementRuntime) appIdentity.runtime).initializedCount.incrementAndGet();
                appIdentity.initialized = true;
                // The upload scheduler is created and initialized last, and it caches the
                // JobScheduler system service.
                UploadScheduler uploadScheduler = new UploadScheduler(runtime);
                uploadScheduler.attach();
                runtime.uploadScheduler = uploadScheduler;
                if (uploadScheduler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                uploadScheduler.jobScheduler = (JobScheduler) ((MeasurementRuntime) uploadScheduler.runtime).context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ((MeasurementRuntime) uploadScheduler.runtime).initializedCount.incrementAndGet();
                uploadScheduler.initialized = true;
                // The startup banner logs the constant 130000 as the version. The debug hint that
                // follows depends on isDebugApp for this app id.
                MeasurementRuntime.ensureInitialized(logger);
                LogChannel debug = logger.debug;
                LogChannel info = logger.info;
                LogChannel verbose = logger.verbose;
                LogChannel error = logger.error;
                config.getVersion();
                info.messageWithArg(130000L, "App measurement initialized, version");
                MeasurementRuntime.ensureInitialized(logger);
                info.message("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = identity.getAppId();
                if (utils.isDebugApp(appId, config.debugAppProperty)) {
                    MeasurementRuntime.ensureInitialized(logger);
                    info.message("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    MeasurementRuntime.ensureInitialized(logger);
                    info.message("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appId)));
                }
                MeasurementRuntime.ensureInitialized(logger);
                debug.message("Debug-level message logging enabled");
                // Each component that finished initialization bumped initializedCount. A mismatch
                // with componentCount is only logged, and startup continues.
                int componentCount = runtime.componentCount;
                AtomicInteger initializedCount = runtime.initializedCount;
                if (componentCount != initializedCount.get()) {
                    MeasurementRuntime.ensureInitialized(logger);
                    error.messageWithArgs(runtime.componentCount, initializedCount.get(), "Not all components initialized");
                }
                // started is set before the consent, upload and trigger steps below, which still
                // run inside this same call.
                runtime.started = true;
                InitializationParams startParams = params.parameters;
                long startTime = runtime.startTime;
                EventManager events = runtime.events;
                Scheduler workerScheduler = runtime.scheduler;
                MeasurementRuntime.ensureInitialized(workerScheduler);
                workerScheduler.assertOnWorker();
                MeasurementRuntime.ensurePresent(runtime.uploadScheduler);
                UploadState uploadState = runtime.uploadScheduler.getUploadState();
                FlagSource.values();
                // The app receiver is registered if uploads are client-eligible, or if trigger
                // URIs are enabled and getTriggerSupport returns 1. An upload is scheduled, after
                // the uploadDelay flag, only in the first case.
                boolean triggersEnabled = config.isEnabled(null, Flags.triggerUris);
                boolean scheduleUpload = uploadState == UploadState.CLIENT_UPLOAD_ELIGIBLE;
                boolean registerReceiver = scheduleUpload;
                if (triggersEnabled) {
                    utils.assertOnWorker();
                    if (utils.getTriggerSupport() == 1L) {
                        registerReceiver = true;
                    }
                }
                if (registerReceiver) {
                    utils.assertOnWorker();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    AppReceiver appReceiver = new AppReceiver(utilsRuntime);
                    ReceiverCompat.register(utilsRuntime.context, appReceiver, filter);
                    Logger receiverLogger = utilsRuntime.logger;
                    MeasurementRuntime.ensureInitialized(receiverLogger);
                    receiverLogger.debug.message("Registered app receiver");
                    if (scheduleUpload) {
                        MeasurementRuntime.ensurePresent(runtime.uploadScheduler);
                        runtime.uploadScheduler.schedule((Long) Flags.uploadDelay.get(null));
                    }
                }
                StringPreference appInstanceId = storage.appInstanceId;
                ConsentSettings storedConsent = storage.getConsent();
                int storedSource = storedConsent.source;
                ConsentValue adStorage = config.getConsentSetting("google_analytics_default_allow_ad_storage", false);
                ConsentValue analyticsStorage = config.getConsentSetting("google_analytics_default_allow_analytics_storage", false);
                ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
                ConsentSettings consent;
                // The manifest defaults for ad and analytics storage apply only if at least one is
                // set and canOverride accepts source -10 over the stored consent_source. An absent
                // consent_source reads as 100.
                if ((adStorage != uninitialized || analyticsStorage != uninitialized) && ConsentSettings.canOverride(-10, storage.getPreferences().getInt("consent_source", 100))) {
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_STORAGE, adStorage);
                    map.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
                    consent = new ConsentSettings(map, -10);
                } else {
                    // Without manifest defaults, an app with a google app id and a stored source
                    // of 0, 10, 30 or 40 gets an empty -10 setting passed with false. The stored
                    // consent read earlier is still what gets applied below.
                    if (!TextUtils.isEmpty(runtime.identity().getGoogleAppId()) && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 40)) {
                        MeasurementRuntime.ensureReady(events);
                        events.setConsent(new ConsentSettings(-10), false);
                    }
                    consent = null;
                }
                if (consent != null) {
                    MeasurementRuntime.ensureReady(events);
                    events.setConsent(consent, true);
                } else {
                    consent = storedConsent;
                }
                MeasurementRuntime.ensureReady(events);
                MeasurementRuntime eventsRuntime = (MeasurementRuntime) events.runtime;
                // applyConsent receives the manifest consent when one was built, and otherwise the
                // stored consent read before this step.
                events.applyConsent(consent);
                storage.assertOnWorker();
                // dmaSource is the source of the stored DMA consent string; a missing string is
                // parsed from null.
                int dmaSource = DmaConsent.parse(storage.getPreferences().getString("dma_consent_settings", null)).source;
                ConsentValue adPersonalization = config.getConsentSetting("google_analytics_default_allow_ad_personalization_signals", true);
                // The ad personalization default is only logged here, not applied.
                if (adPersonalization != uninitialized) {
                    MeasurementRuntime.ensureInitialized(logger);
                    verbose.messageWithArg(adPersonalization, "Default ad personalization consent from Manifest");
                }
                ConsentValue adUserData = config.getConsentSetting("google_analytics_default_allow_ad_user_data", true);
                // DMA consent is chosen in this priority order. First comes a manifest
                // ad_user_data default that canOverride lets replace the stored source. Next, with
                // a google app id and a stored source of 0 or 30, an empty -10 setting. Last,
                // without an app id, the start parameters' consent bundle under source 30.
                if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                    MeasurementRuntime.ensureReady(events);
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_USER_DATA, adUserData);
                    events.setDmaConsent(new DmaConsent(map, -10, null, null), true);
                } else if (!TextUtils.isEmpty(runtime.identity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementRuntime.ensureReady(events);
                    events.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else if (TextUtils.isEmpty(runtime.identity().getGoogleAppId()) && startParams != null) {
                    Bundle consentBundle = startParams.consentBundle;
                    if (consentBundle != null && ConsentSettings.canOverride(30, dmaSource)) {
                        DmaConsent bundleConsent = DmaConsent.fromBundle(30, consentBundle);
                        // Applied only when the bundle carries at least one decided value
                        for (Object consentValue : bundleConsent.values.values()) {
                            if ((ConsentValue) consentValue != ConsentValue.UNINITIALIZED) {
                                MeasurementRuntime.ensureReady(events);
                                events.setDmaConsent(bundleConsent, true);
                                break;
                            }
                        }
                    }
                }
                Boolean tcfEnabled = config.getBooleanSetting("google_analytics_tcf_data_enabled");
                // TCF handling is on unless the manifest setting is explicitly false; a missing
                // setting counts as enabled.
                if (tcfEnabled == null || tcfEnabled.booleanValue()) {
                    MeasurementRuntime.ensureInitialized(logger);
                    debug.message("TCF client enabled.");
                    MeasurementRuntime.ensureReady(events);
                    events.assertOnWorker();
                    Logger eventsLogger = eventsRuntime.logger;
                    MeasurementRuntime.ensureInitialized(eventsLogger);
                    eventsLogger.debug.message("Register tcfPrefChangeListener.");
                    // The delayed task and listener are created once per EventManager.
                    // Registration on the default preferences runs each time this branch is taken,
                    // and refreshTcf then reads the current values.
                    if (events.tcfListener == null) {
                        events.tcfTask = new DelayedTask(events, eventsRuntime, 2);
                        events.tcfListener = new TcfPreferenceListener(events);
                    }
                    PersistedState eventsStorage = eventsRuntime.storage;
                    MeasurementRuntime.ensureLoaded(eventsStorage);
                    eventsStorage.getDefaultPreferences().registerOnSharedPreferenceChangeListener(events.tcfListener);
                    MeasurementRuntime.ensureReady(events);
                    events.refreshTcf();
                }
                LongPreference firstOpen = storage.firstOpenTime;
                // First open time is written only when it is unset (0), using the runtime's start
                // time.
                if (firstOpen.get() == 0L) {
                    MeasurementRuntime.ensureInitialized(logger);
                    verbose.messageWithArg(startTime, "Persisting first open");
                    firstOpen.set(startTime);
                }
                MeasurementRuntime.ensureReady(events);
                ConsentTracker consentTracker = events.consentState;
                // A pending consent update that has expired has its deferred payload cleared from
                // storage.
                if (consentTracker.isPending() && consentTracker.isExpired()) {
                    PersistedState trackerStorage = ((MeasurementRuntime) consentTracker.runtime).storage;
                    MeasurementRuntime.ensureLoaded(trackerStorage);
                    trackerStorage.deferredPayload.set(null);
                }
                // When uploading is impossible but measurement is enabled, each missing permission
                // or component is logged, followed by the final disabled message. The receiver and
                // service checks are skipped for instant apps and service-side configs.
                if (!runtime.canUpload()) {
                    if (runtime.isEnabled()) {
                        if (!utils.hasPermission("android.permission.INTERNET")) {
                            MeasurementRuntime.ensureInitialized(logger);
                            error.message("App is missing INTERNET permission");
                        }
                        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementRuntime.ensureInitialized(logger);
                            error.message("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context appContext = runtime.context;
                        if (!PackageWrappers.of(appContext).isCallerInstantApp() && !config.isServiceSide()) {
                            if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                                MeasurementRuntime.ensureInitialized(logger);
                                error.message("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!MeasurementUtils.isServiceEnabled(appContext)) {
                                MeasurementRuntime.ensureInitialized(logger);
                                error.message("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementRuntime.ensureInitialized(logger);
                        error.message("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    if (!TextUtils.isEmpty(runtime.identity().getGoogleAppId())) {
                        String googleAppId = runtime.identity().getGoogleAppId();
                        storage.assertOnWorker();
                        String storedAppId = storage.getPreferences().getString("gmp_app_id", null);
                        boolean isEmpty = TextUtils.isEmpty(googleAppId);
                        boolean isStoredEmpty = TextUtils.isEmpty(storedAppId);
                        // A google app id that differs from the stored gmp_app_id wipes persisted
                        // state. All preferences except measurement_enabled are cleared, the local
                        // store is cleared and the service connection is reset. First open is
                        // reset to the start time, and the app instance id is removed.
                        if (!isEmpty && !isStoredEmpty) {
                            Checks.notNull(googleAppId);
                            if (!googleAppId.equals(storedAppId)) {
                                MeasurementRuntime.ensureInitialized(logger);
                                info.message("Rechecking which service to use due to a GMP App Id change");
                                storage.assertOnWorker();
                                // measurement_enabled is read before clear, which is what lets it
                                // survive. contains separates an absent value (null, not restored)
                                // from a stored true or false.
                                Boolean measurementEnabled = storage.getPreferences().contains("measurement_enabled") ? Boolean.valueOf(storage.getPreferences().getBoolean("measurement_enabled", true)) : null;
                                SharedPreferences.Editor edit = storage.getPreferences().edit();
                                edit.clear();
                                edit.apply();
                                if (measurementEnabled != null) {
                                    storage.assertOnWorker();
                                    SharedPreferences.Editor restoreEdit = storage.getPreferences().edit();
                                    restoreEdit.putBoolean("measurement_enabled", measurementEnabled.booleanValue());
                                    restoreEdit.apply();
                                }
                                runtime.localStore().clear();
                                runtime.serviceClient.disconnect();
                                runtime.serviceClient.resetConnection();
                                firstOpen.set(startTime);
                                appInstanceId.set(null);
                            }
                        }
                        // The current id is saved afterwards, so the next startup compares against
                        // it.
                        String currentAppId = runtime.identity().getGoogleAppId();
                        storage.assertOnWorker();
                        SharedPreferences.Editor appIdEdit = storage.getPreferences().edit();
                        appIdEdit.putString("gmp_app_id", currentAppId);
                        appIdEdit.apply();
                    }
                    // Without analytics storage consent, the stored app instance id is cleared
                    // before it is cached on the EventManager.
                    if (!storage.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        appInstanceId.set(null);
                    }
                    MeasurementRuntime.ensureReady(events);
                    String instanceId = appInstanceId.get();
                    // cachedAppInstanceId takes the possibly cleared value, so a cleared id is
                    // cached as null.
                    events.cachedAppInstanceId.set(instanceId);
                    // If the remote config class cannot be loaded, any stored feature rollouts are
                    // cleared with a warning.
                    try {
                        utilsRuntime.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException unused) {
                        StringPreference featureRollouts = storage.featureRollouts;
                        if (!TextUtils.isEmpty(featureRollouts.get())) {
                            MeasurementRuntime.ensureInitialized(logger);
                            logger.warning.message("Remote config removed with active feature rollouts");
                            featureRollouts.set(null);
                        }
                    }
                    if (!TextUtils.isEmpty(runtime.identity().getGoogleAppId())) {
                        boolean enabled = runtime.isEnabled();
                        SharedPreferences preferences = storage.preferences;
                        // deferred_analytics_collection is written as the inverse of isEnabled
                        // only when neither the preferences nor the config already define it. A
                        // null preferences object counts as not containing the key.
                        if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !config.hasDeferredCollection()) {
                            storage.setDeferredCollection(!enabled);
                        }
                        // Enabled apps start collection. Every app with a google app id then
                        // refreshes the lifecycle handler, fetches the instance id and restores
                        // cached events through the remote service.
                        if (enabled) {
                            MeasurementRuntime.ensureReady(events);
                            events.startCollection();
                        }
                        LifecycleTracker lifecycle = runtime.lifecycle;
                        MeasurementRuntime.ensureReady(lifecycle);
                        lifecycle.handler.refresh();
                        runtime.remoteService().fetchInstanceId(new AtomicReference<>());
                        runtime.remoteService().restoreEvents(storage.cachedEvents.read());
                    }
                }
                FlagSource.values();
                if (config.isEnabled(null, Flags.triggerUris)) {
                    utils.assertOnWorker();
                    if (utils.getTriggerSupport() == 1L) {
                        // The delay before fetching trigger URIs is bootDelaySeconds times 1000,
                        // plus 0 to 4999 ms of jitter, minus the time since boot, and never below
                        // 500. With a flag of 60, jitter 2000 and 30000 ms since boot, the delay
                        // is 32000 ms. At 90000 ms since boot the sum goes negative, and the 500
                        // floor applies without a log entry.
                        long bootDelay = ((Integer) Flags.bootDelaySeconds.get(null)).intValue();
                        int jitter = new Random().nextInt(5000);
                        long max = Math.max(500L, bootDelay * 1000L + jitter - SystemClock.elapsedRealtime());
                        if (max > 500L) {
                            MeasurementRuntime.ensureInitialized(logger);
                            verbose.messageWithArg(max, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                        }
                        MeasurementRuntime.ensureReady(events);
                        events.assertOnWorker();
                        // The trigger task is created once per EventManager and rescheduled on
                        // each startup.
                        if (events.triggerTask == null) {
                            events.triggerTask = new DelayedTask(events, eventsRuntime, 0);
                        }
                        events.triggerTask.schedule(max);
                    }
                }
                // startupComplete is set only when every step above finished without throwing.
                storage.startupComplete.set(true);
                return;
            }
            // Kind 3 clears the conditional user property named in the bundle by sending it to the
            // remote service with an empty value. If measurement is disabled, it only logs and
            // returns.
            case 3: {
                EventManager events = (EventManager) this.secondary;
                events.assertOnWorker();
                events.assertInitialized();
                Bundle bundle = (Bundle) this.primary;
                // The name must be non-empty; it is checked with Checks.notEmpty.
                String name = bundle.getString("name");
                Checks.notEmpty(name);
                MeasurementRuntime runtime = (MeasurementRuntime) events.runtime;
                if (!runtime.isEnabled()) {
                    Logger logger = runtime.logger;
                    MeasurementRuntime.ensureInitialized(logger);
                    logger.verbose.message("Conditional property not cleared since app measurement is disabled");
                    return;
                }
                // The property carries timestamp 0 and an empty value; the other conditional
                // fields are copied from the bundle.
                UserProperty property = new UserProperty(0L, null, name, "");
                EventParcel expiredEvent;
                try {
                    MeasurementUtils utils = runtime.utils;
                    MeasurementRuntime.ensureLoaded(utils);
                    bundle.getString("app_id");
                    // If buildEvent rejects the expired event with an IllegalArgumentException,
                    // the whole clear is abandoned without logging.
                    expiredEvent = utils.buildEvent(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "", bundle.getLong("creation_timestamp"), true);
                } catch (IllegalArgumentException unused) {
                    return;
                }
                ConditionalProperty conditionalProperty = new ConditionalProperty(bundle.getString("app_id"), "", property, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), expiredEvent);
                runtime.remoteService().updateConditionalProperty(conditionalProperty);
                return;
            }
            // Kind 4 runners come from the EventManager constructor below.
            case 4:
                publishResult();
                return;
            // Kind 5 applies the Boolean in primary through setMeasurementEnabled, with true as
            // the second argument.
            case 5:
                ((EventManager) this.secondary).setMeasurementEnabled((Boolean) this.primary, true);
                return;
            // Kind 6 installs the event interceptor. Setting the same instance again, or setting
            // one when none exists, skips the check. Any other change is passed to Checks.state
            // with the condition that none is set. Replacing A with null is one such change.
            case 6: {
                EventManager events = ((AppMeasurementDynamiteService) this.secondary).runtime.events;
                MeasurementRuntime.ensureReady(events);
                EventInterceptor interceptor = (EventInterceptor) this.primary;
                events.assertOnWorker();
                events.assertInitialized();
                EventInterceptor current = events.interceptor;
                if (interceptor != current) {
                    Checks.state("EventInterceptor already set.", current == null);
                }
                events.interceptor = interceptor;
                return;
            }
            // Kind 7 stores a new current id and resets identity when it replaces a different
            // non-null id. Going from null to A, or from A to A, causes no reset. Going from A to
            // B, or from A to null, causes a reset after the new id is already stored.
            case 7: {
                MeasurementRuntime runtime = (MeasurementRuntime) ((EventManager) this.primary).runtime;
                AppIdentity identity = runtime.identity();
                String newId = (String) this.secondary;
                String currentId = identity.currentId;
                boolean changed = currentId != null && !currentId.equals(newId);
                identity.currentId = newId;
                if (changed) {
                    runtime.identity().reset();
                }
                return;
            }
            // Kind 8 forwards the disconnected component name to the service client.
            case 8:
                ((ServiceConnectionHandler) this.secondary).client.onServiceDisconnected((ComponentName) this.primary);
                return;
            // Kind 9 handles a failed service connection. The cached service is dropped first in
            // either case.
            case 9: {
                ServiceClient client = ((ServiceConnectionHandler) this.secondary).client;
                client.service = null;
                // Status 7777 retries later. A single-thread scheduled executor is created on
                // first need and reused, and it runs this runner again through a kind-9
                // TaskRunnable after the reconnectDelay flag. Other codes reconnect at once.
                if (((ConnectionStatus) this.primary).errorCode == 7777) {
                    if (client.executor == null) {
                        client.executor = Executors.newScheduledThreadPool(1);
                    }
                    client.executor.schedule(new TaskRunnable(9, this), ((Long) Flags.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                }
                client.reconnect();
                return;
            }
            // Kind 10 runs a continuation on a finished task and settles the continuation's result
            // task.
            case 10: {
                // A canceled source cancels the result without calling the continuation.
                if (((TaskState) this.primary).canceled) {
                    ((ContinuationEntry) this.secondary).result.cancel();
                    return;
                }
                Object result;
                try {
                    result = ((ContinuationEntry) this.secondary).continuation.then((TaskHandle) this.primary);
                } catch (TaskExecutionException e) {
                    // A TaskExecutionException is unwrapped when its cause is an Exception, so the
                    // result fails with that cause; otherwise the wrapper itself is used. Errors
                    // thrown by the continuation are not caught here.
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationEntry) this.secondary).result.fail((Exception) e.getCause());
                    } else {
                        ((ContinuationEntry) this.secondary).result.fail(e);
                    }
                    return;
                } catch (Exception e) {
                    ((ContinuationEntry) this.secondary).result.fail(e);
                    return;
                }
                ((ContinuationEntry) this.secondary).result.complete(result);
                return;
            }
            case 11:
                reportFailure();
                return;
            case 12: {
                // Kind 12 runs a Callable and completes the task with its value. Exceptions fail
                // the task as they are. Any other Throwable, such as an Error, is wrapped in a
                // RuntimeException so the task still settles.
                TaskState task = (TaskState) this.primary;
                try {
                    task.complete(((Callable) this.secondary).call());
                    return;
                } catch (Exception e) {
                    task.fail(e);
                    return;
                } catch (Throwable th) {
                    task.fail(new RuntimeException(th));
                    return;
                }
            }
            // Kind 13 starts the pending add animations of one DefaultItemAnimator batch.
            case 13: {
                DefaultItemAnimator itemAnimator = (DefaultItemAnimator) this.secondary;
                ArrayList additions = (ArrayList) this.primary;
                int size = additions.size();
                for (int index = 0; index < size; index++) {
                    ViewHolder holder = (ViewHolder) additions.get(index);
                    View view = holder.itemView;
                    ViewPropertyAnimator animate = view.animate();
                    // Each holder is recorded in addAnimations before its fade to alpha 1 starts
                    // over addDuration. The AddAnimationListener receives the holder, the view and
                    // the animator.
                    itemAnimator.addAnimations.add(holder);
                    animate.alpha(1.0f).setDuration(itemAnimator.addDuration).setListener(new AddAnimationListener(itemAnimator, holder, view, animate)).start();
                }
                // After every animation has started, the batch list is emptied and removed from
                // additionsList.
                additions.clear();
                itemAnimator.additionsList.remove(additions);
                return;
            }
            case 14:
                stopActivity();
                return;
            // Kind 15 hands secondary to the Receiver in primary.
            case 15:
                ((Receiver) this.primary).accept(this.secondary);
                return;
            case 16:
                timeoutRequest();
                return;
            case 17:
                resumeService();
                return;
            case 18:
                resolveError();
                return;
            // Any other kind runs the Callable for an ML task. A ProcessingException passes
            // through unchanged, and any other Exception is wrapped in a ProcessingException with
            // a generic message. A returned value completes the TaskCompletion.
            default: {
                Callable callable = (Callable) this.primary;
                TaskCompletion completion = (TaskCompletion) this.secondary;
                Object result;
                try {
                    result = callable.call();
                } catch (ProcessingException e) {
                    completion.fail(e);
                    return;
                } catch (Exception e) {
                    completion.fail(new ProcessingException("Internal error has occurred when executing ML Kit tasks", e));
                    return;
                }
                completion.complete(result);
                return;
            }
        }
    }

    /**
     * Only kind 0 gets a custom description: the simple class name with the callback appended as a
     * new link at the builder's tail. Every other kind uses Object.toString.
     */
    public String toString() {
        switch (this.kind) {
            case 0:
                DescriptionBuilder builder = new DescriptionBuilder(TaskRunner.class.getSimpleName());
                ValueCallback callback = (ValueCallback) this.secondary;
                Link link = new Link(14);
                ((Link) builder.tail).next = link;
                builder.tail = link;
                link.value = callback;
                return builder.toString();
        }
        return super.toString();
    }

    /**
     * Constructor with secondary first; kind decides how run casts primary and secondary.
     */
    public TaskRunner(Object secondary, Object primary, int kind, boolean swapped) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Builds a kind 4 runner. The event manager must be non-null, and the AtomicReference is what
     * publishResult fills and notifies.
     */
    public TaskRunner(EventManager eventManager, AtomicReference atomicReference) {
        this.kind = 4;
        this.primary = atomicReference;
        Objects.requireNonNull(eventManager);
        this.secondary = eventManager;
    }

    /**
     * Constructor with primary before secondary. Nothing is checked here, so a mismatched kind
     * only fails when run casts.
     */
    public TaskRunner(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
