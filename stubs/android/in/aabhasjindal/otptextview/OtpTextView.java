/*
 * Stand-in of the OtpTextView library (in.aabhasjindal.otptextview), which is not served by Maven
 * Central. Written from this app's calls only (OTP screen, Aadhaar OTP screen): a one-line digit
 * field of a fixed length (app:length, default 4) that reports every change and the completed
 * code to its OTPListener, and can show a success or error state.
 */
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.soldelor.bandhu.R;

public class OtpTextView extends FrameLayout {

    private static final int DEFAULT_LENGTH = 4;
    private static final int COLOR_SUCCESS = 0xFF2E7D32;
    private static final int COLOR_ERROR = 0xFFC62828;

    private final int length;
    private final EditText input;
    private OTPListener otpListener;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtpTextView);
        length = Math.max(1, a.getInt(R.styleable.OtpTextView_length, DEFAULT_LENGTH));
        a.recycle();

        // One EditText holds all the digits, while the library draws a separate box for each
        // digit.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setSingleLine(true);
        input.setGravity(Gravity.CENTER);
        input.setTextSize(24);
        input.setLetterSpacing(0.5f);
        input.setTextColor(Color.BLACK);
        input.setHint(repeat('-', length));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener == null) {
                    return;
                }
                otpListener.onInteractionListener();
                if (s.length() == length) {
                    otpListener.onOTPComplete(s.toString());
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    /** The digits entered so far. */
    public String getOTP() {
        return input.getText().toString();
    }

    /** Replaces the digits; the listener hears of it as of typing. */
    public void setOTP(String otp) {
        input.setText(otp);
        input.setSelection(input.getText().length());
    }

    public void showSuccess() {
        setStateColor(COLOR_SUCCESS);
    }

    public void showError() {
        setStateColor(COLOR_ERROR);
    }

    /** Back to the plain look of entry. */
    public void resetState() {
        input.setTextColor(Color.BLACK);
        input.setBackgroundTintList(null);
    }

    /** Also makes the digit field (not) focusable, so a locked view takes no typing. */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        if (input != null) {
            input.setFocusable(focusable);
            input.setFocusableInTouchMode(focusable);
        }
    }

    private void setStateColor(int color) {
        input.setTextColor(color);
        input.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
