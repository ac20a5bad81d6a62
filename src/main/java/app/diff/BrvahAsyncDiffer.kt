/*
 * Prepares a differ for a quick adapter: updates reach the adapter through its list-update
 * callback, main-thread work is posted to the main Looper, and background work runs on the
 * config's executor.
 */
package app.diff

import android.os.Handler
import android.os.Looper

import androidx.recyclerview.widget.ListUpdateCallback

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class BrvahAsyncDiffer<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val config: AsyncDifferConfig<T>
) {

    private val updateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)
    private val mainThreadExecutor: Executor = MainThreadExecutor()

    private var backgroundThreadExecutor: Executor

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Never runs the command inline; it is queued on the main thread's Handler and runs later.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    private val listeners: MutableList<Any> = CopyOnWriteArrayList<Any>()

    init {
        // Uses the config's background executor
        backgroundThreadExecutor = config.backgroundThreadExecutor
    }


}
