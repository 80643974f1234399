/* Stand-in for the ad SDK's ad request (see AdView). */
package com.google.ads;

public class f {
}
