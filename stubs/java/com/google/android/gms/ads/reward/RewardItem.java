// Stand-in for AdMob's reward item: a type only (the stand-in's show grants one with no amount).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
