/*
 * Returns the xUtils MD5 digest of the input with a fixed constant prepended.
 */
package com.calmevan.utils;

import org.xutils.common.util.MD5;

public class Md5 {
    private final static String MD5_K = "MD5_SALT_PLACEHOLDER";

    public static String getMD5(String info)
    {
        return MD5.md5(MD5_K + info);
    }
}
