// Stand-in for the Facebook SDK (com.facebook): the user's profile. Fetching it needs Facebook's
// servers, which are not reached here, so the fetch does nothing.
package com.facebook;

public class Profile {

    private Profile() {
    }

    public static void fetchProfileForCurrentAccessToken() {
    }
}
