package scheme

/** Display names of the apps behind link schemes a page may ask to open. */
object SchemeNames {
    private val names = mapOf(
        "weixin" to "WeChat",
        "alipays" to "Alipay",
        "alipay" to "Alipay",
        "taobao" to "Taobao",
        "tbopen" to "Taobao",
        "openapp.jdmobile" to "JD",
        "pinduoduo" to "Pinduoduo",
        "mqq" to "QQ",
        "sinaweibo" to "Weibo",
        "baiduboxapp" to "Baidu",
        "snssdk1128" to "Douyin",
        "bilibili" to "bilibili",
        "zhihu" to "Zhihu",
        "imeituan" to "Meituan",
    )

    fun map(): Map<String, String> = names
}
