/*
 * Carries a type code limited to 0 through 7 and a list of alias strings as message type 241.
 * mergeFrom filters the type code and appends incoming aliases after existing ones. writeTo omits
 * type 0, the default typeId and null aliases, and computeSerializedSize mirrors those choices so
 * the size it reports matches the bytes written.
 */
package app.backup.socket.protocol;

/**
 * 模式列表消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID
 * field 2: type - 模式类型（仅接受0到7）
 * field 3: aliases - 字符串列表
 */
public final class ModeList extends ExtendableMessage {

    // ============ 模式配置字段 ============
    public int type = 0;          // 模式类型标识
    public String[] aliases = WireFormatUtil.EMPTY_STRINGS;  // 模式别名列表

    /** 构造函数 */
    public ModeList() {
        typeId = 241;     // 消息类型ID：241
        cachedSize = -1;  // 标记大小未计算
    }

    /**
     * 从输入流合并模式数据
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

                case 16: // field 2: type
                    // Values 0 to 7 replace type, while anything else, such as 8 or -1, is dropped
                    // and type keeps its previous value. Unlike the fields that accept only 1 or
                    // 2, 0 is accepted here.
                    int typeVal = input.readInt32();
                    switch (typeVal) {
                        case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                            type = typeVal;
                            break;
                        default:
                            break; // 忽略无效值
                    }
                    continue;

                case 26: // field 3: aliases (重复的字符串)
                    // getRepeatedCount fixes how many aliases this pass reads; the outer loop has
                    // already read the first alias's tag.
                    final int ateCount = WireFormatUtil.getRepeatedCount(input, 26);

                    // 新元素追加到已有元素之后
                    int oldLen = aliases == null ? 0 : aliases.length;

                    // With 2 existing aliases and a count of 3, newAlias has length 5; slots 0 and
                    // 1 hold the copies and slots 2 to 4 are read from the stream.
                    String[] newAlias = new String[oldLen + ateCount];
                    if (oldLen != 0) {
                        System.arraycopy(aliases, 0, newAlias, 0, oldLen);
                    }
                    // Consumes the tag 26 before each following alias, so those aliases must
                    // follow each other directly in the stream.
                    for (; oldLen < newAlias.length - 1; ++oldLen) {
                        newAlias[oldLen] = input.readString();
                        input.readTag();
                    }
                    // 最后一个元素之后不再读取下一个标签
                    newAlias[oldLen] = input.readString();
                    aliases = newAlias;
                    continue;

                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将模式数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 241) {
            outputWriter.writeInt32(1, typeId);
        }

        //写入模式类型
        if (type != 0) {
            // type 0 is the default and is not written, so a reader starting from a new ModeList
            // sees 0 when the field is absent.
            outputWriter.writeInt32(2, type);
        }
        // 写入模式别名列表
        if (aliases != null && aliases.length > 0) {
            for (int i = 0; i < aliases.length; ++i) {
                final String s = aliases[i];
                if (s != null) {
                    outputWriter.writeString(3, s);
                }
            }
        }

        super.writeTo(outputWriter);
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int computeSerializedSize() {
        int s = super.computeSerializedSize();
        if (typeId != 241) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (type != 0) {
            s += CodedOutputWriter.computeInt32Size(2, type);
        }
        if (aliases != null && aliases.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < aliases.length; ++i) {
                final String element = aliases[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
            }
            s += dataSize;
            // Adds one tag byte per non-null alias, since tag 26 fits in one varint byte.
            s += 1 * dataCount;
        }
        return s;
    }
}
