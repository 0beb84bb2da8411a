package com.midara.classroom.constant;

/**
 * The servers' environment switches and the folder of the game packages.
 */
public class AppPaths {

    /**
     * Environment of the course pages' servers: 2 production; 0 testing, where the report pages
     * follow EnvConfig.
     */
    public static int serverEnv = 0;

    /**
     * Environment of the account pages' server: 0 testing, any other value release.
     */
    public static int storageVersion = 0;

    /**
     * Folder of the game packages, under the app's files; set when the app starts.
     */
    public static String basePath = "";
}
