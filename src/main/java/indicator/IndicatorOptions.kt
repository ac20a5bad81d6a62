package indicator

/** Sizes of an indicator's items, in pixels. */
class IndicatorOptions(var itemGap: Float = 0f, var itemWidth: Float = 0f)
