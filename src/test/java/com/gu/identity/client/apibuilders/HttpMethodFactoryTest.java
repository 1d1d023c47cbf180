/*
 * Unit tests for how HttpMethodFactory builds URLs. Each {name} placeholder in the path is
 * replaced by the value of the parameter with that name. A placeholder with no matching parameter
 * must raise IllegalStateException, and a parameter with a null name must raise
 * IllegalArgumentException. Most cases use the GET helper with no body and no headers. One DELETE
 * case checks that leftover parameters become the query string and that the body and headers reach
 * the request.
 */
package com.gu.identity.client.apibuilders;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.junit.Before;
import org.junit.Test;

import static org.hamcrest.core.IsEqual.equalTo;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

public class HttpMethodFactoryTest {

    private HttpMethodFactory httpMethodFactory;
    /**
     * Holds the method built by the current test; JUnit 4 creates a fresh test instance per test
     * method, so nothing carries over.
     */
    private HttpMethod httpMethod;

    @Before
    public void setUp() throws Exception {
        httpMethodFactory = new HttpMethodFactory();
    }

    @Test
    public void doesNotInterfereWithNonPathParamUrls() throws Exception {
        httpMethod = createHttpMethod("/normal/url", new ArrayList<NameValuePair>());
    }

    @Test
    public void canSubstitutePathParams() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", "123"));

        httpMethod = createHttpMethod("/user/{userId}", params);

        // The expected URI has no query, so a parameter used to fill the path must not also be
        // sent as a query parameter.
        assertThat("/user/123", equalTo(httpMethod.getURI().toString()));
    }

    @Test
    public void testCanSubstituteInnerPathParams() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", "123"));

        httpMethod = createHttpMethod("/user/{userId}/private", params);

        assertThat("/user/123/private", equalTo(httpMethod.getURI().toString()));
    }

    @Test
    public void testThrowsExceptionWhenPathParamNotDefinedInParameterMap() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            // The list is empty, so {userId} has nothing to match and substitution cannot
            // complete.
            createHttpMethod("/user/{userId}", params);
            fail("Should have thrown exception");
        } catch (IllegalStateException e) {
            /*This is ok.*/
        }
    }

    @Test
    public void testDoesNotEnterParamsWithNullKey() throws Exception {
        try
        {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new NameValuePair(null, "foo"));
            // The path has no placeholder, so the failure must come from the null name itself and
            // not from substitution.
            createHttpMethod("/foo", params);
            fail("Should not allow null parameter names");
        } catch (IllegalArgumentException e) {
            /*This is ok*/
        }
    }

    @Test
    public void testCanSubstituteMultiplePathParams() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("fooId", "foo"));
        params.add(new NameValuePair("barId", "bar"));

        httpMethod = createHttpMethod("/foo/{fooId}/bar/{barId}", params);

        // Each placeholder is matched by its own name, fooId to foo and barId to bar, giving
        // /foo/foo/bar/bar.
        assertThat("/foo/foo/bar/bar", equalTo(httpMethod.getURI().toString()));
    }

    /**
     * A DELETE carries its body and headers like a POST, and the parameters that fill no placeholder
     * go to the query string.
     */
    @Test
    public void testBodyHeadersAndQueryStringGoOnTheMethod() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", "123"));
        params.add(new NameValuePair("ip", "1.2.3.4"));

        httpMethod = httpMethodFactory.createHttpMethod(MethodType.DELETE, "/user/{userId}", params,
                "{\"id\":\"123\"}", Collections.singletonMap("Content-Type", "application/json"));

        assertThat(httpMethod.getName(), equalTo("DELETE"));
        assertThat(httpMethod.getPath(), equalTo("/user/123"));
        // userId is used up by the path, so only ip is left for the query string.
        assertThat(httpMethod.getQueryString(), equalTo("ip=1.2.3.4"));
        assertThat(httpMethod.getRequestHeader("Content-Type").getValue(), equalTo("application/json"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ((EntityEnclosingMethod) httpMethod).getRequestEntity().writeRequest(body);
        assertThat(body.toString("UTF-8"), equalTo("{\"id\":\"123\"}"));
    }

    /**
     * Shorthand for a GET with no body; an empty map, not null, is passed for headers.
     */
    private HttpMethod createHttpMethod(String apiUrl, ArrayList<NameValuePair> params) {
        return httpMethodFactory.createHttpMethod(
                MethodType.GET, apiUrl, params, null, Collections.<String, String>emptyMap());
    }
}
