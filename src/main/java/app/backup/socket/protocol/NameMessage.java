/*
 * Carries a single description string as message type 22. mergeFrom reads typeId and the string
 * under tag 18 (field 2, length-delimited) and skips other fields. writeTo and
 * computeSerializedSize leave out the string when it is empty and typeId when it is 22.
 */
package app.backup.socket.protocol;

/**
 * 名称消息
 */
public final class NameMessage extends ExtendableMessage {

    // ============ 消息字段 ============
    public String description = ""; // field 2

    /** 构造函数 */
    public NameMessage() {
        // 22 is the typeId value that writeTo treats as the default and omits.
        typeId = 22;
        cachedSize = -1;
    }

    /**
     * 从输入流合并名称消息数据
     */
    @Override
    public final ExtendableMessage mergeFrom(final CodedInputReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:  // 流结束
                    return this;

                case 8:  // field 1: typeId
                    typeId = input.readInt32();
                    continue;

                case 18:
                    // A repeated field 2 overwrites the earlier description rather than adding to
                    // it.
                    this.description = input.readString();
                    continue;


                default:
                    // Unknown tags go to skipField; a false result ends parsing and returns the
                    // message as filled so far.
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将名称消息数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 22) {
            outputWriter.writeInt32(1, typeId);
        }

        // 写入描述
        if (description.equals("")) {
        } else {
            outputWriter.writeString(2, description);
        }
        super.writeTo(outputWriter);
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int computeSerializedSize() {
        int s = super.computeSerializedSize();
        if (typeId != 22) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        // An empty description adds no bytes, matching writeTo.
        if (description.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(2, description);
        }
        return s;
    }
}
