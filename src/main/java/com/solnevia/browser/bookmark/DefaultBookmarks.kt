/*
 * Builds a fixed set of default Collect entries and one Bookmark root as shared companion
 * constants. The entries form a tree. Each entry's fourth argument matches the third argument of
 * its parent, a root carries "0" there instead, and the fifth argument rises 1, 2, 3 with depth.
 * homeCollects is the collects root. Ids 1, 2, 79 to 82 and 91 to 98 hang directly under it, and
 * ids 3 to 32 hang under entry 1. Public entries can be read by other code, while private ones are
 * reachable only from this class.
 */
package com.solnevia.browser.bookmark

import com.solnevia.browser.database.entity.Bookmark
import com.solnevia.browser.database.entity.Collect

/**
 * Keeps the IDE spell checker quiet about the hex keys, romanized names and host strings that fill
 * these literals.
 */
@Suppress("SpellCheckingInspection")
class DefaultBookmarks {

    /**
     * Each value is built once, when the companion object is first accessed, and every later read
     * returns that same instance.
     */
    companion object {

        /**
         * Root of the collects tree: its parent argument is "0" and its depth argument is 1. Its
         * third argument is the key that entries 1, 2, 79 to 82 and 91 to 98 name as their parent.
         * Its sixth and seventh arguments, 0 and 1, are the same pair that entry 1 uses.
         */
        val homeCollects = Collect(
            100,
            "",
            "49abbbfbe538f9ffbacf1770837e56d1",
            "0",
            1,
            0,
            1,
            "主页收藏",
            "https://browser.app.example/default/folder/collects",
            "browser.app.example",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Root of the bookmark tree, laid out like homeCollects but as a Bookmark, which takes one
         * argument fewer: there is no seventh flag, so the title follows the sixth argument
         * directly. No entry in this class names its key as a parent.
         */
        val defaultBookmark = Bookmark(
            101,
            "",
            "76efdfe2ae1685c443996e154096a8ba",
            "0",
            1,
            0,
            "书签",
            "https://browser.app.example/default/folder/bookmarks",
            "browser.app.example",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Depth-2 folder under homeCollects whose key is the parent of every depth-3 entry, ids 3
         * to 32. Tracing up from entry 3: its fourth argument matches this entry's third, and this
         * entry's fourth matches the root's third, so two steps reach the "0" parent.
         */
        private val newsSuggestCollect = Collect(
            1,
            "",
            "83bf5d89f2bae6e52f800f026075fdc2",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            0,
            1,
            "看新闻",
            "https://browser.app.example/default/folder/collects/suggest",
            "browser.app.example",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Depth-2 sibling of entry 1 under the same root. It differs in the sixth argument, 1 here
         * against 0 there, and no entry in this class uses its key as a parent.
         */
        private val quickCollect = Collect(
            2,
            "",
            "fcf046b5fa1da604c3328e9afe127c68",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "智能直达",
            "https://browser.app.example/default/folder/collects/quick",
            "browser.app.example",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * First depth-3 leaf. Leaves carry 1 and 0 as their sixth and seventh arguments, where the
         * depth-2 entries carry 1 and 1 (0 and 1 for entry 1). The tenth argument repeats the host
         * part of the URL before it.
         */
        private val baiduCollect = Collect(
            3,
            "",
            "b56941fdbe7474078c45e8c0a27d6000",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "百度",
            "https://m.baidu.com",
            "m.baidu.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        private val weiboCollect = Collect(
            4,
            "",
            "e0a43972679e1ba9fba9df1f967ccbb2",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "微博",
            "https://m.weibo.com",
            "m.weibo.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        private val bilibiliCollect = Collect(
            5,
            "",
            "f5e6fad1fdb4bed980ce18f1550af5cb",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "Bilibili",
            "https://m.bilibili.com",
            "m.bilibili.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        private val hupuCollect = Collect(
            6,
            "",
            "216d5fc435903cca04ae5bdbbe1431c9",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "虎扑",
            "https://m.hupu.com",
            "m.hupu.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * The scheme is kept exactly as written, so this and several later entries store http
         * rather than https URLs.
         */
        private val peopleCollect = Collect(
            7,
            "",
            "5f9a7ff611d39943ab630821a975c04e",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "人民网",
            "http://m.people.cn",
            "m.people.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Ids jump from 7 to 10 here and later to 20, 79 and 91. Nothing in this class reads the
         * ids, so the gaps have no effect here.
         */
        private val cacCollect = Collect(
            10,
            "",
            "2ca7e38837cca4f9ddf0cc997d6a5ab5",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "网信网",
            "http://www.cac.gov.cn",
            "www.cac.gov.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        private val chinaComCollect = Collect(
            11,
            "",
            "4d08687a7db5c580233c920bcbd56099",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "中国网",
            "http://m.china.com.cn",
            "m.china.com.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * From id 20 onward the depth-3 entries are public, and their titles take the form name,
         * spaced hyphen, tagline. This URL carries its query value as raw non-ASCII text in the
         * literal rather than percent-encoded.
         */
        val baiduHotCollect = Collect(
            20,
            "",
            "4db29f2d136b6bbb89b64c935b10c697",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "百度热搜 - 热门搜索排行",
            "https://m.baidu.com/s?word=百度热搜",
            "m.baidu.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Entries 20 to 32 share parent, depth and the 1 and 0 leaf pair with ids 3 to 11. They
         * differ only in id, key, title, URL and host.
         */
        val sogouWeixinCollect = Collect(
            21,
            "",
            "ccd3579c49c8d6ee6b051a702340be9a",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "微信热门 - Sogou微信热榜",
            "https://weixin.sogou.com",
            "weixin.sogou.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val tencentNewsCollect = Collect(
            22,
            "",
            "4bb5a0e8dc52efaa62fe5f2302de15a8",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "腾讯新闻 - 新闻聚合阅读",
            "https://xw.qq.com",
            "xw.qq.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val xinhuaCollect = Collect(
            23,
            "",
            "a1cce35dbb23699b893f635bd515e43b",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "新华网 - 让新闻离你更近",
            "http://m.news.cn",
            "m.news.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val cctvCollect = Collect(
            24,
            "",
            "56c414b988a3d0315914e70fcf4932a8",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "央视网 - 世界就在眼前",
            "http://m.cctv.com",
            "m.cctv.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val gmwCollect = Collect(
            25,
            "",
            "f698056782691bf3586a3f31d7ebc6c7",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "光明网 - 知识分子的网上精神家园",
            "https://m.gmw.cn",
            "m.gmw.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val chinaDailyCollect = Collect(
            26,
            "",
            "d12253fe33841f945bda9da3cdbdbdd1",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "ChinaDaily - 中国日报（英文）",
            "https://www.chinadaily.com.cn",
            "www.chinadaily.com.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val economicNetCollect = Collect(
            27,
            "",
            "67120c27af3f8769b84a5fd06cfde9d1",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "中国经济网 - 国家经济门户",
            "http://m.ce.cn",
            "m.ce.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val youthCollect = Collect(
            28,
            "",
            "3bd1e1ec3d863d45291d03d434931870",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "中国青年网 - 青年温度、青春\u9753度、青网态度",
            "https://m.youth.cn",
            "m.youth.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val cbCollect = Collect(
            29,
            "",
            "c41993a7574750ed577ece4383e5ac39",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "中国经营网 - 终身学习、智慧经营、达善社会",
            "http://www.cb.com.cn",
            "www.cb.com.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val eeoCollect = Collect(
            30,
            "",
            "f2648b7d1ec13cca339a3526336b889f",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "经济观察网 - 专业财经新闻",
            "http://m.eeo.com.cn",
            "m.eeo.com.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val yicaiCollect = Collect(
            31,
            "",
            "1e0c2df9f877ce268b5020c2aab5d902",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "第一财经网 - 专业创造价值",
            "https://m.yicai.com",
            "m.yicai.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val jiemianCollect = Collect(
            32,
            "",
            "d8238e66357a61d74a3d24781b5cba47",
            "83bf5d89f2bae6e52f800f026075fdc2",
            3,
            1,
            0,
            "界面新闻 - 服务独立思考人群",
            "https://m.jiemian.com",
            "m.jiemian.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Depth-2 entry hung directly under homeCollects rather than under entry 1. Like the rest
         * of ids 79 to 98, it uses 1 and 1 as its sixth and seventh arguments.
         */
        val shortVideoCollect = Collect(
            79,
            "",
            "13b2840e09b81d99f7ad03dcb41bb435",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "短视频",
            "https://cpu.baidu.com/1094/YOUR_APP_ID?scid=YOUR_SCID",
            "cpu.baidu.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Private like entries 1 to 11, so only this class can reach it, whereas its neighbours
         * 79, 81 and 82 are public.
         */
        private val taobaoCollect = Collect(
            80,
            "",
            "67a150f1aa6177b38b25fb2988035477",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "淘宝折扣",
            "https://mos.m.taobao.com/union/1212daequan2c_2c?pid=YOUR_TAOBAO_PID&&union_lens=YOUR_UNION_LENS",
            "mos.m.taobao.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val blogCollect = Collect(
            81,
            "",
            "19fab14c61fbf8b89f9b9f3d316cfef8",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "官方日志",
            "https://blog.vendor.example",
            "blog.vendor.example",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val searchEngineCollect = Collect(
            82,
            "",
            "0f193295cd53fe608a67f8e5980a91b7",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "搜索引擎",
            "https://search.vendor.example",
            "search.vendor.example",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Ids 91 to 98 form one run of depth-2 entries under homeCollects. This URL, unlike the
         * others in the run, carries a query string that ends in an empty word parameter.
         */
        val baiduSearchCollect = Collect(
            91,
            "",
            "f9751de431104b125f48dd79cc55822a",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "百度",
            "https://m.baidu.com/s?from=###&word=",
            "m.baidu.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val googleCollect = Collect(
            92,
            "",
            "8ffdefbdec956b595d257f0aaeefd623",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "谷歌",
            "https://www.google.com",
            "www.google.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val bingCollect = Collect(
            93,
            "",
            "5b5951e4f10c268c49ff44a705023a13",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "必应",
            "https://www.bing.com",
            "www.bing.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val sogouCollect = Collect(
            94,
            "",
            "13e8efcca2171d828dc0aa15b1ed0a02",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "搜狗",
            "https://www.sogou.com",
            "www.sogou.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )
        val so360Collect = Collect(
            95,
            "",
            "f1a2933252f3dd6e02f013731cebe63a",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "360",
            "https://www.so.com",
            "www.so.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * The URL keeps a trailing slash while the host argument drops it; in every entry the host
         * argument holds only the authority part of the URL.
         */
        val shenmaCollect = Collect(
            96,
            "",
            "9437dbabd37dad1954798b3443c8169d",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "神马",
            "https://yz.m.sm.cn/",
            "yz.m.sm.cn",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        val toutiaoCollect = Collect(
            97,
            "",
            "e146bfb383a8237828e0a8c1730f6177",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "头条",
            "https://www.toutiao.com/",
            "www.toutiao.com",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )

        /**
         * Last entry of the run; its host keeps the full multi-part domain from the URL.
         */
        val yandexCollect = Collect(
            98,
            "",
            "2e2222f93c0a668cc0907fb41518bda4",
            "49abbbfbe538f9ffbacf1770837e56d1",
            2,
            1,
            1,
            "Yandex",
            "https://m.yandex.com.ge/",
            "m.yandex.com.ge",
            1,
            "20210101",
            "2021-01-01 00:00:00"
        )
    }
}
