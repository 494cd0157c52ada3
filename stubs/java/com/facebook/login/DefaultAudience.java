// Stand-in for the Facebook SDK's login (com.facebook.login): who may see what the app posts.
package com.facebook.login;

public enum DefaultAudience {
    NONE,
    ONLY_ME,
    FRIENDS,
    EVERYONE
}
