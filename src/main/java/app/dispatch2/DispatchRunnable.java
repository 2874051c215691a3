/*
 * Runs one of twenty unrelated jobs picked by kind, casting first and second to the types that job
 * needs. The jobs cover trigger, consent, session and property handling for a measurement engine;
 * remote service connection; task continuations and result delivery; list item move animations;
 * bounded batch dispatching; camera preview setup; and closing a barcode scanner. Most branches
 * run once and return, but kinds 1, 14 and 15 can post or dispatch this same instance again, so it
 * must stay valid after the first run. The constructors only store their arguments, and all
 * casting and checking happens inside run.
 */
package app.dispatch2;

import analytics.AppInfo;
import analytics.Component;
import analytics.ConditionalProperty;
import analytics.ConsentSource;
import analytics.ConsentSyncTask;
import analytics.ConsentType;
import analytics.ConsentUploadTask;
import analytics.DelayedRunnable;
import analytics.DmaConsent;
import analytics.EngineProxy;
import analytics.Logger;
import analytics.LongPreference;
import analytics.MeasurementEngine;
import analytics.MeasurementHost;
import analytics.MeasurementUtils;
import analytics.PreferenceStore;
import analytics.RemoteConnection;
import analytics.RemoteService;
import analytics.ServiceClient;
import analytics.ServiceTask;
import analytics.SessionHelper;
import analytics.TriggerManager;
import analytics.TriggerUri;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.MoveAnimationListener;
import androidx.recyclerview.widget.MoveInfo;
import androidx.recyclerview.widget.ViewHolder;

import background.BackgroundExecutor;

import barcode.BarcodeScannerModel;
import barcode.OptionsConverter;

import browser.SessionCallbackProxy;

import camera.CameraHandlerThread;
import camera.CameraPreview;
import camera.CameraWrapper;

import checks.Check;

import com.google.android.gms.internal.measurement.BundleReceiver;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.material.behavior.SwipeDismissBehavior;

import common.EventBuilder;
import common.PopupWatcher;

import config.OptionsBuilder;

import context.EmptyContext;

import coroutine.ExceptionHandling;
import coroutine.TaskDispatcher;

import dispatcher.BoundedDispatcher;

import drag.DragHelper;

import dropdown.DropdownState;

import executors.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import model.RefCountedModel;

import service.ServiceHost;

import slots.ValueSlot;

import state.ValueReceiver;

import support.CameraOpenRequest;
import support.PendingValue;
import support.TriggerCallback;

import tasks.CancelListener;
import tasks.ContinuationRunner;
import tasks.DefaultExecutors;
import tasks.ExecutionFailure;
import tasks.ListenerEntry;
import tasks.ResultListener;
import tasks.TaskCompletion;
import tasks.TaskHandle;
import tasks.TaskImpl;

import telemetry.EventCache;
import telemetry.LogEvent;
import telemetry.TimingCache;

import text.ToStringBuilder;

import threads.ThreadUtils;

import values.ValueEntry;

import vision.EventLogger;
import vision.EventType;
import vision.FutureUtils;
import vision.LogTask;
import vision.ScannerOptions;
import vision.ScannerType;

// A runnable whose work is selected by kind; first and second hold the objects that work uses.
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 to 19 each have a case, and any other value goes to the default
     * branch, which expects a SessionCallbackProxy in second and a Bundle in first. toString also
     * checks it and treats only kind 0 specially.
     */
    public final int kind;
    /**
     * Not final because kind 15 replaces it with the next queued task after each one runs. The
     * other branches only read it.
     */
    public Object first;
    public final Object second;

    /**
     * Nothing checks that the arguments fit the kind. A mismatch shows up as a ClassCastException
     * only when run reaches the cast.
     */
    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 11 job: looks up the listener while holding the entry's lock. If it is null, the method
     * returns without fetching the task's result.
     */
    private final void deliverResult() {
        synchronized (((ListenerEntry) this.second).lock) {
            ListenerEntry entry = (ListenerEntry) this.second;
            ResultListener listener = (ResultListener) entry.listener;
            if (listener == null) {
                return;
            }
            // getResult and the listener callback both run while the entry's lock is still held.
            listener.onResult(((TaskHandle) this.first).getResult());
        }
    }

    /**
     * Kind 19 job: decrements the model's reference count, and only the call that reaches zero
     * releases the detector, logs a close event and marks the model inactive. Example: with a
     * count of 2, the first close leaves 1 and only clears the caches and completes; the second
     * close drops it to 0 and does the full release. A close with no matching open would take the
     * count below zero and fail checkState.
     */
    private final void finishClose() {
        RefCountedModel model = (RefCountedModel) this.first;
        TaskCompletion completion = (TaskCompletion) this.second;
        int remaining = ((AtomicInteger) model.refCount).decrementAndGet();
        Check.checkState(remaining >= 0);
        if (remaining == 0) {
            BarcodeScannerModel scanner = (BarcodeScannerModel) model;
            // Locking the scanner keeps the release and the event setup together against other
            // code that also locks on it.
            synchronized (scanner) {
                scanner.detector.release();
                // closedOnce is static, so after any one scanner fully closes it stays true for
                // every instance.
                BarcodeScannerModel.closedOnce = true;
                EventBuilder eventBuilder = new EventBuilder();
                EventLogger logger = scanner.logger;
                // The thick flag alone decides which scanner type the close event reports.
                ScannerType scannerType = scanner.thick ? ScannerType.TYPE_THICK : ScannerType.TYPE_THIN;
                eventBuilder.type = scannerType;
                OptionsBuilder optionsBuilder = new OptionsBuilder(3);
                optionsBuilder.formats = OptionsConverter.convert(scanner.options);
                eventBuilder.options = new ScannerOptions(optionsBuilder);
                LogEvent event = new LogEvent(eventBuilder, 0);
                EventType eventType = EventType.ON_DEVICE_BARCODE_CLOSE;
                String name = logger.getName();
                // The log task runs on the background executor, not on this thread.
                BackgroundExecutor.INSTANCE.execute(new LogTask(logger, event, eventType, name, 0));
            }
            ((AtomicBoolean) model.active).set(false);
        }
        // These caches are cleared on every close, including ones that leave the count above zero,
        // because this code sits outside the zero check.
        EventCache.pending.clear();
        TimingCache.entries.clear();
        // The completion is set only after cleanup, so anyone waiting on it sees the caches
        // already emptied.
        completion.setResult(null);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TriggerCallback triggerCallback = (TriggerCallback) this.second;
                // Kind 0 job: reads the finished future through getDone. An ExecutionException is
                // unwrapped to its cause, while runtime exceptions and errors are passed on as
                // they are. Any failure returns before the success bookkeeping below.
                FutureResult future = (FutureResult) this.first;
                try {
                    FutureUtils.getDone(future);
                } catch (ExecutionException e) {
                    triggerCallback.onFailure(e.getCause());
                    return;
                } catch (RuntimeException e) {
                    triggerCallback.onFailure(e);
                    return;
                } catch (Error e) {
                    triggerCallback.onFailure(e);
                    return;
                }
                // On success, registeringTrigger is cleared and the backoff reset to 1 before
                // processTriggerQueue runs, so the queue is processed with no registration marked
                // as in progress.
                TriggerManager manager = (TriggerManager) triggerCallback.owner;
                manager.checkOnWorkerThread();
                triggerCallback.onRegistered();
                manager.registeringTrigger = false;
                manager.triggerBackoff = 1;
                Logger registerLog = ((MeasurementHost) manager.host).log;
                MeasurementHost.ensureLog(registerLog);
                registerLog.verbose.logValue(((TriggerUri) triggerCallback.trigger).uri, "Successfully registered trigger URI");
                manager.processTriggerQueue();
                return;
            case 1:
                // Kind 1 job: on the main thread it reposts this same instance to the component's
                // worker and returns. On the worker it reads scheduledTime, zeroes it, and
                // executes only if it was non-zero. Example: 5000 becomes 0 and the job executes;
                // a repeated run then sees 0 and does nothing.
                Component component = (Component) this.first;
                component.ensureReady();
                if (ThreadUtils.isMainThread()) {
                    component.getWorker().post(this);
                    return;
                }
                DelayedRunnable delayed = (DelayedRunnable) this.second;
                long scheduled = delayed.scheduledTime;
                delayed.scheduledTime = 0L;
                if (scheduled != 0) {
                    delayed.execute();
                    return;
                }
                return;
            case 2:
                // Kind 2 job: gets the app info on the worker thread and queues a ServiceTask
                // carrying the callback, to run once the service is connected.
                ServiceClient sessionClient = ((AppMeasurementDynamiteService) this.second).runtime.getServiceClient();
                BundleReceiver sessionCallback = (BundleReceiver) this.first;
                sessionClient.checkOnWorkerThread();
                sessionClient.checkInitialized();
                AppInfo appInfo = sessionClient.getAppInfo(false);
                sessionClient.runWhenConnected(new ServiceTask(sessionClient, appInfo, sessionCallback, 6));
                return;
            case 3:
                // Kind 3 job: a property with a null value is cleared and any other is applied. In
                // both cases appId must be non-null or checkNotNull throws, and nothing happens if
                // no AppInfo exists for that id.
                MeasurementEngine engine = ((EngineProxy) this.second).engine;
                engine.checkStarted();
                ConditionalProperty property = (ConditionalProperty) this.first;
                if (property.value.getValue() == null) {
                    String appId = property.appId;
                    Check.checkNotNull(appId);
                    AppInfo propertyApp = engine.findAppInfo(appId);
                    if (propertyApp != null) {
                        engine.clearProperty(property, propertyApp);
                    }
                } else {
                    String appId = property.appId;
                    Check.checkNotNull(appId);
                    AppInfo propertyApp = engine.findAppInfo(appId);
                    if (propertyApp != null) {
                        engine.applyProperty(property, propertyApp);
                    }
                }
                return;
            case 4:
                // Kind 4 job: must run on the engine's worker with a non-empty appId. registerApp
                // then updateApp run in that order on the same AppInfo.
                EngineProxy proxy = (EngineProxy) this.second;
                proxy.engine.checkStarted();
                MeasurementEngine appEngine = proxy.engine;
                appEngine.getWorker().checkOnWorkerThread();
                appEngine.verifyState();
                AppInfo registeredApp = (AppInfo) this.first;
                Check.checkNotEmpty(registeredApp.appId);
                appEngine.registerApp(registeredApp);
                appEngine.updateApp(registeredApp);
                return;
            case 5:
                // Kind 5 job: returns a session id only if analytics storage consent is granted,
                // the stored session has not expired at the current wall-clock time, and the
                // stored id is non-zero. Otherwise the callback receives null. Example: consent
                // granted but stored id 0 gives null.
                BundleReceiver sessionIdCallback = (BundleReceiver) this.first;
                TriggerManager sessionManager = (TriggerManager) this.second;
                MeasurementHost sessionHost = (MeasurementHost) sessionManager.host;
                SessionHelper sessionHelper = sessionHost.sessionHelper;
                MeasurementHost.ensureInitialized(sessionHelper);
                MeasurementHost helperHost = (MeasurementHost) sessionHelper.host;
                PreferenceStore sessionPrefs = helperHost.prefs;
                MeasurementHost.ensureComponent(sessionPrefs);
                Long sessionId = null;
                if (!sessionPrefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    Logger consentLog = helperHost.log;
                    MeasurementHost.ensureLog(consentLog);
                    consentLog.warning.log("Analytics storage consent denied; will not get session id");
                } else {
                    MeasurementHost.ensureComponent(sessionPrefs);
                    LongPreference storedSessionId = sessionPrefs.sessionId;
                    // getClass acts only as a null check on the clock; the time itself comes from
                    // System.currentTimeMillis.
                    helperHost.clock.getClass();
                    if (!sessionPrefs.isSessionExpired(System.currentTimeMillis()) && storedSessionId.get() != 0) {
                        sessionId = Long.valueOf(storedSessionId.get());
                    }
                }
                if (sessionId != null) {
                    MeasurementUtils utils = sessionHost.utils;
                    MeasurementHost.ensureComponent(utils);
                    utils.sendLong(sessionIdCallback, sessionId);
                    return;
                }
                // A RemoteException from delivering null is logged and not rethrown. The non-null
                // path goes through sendLong.
                try {
                    sessionIdCallback.receive(null);
                    return;
                } catch (RemoteException e) {
                    Logger errorLog = sessionHost.log;
                    MeasurementHost.ensureLog(errorLog);
                    errorLog.error.logValue(e, "getSessionId failed with exception");
                    return;
                }
            case 6:
                // Kind 6 job: a proposed DMA consent whose source does not take precedence over
                // the stored one is logged and dropped with nothing written.
                TriggerManager consentManager = (TriggerManager) this.second;
                MeasurementHost consentHost = (MeasurementHost) consentManager.host;
                PreferenceStore consentPrefs = consentHost.prefs;
                Logger consentLogger = consentHost.log;
                MeasurementHost.ensureComponent(consentPrefs);
                consentPrefs.checkOnWorkerThread();
                // The stored value is read from the same key written below, so each accepted
                // proposal becomes the baseline for the next precedence check.
                DmaConsent storedConsent = DmaConsent.parse(consentPrefs.getPreferences().getString("dma_consent_settings", null));
                DmaConsent proposedConsent = (DmaConsent) this.first;
                int proposedSource = proposedConsent.source;
                if (!ConsentSource.hasPrecedence(proposedSource, storedConsent.source)) {
                    MeasurementHost.ensureLog(consentLogger);
                    consentLogger.notice.logValue(proposedSource, "Lower precedence consent source ignored, proposed source");
                    return;
                }
                SharedPreferences.Editor edit = consentPrefs.getPreferences().edit();
                edit.putString("dma_consent_settings", proposedConsent.serialized);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                edit.apply();
                MeasurementHost.ensureLog(consentLogger);
                consentLogger.info.logValue(proposedConsent, "Setting DMA consent(FE)");
                MeasurementHost hostForService = (MeasurementHost) consentManager.host;
                // After storing, the consent is synced with a ConsentSyncTask if the service is
                // ready. Otherwise it is uploaded only if canSendConsent allows it; if not, it
                // stays stored locally.
                if (hostForService.getServiceClient().isServiceReady()) {
                    ServiceClient readyClient = hostForService.getServiceClient();
                    readyClient.checkOnWorkerThread();
                    readyClient.checkInitialized();
                    readyClient.runWhenConnected(new ConsentSyncTask(readyClient, 1));
                    return;
                }
                ServiceClient consentClient = hostForService.getServiceClient();
                consentClient.checkOnWorkerThread();
                consentClient.checkInitialized();
                if (consentClient.canSendConsent()) {
                    AppInfo consentApp = consentClient.getAppInfo(false);
                    consentClient.runWhenConnected(new ConsentUploadTask(consentClient, consentApp, 1));
                    return;
                }
                return;
            case 7:
                // Kind 7 job: runs only on API level 30 (R) or later; on older releases the
                // triggers are ignored.
                TriggerManager triggerManager = (TriggerManager) this.first;
                triggerManager.checkOnWorkerThread();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    List triggers = (List) this.second;
                    PreferenceStore triggerPrefs = ((MeasurementHost) triggerManager.host).prefs;
                    MeasurementHost.ensureComponent(triggerPrefs);
                    SparseArray timestamps = triggerPrefs.getTriggerTimestamps();
                    Iterator it = triggers.iterator();
                    while (it.hasNext()) {
                        TriggerUri trigger = (TriggerUri) it.next();
                        int source = trigger.source;
                        // A trigger is queued if its source has no stored timestamp or an older
                        // one. Example: with 100 stored for a source, a trigger stamped 100 is
                        // skipped and one stamped 101 is queued.
                        if (!timestamps.contains(source) || ((Long) timestamps.get(source)).longValue() < trigger.timestamp) {
                            triggerManager.getTriggerQueue().add(trigger);
                        }
                    }
                    // The queue is processed once after all triggers have been checked, not once
                    // per trigger.
                    triggerManager.processTriggerQueue();
                    return;
                }
                return;
            case 8:
                // Kind 8 job: under the connection's lock it clears connecting and, only if the
                // client is not already connected, installs the remote service, notifies the
                // client and flushes its queued work.
                RemoteConnection connection = (RemoteConnection) this.second;
                synchronized (connection) {
                    connection.connecting = false;
                    ServiceClient connectedClient = connection.client;
                    if (!connectedClient.isConnected()) {
                        Logger connectionLog = ((MeasurementHost) connectedClient.host).log;
                        MeasurementHost.ensureLog(connectionLog);
                        connectionLog.verbose.log("Connected to remote service");
                        RemoteService remoteService = (RemoteService) this.first;
                        connectedClient.checkOnWorkerThread();
                        connectedClient.service = remoteService;
                        connectedClient.onServiceConnected();
                        connectedClient.flushQueue();
                    }
                }
                // Outside the lock, any connection executor is shut down and its field cleared, so
                // a repeated run skips this step.
                ServiceClient clientToClean = ((RemoteConnection) this.second).client;
                ExecutorService executorService = clientToClean.connectionExecutor;
                if (executorService != null) {
                    executorService.shutdownNow();
                    clientToClean.connectionExecutor = null;
                    return;
                }
                return;
            case 9:
                // Kind 9 job: on the engine's worker it creates the pending list if needed,
                // appends the runnable, and processes the list right away.
                MeasurementEngine taskEngine = (MeasurementEngine) this.first;
                taskEngine.checkStarted();
                Runnable runnable = (Runnable) this.second;
                taskEngine.getWorker().checkOnWorkerThread();
                if (taskEngine.pendingTasks == null) {
                    taskEngine.pendingTasks = new ArrayList();
                }
                taskEngine.pendingTasks.add(runnable);
                taskEngine.processPendingTasks();
                return;
            case 10:
                // Kind 10 job: applies the continuation to the finished task in first. An
                // ExecutionFailure with an Exception cause sets that cause on the result task,
                // otherwise the wrapper itself. Any other Exception is set directly.
                ContinuationRunner runner = (ContinuationRunner) this.second;
                TaskImpl resultTask = runner.result;
                TaskHandle then;
                try {
                    then = (TaskHandle) runner.continuation.then((TaskHandle) this.first);
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        resultTask.setException((Exception) e.getCause());
                        return;
                    }
                    resultTask.setException(e);
                    return;
                } catch (Exception e) {
                    resultTask.setException(e);
                    return;
                }
                // A null continuation result is sent to the runner's onFailure as a
                // NullPointerException instead of being chained.
                if (then == null) {
                    runner.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The runner listens for success, failure and cancel on the returned task through
                // the direct executor. flushIfComplete runs only after all three listeners are
                // registered.
                TaskExecutor executor = DefaultExecutors.direct;
                then.addSuccessListener(executor, runner);
                then.addFailureListener(executor, runner);
                TaskImpl nextTask = (TaskImpl) then;
                nextTask.listeners.add(new ListenerEntry((Executor) executor, (CancelListener) runner));
                nextTask.flushIfComplete();
                return;
            case 11:
                deliverResult();
                return;
            case 12:
                // Kind 12 job: for each move it animates translation back to 0 only on the axes
                // that changed, then starts the animation with the move duration. Example: from
                // (0,10) to (0,40) gives deltaX 0 and deltaY 30, so only translationY is animated.
                DefaultItemAnimator animator = (DefaultItemAnimator) this.second;
                ArrayList moves = (ArrayList) this.first;
                // The size is read once, before the loop, and the list is not changed until after
                // the loop.
                int size = moves.size();
                for (int index = 0; index < size; index++) {
                    MoveInfo moveInfo = (MoveInfo) moves.get(index);
                    ViewHolder holder = moveInfo.holder;
                    int fromX = moveInfo.fromX;
                    int fromY = moveInfo.fromY;
                    int toX = moveInfo.toX;
                    int toY = moveInfo.toY;
                    // getClass here only throws if the animator is null.
                    animator.getClass();
                    View itemView = holder.itemView;
                    int deltaX = toX - fromX;
                    int deltaY = toY - fromY;
                    if (deltaX != 0) {
                        itemView.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        itemView.animate().translationY(0.0f);
                    }
                    ViewPropertyAnimator animation = itemView.animate();
                    // The holder is recorded in moveAnimations before start, and the listener gets
                    // both deltas and the animation.
                    animator.moveAnimations.add(holder);
                    animation.setDuration(animator.moveDuration).setListener(new MoveAnimationListener(animator, holder, deltaX, itemView, deltaY, animation)).start();
                }
                // The list is emptied and removed from the animator's moves list only after every
                // move has been started.
                moves.clear();
                animator.movesList.remove(moves);
                return;
            case 13:
                // Kind 13 job: stores second into the slot's value field and does nothing else.
                ValueSlot slot = (ValueSlot) this.first;
                slot.value = this.second;
                return;
            case 14:
                // Kind 14 job: while the drag helper keeps settling, it reposts itself on the
                // view's next animation frame. It stops once the helper is null or settling ends.
                DragHelper dragHelper = ((SwipeDismissBehavior) this.second).dragHelper;
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    return;
                }
                View settlingView = (View) this.first;
                settlingView.postOnAnimation(this);
                return;
            case 15:
                BoundedDispatcher bounded = (BoundedDispatcher) this.second;
                TaskDispatcher baseDispatcher = bounded.base;
                // Kind 15 job: iterations counts the tasks run in this batch. A throwing task is
                // passed to ExceptionHandling with an empty context, so the batch goes on.
                int iterations = 0;
                // Runs queued tasks in a row; after 16 it hands itself back to the dispatcher if that needs a dispatch.
                do {
                    try {
                        ((Runnable) this.first).run();
                    } catch (Throwable th) {
                        ExceptionHandling.handle(EmptyContext.INSTANCE, th);
                    }
                    Runnable nextRunnable = bounded.nextTask();
                    if (nextRunnable == null) {
                        return;
                    }
                    // Storing the fetched task in first lets a redispatched instance start from
                    // that task. Example: with 20 tasks queued and a dispatch needed, tasks 1 to
                    // 16 run, then the instance redispatches holding task 17.
                    this.first = nextRunnable;
                } while (++iterations < 16 || !baseDispatcher.isDispatchNeeded());
                baseDispatcher.dispatch(bounded, this);
                return;
            case 16:
                // Kind 16 job: wraps a non-null camera with its request's camera id. A null camera
                // passes null to setupCameraPreview.
                CameraOpenRequest request = (CameraOpenRequest) this.second;
                CameraPreview preview = ((CameraHandlerThread) request.handlerThread).preview;
                Camera camera = (Camera) this.first;
                int cameraId = request.cameraId;
                preview.setupCameraPreview(camera != null ? new CameraWrapper(camera, cameraId) : null);
                return;
            case 17:
                // Kind 17 job: forwards the pending value to the receiver only when it is
                // non-null; a null value is dropped.
                PendingValue pending = (PendingValue) this.first;
                ValueReceiver receiver = (ValueReceiver) this.second;
                Object value = pending.value;
                if (value != null) {
                    receiver.accept(value);
                    return;
                }
                return;
            case 18:
                // Kind 18 job: copies the text view's current popup state into the watcher's
                // dropdown state.
                boolean isPopupShowing = ((AutoCompleteTextView) this.first).isPopupShowing();
                PopupWatcher watcher = (PopupWatcher) this.second;
                ((DropdownState) watcher.dropdown).setPopupShowing(isPopupShowing);
                ((DropdownState) watcher.dropdown).popupShowing = isPopupShowing;
                return;
            case 19:
                finishClose();
                return;
            // Any kind outside 0 to 19 forwards the Bundle in first to the callback's
            // onMessageChannelReady.
            default:
                ((SessionCallbackProxy) this.second).callback.onMessageChannelReady((Bundle) this.first);
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets custom text. For kind 0 it links a new entry holding the trigger
        // callback after the builder's current tail and makes that entry the new tail.
        if (this.kind != 0) {
            return super.toString();
        }
        ToStringBuilder builder = new ToStringBuilder(DispatchRunnable.class.getSimpleName());
        TriggerCallback callback = (TriggerCallback) this.second;
        ValueEntry entry = new ValueEntry(17);
        ((ValueEntry) builder.tail).next = entry;
        builder.tail = entry;
        entry.value = callback;
        return builder.toString();
    }

    /**
     * The argument order is reversed: secondArg goes into second and firstArg into first.
     */
    public DispatchRunnable(Object secondArg, Object firstArg, int kind, boolean flag) {
        this.kind = kind;
        this.first = firstArg;
        this.second = secondArg;
    }

    /**
     * Builds a kind 5 job. Calling getClass makes a null manager throw at construction, not later
     * in run.
     */
    public DispatchRunnable(TriggerManager manager, BundleReceiver callback) {
        this.kind = 5;
        this.first = callback;
        manager.getClass();
        this.second = manager;
    }

    /**
     * Builds a kind 9 job; only the engine and the runnable are stored.
     */
    public DispatchRunnable(ServiceHost host, MeasurementEngine engine, Runnable runnable) {
        this.kind = 9;
        this.first = engine;
        this.second = runnable;
    }

    /**
     * Builds a kind 14 job, with the view in first and the behavior in second so that run can
     * repost on the view.
     */
    public DispatchRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean flag) {
        this.kind = 14;
        this.second = swipeDismissBehavior;
        this.first = view;
    }
}
