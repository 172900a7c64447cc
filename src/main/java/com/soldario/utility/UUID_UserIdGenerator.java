package com.soldario.utility;

import java.util.UUID;

public class UUID_UserIdGenerator {
    private static String user_id;

    public static String generateUserId(){

        String uniqueID = UUID.randomUUID().toString();
        user_id = uniqueID;
        return user_id;
    }
}
