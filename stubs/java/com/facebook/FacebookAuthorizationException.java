// Stand-in for the Facebook SDK (com.facebook): the error of a login that the Facebook app
// answered with an error.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
