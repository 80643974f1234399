/* Stand-in for the ad SDK's banner size (see AdView). */
package com.google.ads;

public class b {
    /** The standard 320 x 50 banner. */
    public static final b a = new b(50);
    final int height;

    b(int height) {
        this.height = height;
    }
}
