/*
 * Stand-in of the OtpTextView library (in.aabhasjindal.otptextview), which is not served by Maven
 * Central. Written from this app's calls only: the listener an OtpTextView reports to.
 */
package in.aabhasjindal.otptextview;

public interface OTPListener {

    /** Called whenever the digits entered change. */
    void onInteractionListener();

    /** Called when as many digits as the view's length have been entered. */
    void onOTPComplete(String otp);
}
