/*
 * Stand-in for the owner's sign-in and billing SDK (com.syvofen.sdk), which can't be had here:
 * the listener the game hands to login and pay. Nothing of it is called, so it declares nothing.
 */
package com.syvofen.sdk;

public interface OwnerSDKEventsListener {
}
