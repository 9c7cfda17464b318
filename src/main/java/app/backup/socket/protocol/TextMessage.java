/*
 * Carries one text string as message type 21, with the same read, write and size logic as the type
 * 22 description message. The string sits under tag 18 and is written only when non-empty, and
 * typeId is written only when it is not 21.
 */
package app.backup.socket.protocol;

/**
 * 文本消息
 */
public final class TextMessage extends ExtendableMessage {

    // ============ 消息字段 ============
    public String text = "";        // 文本内容

    /** 构造函数 */
    public TextMessage() {
        typeId = 21;
        cachedSize = -1;
    }

    /**
     * 从输入流合并文本消息数据
     */
    @Override
    public final ExtendableMessage mergeFrom(final CodedInputReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:  // 流结束
                    return this;

                case 8:  // field 1: typeId
                    this.typeId = input.readInt32();
                    continue;

                case 18:
                    // Tag 18 is field 2 with wire type 2; a second occurrence replaces the text.
                    this.text = input.readString();
                    continue;


                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将文本消息数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 21) {
            // Omitted at 21, so a default TextMessage encodes with no bytes of its own.
            outputWriter.writeInt32(1, typeId);
        }

        // 写入文本
        if (text.equals("")) {
        } else {
            outputWriter.writeString(2, text);
        }
        super.writeTo(outputWriter);
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int computeSerializedSize() {
        // Starts from the base class's size, matching the super.writeTo call at the end of
        // writeTo.
        int s = super.computeSerializedSize();
        if (typeId != 21) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (text.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(2, text);
        }
        return s;
    }

}
