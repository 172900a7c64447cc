/*
 * Returns a new random UUID string, also kept in a static field.
 */
package com.soldario.utility;

import java.util.UUID;

public class UUID_UserIdGenerator {
    private static String user_id;

    public static String generateUserId(){

        user_id = UUID.randomUUID().toString();
        return user_id;
    }
}
