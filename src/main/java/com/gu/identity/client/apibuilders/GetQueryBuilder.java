/*
 * Sets the method to GET and passes the rest to QueryBuilder; HttpMethodFactory then sends no
 * body, even if one was set.
 */
package com.gu.identity.client.apibuilders;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;

/**
 * Builds and sends a GET request to the API.
 */
public class GetQueryBuilder<T> extends QueryBuilder<T> {

    /**
     * Takes params before responseClass, unlike the DELETE and POST builders.
     */
    public GetQueryBuilder(HttpClient httpClient, String apiUrl, ArrayList<NameValuePair> params,
                           Class<T> responseClass, Map<String, String> headers) {
        super(MethodType.GET, httpClient, apiUrl, responseClass, params, headers);
    }
}
