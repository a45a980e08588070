/*
 * Base for the report threads: subclasses start through startThread and loop while the volatile
 * running flag stays true.
 */
package com.privetix.tracking;

public abstract class WorkerThread
  extends Thread
{
  protected abstract void startThread();
  
  protected volatile boolean running = false;
}
