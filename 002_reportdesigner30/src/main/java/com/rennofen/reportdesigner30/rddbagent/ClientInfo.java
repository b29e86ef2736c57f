/*
 * Holds a client id and its registration time in milliseconds. The duration getter divides elapsed
 * milliseconds by 1000, so 2500 gives 2.5.
 */
package com.rennofen.reportdesigner30.rddbagent;

public final class ClientInfo
{
  private long id = 1L;
  private long first = 0L;
  
  ClientInfo(long id, long first)
  {
    this.id = id;
    this.first = first;
  }
  
  long getFirstStamp()
  {
    return this.first;
  }
  
  float getDurationMilliSeconds(long now)
  {
    return (float)(now - this.first) / 1000.0F;
  }
}
