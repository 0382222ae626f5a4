/*
 * Computes MD5 hex digests and, from them, a request signature. The signature sorts the parameters
 * by key, writes each value as JSON, and hashes the joined text, so the client and the server must
 * build the same string.
 */
package com.velvonex.base.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String content) {
        try {
            // Every Java platform must provide MD5, so the exception wrapped below is not expected
            // in practice.
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps negative bytes positive, e.g. -16 becomes "f0", so the result is
                // always 32 hex characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Request sign: md5 of "key=json&key=json..." over every entry except "sign", sorted by key,
     * each value written as Gson JSON.
     */
    public static String getSignValue(Map<String, Object> params, Context context) {
        Gson gson = new Gson();
        StringBuilder builder = new StringBuilder();
        // TreeMap orders keys by case-sensitive String order, so uppercase keys sort before
        // lowercase ones; a null key makes TreeMap throw.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Values are written as JSON, so strings keep their quotes: {"b":"x","a":1} signs the
            // text a=1&b="x", and a null value appears as null.
            builder.append(entry.getKey()).append('=').append(gson.toJson(entry.getValue()));
        }
        return md5(builder.toString());
    }
}
