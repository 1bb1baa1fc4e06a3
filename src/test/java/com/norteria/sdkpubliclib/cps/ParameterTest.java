/*
 * Checks how PayParameter and RoleParameter are filled from a game's maps and from a stored
 * OrderInfo: which keys are read, how values are turned into text, and what missing keys become.
 */
package com.norteria.sdkpubliclib.cps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norteria.sdkpubliclib.db.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParameterTest {
    @Test
    public void payParameterFromMapTurnsMissingKeysIntoTextNull() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cp_trade_no", "T1");
        map.put("product_id", 6);
        PayParameter pay = PayParameter.fromParam(map);
        assertEquals("T1", pay.getCp_trade_no());
        // Non-string values are turned into text, so the integer 6 reads back as "6".
        assertEquals("6", pay.getProduct_id());
        // A missing body key becomes the text "null", yet a missing uid stays a real null.
        assertEquals("null", pay.getBody());
        assertNull(pay.getUid());
    }

    @Test
    public void payParameterFromOrderTakesTheOrderNumberAsTradeNumber() {
        OrderInfo order = new OrderInfo();
        order.setOrder_number("O9");
        order.setTotal_fee("600");
        order.setUid("u1");
        PayParameter pay = PayParameter.from(order);
        // The order number fills both cp_trade_no and order_number, while user_id stays null even
        // though uid is set.
        assertEquals("O9", pay.getCp_trade_no());
        assertEquals("O9", pay.getOrder_number());
        assertEquals("600", pay.getTotal_fee());
        assertEquals("u1", pay.getUid());
        assertNull(pay.getUser_id());
    }

    @Test
    public void roleParameterReadsTheMapsKeysAsIs() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "u1");
        map.put("role_id", "r1");
        map.put("role_name", "hero");
        // Keys are read exactly as named, so this key does not fill getServerCreatedTime, which
        // stays null like the absent money.
        map.put("server_created_at", "lowercase");
        RoleParameter role = RoleParameter.create(map);
        assertEquals("u1", role.getuID());
        assertEquals("r1", role.getRoleid());
        assertEquals("hero", role.getRolename());
        assertNull(role.getServerCreatedTime());
        assertNull(role.getMoney());
    }
}
