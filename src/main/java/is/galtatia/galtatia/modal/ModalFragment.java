/*
 * A prompt card that can be dismissed. newInstance stores the subject, predicate and button title
 * as arguments; onCreateView binds the views, shows the texts and starts the entrance animation
 * after the first layout. The bottom button ends the prompt with COMPLETED, while the background
 * overlay and the close button end it with CANCELLED. finish runs the exit animation once, removes
 * the fragment, pops the back stack and then reports the state to the listener. If state was saved
 * during the exit, onResume runs the exit again.
 */
package is.galtatia.galtatia.modal;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.search.FadeHighlightListener;
import is.galtatia.galtatia.utilities.AnimationUtils;
import is.galtatia.galtatia.utilities.MathUtils;

public class ModalFragment extends Fragment implements FadeHighlightListener.OnSelectListener {

    // UIBinding
    @Bind(R.id.subject_text_view) TextView subjectTextView;
    @Bind(R.id.predicate_text_view) TextView predicateTextView;
    @Bind(R.id.bottom_button) Button bottomButton;
    @Bind(R.id.modal_container) ViewGroup modalContainer;
    @Bind(R.id.background_overlay) ViewGroup backgroundOverlay;
    @Bind(R.id.close_button) ImageButton closeButton;

    /**
     * CANCELLED covers the overlay and close button; COMPLETED covers the bottom button.
     */
    public enum CompletionState {
        CANCELLED,
        COMPLETED,
    }

    private CompletionListener completionListener;

    private static String SUBJECT_KEY = "subject";
    private static String PREDICATE_KEY = "predicate";
    private static String BUTTON_TITLE_KEY = "buttonTitle";

    /**
     * Values go in through putSerializable and come back out through getString, which works
     * because they are Strings.
     */
    public static ModalFragment newInstance(String subject, String predicate, String buttonTitle) {
        Bundle args = new Bundle();
        args.putSerializable(SUBJECT_KEY, subject);
        args.putSerializable(PREDICATE_KEY, predicate);
        args.putSerializable(BUTTON_TITLE_KEY, buttonTitle);

        ModalFragment modalFragment = new ModalFragment();
        modalFragment.setArguments(args);

        return modalFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.prompt_modal, container, false);

        // Fields must be bound before the listeners and texts below touch them.
        ButterKnife.bind(this, view);

        this.bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(CompletionState.COMPLETED);
            }
        });

        // The touch listener calls onSelect, which cancels the prompt.
        this.closeButton.setOnTouchListener(new FadeHighlightListener(this));

        this.backgroundOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(CompletionState.CANCELLED);
            }
        });

        // Parse Arguments
        Bundle arguments = getArguments();
        // Without arguments the layout's own texts stay.
        if (arguments != null) {
            this.subjectTextView.setText(arguments.getString(SUBJECT_KEY));
            this.predicateTextView.setText(arguments.getString(PREDICATE_KEY));
            this.bottomButton.setText(arguments.getString(BUTTON_TITLE_KEY));
        }

        // Waiting for the first layout gives the views their sizes before animating. Because the
        // listener removes itself, the animation starts only once. A dead observer means the
        // animation starts right away.
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startIntroAnimations();
                }
            });
        } else {
            this.startIntroAnimations();
        }

        return view;
    }

    private void startIntroAnimations() {
        // A random tilt within ±3 degrees, for example -1.7, set on the card before it animates
        // in.
        float rotation = MathUtils.randomFloat(-3.0f, 3.0f);

        modalContainer.setRotation(rotation);
        AnimationUtils.animateIn(modalContainer, null);
        AnimationUtils.fadeIn(backgroundOverlay, 400, null);
    }

    public interface CompletionListener {
        void completedWithState(CompletionState state);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Guards against a second exit when several controls are tapped.
     */
    public boolean finished = false;
    /** The exit that ended while the screen was stopped; it runs again at the next resume. */
    private CompletionState stoppedExitState;

    /**
     * A deferred exit is replayed here. finished is reset first so that finish passes its guard.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (stoppedExitState != null) {
            CompletionState state = stoppedExitState;
            stoppedExitState = null;
            finished = false;
            finish(state);
        }
    }

    public void finish(final CompletionState state) {
        if (finished == false) {
            finished = true;
            // Scales the card to 105% over 250 ms, then fades the overlay out over 450 ms while
            // the card animates out.
            modalContainer.animate().scaleX(1.050f).scaleY(1.050f).setDuration(250).setListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimationUtils.fadeOut(backgroundOverlay, 450, null);
                    AnimationUtils.animateOut(modalContainer, new AnimationUtils.AnimationUtilsCompletionHandler() {
                        @Override
                        public void completed(boolean finished) {
                            // Stopped during the exit, the back stack cannot be popped: onResume
                            // runs the exit again once the screen is back.
                            if (getActivity() != null && getActivity().getSupportFragmentManager().isStateSaved()) {
                                stoppedExitState = state;
                                return;
                            }
                            if (getActivity() != null) {
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                // The fragment is removed and the back stack popped so the prompt
                                // leaves the screen before the listener runs.
                                fm.beginTransaction().remove(ModalFragment.this).commitAllowingStateLoss();
                                fm.popBackStackImmediate();
                            }

                            // Reached even without an activity, so the listener is still told the
                            // outcome.
                            if (completionListener != null) {
                                completionListener.completedWithState(state);
                            }
                        }
                    });
                }

                @Override public void onAnimationCancel(Animator animation) { }
                @Override public void onAnimationRepeat(Animator animation) { }
            }).start();
        }
    }

    /**
     * Called by the close button's touch listener.
     */
    @Override
    public void onSelect() {
        finish(CompletionState.CANCELLED);
    }
}
