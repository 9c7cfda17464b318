/*
 * Parsing helpers on top of CodedInputReader.
 */
package app.backup.socket.protocol;

/**
 * Helpers the messages use while parsing.
 */
public class WireFormatUtil {

    public static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Skips an unknown field; false when the tag ends a group (parsing of the message stops).
     */
    public static boolean skipField(CodedInputReader input, int tag) {
        return input.skipField(tag);
    }

    /**
     * Number of consecutive fields with this tag, counting the one whose tag was just read. The
     * input is left where it was.
     */
    public static int getRepeatedCount(CodedInputReader input, int tag) {
        // The tag must have just been read, with position at its value. Three consecutive field-2
        // entries give 3; the first different tag ends the count, and the rewind undoes all reads.
        int count = 1;
        int start = input.getPosition();
        input.skipField(tag);
        while (input.readTag() == tag) {
            input.skipField(tag);
            count++;
        }
        input.rewindToPosition(start);
        return count;
    }
}
