/*
 * Carries an order setting, a kind setting and a list of names as message type 214. mergeFrom
 * accepts only 1 or 2 for order and kind and appends incoming names to the existing array. writeTo
 * leaves out default values and null names, and computeSerializedSize counts exactly what writeTo
 * emits, adding one tag byte per written name.
 */
package app.backup.socket.protocol;

/**
 * 过滤设置消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID
 * field 2: order（仅接受1或2）
 * field 3: kind（仅接受1或2）
 * field 4: names - 字符串列表
 */
public final class FilterSettings extends ExtendableMessage {

    // ============ 配置字段 ============
    public int order = 1;       // field 2，默认1
    public int kind = 1;        // field 3，默认1
    public String[] names = WireFormatUtil.EMPTY_STRINGS; // field 4

    /** 构造函数 */
    public FilterSettings() {
        typeId = 214;     // 消息类型ID：214
        cachedSize = -1;  // 标记大小未计算
    }

    /**
     * 从输入流合并过滤设置数据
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

                case 16: // field 2: order
                    // An order value other than 1 or 2 is ignored and the previous order is kept;
                    // reading 2 and then 7 leaves order at 2.
                    int orderVal = input.readInt32();
                    switch (orderVal) {
                        case 1: case 2:
                            order = orderVal;
                            break;
                        case 0:
                        default:
                            break; // 忽略无效值
                    }
                    continue;

                case 24: // field 3: kind
                    // kind follows the same rule: only 1 or 2 replaces the current value.
                    int kindVal = input.readInt32();
                    switch (kindVal) {
                        case 1: case 2:
                            kind = kindVal;
                            break;
                        case 0:
                        default:
                            break; // 忽略无效值
                    }
                    continue;

                case 34: // field 4: names (重复的字符串)
                    // getRepeatedCount sets how many names this pass reads; the outer readTag has
                    // already consumed the first name's tag.
                    final int nameCount = WireFormatUtil.getRepeatedCount(input, 34);

                    // 新元素追加到已有元素之后
                    int naLen = names == null ? 0 : names.length;

                    // Existing names are copied to the front; with 1 existing name and a count of
                    // 2, newNames has length 3 and slots 1 and 2 are read from the stream.
                    String[] newNames = new String[naLen + nameCount];
                    if (naLen != 0) {
                        System.arraycopy(names, 0, newNames, 0, naLen);
                    }
                    // Reads all but the last name, consuming the tag 34 before each following
                    // name, so those names must sit consecutively in the stream.
                    for (; naLen < newNames.length - 1; ++naLen) {
                        newNames[naLen] = input.readString();
                        input.readTag();
                    }
                    // 最后一个元素之后不再读取下一个标签
                    newNames[naLen] = input.readString();
                    names = newNames;
                    continue;

                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将过滤设置数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 214) {
            outputWriter.writeInt32(1, typeId);
        }

        // 写入排序方式
        if (order != 1) {
            outputWriter.writeInt32(2, order);
        }
        // 写入分类
        if (kind != 1) {
            outputWriter.writeInt32(3, kind);
        }
        // 写入名称列表
        if (names != null && names.length > 0) {
            // Null slots are skipped, so the number of field 4 records can be smaller than
            // names.length.
            for (int i = 0; i < names.length; ++i) {
                final String s = names[i];
                if (s != null) {
                    outputWriter.writeString(4, s);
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
        if (typeId != 214) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (order != 1) {
            s += CodedOutputWriter.computeInt32Size(2, order);
        }
        if (kind != 1) {
            s += CodedOutputWriter.computeInt32Size(3, kind);
        }
        if (names != null && names.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < names.length; ++i) {
                final String element = names[i];

                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
            }
            s += dataSize;
            // Adds one tag byte per non-null name, because field 4 with wire type 2 is tag 34, a
            // single varint byte.
            s += 1 * dataCount;
        }
        return s;
    }
}
