/*
 * Checks device properties, property group rows and status parameters through ICUGateway's indexed
 * variable slots. The variables helper sizes the slots and names them. A get call then puts each
 * slot's value in place. A set call sends the values and replaces each with its status code, so
 * slots are named before each call and reread afterwards.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertiesTest extends GatewayTestCase {

    /**
     * The count is set first, because a name set past the count changes nothing.
     */
    private void variables(String... names) {
        gateway.setNoVariables(names.length);
        for (int i = 0; i < names.length; i++)
            gateway.setVariableName(i, names[i]);
    }

    @Test
    public void getsAndSetsProperties() {
        variables("ICU.Name", "Nope");
        gateway.getProperties();
        assertEquals("icu1", gateway.getValue(0));
        // An unknown property leaves its error code in the value slot.
        assertEquals("E_INVALIDARG", gateway.getValue(1));

        gateway.setValue(0, "icu2");
        gateway.setValue(1, "x");
        gateway.setProperties();
        assertEquals("S_OK", gateway.getValue(0));
        assertEquals("E_INVALIDARG", gateway.getValue(1));
        gateway.getProperties();
        assertEquals("icu2", gateway.getValue(0));
    }

    @Test
    public void addsChangesBrowsesAndDeletesPropertyGroupRows() {
        variables("unit", "gain");
        gateway.setValue(0, "A");
        gateway.setValue(1, "5");
        // The row is keyed by column id with value 3, and a second add with the same key is
        // refused.
        assertEquals("S_OK", gateway.addPropertyGroup("Channel", "id", "3"));
        assertEquals("E_INVALIDARG", gateway.addPropertyGroup("Channel", "id", "3"));
        variables("unit", "gain");
        gateway.getPropertyGroup("Channel", "id", "3");
        assertEquals("A", gateway.getValue(0));
        assertEquals("5", gateway.getValue(1));

        variables("gain");
        gateway.setValue(0, "7");
        assertEquals("S_OK", gateway.setPropertyGroup("Channel", "id", "3"));
        assertEquals("E_INVALIDARG", gateway.setPropertyGroup("Channel", "id", "9"));
        // Browsing rewrites the slot table itself, here to three values, whatever count was set
        // before.
        assertEquals("S_OK", gateway.browsePropertyGroup("Channel", "gain"));
        assertEquals(3, gateway.getNoVariables());
        assertEquals("2", gateway.getValue(0));
        assertEquals("1", gateway.getValue(1));
        assertEquals("7", gateway.getValue(2));
        // An unknown group fails a browse with E_FAIL, where the row calls answer E_INVALIDARG.
        assertEquals("E_FAIL", gateway.browsePropertyGroup("Nope", "gain"));

        assertEquals("S_OK", gateway.deletePropertyGroup("Channel", "id", "3"));
        assertEquals("E_INVALIDARG", gateway.deletePropertyGroup("Channel", "id", "3"));
        variables("unit");
        gateway.getPropertyGroup("Channel", "id", "3");
        // After deletion, reading the row puts E_INVALIDARG in the slot.
        assertEquals("E_INVALIDARG", gateway.getValue(0));
    }

    @Test
    public void readsIDALStatusParameters() {
        variables("Sessions", "Nope");
        // Named slots are filled as getProperties fills them, with E_INVALIDARG for an unknown
        // name.
        gateway.readIDALStatusParameters();
        assertEquals("2", gateway.getValue(0));
        assertEquals("E_INVALIDARG", gateway.getValue(1));
    }
}
