/*
 * Sets the method to POST and passes the rest to QueryBuilder; a body set with bodyJson or
 * bodyParams is sent as UTF-8 bytes.
 */
package com.gu.identity.client.apibuilders;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;

/**
 * Builds and sends a POST request to the API.
 */
public class PostQueryBuilder<T> extends QueryBuilder<T> {

    public PostQueryBuilder(HttpClient httpClient, String apiUrl, Class<T> responseClass,
                            ArrayList<NameValuePair> params, Map<String, String> headers) {
        super(MethodType.POST, httpClient, apiUrl, responseClass, params, headers);
    }
}
