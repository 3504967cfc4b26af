package io.fabric.sdk.android;

/** Stand-in for a Fabric kit: the kinds of kit that Fabric.with is given. */
public abstract class Kit {
}
