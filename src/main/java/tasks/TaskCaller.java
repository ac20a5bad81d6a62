/*
 * Runs a Callable on the given executor and reports its outcome through a TaskCompletionSource,
 * whose task is returned at once.
 */
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class TaskCaller {

    public final <TResult> Task<TResult> callAsync(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        taskCompletionSource.setResult(callable.call());
                    } catch (final Exception exception) {
                        taskCompletionSource.setException(exception);
                    }
                }
            });
        } catch (final Exception exception) {
            // If the executor refuses the job, the failure completes the task instead of
            // propagating to the caller.
            taskCompletionSource.setException(exception);
        }
        return taskCompletionSource.getTask();
    }
}
