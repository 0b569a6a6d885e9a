package com.dalvero.eij.json;

/**
 * Thrown to indicate a problem with the JSON API.
 */
public class JSONException extends Exception {
    /**
     * getCause returns this field when it is set, else the cause held by Throwable (initCause).
     */
    private Throwable cause;

    @Override
    public Throwable getCause() {
        return cause != null ? cause : super.getCause();
    }

}
