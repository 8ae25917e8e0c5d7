/*
 * Empty success and failure callbacks; a caller overrides only those it needs.
 */
package com.vallenor.sanguo;

public class HttpRequestHandler {

        public void onSuccess(Object response) {
        }

        public void onFail(String string) {
        }
}
