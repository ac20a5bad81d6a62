/*
 * Models a search engine entry, plus companion logic that picks and filters engines from stored
 * settings. Each entry travels in two forms. One is a five-part string joined by ***, written by
 * toString, read back by parseEngine and kept in the MMKV string set engine_set. The other is a
 * Parcel for passing between Android components. getCurrentEngine and extractQuery both read
 * engine_set and fall back to getVisibleEngines. Every visibility check compares an entry's rank,
 * not its type, against hiddenTypes.
 */
package com.solnevia.browser.settings.search_engine

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.solnevia.browser.App
import com.tencent.mmkv.MMKV
import kotlin.DeprecationLevel
import app.util3.UrlUtils as UrlHelper

/**
 * rank is the only read-only field; the hidden checks and the stored default engine_default_value
 * are compared against it.
 */
open class SearchEngine : Parcelable {
    var type: Int
    var name: String
    val rank: Int
    var searchUrl: String
    var domain: String
    /**
     * Name of the URL query parameter that extractQuery reads back from a result URL.
     */
    var queryKey: String

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchEngine> = ParcelCreator()

        /**
         * 已被屏蔽的搜索引擎
         */
        private val hiddenTypes = setOf(7)

        /**
         * 获取被屏蔽或隐藏的搜索引擎类型
         */
        fun getHiddenTypes(): Set<Int> {
            return hiddenTypes
        }

        /**
         * 判断指定类型对应的搜索引擎是否被屏蔽
         */
        private fun isHiddenType(type: Int): Boolean {
            return getHiddenTypes().contains(type)
        }

        /**
         * 判断序列化的搜索引擎字符串对应的搜索引擎是否被屏蔽
         */
        private fun isHiddenEngine(engine: String): Boolean {
            val instance = parseEngine(engine)
            // Checks rank, not type, so an entry with rank 7 is hidden whatever its type. A string
            // that fails to parse counts as not hidden and is kept.
            return instance?.let { isHiddenType(it.rank) } ?: false
        }

        /**
         * 判断指定类型名称的搜索引擎是否被屏蔽
         */
        private fun isHiddenTypeCode(code: String): Boolean {
            // Non-numeric codes map to -1, which is not in hiddenTypes, so they are kept.
            val type = code.toIntOrNull() ?: -1
            return isHiddenType(type)
        }

        /**
         * 从可用列表中移除已被屏蔽的搜索引擎
         */
        fun removeHiddenEngines(set: MutableSet<String>): Boolean {
            // Mutates the caller's set in place and returns true only if at least one entry was
            // removed.
            return set.removeAll { isHiddenEngine(it) }
        }

        /**
         * 从可用列表中移除已被屏蔽的搜索引擎
         */
        fun removeHiddenTypes(set: MutableSet<String>): Boolean {
            return set.removeAll { isHiddenTypeCode(it) }
        }

        /**
         * 获取可用的搜索引擎
         */
        fun getVisibleEngines(): Set<String> {
            var hideSm = MMKV.defaultMMKV().getBoolean("engine_hide_sm", false)
            // With engine_hide_sm set, the list leaves out ShenmaEngine, YandexEngine and
            // QuarkEngine. YandexEngine has rank 7, so the filter below drops it from the longer
            // list anyway.
            val engines = when(hideSm) {
                true -> {
                    setOf(
                        BaiduEngine.toString(),
                        BingEngine.toString(),
                        SogouEngine.toString(),
                        So360Engine.toString(),
                        ToutiaoEngine.toString(),
                        GoogleEngine.toString()
                    )
                }
                false -> {
                    setOf(
                        BaiduEngine.toString(),
                        BingEngine.toString(),
                        SogouEngine.toString(),
                        So360Engine.toString(),
                        ShenmaEngine.toString(),
                        ToutiaoEngine.toString(),
                        GoogleEngine.toString(),
                        YandexEngine.toString(),
                        QuarkEngine.toString()
                    )
                }
            }
            return engines
                .filterNot { isHiddenEngine(it) }
                .toSet()
        }

        /**
         * 获取可用的搜索引擎类型
         */
        fun getVisibleTypes(): Set<String> {
            // Codes are compared to hiddenTypes as integers; none equals 7, so all five pass.
            val types = setOf("0", "1", "2", "3", "5")
            return types
                .filterNot { isHiddenTypeCode(it) }
                .toSet()
        }

        /**
         * 获取当前的搜索引擎
         */
        fun getCurrentEngine(): SearchEngine {
            val isUserSet = MMKV.defaultMMKV().getBoolean("engine_user_set", false)
            // Until the user picks an engine: a non-empty region gives Bing; otherwise
            // engine_hide_sm gives Bing, or Quark when it is unset.
            if (!isUserSet) {
                if (App.getRegion().isNotEmpty()) {
                    return BingEngine
                }
                val hideSm = MMKV.defaultMMKV().getBoolean("engine_hide_sm", false)
                return when(hideSm) {
                    true -> BingEngine
                    else -> QuarkEngine
                }
            }
            val defaultEngine = MMKV.defaultMMKV().getInt("engine_default_value", 0)
            // The non-null default makes the assertion hold when engine_set was never stored.
            val engines = MMKV.defaultMMKV().getStringSet("engine_set", getVisibleEngines())!!

            // Returns the first stored entry whose rank equals the saved default, so with
            // duplicate ranks the set's iteration order decides.
            engines.forEach {
                val instance = parseEngine(it!!)
                if (instance != null && instance.rank == defaultEngine) {
                    // For Baidu's rank, the URL saved in the string is replaced with
                    // BaiduEngine's.
                    if (instance.rank == BaiduEngine.rank) {
                        instance.searchUrl = BaiduEngine.searchUrl
                    }
                    return instance
                }
            }
            // Reached when no stored entry has the saved rank, including when engine_set is empty.
            return BaiduEngine
        }

        /**
         * 从url中提取搜索关键字
         */
        fun extractQuery(url: String): String? {
            if (url.isEmpty()) {
                return null
            }
            // Uses the same host helper that parseEngine uses to derive domain, so both sides
            // compare on equal terms.
            val domain = UrlHelper.getHost2(url)
            // Any exception, such as Uri.getQueryParameter on a non-hierarchical URI, ends in
            // null.
            try {
                val uri = Uri.parse(url)
                val engines = MMKV.defaultMMKV().getStringSet("engine_set", getVisibleEngines())!!
                var engine: SearchEngine? = null
                // There is no early exit: if several stored engines share the domain, the last one
                // iterated wins.
                engines.forEach {
                    val instance = this.parseEngine(it!!)
                    if (instance != null && instance.domain == domain) {
                        engine = instance
                    }
                }
                if (engine != null) {
                    // Null when the URL lacks that parameter.
                    return uri.getQueryParameter(engine!!.queryKey)
                }
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * 将序列化的搜索引擎字符串解析为SearchEngine实例
         */
        fun parseEngine(engine: String): SearchEngine? {
            // Expected form is type***name***rank***searchUrl***queryKey. A name or URL containing
            // *** yields more than five parts and is rejected.
            if (!engine.contains("***")) {
                return null
            }
            val parts = engine.split("***")
            if (parts.size != 5) {
                return null
            }
            // A non-numeric type or rank makes toInt throw, which is caught and gives null. domain
            // is derived from the URL, not stored.
            try {
                return SearchEngine(
                    index = parts[0].toInt(),
                    name = parts[1],
                    value = parts[2].toInt(),
                    search_url = parts[3],
                    domain = UrlHelper.getHost2(parts[3]),
                    keyword = parts[4]
                )
            } catch (e: Exception) {
            }
            return null
        }
    }

    /**
     * Parameter names differ from the properties: index sets type, value sets rank, search_url
     * sets searchUrl and keyword sets queryKey.
     */
    constructor(index: Int, name: String, value: Int, search_url: String, domain: String, keyword: String) {
        this.type = index
        this.name = name
        this.rank = value
        this.searchUrl = search_url
        this.domain = domain
        this.queryKey = keyword
    }

    @Deprecated(
        message = "No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN
        // DeprecationLevel.ERROR will throw a compile error
    )
    /**
     * HIDDEN removes this constructor from Kotlin callers' view; it fills every field with zero or
     * an empty string.
     */
    constructor(): this(0, "", 0, "", "", "")

    override fun toString(): String {
        // domain is left out, so after parseEngine a domain that differs from the URL's host is
        // replaced by that host.
        return "${this.type}***${this.name}***${this.rank}***${this.searchUrl}***${this.queryKey}"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match createFromParcel exactly; unlike toString, domain is included here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        dest.writeString(this.name)
        dest.writeInt(this.rank)
        dest.writeString(this.searchUrl)
        dest.writeString(this.domain)
        dest.writeString(this.queryKey)
    }

    class ParcelCreator : Parcelable.Creator<SearchEngine> {
        override fun createFromParcel(parcel: Parcel): SearchEngine {
            val type = parcel.readInt()
            val name = parcel.readString()
            val rank = parcel.readInt()
            val searchUrl = parcel.readString()
            val domain = parcel.readString()
            val queryKey = parcel.readString()
            // The assertions rely on writeToParcel having written non-null fields in the same
            // order.
            return SearchEngine(type, name!!, rank, searchUrl!!, domain!!, queryKey!!)
        }

        override fun newArray(size: Int): Array<out SearchEngine?> {
            return arrayOfNulls(size)
        }
    }
}
