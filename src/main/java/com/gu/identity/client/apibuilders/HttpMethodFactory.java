/*
 * Turns a method type, URL template, parameters, body and headers into a commons-httpclient
 * request for QueryBuilder.execute. Each parameter, in list order, either fills a {name}
 * placeholder in the URL or joins the query string, and a placeholder left unfilled fails before
 * any request is made. GET gets no body; any other type becomes an entity-enclosing method that
 * reports the type's name and carries the body as UTF-8 bytes.
 */
package com.gu.identity.client.apibuilders;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Makes the commons-httpclient method for an API request. Each {name} placeholder in the URL is
 * replaced by the value of the parameter with that name; the other parameters make the query
 * string.
 */
public class HttpMethodFactory {
    /**
     * Captures the name between braces, used only to report the first placeholder left unfilled.
     */
    private static final Pattern PATH_PARAM = Pattern.compile("\\{([^}]*)\\}");

    public HttpMethod createHttpMethod(final MethodType methodType, String apiUrl, ArrayList<NameValuePair> params,
                                       String body, Map<String, String> headers) {
        List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
        for (NameValuePair param : params) {
            if (param.getName() == null) {
                throw new IllegalArgumentException("Parameter names may not be null");
            }
            String placeholder = "{" + param.getName() + "}";
            // Every occurrence is replaced, so a later parameter with the same name finds no
            // placeholder and goes to the query string: /user/{id} with id=5 then id=6 gives
            // /user/5?id=6.
            if (apiUrl.contains(placeholder)) {
                // A null value here throws from String.replace.
                apiUrl = apiUrl.replace(placeholder, param.getValue());
            } else {
                queryParams.add(param);
            }
        }
        Matcher unfilled = PATH_PARAM.matcher(apiUrl);
        if (unfilled.find()) {
            throw new IllegalStateException("No parameter named " + unfilled.group(1) + " for " + apiUrl);
        }

        HttpMethod method;
        if (methodType == MethodType.GET) {
            method = new GetMethod(apiUrl);
        } else {
            EntityEnclosingMethod entityMethod = new EntityEnclosingMethod(apiUrl) {
                @Override
                public String getName() {
                    // Supplies the request-line name, so one anonymous class serves both DELETE
                    // and POST.
                    return methodType.name();
                }
            };
            if (body != null) {
                entityMethod.setRequestEntity(new ByteArrayRequestEntity(body.getBytes(StandardCharsets.UTF_8)));
            }
            method = entityMethod;
        }
        if (!queryParams.isEmpty()) {
            method.setQueryString(queryParams.toArray(new NameValuePair[0]));
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            method.setRequestHeader(header.getKey(), header.getValue());
        }
        return method;
    }
}
