package com.gu.identity.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gu.identity.client.apibuilders.PostQueryBuilder;
import com.gu.identity.client.apibuilders.QueryBuilder;
import com.gu.identity.client.responses.UserResponse;
import com.gu.identity.http.ApiResponseException;
import com.gu.identity.model.User;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Client for the identity API: registers users, and reads users from the strings and tokens the API
 * signs.
 */
public class IdentityApiClient {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String apiHost;
    private final HttpClient httpClient;
    private final String publicKey;

    /**
     * @param publicKey the API's DSA public key, base64 X.509; only signed strings and tokens need it
     */
    public IdentityApiClient(String apiHost, HttpClient httpClient, String publicKey) {
        this.apiHost = apiHost;
        this.httpClient = httpClient;
        this.publicKey = publicKey;
    }

    /**
     * Registers the user, who asked for it from the given ip.
     *
     * @throws ApiResponseException when the API refuses the user
     */
    public UserResponse createUser(User user, String ip) throws IOException, ApiResponseException {
        return userCreation(user, ip).execute();
    }

    /**
     * Registers the user without the user's own sign-up (regmode=auto).
     *
     * @throws ApiResponseException when the API refuses the user
     */
    public UserResponse createUserAutomatically(User user, String ip) throws IOException, ApiResponseException {
        return userCreation(user, ip).param("regmode", "auto").execute();
    }

    private QueryBuilder<UserResponse> userCreation(User user, String ip) throws IOException {
        return new PostQueryBuilder<UserResponse>(httpClient, apiHost + "/user", UserResponse.class,
                new ArrayList<NameValuePair>(), Collections.<String, String>emptyMap())
                .param("ip", ip)
                .bodyJson(user);
    }

    /**
     * Reads the API response held in a signed string; null when the signature does not verify.
     */
    public UserResponse getUserForSignedString(String signedString) {
        byte[] json = verifiedPayload(signedString);
        try {
            return json == null ? null : MAPPER.readValue(json, UserResponse.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the user from an access token; null when its signature does not verify, it has expired,
     * or it is aimed at a client other than targetClient.
     */
    public User extractUserDataFromToken(String token, String targetClient) {
        byte[] json = verifiedPayload(token);
        if (json == null) {
            return null;
        }
        try {
            JsonNode tokenData = MAPPER.readTree(json);
            DateTime expiryTime = ISODateTimeFormat.dateTimeParser().parseDateTime(tokenData.get("expiryTime").asText());
            if (!expiryTime.isAfterNow() || !targetClient.equals(tokenData.get("targetClient").asText())) {
                return null;
            }
            return MAPPER.treeToValue(tokenData.get("user"), User.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A signed string is base64url(JSON) "." base64url(SHA256withDSA signature of the JSON). Gives
     * the JSON when the signature verifies with the API's key, else null.
     */
    private byte[] verifiedPayload(String signedString) {
        String[] parts = signedString.split("\\.");
        byte[] payload = Base64.getUrlDecoder().decode(parts[0]);
        try {
            Signature signature = Signature.getInstance("SHA256withDSA");
            signature.initVerify(KeyFactory.getInstance("DSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(payload);
            return signature.verify(Base64.getUrlDecoder().decode(parts[1])) ? payload : null;
        } catch (SignatureException e) {
            // A signature that is not even well formed does not verify either.
            return null;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot verify with the API's public key", e);
        }
    }
}
