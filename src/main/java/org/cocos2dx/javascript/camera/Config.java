/*
 * Constants for object-storage uploads: service endpoint, bucket name, access credentials and an
 * authority string matching the app package.
 */
package org.cocos2dx.javascript.camera;

public class Config {

    public static final String END_POINT = "https://oss-cn-beijing.aliyuncs.com";

    public static final String OSS_BUCKET_NAME = "math-thinking";

    public static final String OSS_ACCESS_ID = "YOUR_OSS_ACCESS_ID";

    public static final String OSS_ACCESS_KEY = "YOUR_OSS_ACCESS_KEY";

    public static final String AUTHORITY = "com.hetaomath.cocos";
}
