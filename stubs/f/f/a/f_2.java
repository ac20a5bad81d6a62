// Stand-in for XPopup (com.lxj:xpopup), not served: XPopup under the short name f.f.a.f_2 the app
// calls, with its Builder as f_2.a.
package f.f.a;

import android.content.Context;

import com.lxj.xpopup.XPopup;

public class f_2 {
    public static class a extends XPopup.Builder {
        public a(Context context) {
            super(context);
        }
    }
}
