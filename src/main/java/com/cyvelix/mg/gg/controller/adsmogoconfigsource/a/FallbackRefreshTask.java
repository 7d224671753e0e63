/*
 * Runnable queued by RomConfigSource after a ROM hit; when run it refreshes the stored source's
 * next source, and does nothing if there is none.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource.a;

import com.cyvelix.mg.gg.util.L;

final class FallbackRefreshTask implements
    Runnable {
  private RomConfigSource romSource;

  public FallbackRefreshTask(RomConfigSource romSource, String localTimestamp, RomConfigSource source) {
    this.romSource = source;
  }

  @Override
  public void run() {
        L.i("AdsMOGO SDK", "Runnable call service");
        if(null!=romSource.nextSource){
            romSource.nextSource.refreshConfig();
        }
  }

}
