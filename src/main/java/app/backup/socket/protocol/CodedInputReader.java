/*
 * Decodes protocol buffers fields from one byte array by moving position toward limit. A message's
 * mergeFrom loop calls readTag until it returns 0, reads known fields with the matching read
 * method and passes unknown tags to skipField. readMessage narrows limit to an embedded message
 * for the length of the call. Every read goes through checkAvailable, so running past limit
 * throws.
 */
package app.backup.socket.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Reads protocol buffers wire data from a byte array. Malformed data raises
 * IllegalArgumentException.
 */
public class CodedInputReader {

    public final byte[] buffer;
    public int position;
    // end of the current (sub)message
    public int limit;
    public int lastTag;

    public CodedInputReader(byte[] buffer) {
        this(buffer, 0, buffer.length);
    }

    public CodedInputReader(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    /**
     * Next field tag (field number << 3 | wire type), 0 at the end of the data.
     */
    public int readTag() {
        // Here limit is the end of the current sub-message, not of the whole buffer, so a nested
        // merge stops at its own boundary.
        if (position >= limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw new IllegalArgumentException("invalid tag 0");
        }
        return lastTag;
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    public String readString() {
        int size = readRawVarint32();
        checkAvailable(size);
        String s = new String(buffer, position, size, StandardCharsets.UTF_8);
        position += size;
        return s;
    }

    /**
     * Reads a length-prefixed embedded message into msg.
     */
    public void readMessage(ExtendableMessage msg) {
        int size = readRawVarint32();
        checkAvailable(size);
        // Saving and restoring limit lets messages nest to any depth. Setting position = limit
        // skips whatever the inner merge left unread, for example after it stopped on an end-group
        // tag.
        int oldLimit = limit;
        limit = position + size;
        msg.mergeFrom(this);
        position = limit;
        limit = oldLimit;
    }

    /**
     * Skips the field whose tag was just read; false for an end-group tag.
     */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(readRawVarint32());
                return true;
            case 3:
                // a group: skip fields up to its end-group tag
                while (true) {
                    // A nested group is consumed by the recursive call, which returns true after
                    // its own end-group tag, so only the matching end tag stops this loop.
                    int t = readTag();
                    if (t == 0 || !skipField(t)) {
                        break;
                    }
                }
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new IllegalArgumentException("invalid wire type " + (tag & 7));
        }
    }

    public int getPosition() {
        return position;
    }

    public void rewindToPosition(int position) {
        this.position = position;
    }

    public int readRawVarint32() {
        // Keeps the low 32 bits, so a negative int32 written as a ten-byte varint comes back as
        // the same int.
        return (int) readRawVarint64();
    }

    public long readRawVarint64() {
        long result = 0;
        // Reads at most ten bytes of seven bits each; for example, 0xAC 0x02 gives 0x2C | 2 << 7 =
        // 300.
        for (int shift = 0; shift < 64; shift += 7) {
            checkAvailable(1);
            byte b = buffer[position++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("malformed varint");
    }

    private void skip(int size) {
        checkAvailable(size);
        position += size;
    }

    private void checkAvailable(int size) {
        // The size < 0 test catches lengths that turned negative in the cast to int.
        if (size < 0 || position + size > limit) {
            throw new IllegalArgumentException("truncated message");
        }
    }
}
