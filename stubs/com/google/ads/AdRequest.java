// Stand-in for the old AdMob SDK: a request for an ad.
package com.google.ads;

public class AdRequest {
}
