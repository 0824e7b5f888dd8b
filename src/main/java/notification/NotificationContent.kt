package notification

/** The service notification's texts, with the speed line already made. */
data class NotificationContent(
    val title: String,
    val stopText: String,
    val content: String,
    val onlyStatisticsProxy: Boolean
)
