// Stand-in for XPopup (com.lxj:xpopup), not served: PopupAnimation under the short name f.f.a.h.b
// the app calls.
package f.f.a.h

typealias b = com.lxj.xpopup.enums.PopupAnimation
