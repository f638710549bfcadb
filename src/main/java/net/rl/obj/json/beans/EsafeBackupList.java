package net.rl.obj.json.beans;

import java.io.Serializable;

/**
 * The list of backup or TSE tar files that an IBackupLoader answers.
 */
public class EsafeBackupList implements Serializable {

  /**
   * Serialized instances are tied to this id, so keep it unless the fields change incompatibly.
   */
  private static final long serialVersionUID = 1L;
}
