// The script of a page that holds the ICUGateway applet: the applet is document.applets[0].
var icu = document.applets[0];

// read two tags with the variable list
icu.setNoVariables(2);
icu.setVariableName(0, "Temperature");
icu.setVariableName(1, "Pressure");
icu.read();
print("read: Temperature = " + icu.getValue(0) + ", Pressure = " + icu.getValue(1));

// write one and read it back
icu.writeVariable("Temperature", "23.5");
print("written: Temperature = 23.5, read back: " + icu.readVariable("Temperature"));

// the tag cache
icu.setCacheTags("Temperature Pressure Level");
print("cached values: " + icu.getCacheTagsByType("Temperature Pressure Level", "VALUE"));

// an asynchronous read: the applet calls asyncReadFinished() when it has the values
function asyncReadFinished() {
    print("asynchronous read: Pump1 = " + icu.asyncGetValue(0) + ", Pump2 = " + icu.asyncGetValue(1));
}
icu.asyncSetNoVariables(2);
icu.asyncSetVariableName(0, "Pump1");
icu.asyncSetVariableName(1, "Pump2");
icu.asyncRead();
