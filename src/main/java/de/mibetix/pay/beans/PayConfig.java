package de.mibetix.pay.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The configuration of one payment terminal as the pay service keeps it: the ecash terminal code
 * it is stored under and the terminal's settings by name.
 */
public class PayConfig implements Serializable {

  private static final long serialVersionUID = 1L;

  private String ecashTerminalCd;
  private LinkedHashMap<String, String> properties;

  /**
   * Sets only the ecash terminal code; the properties map is not created by this constructor.
   */
  public PayConfig(String ecashTerminalCd) {
    this.ecashTerminalCd = ecashTerminalCd;
  }

}
