/*
 * Stands in for the one-tap sign-in service's SDK (Aliyun number authentication, com.mobile.auth.gatewayauth), which no
 * registry serves: the callback that receives each result as TokenRet JSON.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
