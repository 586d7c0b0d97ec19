package com.evmebex.android.game.cat;

import java.util.Map;

/**
 * The game's static settings as the server sends them (key to value).
 */
public class GameStaticConfig {
    private Map<String, Object> config;

    public Map<String, Object> getConfig() { return config; }
    public void setConfig(Map<String, Object> config) { this.config = config; }
}
