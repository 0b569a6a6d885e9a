package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad (an ad service, not rebuilt): an ad that a listener hears about. */
public interface Ad {
}
