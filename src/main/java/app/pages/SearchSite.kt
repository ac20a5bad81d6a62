/*
 * Fixed catalogue of web entry points, grouped by name prefix (TOOL_, SIGN_, FUN_, SPORT_), each
 * carrying a full address in url. All entries except VIDEO use the same mobile search endpoint and
 * differ only in the word query parameter; VIDEO uses another path with a scid parameter. The from
 * parameter holds a literal ### that nothing in this enum replaces, so any substitution has to
 * happen where url is read.
 */
package app.pages

enum class SearchSite(val url: String) {
    /**
     * Query words are stored already percent-encoded, so passing url through a URL encoder again
     * would turn each % into %25 and break the query.
     */
    BD_HOT("https://m.baidu.com/s?from=###&word=%E7%99%BE%E5%BA%A6%E7%83%AD%E6%90%9C"),
    HEAD_LINE("https://m.baidu.com/s?from=###&word=%E6%96%B0%E9%97%BB"),
    VIDEO("https://cpu.baidu.com/1094/ac06a833?scid=102655"),

    TOOL_TRANSLATE("https://m.baidu.com/s?from=###&word=%E7%99%BE%E5%BA%A6%E7%BF%BB%E8%AF%91"),
    TOOL_EMS("https://m.baidu.com/s?from=###&word=%E5%BF%AB%E9%80%92%E5%8D%95%E5%8F%B7%E6%9F%A5%E8%AF%A2"),
    TOOL_LUNA("https://m.baidu.com/s?from=###&word=%E4%B8%87%E5%B9%B4%E5%8E%86"),
    TOOL_WEATHER("https://m.baidu.com/s?from=###&word=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5"),
    TOOL_TREND("https://m.baidu.com/s?from=###&word=%E4%BB%8A%E6%97%A5%E9%87%91%E4%BB%B7"),
    TOOL_CALCULATE("https://m.baidu.com/s?from=###&word=%E8%B4%B7%E6%AC%BE%E8%AE%A1%E7%AE%97%E5%99%A8"),
    TOOL_HOUSE("https://m.baidu.com/s?from=###&word=%E8%A3%85%E4%BF%AE%E5%85%AC%E5%8F%B8"),
    TOOL_LAW("https://m.baidu.com/s?from=###&word=%E5%BE%8B%E5%B8%88%E5%92%A8%E8%AF%A2"),

    SIGN_XZCX("https://m.baidu.com/s?from=###&word=%E6%98%9F%E5%BA%A7%E6%9F%A5%E8%AF%A2"),
    SIGN_SESX("https://m.baidu.com/s?from=###&word=%E5%8D%81%E4%BA%8C%E7%94%9F%E8%82%96"),
    SIGN_SESC("https://m.baidu.com/s?from=###&word=%E5%86%9C%E5%8E%86%E6%97%B6%E9%97%B4"),
    SIGN_ESSJQ("https://m.baidu.com/s?from=###&word=%E4%BA%8C%E5%8D%81%E5%9B%9B%E8%8A%82%E6%B0%94"),

    FUN_COMIC("https://m.baidu.com/s?from=###&word=%E6%9C%80%E6%96%B0%E6%A8%B1%E8%8A%B1%E5%8A%A8%E6%BC%AB"),
    FUN_GAME("https://m.baidu.com/s?from=###&word=%E5%AE%A0%E7%89%A9%E5%A4%A7%E5%85%A8"),
    FUN_TV("https://m.baidu.com/s?from=###&word=%E5%85%8D%E8%B4%B9%E9%9F%A9%E5%89%A7"),
    FUN_BOOK("https://m.baidu.com/s?from=###&word=%E5%85%8D%E8%B4%B9%E5%B0%8F%E8%AF%B4"),

    SPORT_LIVE("https://m.baidu.com/s?from=###&word=%E7%9B%B4%E6%92%AD%E5%90%A7"),
    /**
     * NBA and CBA are plain ASCII words and need no percent-encoding.
     */
    SPORT_NBA("https://m.baidu.com/s?from=###&word=NBA"),
    SPORT_CBA("https://m.baidu.com/s?from=###&word=CBA"),
    SPORT_SCORE("https://m.baidu.com/s?from=###&word=%E8%B6%B3%E7%90%83%E6%AF%94%E5%88%86")
}
