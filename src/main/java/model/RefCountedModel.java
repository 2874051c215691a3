/*
 * Base for models with several holders: acquire counts one more holder with an atomic increment
 * and then marks the model active, and both fields are atomics shared across threads.
 */
package model;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// A model shared by reference count: each acquire is matched by one close.
public abstract class RefCountedModel {
    public final AtomicInteger refCount = new AtomicInteger();
    public final AtomicBoolean active = new AtomicBoolean();

    public void acquire() {
        this.refCount.incrementAndGet();
        this.active.set(true);
    }
}
