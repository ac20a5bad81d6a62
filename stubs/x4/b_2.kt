// Stand-in for XPopup (com.lxj:xpopup), not served: PopupAnimation under the short name x4.b_2
// the app calls.
package x4

typealias b_2 = com.lxj.xpopup.enums.PopupAnimation
