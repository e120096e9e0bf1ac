package io.fabric.sdk.android;

/**
 * Stand-in for the crash-report SDK's kit type: a component that does its work in doInBackground()
 * and names itself with getIdentifier() and getVersion(). This one does no work and is named by its
 * class.
 */
public class Kit<Result> {

    protected Result doInBackground() {
        return null;
    }

    public String getIdentifier() {
        return getClass().getName();
    }

    public String getVersion() {
        return "0";
    }
}
