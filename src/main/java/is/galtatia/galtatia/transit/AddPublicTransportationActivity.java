/*
 * Lays out the add-lines screen on top of ModalSearchActivity and closes it from the toolbar's
 * navigation button. Every close fades out.
 */
package is.galtatia.galtatia.transit;

import android.os.Bundle;
import android.view.View;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.view.GaltatiaToolbar;
import is.galtatia.galtatia.widget.base.ModalSearchActivity;

/**
 * Add-lines screen opened from the forecast's commute tip. The layout holds the TRANSIT search
 * fragment; modals go to main_activity_container.
 */
public class AddPublicTransportationActivity extends ModalSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_public_transportation);

        GaltatiaToolbar toolbar = (GaltatiaToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, this replaces the default exit animation with a fade.
        // Placing it in finish covers the toolbar and every other caller of finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
