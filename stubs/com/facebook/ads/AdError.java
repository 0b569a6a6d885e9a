package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdError (an ad service, not rebuilt): why no ad loaded. */
public final class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
