/*
 * Passes messages to a TracerFactory tracer, named by the caller or defaulting to "JAM
 * Management", always with the fixed value 16.
 */
package com.bea.jam.management;

import com.bea.base.trace.TracerFactory;

public class Trace
{
  public final static boolean enableTrace = true;
  public final static String traceID = "JAM Management";

  public static void trace(String msg)
  {
    TracerFactory.getTracer(traceID).trace(16, msg);
  }

  public static void trace(String id,String msg)
  {
    TracerFactory.getTracer(id).trace(16, msg);
  }

}
