/*
 * Encodes protocol buffers fields into buffer, whose first position bytes are the output. Each
 * write puts a varint tag (field number << 3 | wire type) and then the value, and ensure grows the
 * array first. The static compute methods return the byte counts the same writes produce, which
 * length prefixes need.
 */
package app.backup.socket.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes protocol buffers wire data into a growing byte array; the static compute methods give
 * the encoded sizes.
 */
public class CodedOutputWriter {

    public byte[] buffer;
    public int position;

    public CodedOutputWriter() {
        buffer = new byte[64];
    }

    /**
     * The bytes written so far.
     */
    public byte[] toByteArray() {
        // Returns a copy trimmed to position; writing can go on afterwards.
        return Arrays.copyOf(buffer, position);
    }

    public void writeInt32(int fieldNumber, int value) {
        writeTag(fieldNumber, 0);
        writeInt32NoTag(value);
    }

    public void writeInt64(int fieldNumber, long value) {
        writeTag(fieldNumber, 0);
        writeRawVarint64(value);
    }

    public void writeBool(int fieldNumber, boolean value) {
        writeTag(fieldNumber, 0);
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) {
        writeTag(fieldNumber, 2);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint64(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeMessage(int fieldNumber, ExtendableMessage value) {
        writeTag(fieldNumber, 2);
        // The size is written before the body, so writeTo must emit exactly getSerializedSize
        // bytes or the reader's limit will be off.
        writeRawVarint64(value.getSerializedSize());
        value.writeTo(this);
    }

    public void writeTag(int fieldNumber, int wireType) {
        // Field 1 with wire type 0 is the single byte 0x08, while field 16 (16 << 3 = 128) already
        // takes two bytes.
        writeRawVarint64((fieldNumber << 3) | wireType);
    }

    // negative int32 values take 10 bytes, sign-extended as int64
    public void writeInt32NoTag(int value) {
        // For example, -1 widens to 0xFFFFFFFFFFFFFFFF, which encodes as nine 0xFF bytes and a
        // final 0x01.
        if (value >= 0) {
            writeRawVarint64(value);
        } else {
            writeRawVarint64((long) value);
        }
    }

    public void writeRawVarint64(long value) {
        // Emits the low seven bits with 0x80 set while more bits remain, so 300 becomes 0xAC 0x02.
        // The unsigned shift makes a negative value stop after ten bytes.
        while ((value & ~0x7FL) != 0) {
            writeRawByte((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public void writeRawByte(int value) {
        ensure(1);
        buffer[position++] = (byte) value;
    }

    public void writeRawBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    private void ensure(int size) {
        if (position + size > buffer.length) {
            // Grows to at least double, for example 64 to 128, so repeated small writes rarely
            // copy.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, position + size));
        }
    }

    public static int computeTagSize(int fieldNumber) {
        // The wire type bits are left at 0 here; they fit in the low three bits, so they never
        // change the size.
        return computeRawVarint64Size(fieldNumber << 3);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + (value >= 0 ? computeRawVarint64Size(value) : 10);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        // A bool always takes one value byte, whatever its value.
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return computeTagSize(fieldNumber) + computeStringSizeNoTag(value);
    }

    /**
     * Length prefix plus UTF-8 bytes.
     */
    public static int computeStringSizeNoTag(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint64Size(length) + length;
    }

    public static int computeMessageSize(int fieldNumber, ExtendableMessage value) {
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint64Size(size) + size;
    }

    public static int computeRawVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
