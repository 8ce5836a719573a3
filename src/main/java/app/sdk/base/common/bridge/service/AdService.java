package app.sdk.base.common.bridge.service;

/**
 * The host's record of what the player spent: takes a paid amount, answers the running total.
 */
public interface AdService {
    void setResult(int amount);

    int getLevel();
}
