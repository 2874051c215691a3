/*
 * Checks the task library's completion rules with an executor that runs continuations and
 * listeners on the calling thread, so each outcome is visible on the next line. A source task is
 * completed, failed or canceled after continuations and listeners are attached, and the returned
 * handles are read for their result, error or canceled state. The tests also fix how thrown
 * exceptions are unwrapped or wrapped on their way to a task's error.
 */
package tasks;

import static org.junit.Assert.*;

import executors.TaskExecutor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import mlkit.ProcessingException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private final TaskExecutor direct = DefaultExecutors.direct;
    private final IOException error = new IOException("io");
    private final TaskImpl source = new TaskImpl();
    private final List<Object> got = new ArrayList<>();

    @Test
    public void continuationCompletesFailsOrCancels() {
        TaskHandle plusOne = this.source.continueWith(this.direct, t -> (Integer) t.getResult() + 1);
        // A TaskExecutionException around an Exception is unwrapped, so this task fails with the
        // IOException itself. Around an Error, as on the next line, the TaskExecutionException
        // stays the error.
        TaskHandle unwrapped = this.source.continueWith(this.direct, t -> { throw new TaskExecutionException(error); });
        TaskHandle wrapper = this.source.continueWith(this.direct, t -> { throw new TaskExecutionException(new Error()); });
        this.source.complete(1);
        assertEquals(2, plusOne.getResult());
        assertSame(this.error, unwrapped.getError());
        assertTrue(wrapper.getError() instanceof TaskExecutionException);
        TaskImpl canceled = new TaskImpl();
        // The continuation would record its input. Canceling the source cancels the next task
        // without running the continuation.
        TaskHandle next = canceled.continueWith(this.direct, t -> this.got.add(t));
        canceled.cancel();
        assertTrue(next.canceled);
        assertTrue(this.got.isEmpty());
        // A task can be canceled only once.
        assertThrows(IllegalStateException.class, canceled::cancel);
    }

    @Test
    public void failureGoesToListenerUnlessCleared() {
        this.source.addFailureListener(this.direct, this.got::add).addFailureListener(this.direct, this.got::add);
        ((FailureListenerEntry) this.source.listeners.peek()).listener = null;
        this.source.fail(this.error);
        assertEquals(List.of(this.error), this.got);
    }

    @Test
    public void callableCompletesOrFailsTask() throws Exception {
        // call completes with the callable's value and fails with a thrown Exception as it is. A
        // thrown Error is wrapped in a plain RuntimeException whose cause is the Error.
        assertEquals(5, this.direct.call(() -> 5).getResult());
        assertSame(this.error, this.direct.call(() -> { throw error; }).getError());
        Error bad = new Error();
        Exception wrapped = this.direct.call(() -> { throw bad; }).getError();
        assertEquals(RuntimeException.class, wrapped.getClass());
        assertSame(bad, wrapped.getCause());
    }

    @Test
    public void callableFailsWithProcessingException() {
        // process passes a ProcessingException through. It wraps any other exception in an error
        // with a fixed message and the original as its cause.
        assertEquals(5, this.direct.process(() -> 5).getResult());
        ProcessingException own = new ProcessingException("own", null);
        assertSame(own, this.direct.process(() -> { throw own; }).getError());
        Exception wrapped = this.direct.process(() -> { throw error; }).getError();
        assertEquals("Internal error has occurred when executing ML Kit tasks", wrapped.getMessage());
        assertSame(this.error, wrapped.getCause());
    }

    @Test
    public void resultFollowsReturnedTask() {
        TaskCompletion[] inner = {new TaskCompletion(), new TaskCompletion(), new TaskCompletion()};
        TaskHandle[] result = new TaskHandle[3];
        for (int i = 0; i < 3; i++) {
            TaskImpl task = inner[i].task;
            // Each continuation returns its own inner task, so each result follows that inner task
            // rather than the source.
            result[i] = this.source.continueWithTask(this.direct, t -> task);
        }
        TaskHandle none = this.source.continueWithTask(this.direct, t -> null);
        this.source.complete(1);
        inner[0].setResult("v");
        inner[1].fail(this.error);
        inner[2].task.cancel();
        assertEquals("v", result[0].getResult());
        assertSame(this.error, result[1].getError());
        assertTrue(result[2].canceled);
        // A continuation that returns null fails its task with this message.
        assertEquals("Continuation returned null", none.getError().getMessage());
        TaskImpl failed = new TaskImpl();
        // getResult on the failed source throws inside the continuation, yet the task ends with
        // the original IOException rather than a wrapper.
        TaskHandle unwrapped = failed.continueWithTask(this.direct, t -> t.getResult());
        failed.fail(this.error);
        assertSame(this.error, unwrapped.getError());
    }

    @Test
    public void resultGoesToListenerUnlessCleared() {
        this.source.addSuccessListener(this.direct, this.got::add).addSuccessListener(this.direct, this.got::add);
        ((ListenerEntry) this.source.listeners.peek()).listener = null;
        this.source.complete("v");
        // A listener added after completion still gets the result, which gives the second "v".
        this.source.addSuccessListener(this.direct, this.got::add);
        assertEquals(List.of("v", "v"), this.got);
    }
}
