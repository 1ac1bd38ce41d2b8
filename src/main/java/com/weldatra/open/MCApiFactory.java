/*
 * Eagerly creates the single MCApi, and every caller gets that same instance.
 */
package com.weldatra.open;

/**
 * Hands out the one MCApi of the SDK.
 */
public class MCApiFactory {
    private static final MCApi sApi = new MCApi();

    public static MCApi getMCApi() {
        return sApi;
    }
}
