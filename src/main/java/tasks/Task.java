package tasks;

/** The result of background work that completes later (see ResolvableTask, TaskCompletionSource). */
public abstract class Task<TResult> {
}
