package com.brilavan.game;

/** The game's side of the auto-test service: the page that the game last reported as started. */
public class GameManager {

    private static final GameManager instance = new GameManager();

    private String sceneName;

    public static GameManager getInstance() {
        return instance;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
