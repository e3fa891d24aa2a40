/*
 * Feeds a list of hourly weather entries to a RecyclerView, with one WeatherMetricViewHolder per
 * hour, each bound by its position.
 */
package is.galtatia.galtatia.forecast;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.model.Hour;

import java.util.ArrayList;
import java.util.List;

public class WeatherMetricsAdapter extends RecyclerView.Adapter<WeatherMetricViewHolder> {

    /**
     * Starts empty, so getItemCount returns zero before any data is set.
     */
    private List<Hour> hourlyWeather = new ArrayList<>();

    @Override
    public WeatherMetricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_weather, parent, false);
        return new WeatherMetricViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WeatherMetricViewHolder holder, int position) {
        holder.bindWeather(hourlyWeather.get(position));
    }

    @Override
    public int getItemCount() {
        return hourlyWeather.size();
    }

    public void setHourlyWeather(List<Hour> hourlyWeather) {
        // The list is kept by reference, not copied, and notifyDataSetChanged rebinds every row.
        this.hourlyWeather = hourlyWeather;
        notifyDataSetChanged();
    }
}
