/*
 * Empty event; MainActivity opens the login screen when it is posted.
 */
package com.midara.classroom.main.event;

public class AccountDeletedEvent {
}
