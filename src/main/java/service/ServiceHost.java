/*
 * A process-wide measurement service. A single instance, made when the class loads, starts its
 * engine at once and runs queued work on one daemon thread. start, stop, bind and unbind
 * synchronize on the instance, so the list of client handlers and the engine's flags change
 * together. stop reaches each client through its handler, which moves the event to that client's
 * worker.
 */
package service;

import analytics.EngineProxy;
import analytics.MeasurementEngine;
import analytics.RemoteService;

import android.content.ComponentName;
import android.util.Log;

import app.dispatch2.DispatchRunnable;

import measurement.ServiceConnectionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The measurement service of this process: runs the engine on its own worker and keeps the
// bindings of connected clients.
public final class ServiceHost {
    /**
     * MeasurementConfig.isServiceSide compares the package name of this ComponentName with the
     * app's own.
     */
    public static final ComponentName NAME = new ComponentName("service", ServiceHost.class.getName());
    public static final ServiceHost INSTANCE = new ServiceHost();

    public final MeasurementEngine engine = new MeasurementEngine(this);
    private final List<ServiceConnectionHandler> bindings = new ArrayList<>();
    private Thread thread;
    /**
     * The factory records the worker thread for checkOnWorkerThread; until the first queue call no
     * thread exists and the check fails everywhere.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        this.thread = new Thread(r, "measurement-service");
        this.thread.setDaemon(true);
        return this.thread;
    });

    private ServiceHost() {
        start();
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != this.thread) {
            throw new IllegalStateException("Call expected from the service worker");
        }
    }

    // Queues the runnable in the engine on the worker; a failure is logged.
    public void queue(Runnable runnable) {
        // queue does not look at the stopped flag. Only RuntimeException is caught, so a failing
        // task is logged and later tasks still run.
        this.worker.execute(() -> {
            try {
                new DispatchRunnable(this, this.engine, runnable).run();
            } catch (RuntimeException e) {
                Log.e("MeasurementService", "Service task failed", e);
            }
        });
    }

    public synchronized void start() {
        this.engine.started = true;
        this.engine.stopped = false;
    }

    // Tells every bound client that the service went away.
    public synchronized void stop() {
        this.engine.stopped = true;
        // The list keeps duplicates, so a handler bound twice is told twice.
        for (ServiceConnectionHandler handler : this.bindings) {
            handler.onServiceDisconnected(NAME);
        }
        // Cleared after the loop, so a later stop reaches only handlers bound since.
        this.bindings.clear();
    }

    // Null while the service is stopped.
    public synchronized RemoteService bind(ServiceConnectionHandler handler) {
        if (this.engine.stopped) {
            return null;
        }
        // Each bind adds one entry and returns a new EngineProxy.
        this.bindings.add(handler);
        return new EngineProxy(this);
    }

    public synchronized void unbind(ServiceConnectionHandler handler) {
        // List.remove drops only the first equal entry, so a handler bound twice needs two
        // unbinds.
        this.bindings.remove(handler);
    }
}
