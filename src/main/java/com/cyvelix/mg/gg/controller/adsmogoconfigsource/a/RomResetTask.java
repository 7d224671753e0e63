/*
 * Timer task that, one second after a splash ROM hit, clears GgUtil.splashPending and cancels the
 * owning source's timer.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource.a;

import com.cyvelix.mg.gg.util.GgUtil;

import java.util.TimerTask;

final class RomResetTask extends TimerTask {
  private RomConfigSource romSource;
  
  RomResetTask(RomConfigSource romSource) {
    this.romSource = romSource;
  }
  @Override
  public void run() {
      GgUtil.splashPending = false;
      romSource.timer.cancel();
  }
}
