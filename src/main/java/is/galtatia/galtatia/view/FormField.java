/*
 * Wraps one text input with an underline as a form field that can be marked invalid. The
 * constructor inflates the form_field layout into this view and keeps the edit text and underline.
 * It records the default text colour as the valid colour and clears any invalid marking on every
 * text change. checkIfValidEmail and checkIfValidPassword run Validator, mark the field red and
 * shake it when the check fails, and return the result. The static configAs methods set the hint
 * and input type for a password or email field.
 */
package is.galtatia.galtatia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import is.galtatia.galtatia.R;
import is.galtatia.galtatia.search.DismissListenerEditText;
import is.galtatia.galtatia.utilities.ColorUtils;
import is.galtatia.galtatia.utilities.ResourceUtils;
import is.galtatia.galtatia.utilities.StringUtils;
import is.galtatia.galtatia.utilities.Validator;

public class FormField extends LinearLayout {
    /**
     * Hint is galtatiaWhite at alpha 100 of 255. Field initializers run after the superclass
     * constructor, so getContext is available here.
     */
    private int hintColor = ColorUtils.updateColorAlpha(ResourceUtils.colorForResource(getContext(), R.color.galtatiaWhite), 100);
    /**
     * Used for text, hint and underline when the field is marked invalid.
     */
    private int invalidColor = ResourceUtils.colorForResource(getContext(), R.color.invalidEntry);
    /**
     * Read from the edit text once it is inflated and used for both the text and the underline.
     */
    private int validColor;
    public DismissListenerEditText editText;
    public View underline;
    private DismissListenerEditText.OnDismissByBackButtonListener backListener;

    public FormField(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views as children of this LinearLayout.
        inflater.inflate(R.layout.form_field, this);

        editText = (DismissListenerEditText) this.findViewById(R.id.field);
        editText.setHintTextColor(hintColor);
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, typed or set from code, clears the red marking, so it lasts only until
                // the next change.
                clearFlags();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Captured before any marking, so it holds the layout's own text colour.
        validColor = editText.getCurrentTextColor();

        underline = findViewById(R.id.underline);
    }

    public void flagInvalid() {
        editText.setTextColor(invalidColor);
        editText.setHintTextColor(invalidColor);
        underline.setBackgroundColor(invalidColor);

        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        // The shake runs on the whole field, not just the edit text.
        startAnimation(shake);
    }

    public void clearFlags() {
        editText.setTextColor(validColor);
        editText.setHintTextColor(hintColor);
        underline.setBackgroundColor(validColor);
    }

    public boolean checkIfValidEmail() {
        // Validates the raw text, so surrounding spaces reach the validator.
        boolean isValidEmail = Validator.isValidEmail(getText());

        if (isValidEmail) {
            clearFlags();
        } else {
            flagInvalid();
        }

        return isValidEmail;

    }

    public boolean checkIfValidPassword() {
        boolean isValidPassword = Validator.isValidPassword(getText());

        if (isValidPassword) {
            clearFlags();
        } else {
            flagInvalid();
        }

        return isValidPassword;
    }

    public String getTrimmedText() {
        return StringUtils.stringOrNil(editText.getText().toString().trim());
    }

    public String getText() {
        return editText.getText().toString();
    }

    public static void configAsPassword(FormField field) {
        // The typeface is saved and put back because switching to a password input type can change
        // it.
        Typeface tf = field.editText.getTypeface();
        field.editText.setHint(field.getContext().getString(R.string.password_hint));
        field.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.editText.setTypeface(tf);
    }

    public static void configAsEmail(FormField field) {
        field.editText.setHint(field.getContext().getString(R.string.email_hint));
        field.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setBackListener(DismissListenerEditText.OnDismissByBackButtonListener backListener) {
        this.editText.setOnDismissByBackButtonListener(backListener);
    }
}
