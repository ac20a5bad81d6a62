/*
 * Maps a frequency type, plus a screen orientation for two of the lookups, to an ad slot id
 * string. Each lookup treats types outside 0..2 as type 0, so it always returns one of its fixed
 * ids.
 */
package app.ads2

/**
 * 广告Slot ID提供者类
 */
class AdSlotIds {

    companion object {
        
        /**
         * 获取广告slotId
         * 根据频率类型返回对应的广告slotId
         */
        fun getSlotId(freqType: Int): String {
            // e.g. freqType 5 returns the same id as freqType 0.
            return when(freqType) {
                0 -> "YOUR_SLOT_ID_1"
                1 -> "YOUR_SLOT_ID_2"
                2 -> "YOUR_SLOT_ID_3"
                else -> "YOUR_SLOT_ID_1"
            }
        }
        
        /**
         * 获取按方向区分的广告slotId
         * 根据频率类型和屏幕方向返回对应的slotId
         */
        fun getOrientedSlotId(freqType: Int, portrait: Boolean): String {
            // Six ids per lookup: the type picks a pair and portrait picks its first member, so
            // (1, false) gives YOUR_SLOT_ID_7.
            return when(freqType) {
                0 -> {
                    if (portrait) "YOUR_SLOT_ID_4" else "YOUR_SLOT_ID_5"
                }
                1 -> {
                    if (portrait) "YOUR_SLOT_ID_6" else "YOUR_SLOT_ID_7"
                }
                2 -> {
                    if (portrait) "YOUR_SLOT_ID_8" else "YOUR_SLOT_ID_9"
                }
                else -> if (portrait) "YOUR_SLOT_ID_4" else "YOUR_SLOT_ID_5"
            }
        }
        
        /**
         * 获取按方向区分的另一组广告slotId
         * 根据频率类型和屏幕方向返回对应的slotId
         */
        fun getOrientedSlotIdAlt(freqType: Int, portrait: Boolean): String {
            // Same layout as getOrientedSlotId over a separate set of ids, so (2, true) gives
            // YOUR_SLOT_ID_14.
            return when(freqType) {
                0 -> {
                    if (portrait) "YOUR_SLOT_ID_10" else "YOUR_SLOT_ID_11"
                }
                1 -> {
                    if (portrait) "YOUR_SLOT_ID_12" else "YOUR_SLOT_ID_13"
                }
                2 -> {
                    if (portrait) "YOUR_SLOT_ID_14" else "YOUR_SLOT_ID_15"
                }
                else -> if (portrait) "YOUR_SLOT_ID_10" else "YOUR_SLOT_ID_11"
            }
        }
    }
}
