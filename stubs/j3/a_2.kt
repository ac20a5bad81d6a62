// Stand-in for the jeffmony video downloader's DownloadListener (com.jeffmony.downloader, not served):
// a = default, b = error, c = paused, d = pending, e = prepare, f = progress, g = start, h = success.
package j3

abstract class a_2 {
    open fun a(item: l3.e?) {}
    open fun b(item: l3.e?) {}
    open fun c(item: l3.e?) {}
    open fun d(item: l3.e?) {}
    open fun e(item: l3.e?) {}
    open fun f(item: l3.e?) {}
    open fun g(item: l3.e?) {}
    open fun h(item: l3.e?) {}
}
