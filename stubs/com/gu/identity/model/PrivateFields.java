/*
 * Stand-in for the private fields of a User in the identity model library, which can't be had
 * here; only the members this library and its tests call.
 */
package com.gu.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields of a user that only the user and the API see.
 */
public class PrivateFields {
    @JsonProperty
    private String registrationIp;

    public void setRegistrationIp(String registrationIp) {
        this.registrationIp = registrationIp;
    }
}
