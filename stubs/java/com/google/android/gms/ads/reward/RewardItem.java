// Stand-in for AdMob's reward item: a type only (no reward is ever granted here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
