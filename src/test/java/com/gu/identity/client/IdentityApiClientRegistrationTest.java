/*
 * Checks one registration end to end: a server started on a free loopback port answers POST /user,
 * and IdentityApiClient sends the user as JSON through a real HttpClient and reads the answer
 * back.
 */
package com.gu.identity.client;

import com.gu.identity.client.apibuilders.UserBuilder;
import com.gu.identity.client.responses.UserResponse;
import com.gu.identity.standin.IdentityApiStandIn;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.httpclient.HttpClient;
import org.junit.Test;

import static org.hamcrest.core.IsEqual.equalTo;
import static org.hamcrest.core.IsNull.notNullValue;
import static org.junit.Assert.assertThat;

/**
 * Registers a user through a real HttpClient against the stand-in identity API on a free port.
 */
public class IdentityApiClientRegistrationTest {

    @Test
    public void createUserGivesBackTheRegisteredUser() throws Exception {
        HttpServer server = IdentityApiStandIn.start(0);
        try {
            // The public key is only read when verifying signed strings, so createUser does not
            // use it.
            IdentityApiClient client = new IdentityApiClient(
                    "http://localhost:" + server.getAddress().getPort(), new HttpClient(), "");

            UserResponse response = client.createUser(
                    new UserBuilder().primaryEmailAddress("new.user@mail.example").toUser(), "127.0.0.1");

            assertThat(response.getUser().getId(), notNullValue());
            assertThat(response.getUser().primaryEmailAddress(), equalTo("new.user@mail.example"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
