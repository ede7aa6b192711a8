package otp;

/**
 * Stand-in for the one-time-password sign-in service, which is not rebuilt here: no code is sent,
 * and the number typed is taken as confirmed.
 */
public class OtpSignIn {

    public String confirm(String phoneNumber) {
        return phoneNumber;
    }
}
