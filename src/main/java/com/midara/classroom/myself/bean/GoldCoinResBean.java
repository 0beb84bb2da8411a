package com.midara.classroom.myself.bean;

import java.io.Serializable;

/**
 * The user's gold-coin log, grouped by day.
 */
public class GoldCoinResBean implements Serializable {

    public static class GoldCoinGroupItem implements Serializable {
    }
}
