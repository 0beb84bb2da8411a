/*
 * Carries no data: only its type tells a receiver what happened.
 */
package com.midara.classroom.coin.event;

public class UnitWeekReportCloseEvent {
}
