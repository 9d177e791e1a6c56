/*
 * Makes a random UUID-based id as 32 hex characters, with the four dashes removed.
 */
package com.velsanix.map.scene;

import java.util.UUID;

public class IdGenerator
{
    public static String generateId()
    {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
