/*
 * Folds one attempt into the running state. It keeps the longest result seen as best and counts
 * how many non-empty attempts in a row failed to beat it. It accepts once that count reaches 1 or
 * the attempts run out.
 */
package com.solnevia.browser.reading

/**
 * 重试步骤器，根据结果长度的稳定性判定是否接受
 */
object RetryStepper {
    enum class Decision {
        ACCEPT,
        RETRY,
    }

    data class Step(
        val best: String,
        val stable: Int,
        val decision: Decision,
    )

    fun nextStep(
        prevBest: String,
        prevStable: Int,
        latest: String,
        attempt: Int,
        maxAttempts: Int,
    ): Step {
        val hasNewBest = latest.length > prevBest.length
        val best = if (hasNewBest) latest else prevBest
        val stable = when {
            // Example: starting from best "", a result of "abc" gives stable 0 and RETRY. A second
            // "abc" is not longer, so stable becomes 1 and the step returns ACCEPT. An empty
            // result leaves the count unchanged.
            latest.isEmpty() -> prevStable
            latest.length > prevBest.length -> 0
            else -> prevStable + 1
        }
        val decision = when {
            best.isNotEmpty() && stable >= 1 -> Decision.ACCEPT
            // Once attempt reaches maxAttempts the step accepts even when best is empty, so
            // callers must handle an empty string.
            attempt >= maxAttempts -> Decision.ACCEPT
            else -> Decision.RETRY
        }
        return Step(best, stable, decision)
    }
}
