package com.brilavan.core.kinetic.autotest;

/** What the auto-test service reports about ads: whether a reward video gave its reward, and the scene of the last ad opened. */
public class AutoTestParam {

    private static boolean isADReward;
    private static String openADParams;

    public static boolean isIsADReward() {
        return isADReward;
    }

    public static void setIsADReward(boolean isADReward) {
        AutoTestParam.isADReward = isADReward;
    }

    public static String getOpenADParams() {
        return openADParams;
    }

    public static void setOpenADParams(String openADParams) {
        AutoTestParam.openADParams = openADParams;
    }
}
