/*
 * Reports whether a ProxyInfo is valid by calling its isValid method through reflection, and
 * answers false when the lookup or call throws, including for a null proxy.
 */
package app.util2;

import android.net.ProxyInfo;

import java.lang.reflect.Method;

public class ProxyUtils {

    public static boolean isValidProxy(ProxyInfo proxy) {
        try {
            Class<?> proxyInfoClazz = Class.forName("android.net.ProxyInfo");
            Method isValidMethod = proxyInfoClazz.getMethod("isValid");
            return (Boolean) isValidMethod.invoke(proxy);
        } catch (Exception ex) {
            return false;
        }
    }
}
