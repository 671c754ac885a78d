/*
 * Checks which entry PageInfo.setData keeps from a Data array under the default Locale, and what
 * it keeps for other input. dataFor sets the default locale before building the PageInfo, and
 * restoreLocale puts the original back after each test so other tests are not affected.
 */
package com.igaworks.adpopcorn.cores.model;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class PageInfoTest {
    static final String KO = "{\"Language\":\"ko\",\"Title\":\"k\"}";
    static final String EN = "{\"Language\":\"en\",\"Title\":\"e\"}";
    static final String JA = "{\"Language\":\"ja\",\"Title\":\"j\"}";
    static final String CN = "{\"Language\":\"zh-CN\",\"Title\":\"c\"}";
    static final String TW = "{\"Language\":\"zh-TW\",\"Title\":\"t\"}";

    final Locale original = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(original);
    }

    static String dataFor(Locale locale, String... entries) {
        Locale.setDefault(locale);
        PageInfo page = new PageInfo();
        page.setData("{\"Data\":[" + String.join(",", entries) + "]}");
        return page.getData();
    }

    @Test
    public void picksTheDeviceLanguageThenEnglishThenTheFirstEntry() {
        // ko matches Korean directly. French has no entry, so en wins even though ja comes first,
        // and with no en either the first entry is kept. Chinese entries are matched with their
        // region, zh-CN or zh-TW, whatever their order.
        assertEquals(KO, dataFor(Locale.KOREA, EN, KO));
        assertEquals(EN, dataFor(Locale.FRANCE, JA, EN, KO));
        assertEquals(JA, dataFor(Locale.FRANCE, JA, KO));
        assertEquals(CN, dataFor(Locale.SIMPLIFIED_CHINESE, TW, CN, EN));
        assertEquals(TW, dataFor(Locale.TRADITIONAL_CHINESE, CN, TW, EN));
    }

    @Test
    public void readsPageIdAndTrackingUrlAndKeepsInputWithoutData() {
        PageInfo page = new PageInfo();
        String input = "{\"PageId\":\"p7\",\"TrackingUrl\":\"http://track.example/p7\"}";
        page.setData(input);
        assertEquals("p7", page.getPageId());
        assertEquals("http://track.example/p7", page.getTrackingUrl());
        // Input without a Data array is kept whole as the data.
        assertEquals(input, page.getData());
    }

    @Test
    public void nullEmptyDataOrBrokenJsonKeepsTheDataAsItWas() {
        Locale.setDefault(Locale.KOREA);
        PageInfo page = new PageInfo();
        page.setData("{\"Data\":[" + KO + "]}");
        // The literal null, an empty array and cut-off JSON each leave the earlier ko entry in
        // place.
        page.setData("null");
        page.setData("{\"Data\":[]}");
        page.setData("{\"Data\":[");
        assertEquals(KO, page.getData());
    }
}
