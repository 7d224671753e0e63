/*
 * Serves the config from the shared in-memory cache, keyed by app id, ad type and country code. On
 * a miss it passes the request to the next source; on a hit it adds the data to the center's list.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource.a;

import com.cyvelix.mg.gg.controller.adsmogoconfigsource.BaseConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigData;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.util.L;

public final class RamConfigSource extends BaseConfigSource {

    
    public RamConfigSource(GgConfigInterface adsMogoConfigInterface) {
        super(adsMogoConfigInterface);
    }

    @Override
    public void refreshConfig() {
      if(null==adsMogoConfigInterface){
          L.i("AdsMOGO SDK","GgConfigRamSourceFast refreshConfig adsMogoLayout is null");
          return;
      }

      GgConfigCenter configCenter = adsMogoConfigInterface.getGgConfigCenter();
      if(null==configCenter){
          L.e("AdsMOGO SDK","configCenter is null");
          return;
      }
      GgConfigData configData = null;
      // The size check only skips building the key when the cache is empty; a non-empty cache
      // without this key still yields null and forwards.
      if (GgConfigCenter.configCache.size() > 0) {
          L.i("AdsMOGO SDK","ramConfig size > 0");
          String appId = configCenter.getAppid();
          int adType = configCenter.getAdType();
          String countryCode = configCenter.getCountryCode();
          configData = GgConfigCenter.configCache.get(appId + adType + countryCode);
      }

      if (configData == null) {
          L.i("AdsMOGO SDK","ram is null");
          if(null!=nextSource){
              nextSource.refreshConfig();
          }
      }
      else{
          L.i("AdsMOGO SDK","ram is not null");
          // Clearing nextSource means later refreshConfig calls on this instance no longer forward
          // on a miss. When the center's list is null the hit is dropped and nextSource is kept.
          if(null!=configCenter.adsMogoConfigDataList){
              configCenter.adsMogoConfigDataList.add(configData);
              nextSource = null;
          }
      }
    }

}
