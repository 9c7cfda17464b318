/*
 * Pairs an integer score with a text label as message type 215. mergeFrom overwrites each field
 * when its tag appears. writeTo omits a zero score, an empty label and the default typeId, and
 * computeSerializedSize sums the sizes of the same fields under the same conditions.
 */
package app.backup.socket.protocol;

/**
 * 评分项消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID
 * field 2: score
 * field 3: label
 */
public final class ItemScore extends ExtendableMessage {

    // ============ 评分项字段 ============
    public int score = 0;       // field 2
    public String label = "";   // field 3

    /** 构造函数 */
    public ItemScore() {
        typeId = 215;     // 消息类型ID：215
        cachedSize = -1;  // 标记大小未计算
    }

    /**
     * 从输入流合并评分项数据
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

                case 16: // field 2: score
                    // score is a 32-bit varint under tag 16 (field 2); label is a length-delimited
                    // string under tag 26 (field 3, wire type 2).
                    this.score = input.readInt32();
                    continue;

                case 26: // field 3: label
                    label = input.readString();
                    continue;

                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将评分项数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 215) {
            outputWriter.writeInt32(1, typeId);
        }

        // 写入评分值
        if (score != 0) {
            // A score of 0 is not written, so on the reading side it cannot be told apart from an
            // absent score.
            outputWriter.writeInt32(2, score);
        }
        // 写入项目标签
        if (label.equals("")) {
        } else {
            outputWriter.writeString(3, label);
        }

        super.writeTo(outputWriter);
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int computeSerializedSize() {
        // Starts from the base class's size, matching the super.writeTo call that ends writeTo.
        int s = super.computeSerializedSize();
        if (typeId != 215) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (score != 0) {
            s += CodedOutputWriter.computeInt32Size(2, score);
        }
        if (label.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(3, label);
        }

        return s;
    }
}
