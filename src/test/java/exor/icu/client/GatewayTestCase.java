package exor.icu.client;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.After;
import org.junit.Before;

import standin.ICUDevice;

/**
 * Starts a device stand-in on 127.0.0.1 and a free port, and an ICUGateway whose
 * code base is that device, initialised as a page has it
 */
public abstract class GatewayTestCase {

    protected ICUDevice device;
    protected ICUGateway gateway;

    @Before
    public void startDevice() throws Exception {
        device = ICUDevice.start(0, "stubs/device.properties", null, null);
        gateway = gatewayOn(device);
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    static ICUGateway gatewayOn(ICUDevice device) throws Exception {
        final URL codeBase = new URL("http://127.0.0.1:" + device.getPort() + "/");
        ICUGateway gateway = new ICUGateway();
        gateway.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        gateway.init();
        return gateway;
    }
}
