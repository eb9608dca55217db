package com.Valtelor.wallpaper.image.wallpaper;

/**
 * The remote config, stored as JSON in the "kernels" preference and in the database inside an
 * AdRecord. The lieutenant strings are ad slots, each parsed by AdSlot.
 */
public class RemoteConfig {
    public long premier;
    public long skipped;
    public long helsinki;
    public long pharmacies;
    public long parody;
    public String vanessa;
    public String administer;
    public String audience;
    public String tops;
    public String lieutenant11;
    public String lieutenant12;
    public String lieutenant21;
    public String lieutenant22;
    public String lieutenant31;
    public String lieutenant32;
    public String lieutenant41;
    public String lieutenant42;
}
