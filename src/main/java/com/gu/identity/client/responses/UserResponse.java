package com.gu.identity.client.responses;

import com.gu.identity.model.User;

/**
 * An API response that carries a user: {"status":"ok","user":{...}}.
 */
public class UserResponse extends ApiResponse<User> {
    private User user;

    public User getUser() {
        return user;
    }
}
