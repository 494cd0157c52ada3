// Stand-in for Facebook Audience Network (com.facebook.ads): the ad type that listeners are handed.
package com.facebook.ads;

public interface Ad {
}
