/*
 * Common type both codecs work with: CodedInputReader.readMessage calls mergeFrom, and
 * CodedOutputWriter.writeMessage and computeMessageSize call getSerializedSize and writeTo. A
 * field added in writeTo must also be counted in computeSerializedSize, because the prefix size
 * has to equal the bytes written.
 */
package app.backup.socket.protocol;

/**
 * Base of the backup protocol messages (protocol buffers wire format). Every message carries its
 * type id as field 1; subclasses read and write their own fields and call super for the rest.
 */
public abstract class ExtendableMessage {

    // message type id, field 1
    public int typeId;
    // size of the last computeSerializedSize, -1 before
    public int cachedSize = -1;

    /**
     * Reads fields from the input until its end (tag 0) or an end-group tag.
     */
    public abstract ExtendableMessage mergeFrom(CodedInputReader input);

    /**
     * Writes the fields not handled by the subclass; the base has none.
     */
    public void writeTo(CodedOutputWriter output) {
    }

    /**
     * Encoded size of the fields not handled by the subclass; the base has none.
     */
    public int computeSerializedSize() {
        return 0;
    }

    public int getSerializedSize() {
        // Recomputed on every call; an earlier cachedSize is never returned.
        cachedSize = computeSerializedSize();
        return cachedSize;
    }
}
