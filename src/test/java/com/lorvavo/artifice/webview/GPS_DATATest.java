/*
 * Checks that GPS_DATA.CheckDistance, measured from the spot's stored position, gives whole metres
 * either way round. At 34.84 degrees north, 0.001 degree of latitude gives 111 and 0.001 degree of
 * longitude gives 91.
 */
package com.lorvavo.artifice.webview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GPS_DATATest {

    private static int distance(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        return new GPS_DATA("Test", "", "", fromLatitude, fromLongitude).CheckDistance(toLatitude, toLongitude);
    }

    @Test
    public void checkDistanceGivesWholeMetresInEitherOrder() {
        assertEquals(0, distance(34.84, 134.69, 34.84, 134.69));
        assertEquals(111, distance(34.84, 134.69, 34.841, 134.69));
        assertEquals(111, distance(34.841, 134.69, 34.84, 134.69));
        assertEquals(91, distance(34.84, 134.69, 34.84, 134.691));
        assertEquals(91, distance(34.84, 134.691, 34.84, 134.69));
    }
}
