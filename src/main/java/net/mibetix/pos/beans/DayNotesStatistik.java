package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The notes of one day in a payment statistic report.
 */
public class DayNotesStatistik implements Serializable {

    /**
     * The id is fixed, so adding fields does not stop older serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;
}
