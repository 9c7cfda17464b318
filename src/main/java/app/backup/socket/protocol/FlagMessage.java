/*
 * Carries one boolean under message type 72. mergeFrom reads typeId and the flag and skips any
 * other field. writeTo and computeSerializedSize include each value only when it differs from its
 * default, so false together with typeId 72 produces no bytes of its own.
 */
package app.backup.socket.protocol;

/**
 * 布尔标志消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID (72)
 * field 2: enabled - 布尔标志值
 */
public final class FlagMessage extends ExtendableMessage {

    // ============ 消息字段 ============
    public boolean enabled = false;    // 布尔标志

    /** 构造函数 */
    public FlagMessage() {
        typeId = 72;      // 消息类型ID：72
        cachedSize = -1;  // 标记大小未计算
    }

    /**
     * 从输入流合并布尔标志数据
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

                case 16: // field 2: enabled
                    // Tag 16 is field 2 as a varint; a later occurrence of the field overwrites an
                    // earlier one.
                    enabled = input.readBool();
                    continue;

                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
    * 将布尔标志数据写入输出流
    */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 72) {
            outputWriter.writeInt32(1, typeId);
        }

        // 写入启用标志
        if (enabled) {
            // Only true is written; a reader starting from a new FlagMessage gets false when the
            // field is absent.
            outputWriter.writeBool(2, enabled);
        }

        super.writeTo(outputWriter);
    }

    /**
    * 计算序列化后的字节大小
    */
    @Override
    public final int computeSerializedSize() {
        int s = super.computeSerializedSize();
        if (typeId != 72) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (enabled) {
            s += CodedOutputWriter.computeBoolSize(2, enabled);
        }

        return s;
    }
}
