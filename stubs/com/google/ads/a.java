/* Stand-in for the ad SDK's error code (see AdView). */
package com.google.ads;

public enum a {
    NO_FILL
}
