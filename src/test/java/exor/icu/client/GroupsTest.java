/*
 * Checks tag groups of ICUGateway: reading groups into a cache keyed by group name, the error
 * codes of unknown groups and of failed tags, and activating and deactivating groups.
 * setCacheGroups takes a space separated list and returns 0. Each group's fields are then fetched
 * by name and field, with one tab separated entry per tag of the group.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GroupsTest extends GatewayTestCase {

    @Test
    public void readsGroupsOnceEach() {
        // Boiler is named twice but read once; the Pumps entry ends up with two tags.
        assertEquals(0, gateway.setCacheGroups("Boiler Pumps Boiler"));
        assertEquals("S_OK", gateway.getCacheGroups("Boiler", "GROUP_ERROR_CODE"));
        assertEquals("Temperature\tPressure", gateway.getCacheGroups("Boiler", "NAME"));
        assertEquals("21.5\t1.2", gateway.getCacheGroups("Boiler", "VALUE"));
        assertEquals("3\t3", gateway.getCacheGroups("Boiler", "QUALITY"));
        assertEquals("Pump1\tPump2", gateway.getCacheGroups("Pumps", "NAME"));
        assertEquals("ON\tOFF", gateway.getCacheGroups("Pumps", "VALUE"));
        assertEquals(2, gateway.getCacheGroupsRead("Pumps").getNtags());
    }

    @Test
    public void anUnknownGroupHasItsErrorCode() {
        assertEquals(0, gateway.setCacheGroups("Boiler Nope"));
        assertEquals("E_INVALIDARG", gateway.getCacheGroups("Nope", "GROUP_ERROR_CODE"));
        // An unknown group gives an empty VALUE and does not keep the known group from being
        // cached.
        assertEquals("", gateway.getCacheGroups("Nope", "VALUE"));
        assertEquals("21.5\t1.2", gateway.getCacheGroups("Boiler", "VALUE"));
    }

    @Test
    public void aTagThatFailsToParseFailsTheGroup() {
        // An empty value written to Temperature makes that tag fail to parse on the next group
        // read; the call still returns 0, the bad tag shows N/A, and the trace reports -1.
        gateway.writeTags(new String[] {"Temperature"}, new String[] {""});
        PrintStream console = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // The trace goes to System.out, so it is captured in a buffer and the console is restored
        // in finally.
        System.setOut(new PrintStream(trace, true));
        try {
            assertEquals(0, gateway.setCacheGroups("Boiler"));
        } finally {
            System.setOut(console);
        }
        assertEquals("N/A\t1.2", gateway.getCacheGroups("Boiler", "VALUE"));
        assertTrue(trace.toString().contains("ICUgroup: returnCode = \"-1\""));
    }

    @Test
    public void activatesAndDeactivatesGroups() {
        // Names and lease times are parallel arrays: Boiler gets activation ID 1 and lease 60,
        // while Nope gets N/A and E_INVALIDARG.
        assertEquals(0, gateway.setCacheActivateGroup(new String[] {"Boiler", "Nope"}, new String[] {"60", "30"}));
        assertEquals("1\tN/A", gateway.getCacheActivateGroupByType("Boiler Nope", "ACTIVATIONID"));
        assertEquals("60\tN/A", gateway.getCacheActivateGroupByType("Boiler Nope", "LEASETIME"));
        assertEquals("S_OK\tE_INVALIDARG", gateway.getCacheActivateGroupByType("Boiler Nope", "ERROR_CODES"));

        assertEquals(0, gateway.setCacheDeactivateGroup("Boiler Pumps"));
        // Pumps was never activated here, and deactivating it reports E_INVALIDARG.
        assertEquals("S_OK\tE_INVALIDARG", gateway.getCacheDeactivateGroupbyType("Boiler Pumps", "ERROR_CODES"));
    }
}
