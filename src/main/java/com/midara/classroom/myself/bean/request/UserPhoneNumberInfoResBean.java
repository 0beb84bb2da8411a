package com.midara.classroom.myself.bean.request;

import java.io.Serializable;

/**
 * The phone number of a user's account.
 */
public class UserPhoneNumberInfoResBean implements Serializable {
}
