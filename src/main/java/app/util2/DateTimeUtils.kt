package app.util2

import java.util.Date

/**
 * Date helpers under the names the reader, bookmark and download screens use; they all go
 * through [DateUtils]. Times are "yyyy-MM-dd HH:mm:ss" strings and dates yyyyMMdd.
 */
object DateTimeUtils {
    fun nowMillis() = System.currentTimeMillis()

    fun now(): String = DateUtils.now()

    fun getCurrentTime(): String = DateUtils.now()

    fun currentTime(): String = DateUtils.now()

    fun getCurrentDate(): String = DateUtils.today()

    fun currentDate(): String = DateUtils.today()

    fun toDayStamp(millis: Long): Int = DateUtils.formatWith(millis, DateUtils.compactDayFormat).toInt()

    fun dateToInt(date: String) = DateUtils.toDayInt(date)

    fun toTimestamp(date: String) = DateUtils.toDayInt(date)

    fun toIntValue(time: String) = DateUtils.dayIntFromTimestamp(time)

    fun parseDate(time: String) = DateUtils.dayIntFromTimestamp(time)

    fun getDateOf(time: String) = DateUtils.dayIntFromTimestamp(time)

    fun formatDate(millis: Long): String = DateUtils.formatDate(millis)

    fun format(millis: Long): String = DateUtils.formatDate(millis)

    fun format(time: String): String = DateUtils.formatDateString(time)

    fun formatTime(time: String): String = DateUtils.formatDateString(time)
}

fun Long.toDate(): Date = Date(this)
