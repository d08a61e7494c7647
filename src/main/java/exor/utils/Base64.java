package exor.utils;

/**
 * Base64 coding of the files that ICUGateway transfers in BINARY mode
 */
public class Base64 {

    /**
     * Decodes one Base64 line of an answer
     *
     * @param s - the Base64 text
     * @return the decoded bytes
     */
    public static byte[] decode(String s) {
        // Throws IllegalArgumentException on any character outside the Base64 alphabet, including
        // line breaks.
        return java.util.Base64.getDecoder().decode(s);
    }

    /**
     * Encodes bytes as Base64, without line breaks
     *
     * @param bytes - the bytes to encode
     * @return the Base64 text
     */
    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
