package com.garvezo.utility;

import java.util.UUID;

public class UUID_UserIdGenerator {

    private static String user_id;

    /**
     * Each call makes a new random 36-character UUID and overwrites user_id.
     */
    public static String generateUserId() {
        String beautifiedUser_id;

        final String uniqueID = UUID.randomUUID().toString();

        beautifiedUser_id = uniqueID;
                user_id = beautifiedUser_id;

        return user_id;
    }
}
