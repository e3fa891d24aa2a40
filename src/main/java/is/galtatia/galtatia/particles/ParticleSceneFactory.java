/*
 * Maps a WeatherCondition to the look of the animated backdrop: one color for the fill behind
 * everything, and an ordered list of ParticleScene layers drawn over it. Each layer comes from a
 * private helper that picks a drawable, a tint resolved from a color resource, a start edge, an
 * angle and a density. Some conditions then override speed or alpha on the layer they got back.
 * Order in the returned list is draw order, so stars and precipitation come before background
 * clouds, and foreground clouds are drawn over both.
 */
package is.galtatia.galtatia.particles;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.utilities.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ParticleSceneFactory {
    /**
     * Densities are passed to setParticlesPerPixel. Overcast is 1.3 times normal (1.95 vs 1.5),
     * fog about 1.69 times (2.532 vs 1.5) and windy one third (0.5 vs 1.5).
     */
    private static double BACKGROUND_DENSITY_NORMAL = 1.5 / 1000000;
    private static double BACKGROUND_DENSITY_OVERCAST = 1.95e-06;
    private static double BACKGROUND_DENSITY_WINDY = 0.5 / 1000000;
    private static double BACKGROUND_DENSITY_FOG = 2.532e-06;

    /**
     * Each foreground density is twice its background counterpart, or about twice for fog (5.07 vs
     * 2.532), so the near cloud layer is the denser one in every pairing.
     */
    private static double FOREGROUND_DENSITY_NORMAL = 3.0 / 1000000;
    private static double FOREGROUND_DENSITY_OVERCAST = 3.9e-06;
    private static double FOREGROUND_DENSITY_WINDY = 1.0 / 1000000;
    private static double FOREGROUND_DENSITY_FOG = 5.07e-06;

    /**
     * Used only for the rain layer; RAIN is 2.5 times LIGHT_RAIN (15 vs 6 per million).
     */
    private static double LIGHT_RAIN_DENSITY = 6.0 / 1000000;
    private static double RAIN_DENSITY = 15.0 / 1000000;

    /**
     * Starts from galtatiaYellow so a condition with no case, after logging, still gets a color.
     * Conditions are paired to share a color, e.g. OVERCAST and WIND. A null condition throws
     * NullPointerException at the switch, as switching on a null enum does.
     */
    @ColorInt
    public static int backgroundColorForCondition(Context context, WeatherCondition condition) {
        @ColorRes int resource = R.color.galtatiaYellow;

        switch (condition) {
            case CLEAR_NIGHT:
            case CLOUDS_NIGHT:
                resource = R.color.nightBackground;
                break;
            case CLEAR_DAY:
            case CLOUDS_DAY:
                resource = R.color.galtatiaYellow;
                break;
            case OVERCAST:
            case WIND:
                resource = R.color.overcastBackgroundColor;
                break;
            case FOG:
                resource = R.color.fogBackgroundColor;
                break;
            case SNOW:
            case SLEET:
                resource = R.color.snowBackgroundColor;
                break;
            case RAIN:
            case LIGHT_RAIN:
                resource = R.color.rainBackgroundColor;
                break;
            default:
                Timber.d("A background color doesn't yet exist for this condition: " + condition);
                break;
        }
        return colorForResource(context, resource);
    }

    /**
     * Builds a fresh list on every call; a condition with no case returns it empty, leaving only
     * the background fill. SNOW and SLEET share one branch, as do RAIN and LIGHT_RAIN.
     */
    public static List<ParticleScene> scenesForCondition(Context context, WeatherCondition condition) {
        List<ParticleScene> scenes = new ArrayList<>();

        switch (condition) {
            case CLEAR_NIGHT: {
                scenes.add(starScene(context));
                break;
            }
            case CLOUDS_NIGHT: {
                // Stars go first so both cloud layers are drawn over them.
                scenes.add(starScene(context));
                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.nightBackgroundCloudColor);
                scenes.add(backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_NORMAL));
                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.nightForegroundCloudColor);
                scenes.add(foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_NORMAL));
                break;
            }
            case CLEAR_DAY: {
                scenes.add(clearDayScene(context));
                break;
            }
            case CLOUDS_DAY: {
                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.backgroundCloudWhite);
                scenes.add(backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_NORMAL));
                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.galtatiaWhite);
                scenes.add(foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_NORMAL));
                break;
            }
            case OVERCAST: {
                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.overcastBackgroundCloudColor);
                scenes.add(backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_OVERCAST));
                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.overcastForegroundCloudColor);
                scenes.add(foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_OVERCAST));
                break;
            }
            case WIND: {
                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.overcastBackgroundCloudColor);
                ParticleScene backgroundScene = backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_WINDY);
                // Wind keeps the overcast tints but sets speeds of 20 and 40 against the helpers'
                // 1 and 4, with densities one third of normal.
                backgroundScene.setPixelsPerFrame(20);
                scenes.add(backgroundScene);

                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.overcastForegroundCloudColor);
                ParticleScene foregroundScene = foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_WINDY);
                foregroundScene.setPixelsPerFrame(40);
                scenes.add(foregroundScene);
                break;
            }
            case FOG: {
                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.galtatiaWhite);
                ParticleScene backgroundScene = backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_FOG);
                // Fog sets start and end alpha to the same value so opacity stays fixed over a
                // particle's life; 51 and 153 are 20% and 60% of 255, keeping the back layer
                // fainter.
                backgroundScene.setPixelsPerFrame(1);
                backgroundScene.setStartAlpha(51);
                backgroundScene.setEndAlpha(51);
                scenes.add(backgroundScene);

                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.galtatiaWhite);
                ParticleScene foregroundScene = foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_FOG);
                foregroundScene.setPixelsPerFrame(2);
                foregroundScene.setStartAlpha(153);
                foregroundScene.setEndAlpha(153);
                scenes.add(foregroundScene);
                break;
            }
            case SNOW:
            case SLEET: {
                scenes.add(snowScene(context));
                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.snowBackgroundCloudColor);
                scenes.add(backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_NORMAL));
                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.snowForegroundCloudColor);
                scenes.add(foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_NORMAL));
                break;
            }
            case RAIN:
            case LIGHT_RAIN: {
                // Only the rain density differs between the two: LIGHT_RAIN gives 6e-6 and RAIN
                // 15e-6, while both cloud layers use normal density.
                double density = (condition == WeatherCondition.LIGHT_RAIN) ? LIGHT_RAIN_DENSITY : RAIN_DENSITY;
                scenes.add(rainScene(context, density));

                @ColorInt int backgroundCloudColor = colorForResource(context, R.color.rainBackgroundCloudColor);
                scenes.add(backgroundSceneWithParticleColor(context, backgroundCloudColor, BACKGROUND_DENSITY_NORMAL));
                @ColorInt int foregroundCloudColor = colorForResource(context, R.color.rainForegroundCloudColor);
                scenes.add(foregroundSceneWithParticleColor(context, foregroundCloudColor, FOREGROUND_DENSITY_NORMAL));
                break;
            }
            default:
                Timber.d("A scene list doesn't yet exist for this condition: " + condition);
                break;
        }
        return scenes;
    }


    /**
     * Thin wrapper so every color lookup in this class goes through ResourceUtils.
     */
    private static @ColorInt int colorForResource(Context context, @ColorRes int resource) {
        return ResourceUtils.colorForResource(context, resource);
    }


    /**
     * Drops start at the TOP edge, tinted with the rain foreground cloud color; the angle -1.5π
     * equals π/2 less a full turn. Speed is 50 with a range of 10, far above the snow scene's 7
     * and 1.
     */
    private static ParticleScene rainScene(Context context, double particlesPerPixel) {
        @ColorInt int color = colorForResource(context, R.color.rainForegroundCloudColor);
        ParticleScene raindropScene = new ParticleScene(context, R.drawable.rain_particle, color);
        raindropScene.setStartPosition(ParticleStartingPosition.TOP);
        raindropScene.setEmissionAngle(Math.PI * -1.5);
        raindropScene.setParticlesPerPixel(particlesPerPixel);
        raindropScene.setPixelsPerFrame(50);
        raindropScene.setPixelsPerFrameRange(10);
        return raindropScene;
    }

    /**
     * Same layout as rain but with a fixed density of 2e-5 and settings of 7 with a range of 1.
     */
    private static ParticleScene snowScene(Context context) {
        @ColorInt int color = colorForResource(context, R.color.snowForegroundCloudColor);
        ParticleScene snowflakeScene = new ParticleScene(context, R.drawable.snow_particle, color);
        snowflakeScene.setStartPosition(ParticleStartingPosition.TOP);
        snowflakeScene.setEmissionAngle(Math.PI * -1.5);
        snowflakeScene.setParticlesPerPixel(0.00002);
        snowflakeScene.setPixelsPerFrame(7);
        snowflakeScene.setPixelsPerFrameRange(1);
        return snowflakeScene;
    }

    /**
     * One timeToLive value drives fade duration, lifetime and scale duration, so the three stay
     * equal; change the local to change them together. Stars start ANYWHERE, scale from 0.1 to 0.7
     * and alpha from 0 to 120, with speed and range both zero.
     */
    private static ParticleScene starScene(Context context) {
        float timeToLive = 1f;

        @ColorInt int color = colorForResource(context, R.color.nightForegroundCloudColor);
        ParticleScene starScene = new ParticleScene(context, R.drawable.star, color);
        starScene.setPixelsPerFrame(0);
        starScene.setPixelsPerFrameRange(0);
        starScene.setStartPosition(ParticleStartingPosition.ANYWHERE);
        starScene.setParticlesPerPixel(0.000003);
        starScene.setStartAlpha(0);
        starScene.setEndAlpha(120);
        starScene.setFadeDuration(timeToLive);
        starScene.setTimeToLive(timeToLive);
        starScene.setStartScale(0.1f);
        starScene.setEndScale(0.7f);
        starScene.setScaleDuration(timeToLive);
        return starScene;
    }

    /**
     * Lone sparse layer for clear days: the small cloud drawable at 5e-7 density, one third of
     * BACKGROUND_DENSITY_NORMAL, with the background layer's speed settings.
     */
    private static ParticleScene clearDayScene(Context context) {
        @ColorInt int color = colorForResource(context, R.color.galtatiaWhite);
        ParticleScene clearDayScene = new ParticleScene(context, R.drawable.small_di_cloud, color);
        clearDayScene.setPixelsPerFrame(1);
        clearDayScene.setPixelsPerFrameRange(0);
        clearDayScene.setStartPosition(ParticleStartingPosition.RIGHT);
        clearDayScene.setEmissionAngle(-Math.PI);
        clearDayScene.setParticlesPerPixel(0.0000005);
        return clearDayScene;
    }


    /**
     * Near cloud layer: di_cloud starting at the RIGHT edge at angle -π, speed 4 with range 1.
     * Callers supply tint and density and may override speed afterwards, as WIND and FOG do.
     */
    private static ParticleScene foregroundSceneWithParticleColor(Context context, @ColorInt int color, double density) {
        ParticleScene foregroundScene = new ParticleScene(context, R.drawable.di_cloud, color);
        foregroundScene.setPixelsPerFrame(4);
        foregroundScene.setPixelsPerFrameRange(1);
        foregroundScene.setStartPosition(ParticleStartingPosition.RIGHT);
        foregroundScene.setEmissionAngle(-Math.PI);
        foregroundScene.setParticlesPerPixel(density);
        return foregroundScene;
    }

    /**
     * Far cloud layer: tri_cloud with the same edge and angle as the foreground but speed 1 and
     * range 0 against its 4 and 1.
     */
    private static ParticleScene backgroundSceneWithParticleColor(Context context, @ColorInt int color, double density) {
        ParticleScene backgroundScene = new ParticleScene(context, R.drawable.tri_cloud, color);
        backgroundScene.setPixelsPerFrame(1);
        backgroundScene.setPixelsPerFrameRange(0);
        backgroundScene.setStartPosition(ParticleStartingPosition.RIGHT);
        backgroundScene.setEmissionAngle(-Math.PI);
        backgroundScene.setParticlesPerPixel(density);
        return backgroundScene;
    }
}
