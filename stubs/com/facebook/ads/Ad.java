// Stand-in for the Facebook Audience Network SDK, whose own dependencies no registry here serves: it never fills an ad.
package com.facebook.ads;

public interface Ad {
}
