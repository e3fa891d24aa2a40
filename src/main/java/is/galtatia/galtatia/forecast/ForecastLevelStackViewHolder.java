/*
 * Fills a three-row level display for either pollen or parking. bind copies that list from the
 * forecast and sets the matching title. For each entry it writes the description, text colour and
 * tinted background into the level layout at the same index, plus the day string at that index.
 */
package is.galtatia.galtatia.forecast;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;

import java.util.ArrayList;
import java.util.List;

public class ForecastLevelStackViewHolder
        extends RecyclerView.ViewHolder
        implements ForecastAdapter.DataBinding {

    @Bind(R.id.subject_text_view)
    TextView subjectTextView;
    @Bind({R.id.first_level, R.id.second_level, R.id.third_level})
    List<LinearLayout> levelLayouts;

    public ForecastLevelStackViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Forecast forecast, int type) {
        // One label per level row; index i labels the i-th entry.
        int[] daySubjects = new int[]{
                R.string.level_today,
                R.string.level_tomorrow,
                R.string.level_next
        };
        List<LevelStackStyleable> dataArray = new ArrayList<>();

        // POLLEN shows pollen and PARKING shows parking. Any other type leaves the list empty, so
        // no level is set.
        if (type == ForecastEntry.POLLEN) {
            dataArray.addAll(forecast.getPollen());
            subjectTextView.setText(R.string.forecast_pollen_title);
        } else if (type == ForecastEntry.PARKING) {
            dataArray.addAll(forecast.getParking());
            subjectTextView.setText(R.string.forecast_parking_title);
        }

        // Entry i goes to levelLayouts.get(i) and daySubjects[i], so the list must hold at most
        // three entries. With fewer, the remaining rows keep whatever they showed before.
        for (int i = 0; i < dataArray.size(); i++) {
            LevelStackStyleable day = dataArray.get(i);
            LinearLayout levelLayout = levelLayouts.get(i);

            TextView levelTextView = (TextView) levelLayout
                    .findViewById(R.id.level_text_view);

            levelTextView.setText(day.description());
            levelTextView.setTextColor(day.textColor());

            Drawable background = levelTextView.getBackground();

            if (background != null) {
                // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the
                // entry's background colour.
                background.setColorFilter(
                        day.backgroundColor(),
                        PorterDuff.Mode.SRC_IN);
            }

            TextView daySubjectTextView = (TextView) levelLayout
                    .findViewById(R.id.day_text_view);

            daySubjectTextView.setText(daySubjects[i]);
        }
    }
}
