package com.gu.identity.client.responses;

/**
 * The part every API response shares: its status.
 */
public abstract class ApiResponse<T> {

    public enum ResponseStatus {
        ok, error
    }

    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }

    /**
     * Takes the status as the API writes it; a string that names no status gives error.
     */
    public void setStatus(String status) {
        this.status = ResponseStatus.error;
        for (ResponseStatus candidate : ResponseStatus.values()) {
            if (candidate.name().equals(status)) {
                this.status = candidate;
            }
        }
    }
}
