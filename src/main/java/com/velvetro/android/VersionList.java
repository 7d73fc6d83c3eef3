package com.velvetro.android;

/** The server's version document. */
public class VersionList {

    private int outDoingPhtVersion;

    public int getOutDoingPhtVersion() {
        return outDoingPhtVersion;
    }
}
