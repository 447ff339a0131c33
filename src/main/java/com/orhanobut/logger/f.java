/*
 * Holds fixed defaults (a = 2, b = true, c = 0, level FULL) behind getters; e() creates an a on
 * first call and returns that same one afterwards.
 */
package com.orhanobut.logger;

public final class f {
  private int a = 2;
  private boolean b = true;
  private int c = 0;
  private b d;
  private LogLevel e = LogLevel.FULL;
  
  public int a() {
    return a;
  }

  public boolean b() {
    return b;
  }

  public LogLevel c() {
    return e;
  }

  public int d() {
    return c;
  }

  public b e() {
    if (d == null) {
      d = new a();
    }

    return d;
  }
}
