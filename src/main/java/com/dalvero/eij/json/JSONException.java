package com.dalvero.eij.json;

/**
 * Thrown to indicate a problem with the JSON API.
 */
public class JSONException extends Exception {
    /**
     * getCause returns this field instead of the cause held by Throwable.
     */
    private Throwable cause;

    @Override
    public Throwable getCause() {
        return cause;
    }

}
