package com.gu.identity.client.apibuilders;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gu.identity.http.ApiResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * Collects the parameters, headers and body of one API request, sends it and reads the answer into
 * the response class.
 */
public abstract class QueryBuilder<T> {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final HttpMethodFactory httpMethodFactory = new HttpMethodFactory();
    private final MethodType methodType;
    private final HttpClient httpClient;
    private final String apiUrl;
    private final Class<T> responseClass;
    private final ArrayList<NameValuePair> params;
    private final Map<String, String> headers = new HashMap<String, String>();
    protected String bodyData;

    protected QueryBuilder(MethodType methodType, HttpClient httpClient, String apiUrl, Class<T> responseClass,
                           ArrayList<NameValuePair> params, Map<String, String> headers) {
        this.methodType = methodType;
        this.httpClient = httpClient;
        this.apiUrl = apiUrl;
        this.responseClass = responseClass;
        this.params = params != null ? params : new ArrayList<NameValuePair>();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    /**
     * Adds a parameter; a name may be given more than once, and the order of adding is kept.
     */
    public QueryBuilder<T> param(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Parameter names may not be null");
        }
        params.add(new NameValuePair(name, value));
        return this;
    }

    public QueryBuilder<T> param(String name, long value) {
        return param(name, String.valueOf(value));
    }

    public ArrayList<NameValuePair> getParams() {
        return params;
    }

    /**
     * Sends the object, written as JSON, as the request body.
     */
    public QueryBuilder<T> bodyJson(Object body) throws IOException {
        bodyData = MAPPER.writeValueAsString(body);
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return this;
    }

    /**
     * Sends the pairs, form-encoded, as the request body.
     */
    public QueryBuilder<T> bodyParams(Map<String, String> body) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> pair : body.entrySet()) {
            pairs.add(new NameValuePair(pair.getKey(), pair.getValue()));
        }
        bodyData = EncodingUtil.formUrlEncode(pairs.toArray(new NameValuePair[0]), "UTF-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return this;
    }

    /**
     * Sends the request and reads the answer into the response class.
     *
     * @throws ApiResponseException when the API answers with a status outside 2xx
     */
    public T execute() throws IOException, ApiResponseException {
        HttpMethod method = httpMethodFactory.createHttpMethod(methodType, apiUrl, params, bodyData, headers);
        try {
            int statusCode = httpClient.executeMethod(method);
            if (statusCode < 200 || statusCode >= 300) {
                throw new ApiResponseException(statusCode);
            }
            return MAPPER.readValue(method.getResponseBodyAsStream(), responseClass);
        } finally {
            method.releaseConnection();
        }
    }
}
