/*
 * Shows text one character at a time, like a terminal, and can fade lines out. Output puts the
 * whole string in a SpannableStringBuilder: the part already shown is in the text colour and the
 * rest is transparent, so the layout has its final size from the start. A Runnable on the shared
 * handler reveals one more character per step, pausing longer after '.', '!' or '?'. clearConsole
 * animates fadingOutLine across the line count while onDraw rewrites per-line alpha spans.
 * Starting new output cancels a running fade, and both paths report through ConsoleViewCompletion.
 */
package is.galtatia.galtatia.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import is.galtatia.galtatia.utilities.ColorUtils;
import is.galtatia.galtatia.utilities.FontUtils;

public class ConsoleView extends TextView {
    /**
     * Delays are in milliseconds: 16 per character and 200 after a sentence ends.
     */
    private static final int DELAY = 16;
    private static final int END_OF_SENTENCE_DELAY = 200;

    /**
     * Public tunables; resetTiming restores both delays to these defaults.
     */
    public boolean lockHeightAfterOutput = true;
    public int delay = DELAY;
    public int endOfSentenceDelay = END_OF_SENTENCE_DELAY;

    private int currentIndex;
    private String output;
    private ForegroundColorSpan outputSpan;
    private ForegroundColorSpan transparentSpan;
    private SpannableStringBuilder stringBuilder;
    private ConsoleViewCompletion outputCompletion;
    /**
     * The Handler binds to the looper of the thread that creates the view, so every character step
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private ObjectAnimator fadeLinesOut;
    /**
     * Line i is fully faded once this value reaches i + 1 and untouched while it is at or below i.
     */
    private float fadingOutLine;

    public ConsoleView(Context context) {
        super(context);
        init();
    }

    public ConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConsoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            // The custom font is not loaded when the view is shown in the layout editor.
            setTypeface(FontUtils.getTypefaceForFont(getContext(), "fonts/Brandon_txt_blk.otf"));
        }
        transparentSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // The text colour is captured once, here; colour changes made later do not reach revealed
        // text.
        outputSpan = new ForegroundColorSpan(getCurrentTextColor());
    }

    public void clearConsole(final ConsoleViewCompletion completion) {
        clearConsole(0, completion);
    }

    public void clearConsole(int initialDelay, final ConsoleViewCompletion completion) {
        // Drops any pending character steps so typing cannot go on underneath the fade.
        handler.removeCallbacksAndMessages(null);
        int lineCount = getLayout().getLineCount();
        fadeLinesOut = ObjectAnimator.ofFloat(this, "fadingOutLine", 0, lineCount);
        // 100 ms per line, e.g. 3 lines fade over 300 ms.
        fadeLinesOut.setDuration(lineCount * 100);
        fadeLinesOut.addListener(new Animator.AnimatorListener() {
            // Android ends a cancelled fade too, so the completion runs once, on cancel or end.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (completion != null && !cancelled) {
                    completion.completed();
                }
                // A later clear's fade may have taken the field over; that one stays.
                if (fadeLinesOut == animation) {
                    fadeLinesOut = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The flag is set before the completion runs, so the end callback that Android
                // sends after a cancel does not call it a second time.
                cancelled = true;
                if (completion != null) {
                    completion.completed();
                }
                if (fadeLinesOut == animation) {
                    fadeLinesOut = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeLinesOut.start();
    }

    public void outputStringToConsole(String string) {
        outputStringToConsole(string, 0, null);
    }

    public void outputStringToConsole(String string, int initialDelay, final ConsoleViewCompletion completion) {
        // Cancelling a running fade triggers onAnimationCancel, which runs that clear's
        // completion.
        if (fadeLinesOut != null && fadeLinesOut.isRunning()) {
            fadeLinesOut.cancel();
        }
        // With no fade animator, onDraw stops rewriting alpha spans over the new text.
        fadeLinesOut = null;
        // A fresh builder is made each time so fade spans from earlier text are not carried into
        // the new output.
        stringBuilder = new SpannableStringBuilder(string);
        outputCompletion = completion;
        currentIndex = 0;
        output = string;
        // At index 0 the whole string is present but transparent, so the view measures to its
        // final size before any character shows.
        setOutput(currentIndex, output);
        handler.removeCallbacksAndMessages(null);
        // initialDelay delays only the first step; later steps use delay or endOfSentenceDelay.
        handler.postDelayed(characterAdder, initialDelay);
    }

    public void clearConsoleAndOutputString(final String string, final ConsoleViewCompletion completion) {
        // The new string starts only after the fade ends or is cancelled.
        clearConsole(new ConsoleViewCompletion() {
            @Override
            public void completed() {
                outputStringToConsole(string, 0, completion);
            }
        });
    }

    private Runnable characterAdder = new Runnable() {
        public void run() {
            // Once every character is shown the run finishes; an empty string finishes on its
            // first run.
            if (currentIndex == output.length()) {
                if (lockHeightAfterOutput) {
                    // The height is fixed at its current pixel value so the view does not resize
                    // on later layouts; the layout params must already exist.
                    getLayoutParams().height = getHeight();
                }
                complete();
            } else {
                currentIndex = Math.min(currentIndex + 1, output.length());
                setOutput(currentIndex, output);
                // This is the character just revealed. For "Hi. Yo", after step 3 it is '.', so
                // the next step waits endOfSentenceDelay instead of delay.
                char last = getText().charAt(currentIndex - 1);
                boolean isEndOfSentence = last == '.' || last == '!' || last == '?';
                handler.postDelayed(characterAdder, isEndOfSentence ? endOfSentenceDelay : delay);
            }
        }
    };

    private void complete() {
        if (outputCompletion != null) {
            // The field is cleared before the call, so a completion that starts new output keeps
            // the completion it sets.
            ConsoleViewCompletion completion = outputCompletion;
            outputCompletion = null;
            completion.completed();
        }
    }

    private void setOutput(int currentIndex, String fullOutput) {
        // Setting the same span object again moves it rather than adding a copy, so the builder
        // holds one shown span and one transparent span.
        stringBuilder.setSpan(outputSpan, 0, currentIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(transparentSpan, currentIndex, fullOutput.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(stringBuilder);
    }

    public void resetTiming() {
        this.delay = DELAY;
        this.endOfSentenceDelay = END_OF_SENTENCE_DELAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any output there is no text of its own to fade.
        if (fadeLinesOut != null && stringBuilder != null) {
            Layout layout = getLayout();
            for (int i = 0; i < layout.getLineCount(); i++) {
                float deltaForLine = Math.max(Math.min(fadingOutLine - i, 1), 0);
                int alpha = (int) ((1 - deltaForLine) * 255);
                // The faded colour is always based on white, whatever the text colour is, and a
                // new span is added for each line on each draw.
                ForegroundColorSpan span = new ForegroundColorSpan(ColorUtils.updateColorAlpha(Color.WHITE, alpha));
                stringBuilder.setSpan(span, getLayout().getLineStart(i), getLayout().getLineEnd(i), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            setText(stringBuilder);
        }
    }

    public float getFadingOutLine() {
        return fadingOutLine;
    }

    /**
     * ObjectAnimator calls this setter for "fadingOutLine"; invalidate runs onDraw, which applies
     * the new line alphas.
     */
    public void setFadingOutLine(float fadingOutLine) {
        this.fadingOutLine = fadingOutLine;
        invalidate();
    }

    /**
     * Called once an output has been fully revealed, or once a clear's fade ends or is cancelled.
     */
    public interface ConsoleViewCompletion {
        void completed();
    }
}
