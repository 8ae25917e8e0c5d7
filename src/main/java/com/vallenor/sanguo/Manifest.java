/*
 * Declares a custom broadcast permission name as a string constant.
 */
package com.vallenor.sanguo;

public final class Manifest {
    public static final class permission {
        /**
         * 发送广播权限
         */
        public static final String KW_SDK_BROADCAST = "com.vallenor.sanguo.permission.KW_SDK_BROADCAST";
    }
}
