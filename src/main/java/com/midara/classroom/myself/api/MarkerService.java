/*
 * Empty interface with no endpoint methods, so nothing here issues requests.
 */
package com.midara.classroom.myself.api;

public interface MarkerService {
}
