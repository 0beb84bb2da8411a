package com.midara.classroom.util;

import com.garvabex.hetaolive.constants.Config;

/**
 * Which server environment the app runs against.
 */
public class EnvConfig {

    private static final EnvConfig INSTANCE = new EnvConfig();

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The release servers (Config.SERVER_TYPE 2), as the network stack picks them.
     */
    public boolean isProduction() {
        return Config.SERVER_TYPE == 2;
    }
}
