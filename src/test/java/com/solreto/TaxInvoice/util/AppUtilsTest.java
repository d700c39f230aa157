package com.solreto.TaxInvoice.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The amount in words printed on an invoice, for sums of item amounts as the issuing screen adds them. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void amountInWordsRoundsSumsOfDoublesToCents() {
        assertEquals("叁角整", AppUtils.formatAmountInChinese(0.1 + 0.2));
        assertEquals(AppUtils.formatAmountInChinese(12.35), AppUtils.formatAmountInChinese(12.345));
        assertEquals("壹拾贰圆整", AppUtils.formatAmountInChinese(12.00));
        assertEquals("壹佰贰拾万圆整", AppUtils.formatAmountInChinese(1200000));
    }
}
