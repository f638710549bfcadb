package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * One drawer in the day closure overview.
 */
public class JSDrawerDayClosure implements Serializable {

    private static final long serialVersionUID = 1L;
}
