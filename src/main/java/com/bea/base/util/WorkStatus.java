package com.bea.base.util;

/* 
 * Interface used for status updates while work is being performed in a thread
 * pool.
 */
public interface WorkStatus 
{
  /**
   * A routine called before the work starts.
   */
  public abstract void workStarting(Runnable w);

  /**
   * A routine called when the work is completed. e will be null if there
   * were no errors.
   */
  public abstract void workComplete(Runnable w, Exception e);
}
