/*
 * Keeps one shared set of download components per namespace and hands out FetchInstance objects
 * built on top of that set. The first getOrCreateInstance for a namespace builds the handler
 * wrapper, database manager wrapper, providers and coordinators, and stores them in an
 * InstanceHolder. Later calls reuse them, while each FetchInstance still builds its own network
 * info provider, download manager and controller in init. Each returned instance follows one d()
 * call on the shared handler wrapper, and each closeInstance calls c(); teardown runs only when
 * i() then returns 0. All map access goes through one lock, and a single main-thread Handler
 * serves every namespace.
 */
package fetch.registry

import android.os.Handler
import android.os.Looper
import app.download.DownloadInfo2
import app.download.FetchConfiguration
import com.tonyodev.fetch2.database.DownloadDatabase
import com.tonyodev.fetch2core.b_2
import com.tonyodev.fetch2core.h_2
import com.tonyodev.fetch2core.p_2
import fetch.database.DefaultDownloader
import fetch.database.DownloadInfo
import fetch.database.FetchDatabaseManagerWrapper
import fetch.database.Observable
import fetch.downloader.DownloadManager
import fetch.downloader.DownloadManagerContract
import fetch.downloader.DownloadManagerCoordinator
import fetch.helper.Controller
import fetch.helper.DatabaseSupervisor
import fetch.helper.DownloadController
import fetch.provider.DownloadProvider
import fetch.provider.GroupInfoProvider
import fetch.provider.NetworkInfoProvider
import fetch.util.DownloadStore
import java.io.IOException

object FetchInstanceRegistry {
    /**
     * Created when the object initializes, on the main looper; it is the uiHandler for every
     * namespace.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock = Any()
    /**
     * Keyed by namespace. An entry lives from the first getOrCreateInstance until closeInstance
     * sees i() return 0.
     */
    private val instances = mutableMapOf<String, InstanceHolder>()

    fun getOrCreateInstance(fetchConfiguration: FetchConfiguration): FetchInstance {
        synchronized(lock) {
            val holder = instances[fetchConfiguration.namespace]
            // Reuse path: the new FetchInstance shares the holder's listeners, database wrapper
            // and providers with every other instance of the namespace, but its init still creates
            // a separate network info provider, download manager and controller.
            val instance = if (holder != null) {
                FetchInstance(
                    fetchConfiguration = fetchConfiguration,
                    handlerWrapper = holder.handlerWrapper,
                    fetchDatabaseManagerWrapper = holder.fetchDatabaseManagerWrapper,
                    downloadProvider = holder.downloadProvider,
                    groupInfoProvider = holder.groupInfoProvider,
                    uiHandler = holder.uiHandler,
                    downloadManagerCoordinator = holder.downloadManagerCoordinator,
                    listenerCoordinator = holder.listenerCoordinator
                )
            } else {
                // Built only on first use of a namespace, from the configuration's namespace and
                // background handler.
                val handlerWrapper = p_2(fetchConfiguration.namespace, fetchConfiguration.backgroundHandler)
                // A database manager supplied in the configuration takes precedence.
                // DefaultDownloader is built only when it is null, with a fresh NamespaceLock for
                // this namespace.
                val fetchDatabaseManager = fetchConfiguration.databaseManager ?: DefaultDownloader(
                    fetchConfiguration.context,
                    fetchConfiguration.namespace,
                    fetchConfiguration.logger,
                    DownloadDatabase.a.a(),
                    NamespaceLock(fetchConfiguration.namespace),
                    fetchConfiguration.downloadCallback,
                    b_2(
                        fetchConfiguration.context,
                        h_2.o(fetchConfiguration.context)
                    )

                )
                // Every later component reads the database through this wrapper, and FetchInstance
                // installs its change observer on it.
                val fetchDatabaseManagerWrapper = FetchDatabaseManagerWrapper(fetchDatabaseManager)
                val downloadProvider = DownloadProvider(fetchDatabaseManagerWrapper)
                val downloadManagerCoordinator = DownloadManagerCoordinator(fetchConfiguration.namespace)
                val groupInfoProvider = GroupInfoProvider(
                    namespace = fetchConfiguration.namespace,
                    downloadProvider = downloadProvider
                )
                // Listener callbacks are bound to the shared main handler.
                val listenerCoordinator = ListenerCoordinator(
                    namespace = fetchConfiguration.namespace,
                    groupInfoProvider = groupInfoProvider,
                    downloadProvider = downloadProvider,
                    uiHandler = mainHandler
                )
                val fetchInstance = FetchInstance(
                    fetchConfiguration = fetchConfiguration,
                    handlerWrapper = handlerWrapper,
                    fetchDatabaseManagerWrapper = fetchDatabaseManagerWrapper,
                    downloadProvider = downloadProvider,
                    groupInfoProvider = groupInfoProvider,
                    uiHandler = mainHandler,
                    downloadManagerCoordinator = downloadManagerCoordinator,
                    listenerCoordinator = listenerCoordinator
                )
                // The holder records the network info provider of this first instance only, and
                // closeInstance later unregisters that one.
                instances[fetchConfiguration.namespace] = InstanceHolder(
                    handlerWrapper,
                    fetchDatabaseManagerWrapper,
                    downloadProvider,
                    groupInfoProvider,
                    mainHandler,
                    downloadManagerCoordinator,
                    listenerCoordinator,
                    fetchInstance.getNetworkInfoProvider()
                )
                fetchInstance
            }
            // Runs on both the new and the reused path, so every returned instance matches exactly
            // one d() call, which closeInstance pairs with one c() call.
            instance.handlerWrapper.d()
            return instance
        }
    }

    fun getMainHandler(): Handler = mainHandler

    /**
     * Does nothing for an unknown namespace. If a teardown step throws, the remaining steps are
     * skipped and the entry stays in the map; the synchronized block still releases the lock.
     */
    @Throws(IOException::class)
    fun closeInstance(namespace: String) {
        synchronized(lock) {
            val holder = instances[namespace]
            if (holder != null) {
                holder.handlerWrapper.c()
                // Shared components are torn down only when i() returns 0 after c(). Otherwise
                // they stay in place for the namespace's remaining users.
                if (holder.handlerWrapper.i() == 0) {
                    // The map entry is removed last. A concurrent getOrCreateInstance waiting on
                    // the same lock therefore builds a fresh set instead of receiving half-closed
                    // parts.
                    holder.handlerWrapper.b()
                    holder.listenerCoordinator.release()
                    holder.groupInfoProvider.clear()
                    holder.fetchDatabaseManagerWrapper.close()
                    holder.downloadManagerCoordinator.clearAll()
                    holder.networkInfoProvider.unregisterAll()
                    instances.remove(namespace)
                }
            }
        }
    }

    /**
     * Per-caller view over one namespace's shared components. downloadManagerCoordinator is only
     * passed into init and is not kept as a property.
     */
    class FetchInstance(
        val fetchConfiguration: FetchConfiguration,
        val handlerWrapper: p_2,
        val fetchDatabaseManagerWrapper: FetchDatabaseManagerWrapper,
        private val downloadProvider: DownloadProvider,
        private val groupInfoProvider: GroupInfoProvider,
        val uiHandler: Handler,
        downloadManagerCoordinator: DownloadManagerCoordinator,
        val listenerCoordinator: ListenerCoordinator,
    ) {
        /**
         * Holds the FetchHandler returned by getLogger: either the configuration's fetchHandler or
         * a FetchHandlerImpl built in init.
         */
        private val logger: FetchHandler
        private val downloadManager: DownloadManagerContract
        private val fetchController: Controller<DownloadInfo2>
        private val databaseSupervisor: DatabaseSupervisor
        private val networkInfoProvider: NetworkInfoProvider
        /**
         * Construction order matters here. The supervisor and network info provider feed
         * DownloadManager, and the download manager feeds DownloadController and FetchHandlerImpl,
         * so each must exist before the next is built.
         */
        init {
            databaseSupervisor = DatabaseSupervisor(fetchDatabaseManagerWrapper)
            networkInfoProvider =
                NetworkInfoProvider(
                    context = fetchConfiguration.context,
                    connectivityManagerCallback = fetchConfiguration.connectivityManagerCallback
                )
            downloadManager = DownloadManager(
                fetchConfiguration.maxConcurrentDownloads,
                fetchConfiguration.downloader,
                fetchConfiguration.fileServerDownloader,
                fetchConfiguration.logger,
                networkInfoProvider,
                fetchConfiguration.retryOnNetworkGain,
                databaseSupervisor,
                downloadManagerCoordinator,
                listenerCoordinator,
                fetchConfiguration.maxAutoRetryAttempts,
                fetchConfiguration.downloadManagerOption,
                fetchConfiguration.storageResolver,
                fetchConfiguration.context,
                fetchConfiguration.namespace,
                groupInfoProvider,
                fetchConfiguration.globalNetworkType,
                fetchConfiguration.downloadLogger
            )
            fetchController = DownloadController(
                handlerWrapper,
                downloadProvider,
                downloadManager,
                networkInfoProvider,
                fetchConfiguration.logger,
                listenerCoordinator,
                fetchConfiguration.downloader,
                fetchConfiguration.context,
                fetchConfiguration.namespace,
                fetchConfiguration.eventLogger
            )
            // The configured mode is applied before the handler is built, so FetchHandlerImpl
            // receives a controller that is already set up.
            fetchController.setMode(fetchConfiguration.controllerMode)
            // A fetchHandler from the configuration takes precedence over building
            // FetchHandlerImpl.
            logger = fetchConfiguration.fetchHandler ?: FetchHandlerImpl(
                fetchConfiguration.namespace,
                fetchDatabaseManagerWrapper,
                downloadManager,
                fetchController,
                fetchConfiguration.logger,
                fetchConfiguration.concurrentLimit,
                fetchConfiguration.maxConcurrentDownloads,
                fetchConfiguration.maxAutoRetryAttempts,
                listenerCoordinator,
                uiHandler,
                fetchConfiguration.storageResolver,
                fetchConfiguration.fetchGroupProvider,
                groupInfoProvider,
                fetchConfiguration.eventLogger,
                fetchConfiguration.lockManager
            )
            // Set on the shared wrapper, so every FetchInstance created for the namespace installs
            // its own observer there.
            fetchDatabaseManagerWrapper.setObserver(
                object : Observable.Observer<DownloadInfo> {
                    // Each reported change is converted to a request and passed to the
                    // configuration's storage resolver. The result is stored in DownloadStore
                    // under the download id.
                    override fun onChanged(downloadInfo: DownloadInfo) {
                        val fileHash = fetchConfiguration.storageResolver
                            .resolve(DownloadStore.toRequest(downloadInfo))
                        DownloadStore.put(downloadInfo.id, fileHash)
                    }

                }
            )
        }
        /**
         * The registry reads this after construction to record the first instance's provider in
         * InstanceHolder.
         */
        public fun getNetworkInfoProvider(): NetworkInfoProvider {
            return networkInfoProvider
        }

        public fun getLogger(): FetchHandler {
            return logger
        }

    }

    /**
     * Shared per-namespace components kept from creation until closeInstance tears them down.
     * uiHandler is always the registry's main handler.
     */
    data class InstanceHolder(
        val handlerWrapper: p_2,
        val fetchDatabaseManagerWrapper: FetchDatabaseManagerWrapper,
        val downloadProvider: DownloadProvider,
        val groupInfoProvider: GroupInfoProvider,
        val uiHandler: Handler,
        val downloadManagerCoordinator: DownloadManagerCoordinator,
        val listenerCoordinator: ListenerCoordinator,
        val networkInfoProvider: NetworkInfoProvider
    ) {
        /**
         * Prints the same fields as the generated data-class toString, but under the name Holder.
         */
        override fun toString(): String =
            "Holder(handlerWrapper=$handlerWrapper, fetchDatabaseManagerWrapper=$fetchDatabaseManagerWrapper, " +
                "downloadProvider=$downloadProvider, groupInfoProvider=$groupInfoProvider, uiHandler=$uiHandler, " +
                "downloadManagerCoordinator=$downloadManagerCoordinator, listenerCoordinator=$listenerCoordinator, " +
                "networkInfoProvider=$networkInfoProvider)"
    }
}
