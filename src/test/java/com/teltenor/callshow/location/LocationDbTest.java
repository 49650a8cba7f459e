/*
 * Opens the number-location database shipped as number_location.zip and checks lookups by landline
 * area code and by mobile prefix plus the next four digits. LocationDbManager must be given the
 * application context before getInstance is called, and it is closed at the end. Unknown codes
 * return empty maps rather than null.
 */
package com.teltenor.callshow.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationDbTest {

    @Test
    public void looksUpAreaCodesAndMobileSegmentsInTheShippedDatabase() {
        LocationDbManager.init(RuntimeEnvironment.getApplication());
        LocationDb db = new LocationDb(LocationDbManager.getInstance().openDatabase("number_location.zip"));

        Map area = db.queryByAreaCode("755");
        assertEquals("广东", area.get("province"));
        assertEquals("深圳", area.get("city"));
        // A mobile lookup takes the three-digit prefix and the next four digits as separate
        // arguments.
        Map mobile = db.queryByPrefix("186", "2100");
        assertEquals("上海", mobile.get("province"));
        assertEquals("上海", mobile.get("city"));
        // isEmpty is called directly on the results, so unknown codes must return an empty map and
        // not null.
        assertTrue(db.queryByAreaCode("999").isEmpty());
        assertTrue(db.queryByPrefix("186", "9999").isEmpty());
        LocationDbManager.close();
    }
}
