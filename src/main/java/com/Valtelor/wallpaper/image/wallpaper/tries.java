package com.Valtelor.wallpaper.image.wallpaper;

/**
 * Plain data holder with no behaviour; callers set fields directly.
 */
public class tries {
    public rhode outback;
    public long detecting;
}
