/*
 * Contract for an iterable cookie collection that supports bulk addition and clearing.
 */
package is.galtatia.galtatia.cookies.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
