// Stand-in for the Facebook SDK's login (com.facebook.login): how a login is carried out.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    NATIVE_ONLY,
    WEB_ONLY
}
