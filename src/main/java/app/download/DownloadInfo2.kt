package app.download

import android.net.Uri
import android.os.Parcelable
import com.tonyodev.fetch2core.Extras
import java.io.Serializable

/**
 * Read-only view of one download. Implementations must be both Parcelable and Serializable, so an
 * instance can travel through an Intent or Bundle either way. id is an Int and identifier a Long,
 * so the two are separate fields and not interchangeable.
 */
interface DownloadInfo2 : Parcelable, Serializable {
    /** The namespace where the download is placed.  */
    val namespace: String

    /** A unique Id for the download.  */
    val identifier: Long

    /** The Id for the download  */
    val id: Int

    /** The url used in creating the download.  */
    val url: String

    /** The file path for the download.  */
    val file: String

    /** The uri of the download file.  */
    val fileUri: Uri

    /** A group id associated with the download.  */
    val group: Int

    /** The priority of the download.  */
    val priority: Priority

    /** Headers associated with the download.  */
    val headers: Map<String, String>

    /** The download status.  */
    val status: DownloadStatus

    /** The number of bytes downloaded.  */
    val downloaded: Long

    /** The total number of bytes for the download.  */
    val total: Long

    /** The current progress of the download.  */
    val progress: Int

    /** The error associated with the download.  */
    val error: Error

    /** The network type the download is running on.  */
    val networkType: NetworkType

    /** The date when the download was created.  */
    val created: Long

    /** The tag associated with the download.  */
    val tag: String?

    /** The estimated time left for the download to complete.  */
    val etaMillis: Long

    /** The current download speed.  */
    val downloadSpeed: Int

    /** Extras associated with the download.  */
    val extras: Extras

    /** Whether the download is retried automatically.  */
    val isAutoRetry: Boolean

    /** Number of attempts for auto-retrying this download.  */
    val retryAttempts: Int

    /** The request used to generate the download.  */
    val request: Request2

    /** The creation time of this download info.  */
    val createdAt: Long

    /** The Action to perform when requests are added to be enqueued  */
    val enqueueAction: EnqueueAction
}
