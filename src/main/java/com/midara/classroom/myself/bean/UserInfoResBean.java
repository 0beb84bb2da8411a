package com.midara.classroom.myself.bean;

import java.io.Serializable;

/**
 * The user's profile.
 */
public class UserInfoResBean implements Serializable {
}
