/*
 * Checks the device-wide settings calls of ICUGateway: clock, modes, TCP/IP and daylight saving
 * settings, PLC status, and the tracing of CGI exchanges to standard output. Setters return a
 * status text such as S_OK or E_INVALIDARG. getTCPIPSettings returns its values as one newline
 * separated text. getDLSSettings only fetches, and its values are then handed out one index at a
 * time. The output helper swaps System.out so a test can see what a call prints.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DeviceSettingsTest extends GatewayTestCase {

    @Test
    public void setsAndGetsTheClock() {
        assertEquals("S_OK", gateway.setTime("2000000000"));
        // The clock keeps running after being set, so the read-back seconds only need to be within
        // 5 of the value written.
        assertTrue(Math.abs(Long.parseLong(gateway.getTime()) - 2000000000L) < 5);
        // Arguments go from seconds up to the year, the reverse of the read-back text, which ends
        // with the running seconds.
        assertEquals("S_OK", gateway.setLocalTime("30", "15", "10", "24", "12", "2030"));
        assertTrue(gateway.getLocalTime().startsWith("2030-12-24 10:15:"));

        // A value that is not a number of seconds is refused.
        assertEquals("E_INVALIDARG", gateway.setTime("soon"));
        // Day 31 of month 2 doesn't exist, so it is refused rather than rolled over into the next
        // month.
        assertEquals("E_INVALIDARG", gateway.setLocalTime("0", "0", "0", "31", "2", "2030"));
    }

    @Test
    public void changesModes() {
        assertEquals("S_OK", gateway.enterConfigMode());
        assertEquals("S_OK", gateway.enterOperatingMode());
        assertEquals("S_OK", gateway.reset());
        assertEquals("S_OK", gateway.restart());
        assertEquals("S_OK", gateway.recycleGRPS());
    }

    @Test
    public void setsAndGetsTCPIPSettings() {
        assertEquals("S_OK", gateway.setTCPIPSettings("127.0.0.2", "255.0.0.0", "127.255.255.255", "127.0.0.1", "127.0.0.3"));
        // The status comes first, then the five addresses in the order they were set, each ended
        // by a newline.
        assertEquals("S_OK\n127.0.0.2\n255.0.0.0\n127.255.255.255\n127.0.0.1\n127.0.0.3\n", gateway.getTCPIPSettings());
        // One empty address, here the third, is enough to refuse the whole set.
        assertEquals("E_INVALIDARG", gateway.setTCPIPSettings("127.0.0.2", "255.0.0.0", "", "127.0.0.1", "127.0.0.3"));
    }

    @Test
    public void setsAndGetsDLSSettings() {
        String[] dls = {"60", "5", "0", "3", "2", "0", "120", "5", "0", "10", "3", "0"};
        assertEquals("S_OK", gateway.setDLSSettings(dls[0], dls[1], dls[2], dls[3], dls[4], dls[5],
            dls[6], dls[7], dls[8], dls[9], dls[10], dls[11]));
        assertEquals("S_OK", gateway.getDLSSettings());
        // The twelve values come back by index in the order the setter took them.
        for (int i = 0; i < 12; i++)
            assertEquals(dls[i], gateway.getIthDSLParam(i));
        // Index 12 gives one more value beyond those set, here "1"; 13 and negative indexes give
        // an empty string instead of failing.
        assertEquals("1", gateway.getIthDSLParam(12));
        assertEquals("", gateway.getIthDSLParam(13));
        assertEquals("", gateway.getIthDSLParam(-1));
        assertEquals("E_INVALIDARG", gateway.setDLSSettings("60", "5", "0", "3", "2", "0", "", "5", "0", "10", "3", "0"));
    }

    @Test
    public void setsAndGetsThePLCStatus() {
        assertEquals("RUN", gateway.getPLCStatus());
        assertEquals("S_OK", gateway.setPLCStatus("STOP"));
        assertEquals("STOP", gateway.getPLCStatus());
        assertEquals("E_INVALIDARG", gateway.setPLCStatus(""));
    }

    private String output(Runnable call) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush sends every print to the buffer at once, and the finally block restores the
        // console even when the call throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            call.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void tracesTheCGICommunicationOnlyWhenEnabled() {
        gateway.disableCgitracing();
        // Nothing of the read is printed until tracing is turned on.
        assertFalse(output(() -> gateway.readVariable("Temperature")).contains("ICUGateway.read:"));
        gateway.enableCgiTracing();
        assertTrue(output(() -> gateway.readVariable("Temperature")).contains("ICUGateway.read: value = \"21.5\""));
    }

    @Test
    public void tracesFromInitWhenThePageSetsTRACE_CGI() throws Exception {
        // Passing TRACE_CGI=ON as a page parameter turns tracing on from the start, with no call
        // to enableCgiTracing.
        ICUGateway traced = gatewayOn(device, "TRACE_CGI=ON");
        assertTrue(output(() -> traced.readVariable("Temperature")).contains("ICUGateway.read: value = \"21.5\""));
    }
}
