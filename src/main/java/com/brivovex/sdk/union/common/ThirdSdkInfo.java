/*
 * Holds static rules for scaling payment amounts, plus the switch that allows a third-party SDK to
 * start. calculateMoney maps an amount through a JSON rule table set by setRule, and returns the
 * amount unchanged when no table is set. setInit only starts the third-party SDK and its update
 * data if setTT(true) was called first.
 */
package com.brivovex.sdk.union.common;

import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.plugin.TTUpdateData;

import java.util.Iterator;

import org.json.JSONObject;

public class ThirdSdkInfo  {

    public static class TTinfo{
        private static JSONObject calculateRule;
        private static boolean ttUp=false;


        public static float calculateMoney(float money){
            if (calculateRule == null){
                return money;
            }else {
                // 规则 key 为 "min-max" 区间，值小于 1 时按比例折算，否则直接取该值
                Iterator<String> keys = calculateRule.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    float value = Float.parseFloat(calculateRule.optString(key));
                    String[] split = key.split("-");
                    float min = Float.parseFloat(split[0]);
                    float max = Float.parseFloat(split[1]);
                    // min is inclusive and max exclusive, and the first matching key in iteration
                    // order wins. With {"0-6":"0.5","6-30":"6"}, 4 becomes 2.0 and 10 becomes 6,
                    // while 30 matches nothing and stays 30.
                    if (min <= money && money < max) {
                        if (value < 1) {
                            money = money * value;
                        }else {
                            money = value;
                        }
                        break;
                    }

                }
                return money;
            }
        }
        /**
         * 头条
         */
        public static void setRule(JSONObject calculateRule) {
            TTinfo.calculateRule = calculateRule;
        }

        public static void setInit(int aid, String name) {
            // When ttUp is false the call does nothing, and it is not repeated once ttUp is later
            // set.
            if (ttUp){
                android.util.Log.d("NorteRia - 头条初始化"," init");
                CUSDK.getInstance().getTTSDK().initToutiao(CUSDK.getInstance().getInitContext(),aid,name);
                /**
                 * 头条更新
                 */
                TTUpdateData.getInstance().init(String.valueOf(aid),name);

                android.util.Log.d("头条初始化参数 :",aid +" "+name);
            }
        }

        public static void setTT(boolean tt) {
            ttUp = tt;
        }
        public static boolean isTtUp() {
            return ttUp;
        }


    }


}
