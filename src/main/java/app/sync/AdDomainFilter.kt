/*
 * Keeps an in-memory list of allowed domain suffixes, seeded with a fixed set and extended at run
 * time, and answers whether a host ends with one of them. addDomains sorts incoming AdDomain items
 * into the allowed list or a separate blocked list, while both match methods read only the allowed
 * list.
 */
package app.sync

import com.solnevia.browser.network.AdDomain

object AdDomainFilter {
    /**
     * 允许的域名集合
     */
    private val allowedDomains = mutableListOf<String>(
        "baidu.com", "bilibili.com", "iqiyi.com", "youku.com", "google.com", "gov.cn", "edu.cn",
        "qq.com", "taobao.com", "tmall.com", "sohu.com", "360.cn", "jd.com", "weibo.com",
        "sina.com.cn", "xinhuanet.com", "alipay.com", "so.com", "zhihu.com", "gmw.cn",
        "youth.cn", "china.com", "hupu.com", "sogou.com", "bing.com", "amap.com", "tianya.cn",
        "cctv.com", "sm.cn", "toutiao.com", "toutiaoapi.com", "douban.com", "jjwxc.net",
        "kugou.com", "pptv.com", "kuwo.cn", "ximalaya.com", "mgtv.com", "faloo.com", "qidian.com",
        "xxsy.net", "hongxiu.com", "zongheng.com", "readnovel.com", "qingting.fm", "17k.com",
        "xs8.cn", "qimao.com", "163.com", "jjwxc.com", "tadu.com", "hongshu.com", "qdmm.com",
        "shuqi.com", "heiyan.com", "1905.com", "tudou.com", "ifeng.com", "ixigua.com", "douyin.com",
        "2345.com", "maoyan.com", "acfun.cn", "360kan.com", "fun.tv", "kuaishou.com", "zjstv.com",
        "wasu.cn", "xiaohongshu.com", "smzdm.com", "sina.cn", "baike.com", "vendor.example", "miguvideo.com",
        "migu.cn"
    )

    /**
     * 禁止的域名集合
     */
    private val blockedDomains = mutableListOf<String>()

    /**
     * Items with allowed == 1 join the allowed list and any other value joins the blocked list; an
     * entry already present is skipped, so repeated calls do not grow either list.
     */
    fun addDomains(list: List<AdDomain>) {
        for (item in list) {
            if (item.allowed == 1) {
                if (!allowedDomains.contains(item.domain)) {
                    allowedDomains.add(item.domain)
                }
            } else {
                if (!blockedDomains.contains(item.domain)) {
                    blockedDomains.add(item.domain)
                }
            }
        }
    }

    /**
     * Plain suffix test on the string: "news.baidu.com" ends with "baidu.com", so it returns true.
     */
    fun matchesDomain(domain: String): Boolean {
        // The loop walks a copy, not the live list that addDomains appends to.
        val copyAllowedDomains = ArrayList(allowedDomains)
        for (item in copyAllowedDomains) {
            if (domain.endsWith(item)) return true
        }
        return false
    }

    fun matchesWithSuffix(suffix: String, domain: String): Boolean {
        val copyAllowedDomains = ArrayList(allowedDomains)
        for (item in copyAllowedDomains) {
            // With suffix ".", "news.baidu.com" ends with ".baidu.com" and matches, while
            // "baidu.com" itself does not.
            if (domain.endsWith(suffix + item)) return true
        }
        return false
    }

}
