package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivovex.sdk.union.YwTestSupport;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkInfoTest {
    @After
    public void tearDown() {
        ThirdSdkInfo.TTinfo.setRule(null);
        ThirdSdkInfo.TTinfo.setTT(false);
    }

    @Test
    public void moneyFollowsTheFirstRangeHoldingIt() throws Exception {
        assertEquals(8f, ThirdSdkInfo.TTinfo.calculateMoney(8f), 0f);
        ThirdSdkInfo.TTinfo.setRule(new JSONObject("{\"0-10\":\"0.5\",\"10-100\":\"30\"}"));
        assertEquals(4f, ThirdSdkInfo.TTinfo.calculateMoney(8f), 0f);
        assertEquals(30f, ThirdSdkInfo.TTinfo.calculateMoney(10f), 0f);
        assertEquals(100f, ThirdSdkInfo.TTinfo.calculateMoney(100f), 0f);
    }

    @Test
    public void toutiaoStartsOnlyWhenSwitchedOn() {
        YwTestSupport.start();
        ThirdSdkInfo.TTinfo.setInit(111, "a");
        assertNotEquals("111", AppLog.getAid());
        ThirdSdkInfo.TTinfo.setTT(true);
        ThirdSdkInfo.TTinfo.setInit(222, "b");
        assertEquals("222", AppLog.getAid());
    }
}
