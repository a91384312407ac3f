// Stand-in for Fabric's io.fabric.sdk.android.Kit: a library Fabric starts.
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares the kit's lifecycle methods.
 */
public abstract class Kit {
}
