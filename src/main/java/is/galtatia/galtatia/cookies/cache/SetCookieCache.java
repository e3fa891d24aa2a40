package is.galtatia.galtatia.cookies.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Holds one cookie per name, domain, path, secure and host-only flag; a newer cookie replaces the
 * older one. Cookie.equals also compares value and expiry, so it can't be used for this.
 */
public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|" + cookie.secure() + "|" + cookie.hostOnly();
            cookies.put(key, cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
