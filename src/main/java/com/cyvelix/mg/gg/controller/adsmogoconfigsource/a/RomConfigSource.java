/*
 * Loads a saved config from device storage through ConfigDataStore and records whether that worked
 * in GgUtil.romLoaded. On a miss it hands the request to the next source. On a hit it adds the
 * data to the center's list and the shared cache, then queues a FallbackRefreshTask with zero
 * delay so the next source still refreshes in the background. For ad type 32 it also starts a
 * one-second timer whose RomResetTask clears GgUtil.splashPending.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource.a;

import android.app.Activity;

import com.cyvelix.mg.gg.adapter.ConfigDataStore;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.BaseConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigData;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.util.GgUtil;
import com.cyvelix.mg.gg.util.L;
import com.cyvelix.mg.gg.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class RomConfigSource extends BaseConfigSource {

  /**
   * Package-private so RomResetTask can cancel it; created on first use.
   */
  Timer timer;
  private TimerTask scheduledTask = null;
  
    public RomConfigSource(GgConfigInterface adsMogoConfigInterface) {
        super(adsMogoConfigInterface);
    }

    @Override
    public void refreshConfig() {
      if(null==adsMogoConfigInterface){
          L.i("AdsMOGO SDK","GgConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
          return;
      }
      
      GgConfigCenter configCenter = adsMogoConfigInterface.getGgConfigCenter();
      if(null==configCenter){
          L.e("AdsMOGO SDK","configCenter is null");
          return;
      }
      
      if(null==configCenter.adsMogoConfigDataList){
          L.i("AdsMOGO SDK","GgConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
          return;
      }

      WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
      if(null==weakReference){
          L.e("AdsMOGO SDK","weakReference is null");
          return;
      }
      
      Activity activity = weakReference.get();
      if(null==activity){
        L.i("AdsMOGO SDK","GgConfigRomSourceFast refreshConfig adsMogoLayout is null");
        return;
      }
      
      String appId = configCenter.getAppid();
      int adType = configCenter.getAdType();
      String countryCode = configCenter.getCountryCode();
      // Passes the same app id, ad-type string and country code that OfflineConfigSource hands to
      // saveConfig; for adType 6 the type argument is "6".
      GgConfigData configData = ConfigDataStore.loadConfig(activity,appId,adType+"",countryCode);

      if (configData == null) {
          L.i("AdsMOGO SDK","rom is null");
          GgUtil.romLoaded = false;
          if(null!=nextSource){
              nextSource.refreshConfig();
          }
      }
      else{
          GgUtil.romLoaded = true;
          //开屏广告一秒后清空splashPending
          if(configCenter.getAdType() == 32){
              scheduledTask = new RomResetTask(this);
              if (timer == null) timer = new Timer();
              // Fires once after 1000 ms; RomResetTask cancels this timer when it runs.
              timer.schedule(scheduledTask, 1000);
          }
          L.i("AdsMOGO SDK","rom not is null");
          configCenter.adsMogoConfigDataList.add(configData);
          GgConfigCenter.configCache.put(appId + adType + countryCode, configData);
          //从ROM中获取到配置，立刻调用FallbackRefreshTask
          Scheduler mogoScheduler = adsMogoConfigInterface.getScheduler();
          // With no scheduler the fallback task is never queued, so the next source is not called
          // after a ROM hit.
          if (mogoScheduler != null) {
            mogoScheduler.schedule(
              new FallbackRefreshTask(
                this,
                configData.getExtra().timestamp,
                this
              ), 
              0L, TimeUnit.SECONDS);
          }
      }
    }


}
