/*
 * Checks TTinfo.calculateMoney. With no rule the amount passes through unchanged. Under the rule,
 * 8 in 0-10 becomes 4, and 10 falls in 10-100 and becomes 30, so a range's low end is inclusive.
 * 100 matches no range and passes through, so the high end is exclusive.
 */
package com.brivovex.sdk.union.common;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkInfoTest {
    @After
    public void tearDown() {
        // The rule is static, so it is reset after each test to bring back pass-through for the
        // next one.
        ThirdSdkInfo.TTinfo.setRule(null);
    }

    @Test
    public void moneyFollowsTheFirstRangeHoldingIt() throws Exception {
        assertEquals(8f, ThirdSdkInfo.TTinfo.calculateMoney(8f), 0f);
        ThirdSdkInfo.TTinfo.setRule(new JSONObject("{\"0-10\":\"0.5\",\"10-100\":\"30\"}"));
        assertEquals(4f, ThirdSdkInfo.TTinfo.calculateMoney(8f), 0f);
        assertEquals(30f, ThirdSdkInfo.TTinfo.calculateMoney(10f), 0f);
        assertEquals(100f, ThirdSdkInfo.TTinfo.calculateMoney(100f), 0f);
    }
}
