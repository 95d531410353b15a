// Stand-in for Facebook Audience Network (com.facebook.ads): only the members that the app calls.
// The network is not rebuilt here: no ad ever fills.
package com.facebook.ads;

/** An ad of the network. */
public interface Ad {
}
