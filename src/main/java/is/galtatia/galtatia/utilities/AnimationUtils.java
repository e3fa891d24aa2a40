/*
 * Helpers for view animations. press and depress scale a view down and back with an overshoot,
 * slideIn moves a view up by its own height, fadeTo and its wrappers change alpha, and animateIn
 * and animateOut scale and fade lists of views in a stagger inside one AnimatorSet. The
 * single-view methods cancel the view's running animation before starting, so an older listener
 * hears a cancel first. The slide, fade and list methods report the end through
 * AnimationUtilsCompletionHandler, passing true for a normal finish and false for a cancel. The
 * getEntrance methods build the same entrance animators as animateIn but return them unstarted for
 * the caller to run, and the overlay methods inflate a shared overlay layout and fade it.
 */
package is.galtatia.galtatia.utilities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;

import is.galtatia.galtatia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnimationUtils {

  /**
   * Durations and delays here are in milliseconds. The fields are public and static, so changing
   * one affects every later call.
   */
  public static int DEFAULT_ANIMATE_IN_DURATION = 340;
  public static int DEFAULT_ANIMATE_OUT_DURATION = 150;
  public static int OVERLAY_FADE_DURATION = 500;

  /**
   * press shrinks a view to 0.9 of its size over 300 ms. The tension sets the overshoot, so the
   * scale briefly passes the target before settling.
   */
  public static int DEFAULT_PRESS_DURATION = 300;
  public static float DEFAULT_PRESS_SCALE = 0.9f;
  public static float DEFAULT_PRESS_TENSION = 2.0f;

  /**
   * End scale for animateOut. An entrance animates back to 1 from whatever scale the view has, so
   * views meant to grow in must first be set to a smaller scale and a lower alpha.
   */
  public static float DEFAULT_STARTING_SCALE = 0.6f;

  /**
   * BETWEEN_DELAY is the gap between successive views in a staggered entrance; ENTRANCE_FRICTION
   * is the overshoot tension for entrance animators.
   */
  public static int BETWEEN_DELAY = 150;
  public static float ENTRANCE_FRICTION = 1.6f;

  public static void press(View v) {
    press(v, new OvershootInterpolator(DEFAULT_PRESS_TENSION));
  }

  /**
   * clearAnimation stops legacy view animations and cancel stops the property animator, so the
   * press starts from the current scale. cancel runs before setListener(null), so a pending slide
   * or fade handler still hears its cancel. Clearing the listener keeps that handler from firing
   * again when this press ends, since the view keeps the same animator and its listener between
   * calls.
   */
  public static void press(View v, Interpolator interpolator) {
    v.clearAnimation();
    v.animate().cancel();
    v.animate()
     .scaleX(DEFAULT_PRESS_SCALE)
     .scaleY(DEFAULT_PRESS_SCALE)
     .setDuration(DEFAULT_PRESS_DURATION)
     .setStartDelay(0)
     .setInterpolator(interpolator)
     .setListener(null)
     .start();
  }

  public static void depress(View v) {
    depressTo(v, 1.0f);
  }

  /**
   * Returns the view to the given scale with the same overshoot and timing as press; depress uses
   * 1.0, the view's normal size.
   */
  public static void depressTo(View v, float scale) {
    v.clearAnimation();
    v.animate().cancel();
    v.animate()
     .scaleX(scale)
     .scaleY(scale)
     .setDuration(DEFAULT_PRESS_DURATION)
     .setStartDelay(0)
     .setInterpolator(new OvershootInterpolator(DEFAULT_PRESS_TENSION))
     .setListener(null)
     .start();
  }

  /**
   * Default slide runs for 400 ms after a 500 ms delay.
   */
  public static void slideIn(View v, final AnimationUtilsCompletionHandler handler) {
    slideIn(v, 400, 500, handler);
  }

  /**
   * Moves the view up by its measured height less 10 dp, relative to where it sits now, so
   * repeated calls keep moving it. For a 200 px tall view at density 2.0 the offset is 20 px, and
   * the view moves up 180 px. An unmeasured view has height 0 and moves down by the offset
   * instead. Null views are ignored, and the handler is then never called.
   */
  public static void slideIn(View v, int interval, int delay, final AnimationUtilsCompletionHandler handler) {
    if (v != null) {
      v.clearAnimation();
      v.animate().cancel();
      final int accomodationOffset = DeviceUtils.pxFromDp(v.getContext(), 10);
      float yOffset = -((float) v.getMeasuredHeight()) + accomodationOffset;
      v.animate()
       .translationYBy(yOffset)
       .setInterpolator(new OvershootInterpolator(1))
       .setDuration(interval)
       .setStartDelay(delay)
       .setListener(new Animator.AnimatorListener() {
         // Android ends a cancelled animation too; the handler hears only the cancel.
         private boolean cancelled;

         @Override
         public void onAnimationStart(Animator animation) {

         }

         @Override
         public void onAnimationEnd(Animator animation) {
           if (handler != null && !cancelled) {
             handler.completed(true);
           }
         }

         @Override
         public void onAnimationCancel(Animator animation) {
           cancelled = true;
           if (handler != null) {
             handler.completed(false);
           }
         }

         @Override
         public void onAnimationRepeat(Animator animation) {

         }
       }).start();
    }
  }

  public static void fadeOut(View v, int interval, final AnimationUtilsCompletionHandler handler) {
    fadeTo(v, 0.0f, interval, handler);
  }

  public static void fadeOut(View v, int interval, int delay, final AnimationUtilsCompletionHandler handler) {
    fadeTo(v, 0.0f, interval, delay, handler);
  }

  public static void fadeIn(View v, int interval, final AnimationUtilsCompletionHandler handler) {
    fadeTo(v, 1.0f, interval, handler);
  }

  public static void fadeTo(View v, float endAlpha, int interval, final AnimationUtilsCompletionHandler handler) {
    fadeTo(v, endAlpha, interval, 0, handler);
  }

  /**
   * Animates alpha from its current value to endAlpha after the delay; null views are ignored
   * without calling the handler. fadeIn targets 1, fadeOut targets 0, and the shorter overloads
   * use no delay.
   */
  public static void fadeTo(View v, float endAlpha, int interval, int delay, final AnimationUtilsCompletionHandler handler) {
    if (v != null) {
      v.clearAnimation();
      v.animate().cancel();
      v.animate()
       .alpha(endAlpha)
       .setStartDelay(delay)
       .setDuration(interval)
       .setListener(new Animator.AnimatorListener() {
         // Android ends a cancelled animation too; the handler hears only the cancel.
         private boolean cancelled;

         @Override
         public void onAnimationStart(Animator animation) {

         }

         @Override
         public void onAnimationEnd(Animator animation) {
           if (handler != null && !cancelled) {
             handler.completed(true);
           }
         }

         @Override
         public void onAnimationCancel(Animator animation) {
           cancelled = true;
           if (handler != null) {
             handler.completed(false);
           }
         }

         @Override
         public void onAnimationRepeat(Animator animation) {

         }
       }).start();
    }
  }

  public static void animateIn(List<View> views, int initialDelay, final AnimationUtilsCompletionHandler completion) {
    animateIn(views, DEFAULT_ANIMATE_IN_DURATION, initialDelay, completion);
  }

  /**
   * View i starts at initialDelay plus i times BETWEEN_DELAY, and its scaleX, scaleY and alpha
   * each animate to 1 from their current values. With three views and initialDelay 100, the starts
   * are 100, 250 and 400 ms; at the default 340 ms duration the set ends at 740 ms, and completion
   * is then called once for the whole list.
   */
  public static void animateIn(List<View> views, int initialDuration, int initialDelay, final AnimationUtilsCompletionHandler completion) {
    List<Animator> animations = new ArrayList<>();
    OvershootInterpolator interpolator = new OvershootInterpolator(ENTRANCE_FRICTION);

    for (int i = 0; i < views.size(); i++) {

      View v = views.get(i);
      int delay = (i * BETWEEN_DELAY) + initialDelay;

      ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, View.SCALE_X, 1);
      scaleXAnim.setDuration(initialDuration);
      scaleXAnim.setStartDelay(delay);
      scaleXAnim.setInterpolator(interpolator);
      animations.add(scaleXAnim);

      ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, View.SCALE_Y, 1);
      scaleYAnim.setDuration(initialDuration);
      scaleYAnim.setStartDelay(delay);
      scaleYAnim.setInterpolator(interpolator);
      animations.add(scaleYAnim);

      ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 1);
      alphaAnim.setDuration(initialDuration);
      alphaAnim.setStartDelay(delay);
      alphaAnim.setInterpolator(interpolator);
      animations.add(alphaAnim);
    }

    // playTogether starts every animator at once, so the stagger comes only from the per-view
    // start delays.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animations);
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (completion != null) {
          completion.completed(true);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        if (completion != null) {
          completion.completed(false);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    set.start();
  }

  public static void animateIn(View v, final AnimationUtilsCompletionHandler completion) {
    animateIn(v, DEFAULT_ANIMATE_IN_DURATION, 0, completion);
  }

  /**
   * Wraps one view in a list so single and list entrances share the same code and timing.
   */
  public static void animateIn(View v, int duration, int delay, final AnimationUtilsCompletionHandler completion) {
    List<View> viewsToAnimate = new ArrayList<>();
    viewsToAnimate.add(v);

    animateIn(viewsToAnimate, duration, delay, completion);
  }

  /**
   * Staggered exit: view i starts at initialDelay plus 100 ms times i, then over a fixed 150 ms
   * with a linear curve it shrinks to DEFAULT_STARTING_SCALE and fades to 0. The views stay in the
   * layout, transparent and shrunken; they are neither removed nor hidden.
   */
  public static void animateOut(List<View> views, int initialDelay, final AnimationUtilsCompletionHandler completion) {
    List<Animator> animations = new ArrayList<>();
    LinearInterpolator interpolator = new LinearInterpolator();

    for (int i = 0; i < views.size(); i++) {

      View v = views.get(i);
      int delay = (i * 100) + initialDelay;

      ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, View.SCALE_X, DEFAULT_STARTING_SCALE);
      scaleXAnim.setDuration(DEFAULT_ANIMATE_OUT_DURATION);
      scaleXAnim.setStartDelay(delay);
      scaleXAnim.setInterpolator(interpolator);
      animations.add(scaleXAnim);

      ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, View.SCALE_Y, DEFAULT_STARTING_SCALE);
      scaleYAnim.setDuration(DEFAULT_ANIMATE_OUT_DURATION);
      scaleYAnim.setStartDelay(delay);
      scaleYAnim.setInterpolator(interpolator);
      animations.add(scaleYAnim);

      ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, View.ALPHA, 0);
      alphaAnim.setDuration(DEFAULT_ANIMATE_OUT_DURATION);
      alphaAnim.setStartDelay(delay);
      alphaAnim.setInterpolator(interpolator);
      animations.add(alphaAnim);
    }

    AnimatorSet set = new AnimatorSet();
    set.playTogether(animations);
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (completion != null) {
          completion.completed(true);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        if (completion != null) {
          completion.completed(false);
        }
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    set.start();
  }

  public static void animateOut(View v, final AnimationUtilsCompletionHandler completion) {
    animateOut(v, 0, completion);
  }

  public static void animateOut(View v, int delay, final AnimationUtilsCompletionHandler completion) {
    List<View> viewsToAnimate = new ArrayList<>();
    viewsToAnimate.add(v);

    animateOut(viewsToAnimate, delay, completion);
  }

  /**
   * Collects only direct children that are buttons or text fields, subclasses included, in child
   * order; views nested inside child groups are not searched.
   */
  public static List<View> getAllEntranceTransitionSubviews(ViewGroup layout) {

    List<View> subviews = new ArrayList<>();
    for (int i = 0; i < layout.getChildCount(); i++) {
      View v = layout.getChildAt(i);
      if (v instanceof Button || v instanceof EditText) {
        subviews.add(v);
      }
    }
    return subviews;
  }

  public static List<ObjectAnimator> getEntranceAnimatorsInLayout(ViewGroup layout, int initialDelay) {

    List<View> views = getAllEntranceTransitionSubviews(layout);

    return getEntranceAnimatorsForViews(views, initialDelay);
  }

  /**
   * The stagger index is the view's position in the given list, not its child index in the layout.
   * Animators come back unstarted, three per view in scaleX, scaleY, alpha order, each lasting
   * DEFAULT_ANIMATE_IN_DURATION.
   */
  public static List<ObjectAnimator> getEntranceAnimatorsForViews(List<View> views, int initialDelay) {
    List<ObjectAnimator> animators = new ArrayList<>();

    for (int i = 0; i < views.size(); i++) {

      View view = views.get(i);
      List<ObjectAnimator> entranceAnimatorsForView = getEntranceAnimationsForView(view, initialDelay, i);
      animators.addAll(entranceAnimatorsForView);
    }

    return animators;
  }

  /**
   * Builds the same three entrance animators that animateIn uses, delayed by initialDelay plus
   * subviewIndex times BETWEEN_DELAY; for example, index 2 with initialDelay 0 starts at 300 ms.
   */
  public static List<ObjectAnimator> getEntranceAnimationsForView(View view, int initialDelay, int subviewIndex) {
    int delay = (subviewIndex * BETWEEN_DELAY) + initialDelay;
    OvershootInterpolator interpolator = new OvershootInterpolator(ENTRANCE_FRICTION);

    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1);
    scaleXAnim.setDuration(DEFAULT_ANIMATE_IN_DURATION);
    scaleXAnim.setStartDelay(delay);
    scaleXAnim.setInterpolator(interpolator);

    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1);
    scaleYAnim.setDuration(DEFAULT_ANIMATE_IN_DURATION);
    scaleYAnim.setStartDelay(delay);
    scaleYAnim.setInterpolator(interpolator);

    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1);
    alphaAnim.setDuration(DEFAULT_ANIMATE_IN_DURATION);
    alphaAnim.setStartDelay(delay);
    alphaAnim.setInterpolator(interpolator);

    return Arrays.asList(scaleXAnim, scaleYAnim, alphaAnim);
  }

  /**
   * Adds the overlay layout to inView, finds the view with id overlay, makes it fully transparent
   * and fades it in over OVERLAY_FADE_DURATION. The overlay stays in inView afterwards.
   */
  public static void startOverlayTransition(LayoutInflater inflater, final ViewGroup inView, final AnimationUtilsCompletionHandler completion) {
    inflater.inflate(R.layout.onboarding_overlay, inView);

    final ViewGroup overlay = (ViewGroup) inView.findViewById(R.id.overlay);
    overlay.setAlpha(0.0f);
    fadeIn(overlay, OVERLAY_FADE_DURATION, completion);
  }

  /**
   * Adds the overlay fully opaque and fades it out. When the fade ends or is cancelled, the
   * overlay is removed from inView before completion gets the same success flag.
   */
  public static void addOverlayAndFadeItOut(LayoutInflater inflater, final ViewGroup inView, final AnimationUtilsCompletionHandler completion) {
    inflater.inflate(R.layout.onboarding_overlay, inView);

    final ViewGroup overlay = (ViewGroup) inView.findViewById(R.id.overlay);
    overlay.setAlpha(1.0f);
    fadeOut(overlay, OVERLAY_FADE_DURATION, new AnimationUtilsCompletionHandler() {
      @Override
      public void completed(boolean successfully) {
        inView.removeView(overlay);
        if (completion != null) {
          completion.completed(successfully);
        }
      }
    });
  }

  /**
   * Called with true when an animation ran to its end and with false when it was cancelled.
   */
  public interface AnimationUtilsCompletionHandler {

    void completed(boolean successfully);
  }
}
