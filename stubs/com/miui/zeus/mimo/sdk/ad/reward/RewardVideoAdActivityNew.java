// Stand-in for the MiMo ad SDK's newer reward video screen: a solid placeholder that closes on a tap.
package com.miui.zeus.mimo.sdk.ad.reward;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
