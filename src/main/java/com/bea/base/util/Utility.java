/*
 * Contract for objects that a UtilityThread attaches, detaches and drives.
 */
package com.bea.base.util;

public interface Utility 
{
  /**
   * Given the owning thread when added, and null when removed or shut down.
   */
  abstract public void setUtilityThread(UtilityThread thread);
  /**
   * Runs on the utility thread after each wakeup, while its utility list is locked.
   */
  abstract public void performWork();
}
