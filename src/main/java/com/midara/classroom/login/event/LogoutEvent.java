/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.midara.classroom.login.event;

public class LogoutEvent {
}
