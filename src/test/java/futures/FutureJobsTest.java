/*
 * Tests futures whose callbacks feed a tracker and a target future, and chained operations that
 * forward a source future's outcome. Every callback runs through Runnable::run, so outcomes are
 * visible as soon as set returns; level() checks that adding the callback marks the tracker busy
 * before any value arrives.
 */
package futures;

import static org.junit.Assert.*;

import app.dispatch.BaseFuture;
import app.dispatch.ChainedFuture;
import app.dispatch.TaskRunner;
import app.dispatch.ValueCallback;
import app.dispatch.ValueTracker;
import app.dispatch2.DispatchRunnable;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import listenable.ObservableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.TriggerCallback;

@RunWith(RobolectricTestRunner.class)
public class FutureJobsTest {
    private final IOException error = new IOException("io");
    private final ValueTracker tracker = new ValueTracker();
    private final BaseFuture target = new BaseFuture();
    private final ValueCallback callback = new ValueCallback(this.tracker, this.target, "request", "options");

    private ChainedFuture level() {
        ChainedFuture level = new ChainedFuture();
        level.addCallback(this.callback, Runnable::run);
        assertTrue(this.tracker.busy.get());
        return level;
    }

    @Test
    public void deliversLevelOfOneOrMore() throws Exception {
        // A level of 2.5 is shown as is and is delivered to target between the two strings given
        // to the callback.
        level().set(2.5f);
        assertEquals(2.5f, this.tracker.shown, 0f);
        assertEquals(Arrays.asList("request", 2.5f, "options"), this.target.get());
        assertFalse(this.tracker.busy.get());
    }

    @Test
    public void lowLevelFailureAndNotDone() {
        // A level of 0.5 clears busy but leaves target unfinished, and the shown level is 1.
        level().set(0.5f);
        assertFalse(this.tracker.busy.get());
        assertFalse(this.target.isDone());
        assertEquals(1f, this.tracker.shown, 0f);
        level().setException(this.error);
        assertSame(this.error, assertThrows(ExecutionException.class, this.target::get).getCause());
        BaseFuture other = new BaseFuture();
        // Running a TaskRunner over a future that was never set fails other with a not-done
        // message naming that future.
        new TaskRunner(0, new ChainedFuture(), new ValueCallback(this.tracker, other, null, null)).run();
        Throwable notDone = assertThrows(ExecutionException.class, other::get).getCause();
        assertTrue(notDone.getMessage().startsWith("Future was expected to be done: app.dispatch.ChainedFuture@"));
    }

    @Test
    public void forwardsValueFailureAndCancel() throws Exception {
        ObservableFuture[] sources = {new ObservableFuture(), new ObservableFuture(), new ObservableFuture(), new ObservableFuture()};
        ChainedOperation[] ops = new ChainedOperation[4];
        for (int i = 0; i < 4; i++) {
            ops[i] = new ChainedOperation(sources[i], Runnable::run);
        }
        // Without a completer, the fourth operation is expected to stay not done even though its
        // source succeeded; every operation still drops its source.
        ops[3].completer = null;
        sources[0].set("v");
        sources[1].setException(this.error);
        sources[2].cancel(true);
        sources[3].set("v");
        assertEquals("v", ops[0].get());
        assertSame(this.error, assertThrows(ExecutionException.class, ops[1]::get).getCause());
        assertThrows(CancellationException.class, ops[2]::get);
        assertFalse(ops[3].isDone());
        for (ChainedOperation op : ops) {
            assertNull(op.source);
        }
    }

    @Test
    public void descriptions() {
        assertEquals("TaskRunner{" + this.callback + "}", new TaskRunner(0, null, this.callback).toString());
        TriggerCallback trigger = new TriggerCallback(null, null);
        assertEquals("DispatchRunnable{" + trigger + "}", new DispatchRunnable(0, null, trigger).toString());
        // With 12 and null arguments, the description falls back to Object's default toString.
        assertTrue(new TaskRunner(12, null, null).toString().startsWith("app.dispatch.TaskRunner@"));
    }
}
