/*
 * A task that finishes exactly once, with either a result or an exception. Both setters work under
 * one lock. The first call wins and later calls return at once. Completion wakes threads waiting
 * on the lock and then runs the registered listeners.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;

import tasks.OnCompleteListener;
import tasks.Task;

public final class ResolvableTask<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private boolean completed;
    private Exception exception;
    private TResult result;
    private List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    /**
     * Listeners run in order while the lock is held. A listener that throws stops the rest, and
     * checked exceptions are wrapped in RuntimeException. The list is then set to null.
     */
    private void notifyListeners() {
        synchronized (lock) {
            for (final OnCompleteListener<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (final RuntimeException re) {
                    throw re;
                } catch (final Exception e) {
                    throw new RuntimeException(e);
                }
            }
            listeners = null;
        }
    }

    /**
     * 해당 {@link Task}를 Error 결과로 완료할 때 응답합니다.
     */
    public final void setException(final Exception exception) {
        synchronized (lock) {
            if (completed) {
                return;
            }

            completed = true;
            this.exception = exception;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * 해당 {@link Task}를 성공 결과로 완료할 때 응답합니다.
     */
    public final void setResult(final TResult result) {
        synchronized (lock) {
            if (completed) {
                return;
            }

            completed = true;
            this.result = result;
            lock.notifyAll();
            notifyListeners();
        }
    }
}
