/*
 * Carries the executors and item callback for asynchronous list diffing; the Builder supplies a
 * shared background pool when no background executor was chosen.
 */
package app.diff

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T>(
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    private val diffCallback: DiffUtil.ItemCallback<T>
) {

    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null

        /**
         * With no background executor set, every builder reuses one fixed pool of two threads,
         * created on first need inside the companion lock so concurrent builds cannot create two;
         * the main-thread executor is passed on as is and may be null.
         */
        fun build(): AsyncDifferConfig<T> {
            if (backgroundThreadExecutor == null) {
                synchronized(lock) {
                    if (defaultExecutor == null) {
                        defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = defaultExecutor
            }
            return AsyncDifferConfig(
                mainThreadExecutor,
                backgroundThreadExecutor!!,
                mDiffCallback
            )
        }

        companion object {
            private val lock = Any()
            private var defaultExecutor: Executor? = null
        }

    }
}
