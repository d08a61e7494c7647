/*
 * Checks tag browsing and alarm handling of ICUGateway against the device configured from
 * stubs/device.properties. Requests are stored with a set call and read back field by field with a
 * get call under a key built from the request. For browsing, the key is the two patterns joined by
 * a space; for alarms, it is the space separated alarm list. Fields of several entries come back
 * tab separated, in request order.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BrowseAlarmsTest extends GatewayTestCase {

    @Test
    public void browsesTagsFromAContinuationPoint() {
        // Starting at continuation point "0" with 2 as the fourth argument, the first result holds
        // two names, and continuation point "2" tells where to go on.
        assertEquals(0, gateway.setCacheBrowse("P*", "*", 1, 2, "0", ""));
        assertEquals("S_OK", gateway.getCacheBrowse("P* *", "ERROR_CODE"));
        assertEquals("Pressure\tPump1", gateway.getCacheBrowse("P* *", "OBJECT_NAMES"));
        assertEquals("2", gateway.getCacheBrowse("P* *", "CONTINUATION_PT"));

        // Resuming from "2" gives all three names, and continuation point "0" marks that nothing
        // is left.
        assertEquals(0, gateway.setCacheBrowse("P*", "*", 1, 2, "2", ""));
        assertEquals("Pressure\tPump1\tPump2", gateway.getCacheBrowse("P* *", "OBJECT_NAMES"));
        assertEquals("0", gateway.getCacheBrowse("P* *", "CONTINUATION_PT"));

        gateway.setCacheBrowse("*", "O*", 1, 10, "0", "");
        assertEquals("Pump1\tPump2\tValve", gateway.getCacheBrowse("* O*", "OBJECT_NAMES"));
    }

    @Test
    public void browsingFindsNothingOrRefusesAnEmptyWhere() {
        gateway.setCacheBrowse("X*", "*", 1, 5, "0", "");
        assertEquals("E_NO_OBJECTS_FOUND", gateway.getCacheBrowse("X* *", "OBJECT_NAMES"));
        // An empty first pattern is refused at set time with -1, while a pattern that matches
        // nothing is accepted and reported later as E_NO_OBJECTS_FOUND.
        assertEquals(-1, gateway.setCacheBrowse("", "*", 1, 5, "0", ""));
    }

    @Test
    public void readsAlarms() {
        // Each alarm gives a "#name\tcode" header, and a known alarm adds its payload after it;
        // the unknown alarm has only its header, so index 3 is the closing empty entry.
        String[] payloads = gateway.readAlarms(new String[] {"TempHigh", "Nope"});
        assertTrue(payloads[1].startsWith("NONE\tNOT_TRIGGERED\t21.5\t"));
        assertEquals("#Nope\tE_UNKNOWNALARM", payloads[2]);
        assertEquals("", payloads[3]);
    }

    @Test
    public void anAlarmIsTriggeredAcknowledgedAndReset() {
        // Writing 85 to Temperature triggers TempHigh, which the asserts below see as event HIGH
        // with source value 85.
        gateway.writeVariable("Temperature", "85");
        assertEquals(0, gateway.setCacheAlarms("TempHigh Nope"));
        assertEquals("TRIGGERED_NOT_ACKED\tN/A", gateway.getCacheAlarms("TempHigh Nope", "STATES"));
        assertEquals("HIGH\tN/A", gateway.getCacheAlarms("TempHigh Nope", "EVENTS"));
        assertEquals("85\tN/A", gateway.getCacheAlarms("TempHigh Nope", "SOURCEVALUE"));
        assertEquals("S_OK\tE_UNKNOWNALARM", gateway.getCacheAlarms("TempHigh Nope", "ERROR_CODES"));
        assertTrue(gateway.getCacheAlarms("TempHigh", "TIMESTAMPS").matches("\\d+"));
        // Ghost was not in the cached list, so its field is empty rather than N/A, and the result
        // starts with a tab.
        assertEquals("\tHIGH", gateway.getCacheAlarms("Ghost TempHigh", "EVENTS"));
        assertEquals("\t85", gateway.getCacheAlarms("Ghost TempHigh", "SOURCEVALUE"));
        assertTrue(gateway.getCacheAlarms("Ghost TempHigh", "TIMESTAMPS").matches("\\t\\d+"));

        // Resetting an unacknowledged alarm still returns 0 but keeps its state and records
        // E_ALARM_ACKNOWLEDGE_REQUIRED, so acknowledge must come before reset.
        assertEquals(0, gateway.resetAlarms("TempHigh"));
        assertEquals("E_ALARM_ACKNOWLEDGE_REQUIRED", gateway.getCacheAlarms("TempHigh", "ERROR_CODES"));
        assertEquals("TRIGGERED_NOT_ACKED", gateway.getCacheAlarms("TempHigh", "STATES"));

        assertEquals(0, gateway.acknowledgeAlarms("TempHigh"));
        assertEquals("TRIGGERED_ACKED", gateway.getCacheAlarms("TempHigh", "STATES"));
        assertEquals("S_OK", gateway.getCacheAlarms("TempHigh", "ERROR_CODES"));
        assertEquals(0, gateway.resetAlarms("TempHigh"));
        assertEquals("NOT_TRIGGERED", gateway.getCacheAlarms("TempHigh", "STATES"));

        // Acknowledging an alarm that is not triggered records E_NEEDNOT_ACKNOWLEDGE_ALARM.
        gateway.acknowledgeAlarms("TempHigh");
        assertEquals("E_NEEDNOT_ACKNOWLEDGE_ALARM", gateway.getCacheAlarms("TempHigh", "ERROR_CODES"));
        gateway.acknowledgeAlarms("Nope");
        assertEquals("E_UNKNOWNALARM", gateway.getCacheAlarms("Nope", "ERROR_CODES"));
    }
}
