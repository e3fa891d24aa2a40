/*
 * Contract for durable cookie storage: load every saved cookie, save or remove a collection in
 * bulk, or wipe everything.
 */
package is.galtatia.galtatia.cookies.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
