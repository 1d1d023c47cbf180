/*
 * Checks that ApiResponse.setStatus maps the text ok and error to the matching ResponseStatus, and
 * falls back to error for any other string, using an empty subclass of ApiResponse.
 */
package com.gu.identity.client.responses;

import com.gu.identity.model.User;

import org.junit.Before;
import org.junit.Test;

import static org.hamcrest.core.Is.is;
import static org.junit.Assert.assertThat;

public class ApiResponseTest {
    private ApiResponse<User> testResponse;

    @Before
    public void setUp() {
        testResponse = new TestResponse();
    }

    @Test
    public void testResponseStatusGoesToErrorIfResponseStatusCannotBeResolved() {
        // Unrecognised text must resolve to error, not throw and not leave the status unset.
        testResponse.setStatus("eewgferwgew");
        assertThat(testResponse.getStatus().equals(ApiResponse.ResponseStatus.error), is(true));
    }

    @Test
    public void testResponseStatusCanBeSetToOk() throws Exception {
        testResponse.setStatus("ok");
        assertThat(testResponse.getStatus().equals(ApiResponse.ResponseStatus.ok), is(true));
    }

    @Test
    public void testResponseStatusCanBeSetToError() throws Exception {
        testResponse.setStatus("error");
        assertThat(testResponse.getStatus().equals(ApiResponse.ResponseStatus.error), is(true));
    }

    /**
     * An empty inner subclass that gives the tests an ApiResponse<User> with no behaviour of its
     * own.
     */
    private class TestResponse extends ApiResponse<User> {

    }
}
