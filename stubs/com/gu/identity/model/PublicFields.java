/*
 * Stand-in for the public fields of a User in the identity model library, which can't be had here;
 * only the members this library and its tests call.
 */
package com.gu.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields of a user that anyone may see.
 */
public class PublicFields {
    private String displayName;
    @JsonProperty
    private String username;

    public String getDisplayName() {
        return displayName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
