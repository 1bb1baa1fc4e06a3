/*
 * Checks how COMMON_URL builds its addresses from the host the stub server sets. It also checks
 * how ThirdPartySDKImpl's status and third-party flag change the login page URL and the YYB check.
 * The status and flag are static, so tearDown puts them back to 0 and false to keep later tests on
 * the default login page.
 */
package com.norteria.sdkpubliclib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest {
    private String host;

    /** Before COMMON_URL loads: its hosts are read once, at class load. */
    @Before
    public void setUp() {
        // StubServer.start returns the server's base address; the YW H5 pages sit under its yw/h5/
        // path.
        host = StubServer.start() + "yw/h5/";
    }

    @After
    public void tearDown() {
        ThirdPartySDKImpl.setIsUseThird(false);
        ThirdPartySDKImpl.setSDKStatus(0);
    }

    @Test
    public void hostsComeFromTheSettingAndUrlsFromTheHosts() {
        // The exception log address hangs off the server base, not the H5 host.
        assertEquals(host, COMMON_URL.getHostName());
        assertEquals(host + "h5sdk/apiBlueLogin", COMMON_URL.LOGIN_WEB);
        assertEquals(StubServer.start() + "yw/Appdata/exception", COMMON_URL.EXCEPTION_LOG);
        assertTrue(COMMON_URL.getUserCenter().startsWith(host + "h5sdk/login/personal?bind_status="));
    }

    @Test
    public void sdkStatusPicksTheLoginPageParameter() {
        ThirdPartySDKImpl.setSDKStatus(3);
        // Status 3 adds the huaweiframe parameter to the login page; status 15 maps to the YW type
        // and gives the bare login page.
        assertEquals(host + "h5sdk/login/?huaweiframe=found", COMMON_URL.URL_LOGIN);
        assertTrue(COMMON_URL.getUserCenter().startsWith(host + "h5sdk/login/personal"));
        ThirdPartySDKImpl.setSDKStatus(15);
        assertEquals(ThirdPartySDKImpl.StatueType.YW, ThirdPartySDKImpl.getStatus());
        assertEquals(host + "h5sdk/login/", COMMON_URL.URL_LOGIN);

        // Status 2 alone does not make isYYB true; it needs the third-party flag as well.
        ThirdPartySDKImpl.setSDKStatus(2);
        assertFalse(ThirdPartySDKImpl.isYYB());
        ThirdPartySDKImpl.setIsUseThird(true);
        assertTrue(ThirdPartySDKImpl.isYYB());
    }
}
