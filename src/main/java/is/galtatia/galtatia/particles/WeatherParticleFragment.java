/*
 * Shows one weather animation at a time and, with two or more conditions, moves to the next every
 * PARTICLE_SCENE_DELAY ms. Each step builds a ParticleSystem from ParticleSceneFactory, places a
 * new ParticleView beneath the old one, and stops and fades out the old view. A single Handler
 * message drives the cycle: onPause removes it and nulls mHandler, and setUpOnResume, called from
 * onAttach or onResume, either builds the first view or posts the timer again. mConditions,
 * mCurrentIndex and mParticleView carry the cycle's position across these calls.
 */
package is.galtatia.galtatia.particles;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.forecast.Condition;
import is.galtatia.galtatia.forecast.WeatherCondition;
import is.galtatia.galtatia.utilities.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherParticleFragment extends Fragment {
    private static String CONDITIONS_KEY = "conditions";
    /**
     * Times are in ms: each condition shows for 3000 ms, and the outgoing view fades over 1000 ms.
     */
    private static int PARTICLE_SCENE_DELAY = 3000;
    private static int PARTICLE_SCENE_FADE_DURATION = 1000;

    private List<WeatherCondition> mConditions;
    private int mCurrentIndex = 0;
    private FrameLayout mContentContainer;
    private ParticleView mParticleView;
    /**
     * Read only when a ParticleSystem is built, so a change affects views created afterwards.
     */
    public float sceneScale = 1f;
    private Handler mHandler;
    /**
     * Set when arguments supply a condition; the next setUpOnResume clears it and builds the first
     * view at index 0.
     */
    private boolean loadOnResume;

    /**
     * Stores a single condition; onCreateView expands it into the list that is cycled.
     */
    public static WeatherParticleFragment newInstance(WeatherCondition condition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONDITIONS_KEY, condition);
        WeatherParticleFragment fragment = new WeatherParticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.simple_frame_layout, container, false);
        mContentContainer = rootView.findViewById(R.id.content_container);

        Bundle args = getArguments();
        if (args != null) {
            WeatherCondition condition = (WeatherCondition) args.getSerializable(CONDITIONS_KEY);
            mConditions = Condition.conditionsFromCondition(condition);
            loadOnResume = true;
        }

        return rootView;
    }


    private void transitionToNextCondition() {
        // Wraps to the start: with three conditions, index 2 goes to 0.
        mCurrentIndex = (mCurrentIndex == mConditions.size() - 1) ? 0 : mCurrentIndex + 1;
        addParticleViewAtIndex(mCurrentIndex);
    }

    public void addParticleViewAtIndex(int index) {
        // Views are built only while the fragment is added and has a Context.
        if (isAdded() && getContext() != null) {
            if (mParticleView != null) {
                ParticleView previousParticleView = mParticleView;
                // Stops the old render thread first, blocking until it exits, then fades the view
                // out; removal waits for the fade's completion callback.
                previousParticleView.stop();
                AnimationUtils.fadeOut(previousParticleView, PARTICLE_SCENE_FADE_DURATION, new AnimationUtils.AnimationUtilsCompletionHandler() {
                    @Override
                    public void completed(boolean completed) {
                        mContentContainer.removeView(previousParticleView);
                    }
                });
            }

            // index must lie within mConditions, or get throws.
            WeatherCondition condition = mConditions.get(index);
            List<ParticleScene> scenes = ParticleSceneFactory.scenesForCondition(getContext(), condition);


            int backgroundColor = ParticleSceneFactory.backgroundColorForCondition(getContext(), condition);
            mContentContainer.setBackgroundColor(backgroundColor);

            ParticleSystem particleSystem = new ParticleSystem(scenes, sceneScale, backgroundColor);
            mParticleView = new ParticleView(getContext(), particleSystem);

            // Index 0 puts the new view behind the fading one in draw order, so it is revealed as
            // the old view fades.
            mContentContainer.addView(mParticleView, 0);
            postDelayedForNextScene();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On first attach onCreateView has not run yet, so unless setConditions came earlier
        // mConditions is null and nothing is posted.
        setUpOnResume();
    }


    private void postDelayedForNextScene() {
        if (mConditions != null && mConditions.size() > 1) {
            // Posts only with two or more conditions. onPause clears the handler; a null mHandler
            // is what lets setUpOnResume post again. A scene change still pending is dropped, so
            // one timer cycles the scenes.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    transitionToNextCondition();
                }
            }, PARTICLE_SCENE_DELAY);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing mHandler lets the next setUpOnResume schedule again.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpOnResume();
    }


    private void setUpOnResume() {
        // A non-null mHandler means a timer is already pending, so it is not posted twice.
        if (getContext() != null && mHandler == null) {
            if (loadOnResume) {
                loadOnResume = false;
                addParticleViewAtIndex(0);
            } else {
                postDelayedForNextScene();
            }
        }
    }


    public void setCondition(WeatherCondition weatherCondition) {
        List<WeatherCondition> conditions = new ArrayList<>();
        conditions.add(weatherCondition);
        setConditions(conditions);
    }

    public void setConditions(List<WeatherCondition> conditions) {
        mConditions = conditions;
        // Keeps the current position when it still fits; e.g. index 2 with a new list of two
        // resets to 0. An empty list leaves the current view in place.
        if (mCurrentIndex >= conditions.size()) {
            mCurrentIndex = 0;
        }
        if (conditions.size() > 0) {
            addParticleViewAtIndex(mCurrentIndex);
        }
    }
}
