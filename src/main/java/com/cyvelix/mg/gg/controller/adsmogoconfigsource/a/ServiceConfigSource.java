/*
 * Fetches config from the server through ServiceConfigFetcher, sending a timestamp taken from the
 * head of the center's list. A fetched result is cached under the app id, ad type and country key
 * and then added to the list. Splash requests that are still pending while the list is non-empty
 * use enqueue instead of add. If the fetch returns null and the list is empty, it falls back to
 * the next source.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource.a;

import com.cyvelix.mg.gg.controller.adsmogoconfigsource.BaseConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigData;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.model.obj.Extra;
import com.cyvelix.mg.gg.util.GgUtil;
import com.cyvelix.mg.gg.util.L;

public final class ServiceConfigSource extends BaseConfigSource {

    public ServiceConfigSource(
            GgConfigInterface adsMogoConfigInterface) {
        super(adsMogoConfigInterface);
    }

    @Override
    public  void refreshConfig() {
      if(null==adsMogoConfigInterface){
          L.i("AdsMOGO SDK","GgConfigServiceSource refreshConfig adsMogoConfigInterface is null");
          return;
      }

      GgConfigCenter configCenter = adsMogoConfigInterface.getGgConfigCenter();
      if(null==configCenter){
          L.e("AdsMOGO SDK","configCenter is null");
          return;
      }

      if(null==configCenter.adsMogoConfigDataList){
          L.i("AdsMOGO SDK","GgConfigServiceSource refreshConfig configList is null");
          return;
      }
      
      // Stays empty when the list is empty or the head has no Extra; a head whose timestamp is
      // "42" sends "42".
      String timeStamp = "";
      
      //正常情况，当前config的时间戳可以放在list队头元素里
      if (configCenter.adsMogoConfigDataList.size() > 0) {
          Extra extra = configCenter.adsMogoConfigDataList.peek(false).getExtra();
          if (extra != null) {
              timeStamp = extra.timestamp;
          }
      }
      //开屏总是强制拉取
      if (configCenter.getAdType() == 32) {
          timeStamp = "0";
      }
	  	L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
        GgConfigData configData = new ServiceConfigFetcher(adsMogoConfigInterface,timeStamp).fetch();
        if (null != configData) {
            L.i("AdsMOGO SDK","GgConfigCallService configData is not null");
            //放入内存
            String appId = configCenter.getAppid();
            int adType = configCenter.getAdType();
            String countryCode = configCenter.getCountryCode();
            GgConfigCenter.configCache.put(appId + adType + countryCode, configData);
            //开屏等待中且已有配置时，服务器配置放入队列
          if (configCenter.getAdType() == 32 && GgUtil.splashPending
                  && configCenter.adsMogoConfigDataList.size() != 0) {
                L.d("AdsMOGO SDK", "splash getinfo the service");
                // splashPending is cleared by RomResetTask one second after a splash ROM hit, so
                // results arriving after that take the add branch.
                configCenter.adsMogoConfigDataList.enqueue(configData);
            }
            else {
                L.d("AdsMOGO SDK", "splash getinfo the rom");
                configCenter.adsMogoConfigDataList.add(configData);
            }
        }
        else {
            L.i("AdsMOGO SDK","GgConfigCallService configData is null");
            // Forwards only when nothing has been gathered, so an entry already added from RAM or
            // ROM is kept.
            if(configCenter.adsMogoConfigDataList.size() <= 0){
                nextSource.refreshConfig();
            }
        }
    }

}
