// Stand-in for XPopup (com.lxj:xpopup), not served: XPopup under the short name f4.a_2 the app
// calls, with its Builder as a_2.a_3.
package f4;

import android.content.Context;

import com.lxj.xpopup.XPopup;

public class a_2 {
    public static class a_3 extends XPopup.Builder {
        public a_3(Context context) {
            super(context);
        }
    }
}
