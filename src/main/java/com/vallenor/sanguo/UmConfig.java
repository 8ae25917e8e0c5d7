/*
 * App key that the Umeng preInit and init calls receive.
 */
package com.vallenor.sanguo;

public class UmConfig {
    /**
     * 友盟AppKey
     */
    public static final String App_Id = "YOUR_UMENG_APP_ID";
}
