/*
 * Checks trends and event archives of ICUGateway. It reads samples and events over a time range
 * into the cache and checks the error codes for unknown names and for ranges with nothing in them.
 * It also dumps and deletes the files on the device. Ranges and time stamps are in seconds and
 * built from T0. Dumped files are fetched back with readFile in ASCII mode and compared as text.
 */
package exor.icu.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrendsEventsTest extends GatewayTestCase {

    /**
     * T0 is the time stamp of the first TempTrend sample, as the dump test shows; later samples
     * follow every 60 seconds.
     */
    private static final long T0 = 1765350000L;

    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    @Test
    public void readsTrendSamplesInARange() {
        // With samples 60 seconds apart, T0 to T0+120 takes three, both ends included.
        assertEquals(0, gateway.setCacheTrends("TempTrend", T0, T0 + 120));
        assertEquals("S_OK", gateway.getCacheTrends("TempTrend", false, "TREND_ERROR_CODE"));
        assertEquals("20.0\t20.5\t21.0", gateway.getCacheTrends("TempTrend", false, "VALUE"));
        assertEquals(T0 + "\t" + (T0 + 60) + "\t" + (T0 + 120), gateway.getCacheTrends("TempTrend", false, "TIME_STAMP"));
        assertEquals("3\t3\t3", gateway.getCacheTrends("TempTrend", false, "QUALITY"));

        // The bounds come in reverse order and still cover four samples; the limit of 2 keeps the
        // first two and sets S_MOREDATA to say more remain.
        assertEquals(0, gateway.setCacheTrends("TempTrend", T0 + 180, T0, 2));
        assertEquals("S_MOREDATA", gateway.getCacheTrends("TempTrend", false, "TREND_ERROR_CODE"));
        assertEquals("20.0\t20.5", gateway.getCacheTrends("TempTrend", false, "VALUE"));

        // With these options and true as the getter's flag, time stamps come back as ISO 8601 UTC
        // text instead of seconds.
        assertEquals(0, gateway.setCacheTrends("TempTrend", T0, T0 + 60, 0, 0f, true, false, true, false));
        assertEquals("2025-12-10T07:00:00Z\t2025-12-10T07:01:00Z", gateway.getCacheTrends("TempTrend", true, "TIME_STAMP"));
    }

    @Test
    public void aTrendRecordsTheWritesOfItsTag() {
        // The written value is appended as a fifth sample, and the far end bound takes it in.
        gateway.writeVariable("Temperature", "22.0");
        gateway.setCacheTrends("TempTrend", T0, 4000000000L);
        assertEquals("20.0\t20.5\t21.0\t21.5\t22.0", gateway.getCacheTrends("TempTrend", false, "VALUE"));
    }

    @Test
    public void unknownTrendsAndEmptyRangesHaveTheirErrorCodes() {
        // An unknown trend gives E_UNKNOWNTREND.
        gateway.setCacheTrends("Nope", T0, T0 + 60);
        assertEquals("E_UNKNOWNTREND", gateway.getCacheTrends("Nope", false, "TREND_ERROR_CODE"));
        // Seconds 1 to 2 lie before every sample, giving S_NODATA and an empty VALUE.
        gateway.setCacheTrends("TempTrend", 1, 2);
        assertEquals("S_NODATA", gateway.getCacheTrends("TempTrend", false, "TREND_ERROR_CODE"));
        assertEquals("", gateway.getCacheTrends("TempTrend", false, "VALUE"));
    }

    @Test
    public void readsEventsOfATypeAndSubType() {
        assertEquals(0, gateway.setCacheEvents("SYSTEM", 0, T0, T0 + 200, 0, 0f, true, false));
        assertEquals("S_OK", gateway.getCacheEvents("SYSTEM", "ERRORCODE"));
        // Each event value ends with a space; the three SYSTEM events lie 100 seconds apart, with
        // subtypes 1, 2 and 1.
        assertEquals("power-on \tconfig-changed \tpower-on ", gateway.getCacheEvents("SYSTEM", "VALUE"));
        assertEquals("1\t2\t1", gateway.getCacheEvents("SYSTEM", "SUBTYPE"));
        assertEquals("SYSTEM\tSYSTEM\tSYSTEM", gateway.getCacheEvents("SYSTEM", "EVENTTYPE"));
        assertEquals(T0 + "\t" + (T0 + 100) + "\t" + (T0 + 200), gateway.getCacheEvents("SYSTEM", "TIME_STAMP"));

        // Subtype 2 keeps only the matching event, while 0 in the call above took all three.
        gateway.setCacheEvents("SYSTEM", 2, T0, T0 + 200, 0, 0f, true, false);
        assertEquals("config-changed ", gateway.getCacheEvents("SYSTEM", "VALUE"));
        assertEquals(1, gateway.getCacheEventsRead("SYSTEM").getNdataValues());

        // The fifth argument limits the count: 1 returns only the first PROCESS event, with
        // S_MOREDATA.
        gateway.setCacheEvents("PROCESS", 0, T0, T0 + 200, 1, 0f, true, false);
        assertEquals("S_MOREDATA", gateway.getCacheEvents("PROCESS", "ERRORCODE"));
        assertEquals("pump-started ", gateway.getCacheEvents("PROCESS", "VALUE"));
    }

    @Test
    public void unknownEventTypesAndSubTypesHaveTheirErrorCodes() {
        gateway.setCacheEvents("Nope", 0, T0, T0 + 200, 0, 0f, true, false);
        assertEquals("E_NONEXISTING_TYPE", gateway.getCacheEvents("Nope", "ERRORCODE"));
        // A known type with an unknown subtype gives E_NONEXISTING_SUBTYPE and N/A as value.
        gateway.setCacheEvents("PROCESS", 9, T0, T0 + 200, 0, 0f, true, false);
        assertEquals("E_NONEXISTING_SUBTYPE", gateway.getCacheEvents("PROCESS", "ERRORCODE"));
        assertEquals("N/A", gateway.getCacheEvents("PROCESS", "VALUE"));
        // Subtype 6 exists, but its event lies at T0+150, outside this range, so the read finds
        // none and still records its type.
        gateway.setCacheEvents("PROCESS", 6, T0, T0 + 100, 10, 0f, true, false);
        assertEquals("S_NODATA", gateway.getCacheEvents("PROCESS", "ERRORCODE"));
        assertEquals("PROCESS", gateway.getCacheEventsRead("PROCESS").getEventType());
    }

    /**
     * Copies a device file into the temporary folder and returns it as UTF-8 text.
     */
    private String read(String path) throws Exception {
        File copy = new File(local.getRoot(), "copy.txt");
        assertEquals("S_OK", gateway.readFile("ASCII", path, copy.getPath()));
        return new String(Files.readAllBytes(copy.toPath()), "UTF-8");
    }

    @Test
    public void dumpsAndDeletesTrendFiles() throws Exception {
        assertEquals("S_OK", gateway.dumpTrendFile("TempTrend", "dumps"));
        // Each dump line is "seconds\tquality\tvalue".
        assertTrue(read("dumps/TempTrend.txt").startsWith(T0 + "\t192\t20.0\n" + (T0 + 60) + "\t192\t20.5\n"));
        // An empty trend name dumps every trend into the folder, as the TempTrend file there
        // shows.
        assertEquals("S_OK", gateway.dumpTrendFile("", "every"));
        assertTrue(read("every/TempTrend.txt").endsWith("\t192\t21.5\n"));
        assertEquals("S_OK", gateway.dumpAllTrendFiles("all"));
        // The dump holds four lines, one per sample; split drops the empty string after the last
        // newline.
        assertEquals(4, read("all/TempTrend.txt").split("\n").length);

        assertEquals("S_OK", gateway.deleteTrendFile("TempTrend"));
        // After deletion, even the widest range finds nothing.
        gateway.setCacheTrends("TempTrend", T0, 4000000000L);
        assertEquals("S_NODATA", gateway.getCacheTrends("TempTrend", false, "TREND_ERROR_CODE"));

        assertEquals("E_UNKNOWNTREND", gateway.deleteTrendFile("Nope"));
        assertEquals("E_UNKNOWNTREND", gateway.dumpTrendFile("Nope", "dumps"));
    }

    @Test
    public void dumpsAndDeletesEventArchives() throws Exception {
        assertEquals("S_OK", gateway.dumpArchiveFile("PROCESS", "dumps"));
        // Archive lines are "#type\tsubtype\tseconds\tvalue", without the trailing space that
        // getCacheEvents shows.
        assertEquals("#PROCESS\t5\t" + (T0 + 50) + "\tpump-started\n#PROCESS\t6\t" + (T0 + 150) + "\tpump-stopped\n",
            read("dumps/PROCESS.txt"));
        assertEquals("S_OK", gateway.dumpAllArchiveFilesHandler("all"));
        assertEquals(3, read("all/SYSTEM.txt").split("\n").length);
        assertEquals(2, read("all/PROCESS.txt").split("\n").length);

        // Deleting the archive empties it, so the range that gave three events before now gives
        // S_NODATA.
        assertEquals("S_OK", gateway.deleteEventArchive("SYSTEM"));
        gateway.setCacheEvents("SYSTEM", 0, T0, T0 + 200, 0, 0f, true, false);
        assertEquals("S_NODATA", gateway.getCacheEvents("SYSTEM", "ERRORCODE"));

        // For an unknown archive, both delete and dump answer E_UNKNOWNARCHIVE.
        assertEquals("E_UNKNOWNARCHIVE", gateway.deleteEventArchive("Nope"));
        assertEquals("E_UNKNOWNARCHIVE", gateway.dumpArchiveFile("Nope", "dumps"));
    }
}
