package com.gu.identity.client.apibuilders;

/**
 * The HTTP methods the API is called with.
 */
public enum MethodType {
    GET, POST, DELETE
}
