/*
 * Declares Retrofit endpoints for account and app-wide data: alerts, advertisement, homescreen
 * settings, contests, gifts, and the login, logout, signup, password and device-registration
 * calls. GET methods read data. POST and PUT methods send a model object as the request body.
 * Calls returning ResponseBody leave the reply unparsed for the caller to inspect.
 */
package is.galtatia.galtatia.networking.interfaces;

import is.galtatia.galtatia.edit_account.PasswordChange;
import is.galtatia.galtatia.forecast.model.Advertisement;
import is.galtatia.galtatia.forecast.model.Alert;
import is.galtatia.galtatia.forecast.model.Contest;
import is.galtatia.galtatia.forecast.model.Swag;
import is.galtatia.galtatia.networking.model.ForgotPasswordData;
import is.galtatia.galtatia.networking.model.LogOutData;
import is.galtatia.galtatia.networking.model.LoginData;
import is.galtatia.galtatia.networking.model.RegistrationTokenData;
import is.galtatia.galtatia.networking.model.SignUpData;
import is.galtatia.galtatia.realm.Settings;
import is.galtatia.galtatia.realm.User;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductionOrStableInterface {
    /**
     * The platform=android query is fixed in the path, and Retrofit appends the geohash as a
     * second query parameter.
     */
    @GET("/weather/alerts/all?platform=android")
    Call<List<Alert>> getAlerts(@Query("geohash") String geohash);

    @GET("/include/app_type/android/geohash/{geohash}")
    Call<Advertisement> getAdvertisement(@Path("geohash") String geohash);

    @GET("/mobile/homescreen")
    Call<Settings> getSettings();

    @GET("/f/contests")
    Call<Contest> getContest();

    @GET("/f/gift")
    Call<List<Swag>> getSwag();

    /**
     * The identifier fills the path, while the PasswordChange object is sent as the request body.
     */
    @PUT("/ident/user/{identifier}/password")
    Call<ResponseBody> updatePassword(@Body PasswordChange passwordChange, @Path("identifier") String identifier);

    @POST("/auth/forgot_password")
    Call<ResponseBody> forgotPassword(@Body ForgotPasswordData data);

    @POST("/auth/logout")
    Call<ResponseBody> logOut(@Body LogOutData data);

    @POST("/auth/login")
    Call<User> logIn(@Body LoginData data);

    @POST("/ident/user")
    Call<User> signUp(@Body SignUpData data);

    @POST("/mobile/endpoint")
    Call<ResponseBody> sendRegistrationToken(@Body RegistrationTokenData token);

    @GET("/ident/user/{id}")
    Call<User> getUser(@Path("id") String identifier);

    /**
     * Shares its path with getSettings, so Settings are read from and posted back to the same
     * homescreen resource.
     */
    @POST("/mobile/homescreen")
    Call<ResponseBody> saveSettings(@Body Settings settings);
}
