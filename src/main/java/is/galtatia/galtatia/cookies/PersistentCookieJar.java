/*
 * Serves OkHttp's cookie calls from an in-memory CookieCache that is filled from a CookiePersistor
 * once, at construction. Responses add every cookie to the cache but only the persistent ones to
 * storage. Requests sweep expired cookies out of both, then return the remaining cookies that
 * match the URL. clear empties both.
 */
package is.galtatia.galtatia.cookies;

import is.galtatia.galtatia.cookies.cache.CookieCache;
import is.galtatia.galtatia.cookies.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory and persists the persistent ones, so a session survives app restarts.
 * Synchronized because OkHttp's dispatcher threads call it concurrently.
 */
public class PersistentCookieJar implements ClearableCookieJar {

    private CookieCache cache;
    private CookiePersistor persistor;

    public PersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;

        // Storage is read only here; after that, the cache alone answers requests.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);

        // Session cookies live in memory only
        List<Cookie> persistentCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistentCookies.add(cookie);
            }
        }
        persistor.saveAll(persistentCookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expiredCookies = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();

        for (Iterator<Cookie> iterator = cache.iterator(); iterator.hasNext(); ) {
            Cookie cookie = iterator.next();

            // An expired cookie is removed even when it does not match this URL, so each request
            // also prunes cookies kept for other hosts.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                expiredCookies.add(cookie);
                // Removing through the iterator drops entries from the cache while the loop walks
                // it.
                iterator.remove();
            } else if (cookie.matches(url)) {
                validCookies.add(cookie);
            }
        }

        // The expired cookies also leave storage, so they are not loaded again by a later jar.
        persistor.removeAll(expiredCookies);
        return validCookies;
    }

    @Override
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
