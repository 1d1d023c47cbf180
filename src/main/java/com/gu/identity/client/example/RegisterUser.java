package com.gu.identity.client.example;

import com.gu.identity.client.IdentityApiClient;
import com.gu.identity.client.apibuilders.UserBuilder;
import com.gu.identity.client.responses.UserResponse;
import com.gu.identity.http.ApiResponseException;
import com.gu.identity.model.User;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;

/**
 * Example: registers one user with the identity API.
 * <p>
 * Arguments: the API host, the user's email address, and "auto" to register automatically. The
 * system property identity.publicKey gives the API's public key.
 */
public class RegisterUser {

    public static void main(String[] args) throws IOException {
        IdentityApiClient client = new IdentityApiClient(args[0], new HttpClient(),
                System.getProperty("identity.publicKey", ""));
        User user = new UserBuilder().primaryEmailAddress(args[1]).toUser();
        String ip = "127.0.0.1";
        try {
            UserResponse response = args.length > 2 && "auto".equals(args[2])
                    ? client.createUserAutomatically(user, ip)
                    : client.createUser(user, ip);
            System.out.println("Registered user " + response.getUser().getId()
                    + " with email address " + response.getUser().primaryEmailAddress());
        } catch (ApiResponseException e) {
            System.out.println("The API refused the user with status " + e.statusCode());
        }
    }
}
