/*
 * Stand-in for the User of the identity model library, a separate library that can't be had here.
 * It holds only the members this library and its tests call, read from and written to the
 * identity API's user JSON.
 */
package com.gu.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user account as the identity API sends and receives it.
 */
public class User {
    private String id;
    @JsonProperty
    private String primaryEmailAddress;
    @JsonProperty
    private String password;
    private PublicFields publicFields = new PublicFields();
    private PrivateFields privateFields = new PrivateFields();
    private StatusFields statusFields = new StatusFields();

    /**
     * A new user with empty public, private and status fields.
     */
    public static User apply() {
        return new User();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String primaryEmailAddress() {
        return primaryEmailAddress;
    }

    public void setPrimaryEmailAddress(String primaryEmailAddress) {
        this.primaryEmailAddress = primaryEmailAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PublicFields getPublicFields() {
        return publicFields;
    }

    public PrivateFields getPrivateFields() {
        return privateFields;
    }

    public StatusFields getStatusFields() {
        return statusFields;
    }
}
