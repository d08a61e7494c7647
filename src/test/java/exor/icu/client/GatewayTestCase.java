package exor.icu.client;

import java.net.URL;

import org.junit.After;
import org.junit.Before;

import standin.ICUDevice;
import standin.Page;

/**
 * Starts a device stand-in on 127.0.0.1 and a free port, and an ICUGateway whose
 * code base is that device, loaded as a page has it
 */
public abstract class GatewayTestCase {

    protected ICUDevice device;
    protected ICUGateway gateway;

    @Before
    public void startDevice() throws Exception {
        // Port 0 lets the system pick a free one. The last argument null makes the device ask for
        // no user, so no dialog appears.
        device = ICUDevice.start(0, "stubs/device.properties", null, null);
        gateway = gatewayOn(device);
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    static ICUGateway gatewayOn(ICUDevice device, String... parameters) throws Exception {
        // Each parameter is a name=value string, such as TRACE_CGI=ON.
        return Page.load(new URL("http://127.0.0.1:" + device.getPort() + "/"), parameters);
    }
}
