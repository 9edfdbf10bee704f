// Replaces xUtils 2's MD5FileNameGenerator: a cache file name as the hex MD5 of a key.
package com.lidroid.xutils.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5FileNameGenerator {
    public String generate(String key) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Throws in this stub, whereas xUtils 2 falls back to the key's hashCode.
            throw new IllegalStateException(e);
        }
    }
}
