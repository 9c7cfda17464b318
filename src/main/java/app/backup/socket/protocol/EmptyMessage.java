/*
 * Message type 197 with no payload of its own. mergeFrom reads only field 1 and skips everything
 * else. writeTo and computeSerializedSize emit typeId only when it differs from 197, so a default
 * instance contributes nothing beyond what the base class writes.
 */
package app.backup.socket.protocol;

/**
 * 空消息
 *
 * 除消息类型ID外不含数据字段。
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID (197)
 */
public final class EmptyMessage extends ExtendableMessage {

    /** 构造函数 */
    public EmptyMessage() {
        typeId = 197;     // 消息类型ID：197
        cachedSize = -1;  // 标记大小未计算
    }

    /**
     * 从输入流合并空消息数据
     */
    @Override
    public final ExtendableMessage mergeFrom(final CodedInputReader input) {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:  // 流结束
                    return this;

                case 8: // field 1: typeId
                    typeId = input.readInt32();
                    continue;

                // Any field other than typeId goes to skipField; a false result stops parsing and
                // returns the message as it stands.
                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将空消息数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 197) {
            outputWriter.writeInt32(1, typeId);
        }

        super.writeTo(outputWriter);
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int computeSerializedSize() {
        int s = super.computeSerializedSize();
        if (typeId != 197) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }

        return s;
    }
}
