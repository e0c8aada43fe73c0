// Stand-in for the Google Play In-app Billing v3 helper class IabResult (the IAB helper classes are
// not served by any registry): the outcome of a billing operation, a response code and a message.
package com.lorvolia.starsports.inappbilling;

public class IabResult {

    int mResponse;
    String mMessage;

    /**
     * The message is kept as given; the real helper adds the response description.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
