/*
 * Stand-in for the ad service's request: the service itself is not part of this build, so a
 * request carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
