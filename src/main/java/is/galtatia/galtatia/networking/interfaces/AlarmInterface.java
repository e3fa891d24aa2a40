/*
 * Declares the Retrofit call that fetches wake-up alarm weather, with the zipcode placed into the
 * request path.
 */
package is.galtatia.galtatia.networking.interfaces;

import is.galtatia.galtatia.networking.model.WakeUpWeather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AlarmInterface {

    @GET("/weather/alarm_message/{zipcode}")
    Call<WakeUpWeather> getWakeUpWeather(@Path("zipcode")String zipcode);
}
