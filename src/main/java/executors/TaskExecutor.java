/*
 * An executor whose default methods run a Callable through a TaskRunner and return a task handle
 * at once.
 */
package executors;

import app.dispatch.TaskRunner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import tasks.TaskCompletion;
import tasks.TaskHandle;
import tasks.TaskImpl;

public interface TaskExecutor extends Executor {
    default TaskHandle call(Callable callable) {
        TaskImpl task = new TaskImpl();
        // The task is returned without waiting for the runner to run.
        execute(new TaskRunner(12, task, callable));
        return task;
    }

    // As call, but every failure reaches the task as a ProcessingException.
    default TaskHandle process(Callable callable) {
        TaskCompletion completion = new TaskCompletion();
        execute(new TaskRunner(19, callable, completion));
        return completion.task;
    }
}
