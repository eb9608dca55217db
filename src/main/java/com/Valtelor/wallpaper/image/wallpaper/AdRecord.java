/*
 * Plain data holder that pairs a RemoteConfig reference with a long value.
 */
package com.Valtelor.wallpaper.image.wallpaper;

public class AdRecord {
    public RemoteConfig outback;
    public long detecting;
}
