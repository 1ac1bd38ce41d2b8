/*
 * Returns a random version 4 UUID as a 36-character string with hyphens; nothing is kept between
 * calls.
 */
package com.weldatra.paysdk.utils;

import java.util.UUID;

public class SessionIdProvider {
    /**
     * A new unique id on every call.
     */
    public static String createId() {
        return UUID.randomUUID().toString();
    }
}
