/*
 * Tests the parameter and body handling of the query builders. param must reject a null name for
 * both String and long values, and getParams must keep duplicate names and insertion order.
 * bodyJson must serialise an object to JSON in bodyData for both the POST and the DELETE builders,
 * and bodyParams must form-encode a map into bodyData. Builders are created fresh before each test
 * with null collaborators, and no test sends a request.
 */
package com.gu.identity.client.apibuilders;

import com.gu.identity.client.responses.UserResponse;
import com.gu.identity.model.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.junit.Before;
import org.junit.Test;

import static org.hamcrest.core.IsEqual.equalTo;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;
import static org.junit.internal.matchers.StringContains.containsString;

public class QueryBuilderTest {

    private QueryBuilder queryBuilder;
    private QueryBuilder postQueryBuilder;
    private QueryBuilder deleteQueryBuilder;

    @Before
    public void setUp() throws Exception {
        // Every constructor argument except the response class is null; the tests on this builder
        // touch only param and getParams.
        queryBuilder = new GetQueryBuilder<UserResponse>(null, null, null, UserResponse.class, null);
        // Anonymous subclasses of the POST and DELETE builders, each given its own empty parameter
        // list to write into.
        postQueryBuilder = new PostQueryBuilder<UserResponse>(null, null, UserResponse.class, new ArrayList<NameValuePair>(), null) {
            public String bodyData;
        };
        deleteQueryBuilder = new DeleteQueryBuilder<UserResponse>(null, null, UserResponse.class, new ArrayList<NameValuePair>(), null) {
            public String bodyData;
        };

        /*I can't believe I have to do this to test the bodyData field*/
        Field bodyDataField = postQueryBuilder.getClass().getDeclaredField("bodyData");
        bodyDataField.setAccessible(true);
    }

    @Test
    public void testDoesNotAllowNullParams() throws Exception {
        try {
            queryBuilder.param(null, "foo");
            fail("Should have thrown exception when null parameter passed in");
        } catch (IllegalArgumentException e) {
            /*This is ok*/
        }
    }

    @Test
    public void testDoesNotAllowNullKeyForLongParamsEither() throws Exception {
        try {
            // 1l is a long literal, so this reaches the long overload of param separately from the
            // String one.
            queryBuilder.param(null, 1l);
            fail("Should have thrown exception when null parameter passed in");
        } catch (IllegalArgumentException e) {
            /*This is ok*/
        }
    }

    @Test
    public void testCanAddMultipleParametersWithTheSameKey() throws Exception {
        queryBuilder.param("key", "value");
        queryBuilder.param("key", "value2");
        // A duplicate name is kept as a second entry and does not replace the first, so the list
        // holds two pairs named key.
        ArrayList<NameValuePair> params = queryBuilder.getParams();
        assertThat(params.get(0).getName(), equalTo("key"));
        assertThat(params.get(0).getValue(), equalTo("value"));
        assertThat(params.get(1).getName(), equalTo("key"));
        assertThat(params.get(1).getValue(), equalTo("value2"));
    }

    @Test
    public void testTheOrderInWhichIAddParametersIsPreserved() throws Exception {
        queryBuilder.param("test1", "123");
        queryBuilder.param("test2", "456");
        queryBuilder.param("test3", "789");
        ArrayList<NameValuePair> params = queryBuilder.getParams();
        assertThat(params.get(0).getName(), equalTo("test1"));
        assertThat(params.get(1).getName(), equalTo("test2"));
        assertThat(params.get(2).getName(), equalTo("test3"));
    }

    @Test
    public void testCanAddJSONToPostBody() throws Exception {
        User user = User.apply();
        user.setId("123");
        postQueryBuilder.bodyJson(user);
        // Only a fragment is checked, so any other fields that User.apply sets may appear in any
        // order.
        assertThat(postQueryBuilder.bodyData, containsString("\"id\":\"123\""));
    }

    @Test
    public void testCanAddJSONToDeleteBody() throws Exception {
        User user = User.apply();
        user.setId("123");
        deleteQueryBuilder.bodyJson(user);
        assertThat(deleteQueryBuilder.bodyData, containsString("\"id\":\"123\""));
    }

    @Test
    public void testCanAddPostBodyParamsToPostQuery() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("test", "123");
        // An & inside a value must be percent-encoded to %26, or it would split the form body into
        // an extra pair.
        params.put("test2", "&456");
        postQueryBuilder.bodyParams(params);
        String bodyData = postQueryBuilder.bodyData;
        // HashMap iteration order is not fixed, so each pair is checked on its own with
        // containsString and not as the whole body.
        assertThat(bodyData, containsString("test2=%26456"));
        assertThat(bodyData, containsString("test=123"));
    }

}
