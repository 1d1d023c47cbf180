package com.gu.identity.http;

/**
 * Thrown when the API answers a request with a status other than success.
 */
public class ApiResponseException extends Exception {
    private final int statusCode;

    public ApiResponseException(int statusCode) {
        super("API answered with status " + statusCode);
        this.statusCode = statusCode;
    }

    /**
     * The HTTP status the API answered with.
     */
    public int statusCode() {
        return statusCode;
    }
}
