/*
 * Remembers per-source resume positions and one global playback speed in the default MMKV store.
 * Each position is stored under a prefix plus the MD5 of the source, and a comma-joined index of
 * those keys records recency, so at most 100 positions are kept and the oldest are evicted first.
 * savePosition runs decideAction first, then either writes the value and moves its key to the end
 * of the index, or clears it.
 */
package app.video.player

import com.tencent.mmkv.MMKV
import app.util3.Md5Utils

object PlaybackMemory {

    private val defaultStore: MMKV
        get() = MMKV.defaultMMKV()

    private fun loadPositionIndex(): List<String> {
        val index = defaultStore.getString(KEY_POS_INDEX, "")
            ?: return emptyList()
        // Splitting an empty string yields one empty item, which the filter drops, so an empty
        // index becomes an empty list.
        return index.split(",").filter { it.isNotEmpty() }
    }

    private fun keyFor(source: String): String =
        "$KEY_POS_PREFIX${Md5Utils.md5(source)}"

    /**
     * Moves key to the end as newest and drops entries from the front; for example [a,b,c] with
     * key b and max 2 becomes [a,c,b], and the result is ([c,b], [a]).
     */
    fun trimIndex(
        index: List<String>,
        key: String,
        max: Int
    ): Pair<List<String>, List<String>> {
        val filtered = index.filter { it != key }
        val mutable = filtered.toMutableList()
        mutable.add(key)

        val removed = mutableListOf<String>()
        while (mutable.size > max) {
            removed.add(mutable.removeAt(0))
        }
        return mutable to removed
    }

    /**
     * Saves only from 10 s in up to 5 s before the end. With duration 60000, a position of 30000
     * saves, while 5000 and 57000 both clear.
     */
    fun decideAction(positionMs: Long, durationMs: Long): SaveDecision {
        if (durationMs <= 0) return SaveDecision.IGNORE
        return if (positionMs >= MIN_POSITION_MS && positionMs <= durationMs - END_THRESHOLD_MS) {
            SaveDecision.SAVE
        } else {
            SaveDecision.CLEAR
        }
    }

    enum class SaveDecision { IGNORE, CLEAR, SAVE }

    fun getPosition(source: String): Long =
        if (source.isEmpty()) 0L
        else defaultStore.getLong(keyFor(source), 0L)

    fun savePosition(source: String, positionMs: Long, durationMs: Long) {
        if (source.isEmpty()) return
        when (decideAction(positionMs, durationMs)) {
            SaveDecision.IGNORE -> return
            SaveDecision.CLEAR -> {
                clearPosition(source)
            }
            SaveDecision.SAVE -> {
                val key = keyFor(source)
                defaultStore.putLong(key, positionMs)
                updateIndex(key)
            }
        }
    }

    fun clearPosition(source: String) {
        if (source.isEmpty()) return
        val key = keyFor(source)
        defaultStore.removeValueForKey(key)
        defaultStore.putString(
            KEY_POS_INDEX,
            loadPositionIndex().filter { it != key }.joinToString(",")
        )
    }

    private fun updateIndex(key: String) {
        val index = loadPositionIndex()
        val (newIndex, toRemove) = trimIndex(index, key, MAX_POSITION_ENTRIES)
        // Evicted keys lose their stored position as well as their index entry.
        toRemove.forEach { defaultStore.removeValueForKey(it) }
        defaultStore.putString(KEY_POS_INDEX, newIndex.joinToString(","))
    }


    fun setPlaybackSpeed(speed: Float) {
        defaultStore.putFloat(KEY_SPEED, speed)
    }

    fun getPlaybackSpeed(): Float {
        return defaultStore.getFloat(KEY_SPEED, 1f)
    }

    private const val MAX_POSITION_ENTRIES = 100
    private const val MIN_POSITION_MS = 10_000L

    private const val END_THRESHOLD_MS = 5_000L
    private const val KEY_POS_PREFIX = "player_pos_"
    private const val KEY_POS_INDEX = "player_pos_index"
    private const val KEY_SPEED = "player_speed_memory"
}
