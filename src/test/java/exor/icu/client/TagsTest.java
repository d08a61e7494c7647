/*
 * Checks tag reads and writes through ICUGateway, both as string arrays and through the tag cache.
 * readTags and writeTags give a "#name\tcode" header per tag, add a "quality\tvalue" entry after a
 * known tag, and end with an empty entry. Cached tags are read back by a space separated name list
 * and a field, as one tab separated entry per name.
 */
package exor.icu.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TagsTest extends GatewayTestCase {

    @Test
    public void readsAndWritesTagArrays() {
        assertArrayEquals(new String[] {"#Temperature\tS_OK", "192\t21.5", "#Nope\tE_UNKNOWNTAG", ""},
            gateway.readTags(new String[] {"Temperature", "Nope"}));
        // The value entry shows the value written, and the read that follows shows the write took
        // effect.
        assertArrayEquals(new String[] {"#Pump1\tS_OK", "192\tOFF", "#Nope\tE_UNKNOWNTAG", ""},
            gateway.writeTags(new String[] {"Pump1", "Nope"}, new String[] {"OFF", "1"}));
        assertEquals("192\tOFF", gateway.readTags(new String[] {"Pump1"})[1]);
    }

    @Test
    public void cachesTagsByType() {
        assertEquals(0, gateway.setCacheTags(new String[] {"Temperature", "Pressure"}));
        String tags = "Temperature Pressure";
        assertEquals("21.5\t1.2", gateway.getCacheTagsByType(tags, "VALUE"));
        assertEquals("3\t3", gateway.getCacheTagsByType(tags, "QUALITY"));
        assertEquals("0\t6", gateway.getCacheTagsByType(tags, "SUBSTATUS"));
        assertEquals("0\t1", gateway.getCacheTagsByType(tags, "LIMITS"));
        assertEquals("S_OK\tS_OK", gateway.getCacheTagsByType(tags, "ERROR_CODES"));
        // A field name the cache doesn't know gives null, not an empty string.
        assertNull(gateway.getCacheTagsByType(tags, "COLOUR"));

        ICUdata[] data = new ICUdata[2];
        // Pump1 wasn't cached above, so its place in the caller's array stays null while the call
        // still returns 0.
        assertEquals(0, gateway.getCacheTags(new String[] {"Pressure", "Pump1"}, data));
        assertEquals("1.2", data[0].getValue());
        assertNull(data[1]);
    }

    @Test
    public void cachesWrittenTagsAndTheStringForms() {
        assertEquals(0, gateway.setCacheTags(new String[] {"Pump1"}, new String[] {"OFF"}));
        assertEquals("OFF", gateway.getCacheTagsByType("Pump1", "VALUE"));
        assertEquals("192\tOFF", gateway.readTags(new String[] {"Pump1"})[1]);

        // A space separated string works like the array form; Level's VALUE is BAD_QUALITY instead
        // of a number.
        assertEquals(0, gateway.setCacheTags("Level Nope"));
        assertEquals("BAD_QUALITY\tN/A", gateway.getCacheTagsByType("Level Nope", "VALUE"));
        assertEquals("S_OK\tE_UNKNOWNTAG", gateway.getCacheTagsByType("Level Nope", "ERROR_CODES"));

        // Names and values are both space separated and matched by position.
        assertEquals(0, gateway.setCacheTags("Valve Pump2", "CLOSED ON"));
        assertEquals("CLOSED\tON", gateway.getCacheTagsByType("Valve Pump2", "VALUE"));
    }
}
