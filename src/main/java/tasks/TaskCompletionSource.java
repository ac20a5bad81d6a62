package tasks;

/** Completes the {@link Task} it hands out with a result or an exception. */
public final class TaskCompletionSource<TResult> {
    private final ResolvableTask<TResult> task = new ResolvableTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }
}
