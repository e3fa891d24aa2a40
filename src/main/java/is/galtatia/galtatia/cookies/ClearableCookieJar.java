/*
 * Adds a clear method to OkHttp's CookieJar contract for dropping stored cookies.
 */
package is.galtatia.galtatia.cookies;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clear();
}
