/*
 * Holds the wake-up alarm weather response, mapping snake_case JSON keys onto boxed fields so that
 * absent values stay null. Getters supply fallbacks: a default condition, a default audio file and
 * a localized default message. The temperature getters instead assume their values are present.
 * hasValidTemperatures lets callers confirm that all four temperatures arrived before reading
 * them.
 */
package is.galtatia.galtatia.networking.model;

import com.google.gson.annotations.SerializedName;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.application.GaltatiaApplication;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.utilities.StringUtils;

public class WakeUpWeather {
    @SerializedName("temp_f")
    private Double temperatureFahrenheit;
    @SerializedName("apparent_temp_f")
    private Double apparentFahrenheit;
    @SerializedName("temp_c")
    private Double temperatureCelsius;
    @SerializedName("apparent_temp_c")
    private Double apparentCelsius;

    @SerializedName("audio")
    private String audioFile;

    @SerializedName("message_f")
    private String wakeUpMessageFahrenheit;
    @SerializedName("message_c")
    private String wakeUpMessageCelsius;

    @SerializedName("summary")
    private String summary;
    @SerializedName("icon")
    private String icon;

    public boolean hasValidTemperatures() {
        return temperatureCelsius != null && apparentCelsius != null && temperatureFahrenheit != null && apparentFahrenheit != null;
    }

    public WeatherCondition getCondition() {
        // Falls back to CLOUDS_NIGHT when getIcon yields null. Otherwise the raw icon field is
        // mapped by Condition.conditionFromIcon.
        return getIcon() == null ? WeatherCondition.CLOUDS_NIGHT: Condition.conditionFromIcon(icon);
    }

    /**
     * Auto-unboxing the Double throws NullPointerException when temp_f was absent, so check
     * hasValidTemperatures first. The other three temperature getters behave the same way.
     */
    public double getTemperatureFahrenheit() {
        return temperatureFahrenheit;
    }

    public double getApparentFahrenheit() {
        return apparentFahrenheit;
    }

    public double getTemperatureCelsius() {
        return temperatureCelsius;
    }

    public double getApparentCelsius() {
        return apparentCelsius;
    }

    public String getAudioFile() {
        // A missing or empty audio name is overwritten in the field itself, so later calls and
        // toString also show perfect.mp3.
        if (audioFile == null || audioFile.equals("")) {
            audioFile = "perfect.mp3";
        }
        // The stored name is lowercased before StringUtils.removeExtension is applied, so
        // mixed-case names from the server reach callers in lowercase.
        return StringUtils.removeExtension(audioFile.toLowerCase());
    }

    public String getWakeUpMessageFahrenheit() {
        // A null or empty message falls back to the default_alarm_message resource. That lookup
        // goes through the application context, which must be available. The Celsius getter below
        // follows the same rule.
        return wakeUpMessageFahrenheit == null || wakeUpMessageFahrenheit.equals("") ? GaltatiaApplication.getAppContext().getString(R.string.default_alarm_message): wakeUpMessageFahrenheit;
    }

    public String getWakeUpMessageCelsius() {
        return wakeUpMessageCelsius == null || wakeUpMessageCelsius.equals("") ? GaltatiaApplication.getAppContext().getString(R.string.default_alarm_message): wakeUpMessageCelsius;
    }

    public String getSummary() {
        return StringUtils.stringOrNil(summary);
    }

    public String getIcon() {
        return StringUtils.stringOrNil(icon);
    }

    @Override
    public String toString() {
        return "WakeUpWeather{" +
                "temperatureFahrenheit=" + temperatureFahrenheit +
                ", apparentFahrenheit=" + apparentFahrenheit +
                ", temperatureCelsius=" + temperatureCelsius +
                ", apparentCelsius=" + apparentCelsius +
                ", audioFile='" + audioFile + '\'' +
                ", wakeUpMessageFahrenheit='" + wakeUpMessageFahrenheit + '\'' +
                ", wakeUpMessageCelsius='" + wakeUpMessageCelsius + '\'' +
                ", summary='" + summary + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
