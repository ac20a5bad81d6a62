package entity

/** One filter list row in the ad-block settings; type 1 marks a list the user added. */
data class SubscriptionItem(
    val title: String,
    val url: String,
    val type: Int
)
