/*
 * Hands each list adapter intent from the widget provider to a new
 * GaltatiaMessageRemoteViewsFactory built with the application context.
 */
package is.galtatia.galtatia.widget.galtatia_message;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class GaltatiaMessageWidgetService extends RemoteViewsService {

    // Interface

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GaltatiaMessageRemoteViewsFactory(
                this.getApplicationContext(),
                intent);
    }

}
