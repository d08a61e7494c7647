/*
 * Checks ICUGateway's indexed variable slots for reads and writes, the single-name calls
 * readVariable and writeVariable, and the asynchronous slot set that ends with a call into the
 * page. Slots are sized with setNoVariables and named by position, then filled by read or sent by
 * write. Positions outside the size change nothing and read back as empty strings. The async calls
 * keep their own slots, apart from the plain ones.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import netscape.javascript.JSObject;

import org.junit.Test;

public class VariablesTest extends GatewayTestCase {

    @Test
    public void readsVariables() {
        gateway.setNoVariables(2);
        gateway.setVariableName(0, "Temperature");
        gateway.setVariableName(1, "Level");
        gateway.read();
        assertEquals("21.5", gateway.getValue(0));
        // Quality bits come back per slot as decimal text.
        assertEquals("192", gateway.getQualityBits(0));
        // A tag with bad quality gives BAD_QUALITY in place of its value.
        assertEquals("BAD_QUALITY", gateway.getValue(1));
        assertEquals(1, gateway.getPosition("Level"));
        // A name that is not in the slots gives -1.
        assertEquals(-1, gateway.getPosition("Pump1"));

        assertEquals("ON", gateway.readVariable("Pump1"));
        // A single read of an unknown tag returns the error code as the value.
        assertEquals("E_UNKNOWNTAG", gateway.readVariable("NoSuchTag"));
    }

    @Test
    public void writesVariables() {
        gateway.setNoVariables(1);
        gateway.setVariableName(0, "Temperature");
        gateway.setValue(0, "30.5");
        assertEquals("S_OK", gateway.write());
        gateway.read();
        assertEquals("30.5", gateway.getValue(0));

        gateway.writeVariable("Level", "7");
        assertEquals("7", gateway.readVariable("Level"));
    }

    @Test
    public void readsAsynchronouslyAndNotifiesThePage() throws Exception {
        final CountDownLatch finished = new CountDownLatch(1);
        final StringBuilder script = new StringBuilder();
        // Creating this JSObject registers it as the applet's window, so the script the gateway
        // evaluates lands here, and the latch lets the test wait for it.
        new JSObject((Applet) gateway) {
            public Object eval(String s) {
                script.append(s);
                finished.countDown();
                return null;
            }
        };
        gateway.asyncSetNoVariables(2);
        gateway.asyncSetVariableName(0, "Pressure");
        gateway.asyncSetVariableName(1, "Pump2");
        gateway.asyncRead();
        // asyncRead returns before the values arrive; only after the page is told with
        // asyncReadFinished(); are the async values read.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals("asyncReadFinished();", script.toString());
        assertEquals("1.2", gateway.asyncGetValue(0));
        assertEquals("217", gateway.asyncGetQualityBits(0));
        assertEquals("OFF", gateway.asyncGetValue(1));
        assertEquals(1, gateway.asyncGetPosition("Pump2"));
    }

    @Test
    public void positionsOutOfRangeChangeNothing() {
        gateway.setNoVariables(1);
        gateway.setVariableName(0, "Temperature");
        // Position 1 is past the size of 1 and -1 is negative, so neither name is stored and Level
        // is never read.
        gateway.setVariableName(1, "Level");
        gateway.setVariableName(-1, "Level");
        gateway.read();
        assertEquals("21.5", gateway.getValue(0));
        assertEquals("", gateway.getValue(1));
        assertEquals("", gateway.getValue(-1));
        // The async slots were never sized in this test, so even position 0 is empty.
        assertEquals("", gateway.asyncGetValue(0));
    }
}
