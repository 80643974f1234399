/* Stand-in for the ad SDK's ad listener (see AdView). */
package com.google.ads;

public interface c {
    void a(d ad);

    void a(d ad, a error);

    void b(d ad);

    void c(d ad);

    void d(d ad);
}
