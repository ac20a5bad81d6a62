// Stand-in for XPopup (com.lxj:xpopup), not served: XPopup under the short name f.f.a.f the app
// calls, with its Builder as f.a.
package f.f.a;

import android.content.Context;

import com.lxj.xpopup.XPopup;

public class f {
    public static class a extends XPopup.Builder {
        public a(Context context) {
            super(context);
        }
    }
}
