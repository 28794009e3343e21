/*
 * Codes placed in Access values and matched by the request interceptor.
 */
package com.zensalor.iphone.microfinance.api.annotations;

public interface AccessEnums {
    int LOGIN = 1;
    int RELOGIN = 2;
    int RISK = 3;
}
