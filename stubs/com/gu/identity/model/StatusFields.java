/*
 * Stand-in for the status fields of a User in the identity model library, which can't be had here;
 * only the members this library and its tests call.
 */
package com.gu.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The consents a user has given.
 */
public class StatusFields {
    @JsonProperty
    private Boolean receive3rdPartyMarketing;
    @JsonProperty
    private Boolean receiveGnmMarketing;
    @JsonProperty
    private Boolean allowThirdPartyProfiling;

    public void setReceive3rdPartyMarketing(Boolean receive3rdPartyMarketing) {
        this.receive3rdPartyMarketing = receive3rdPartyMarketing;
    }

    public void setReceiveGnmMarketing(Boolean receiveGnmMarketing) {
        this.receiveGnmMarketing = receiveGnmMarketing;
    }

    public void setAllowThirdPartyProfiling(Boolean allowThirdPartyProfiling) {
        this.allowThirdPartyProfiling = allowThirdPartyProfiling;
    }
}
