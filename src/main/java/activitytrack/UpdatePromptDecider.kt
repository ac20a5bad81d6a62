/*
 * Pure decision logic with no stored state; callers act on the returned Action.
 */
package activitytrack

/**
 * 根据版本检查结果决定：保存版本并提示、清除已保存的版本，或不做处理。
 */
object UpdatePromptDecider {

    fun decide(isSuccess: Boolean, serverVersionCode: Int?, currentVersionCode: Int): Action {
        if (!isSuccess) {
            return Action.NOOP
        }
        // For example, server 12 against current 10 prompts, while 10 against 10 or a null server
        // version falls to CLEAR.
        if (serverVersionCode != null && serverVersionCode > currentVersionCode) {
            return Action.SET_AND_PROMPT
        }
        return Action.CLEAR
    }

    enum class Action {
        SET_AND_PROMPT,
        CLEAR,
        NOOP
    }
}
