/*
 * Checks that DataUtil parses server replies: a null, empty, non-JSON or resultCode-free reply
 * gives NO_REPLY, a refusal keeps its message, and a success yields count, sums, bills and dates.
 */
package com.taldevex.util;

import com.taldevex.model.FuBaseModel;
import com.taldevex.model.FuSalesBillModel;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataUtilTest {

    private final DataUtil dataUtil = new DataUtil();

    @Test
    public void aMissingOrUnreadableReplyIsNeitherSuccessNorFailure() {
        // Each reply of these four, including one with only a message, must map to NO_REPLY.
        for (String reply : new String[]{null, "", "<html>502</html>", "{\"message\":\"x\"}"}) {
            FuBaseModel model = dataUtil.message(reply);
            assertEquals(DataUtil.NO_REPLY, model.getResultCode().intValue());
        }
        assertNull(dataUtil.getList(null));
        assertEquals(0, dataUtil.count(null));
    }

    @Test
    public void aRefusalCarriesTheServersMessage() {
        // resultCode 0 is a refusal and carries the server's message.
        FuBaseModel model = dataUtil.message("{\"resultCode\":0,\"message\":\"accessKey无效\"}");
        assertEquals(0, model.getResultCode().intValue());
        assertEquals("accessKey无效", model.getMessage());
    }

    @Test
    public void readsResultCountSumAndDates() {
        String reply = "{\"resultCode\":1,\"message\":\"ok\",\"count\":41,"
                + "\"sum\":{\"sumAmount\":7,\"sumTotal\":350.50,\"sumRealMoney\":300},"
                + "\"result\":[{\"id\":9,\"code\":1009,\"arrears\":-25.5,\"occurrencetime\":\"2026-12-17 10:30:00\"}]}";
        assertEquals(41, dataUtil.count(reply));
        // BigDecimal equals compares scale, so the trailing zero of 350.50 must be kept.
        assertEquals(new BigDecimal("350.50"), dataUtil.sum(reply).getSumTotal());
        List<FuSalesBillModel> bills = dataUtil.getSalesBillListData(reply);
        assertEquals(Integer.valueOf(1009), bills.get(0).getCode());
        // A negative arrears value keeps its sign.
        assertEquals(-1, bills.get(0).getArrears().signum());
        // getDate keeps only the date part of the time string.
        assertEquals("2026-12-17", new BigDecimalUtil().getDate(bills.get(0).getOccurrencetime()));
    }
}
