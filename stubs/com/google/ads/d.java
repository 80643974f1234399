/* Stand-in for the ad SDK's ad (see AdView). */
package com.google.ads;

public interface d {
}
