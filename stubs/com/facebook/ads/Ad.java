package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: what its listener events name.
 */
public interface Ad {
}
