// Stand-in for AdMob's mediation adapter class: only its type is used, as a network-extras key.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
