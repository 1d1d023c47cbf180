/*
 * Builds a test User with a timestamp-based primary email, a fixed password and registration IP,
 * and the three marketing and profiling status flags switched on. The fluent setters write
 * straight into one shared User, which toUser hands back.
 */
package com.gu.identity.client.apibuilders;

import com.gu.identity.model.User;

public class UserBuilder {
    private final User user;
    private final String timestamp;
    private final String primaryEmailAddress;
    private final String password;
    private final static String registrationIp = "192.168.15.15";

    public UserBuilder() {
        user = User.apply();
        // The millisecond clock makes each builder's email distinct, unless two builders are made
        // within the same millisecond.
        timestamp = String.valueOf(System.currentTimeMillis());
        primaryEmailAddress = "test.user-" + timestamp + "@mail.example";
        password = "password";
        setDefaultStatusFields();
        // Defaults go through the same fluent setters that callers use, so a later call to
        // primaryEmailAddress or password simply overwrites them.
        primaryEmailAddress(primaryEmailAddress);
        password(password);
        user.getPrivateFields().setRegistrationIp(registrationIp);
    }

    /**
     * Returns the live instance held by the builder, so builder calls made after this still change
     * the returned User.
     */
    public User toUser() {
        return user;
    }

    public UserBuilder username(String name) {
        user.getPublicFields().setUsername(name);
        return this;
    }

    public UserBuilder primaryEmailAddress(String email) {
        user.setPrimaryEmailAddress(email);
        return this;
    }

    public UserBuilder password(String password) {
        user.setPassword(password);
        return this;
    }

    public UserBuilder setDefaultStatusFields() {
        user.getStatusFields().setReceive3rdPartyMarketing(true);
        user.getStatusFields().setReceiveGnmMarketing(true);
        user.getStatusFields().setAllowThirdPartyProfiling(true);
        return this;
    }
}
