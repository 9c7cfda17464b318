/*
 * Carries two independent lists of strings, primary and secondary tags, as message type 58.
 * mergeFrom appends each run of elements it finds to the matching array, so repeated runs of the
 * same field accumulate. writeTo writes every non-null element as its own field 2 or field 3
 * record after the optional typeId. computeSerializedSize adds up those elements plus one tag byte
 * each.
 */
package app.backup.socket.protocol;

/**
 * 标签列表消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID
 * field 2: primaryTags - 字符串列表
 * field 3: secondaryTags - 字符串列表
 */
public final class TagList extends ExtendableMessage {

    // ============ 标签字段 ============
    public String[] primaryTags = WireFormatUtil.EMPTY_STRINGS;    // field 2
    public String[] secondaryTags = WireFormatUtil.EMPTY_STRINGS;  // field 3

    /** 构造函数 */
    public TagList() {
        typeId = 58;       // 消息类型ID：58
        cachedSize = -1;   // 标记大小未计算
    }

    /**
     * 从输入流合并标签数据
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

                case 18: // field 2: primaryTags (重复的字符串)
                    // getRepeatedCount gives the number of primary tags read in this pass; the
                    // outer readTag has already consumed the first element's tag 18.
                    final int pTCount = WireFormatUtil.getRepeatedCount(input, 18);
                    // 新元素追加到已有元素之后
                    int oldLen = primaryTags == null ? 0 : primaryTags.length;

                    // With 1 existing primary tag and a count of 2, newPar has length 3: slot 0 is
                    // copied and slots 1 and 2 come from the stream.
                    String[] newPar = new String[oldLen + pTCount];
                    if (oldLen != 0) {
                        System.arraycopy(primaryTags, 0, newPar, 0, oldLen);
                    }
                    // Consumes the tag 18 before each following element, so the elements of one
                    // run must be consecutive.
                    for (; oldLen < newPar.length - 1; ++oldLen) {
                        newPar[oldLen] = input.readString();
                        input.readTag();
                    }
                    // 最后一个元素之后不再读取下一个标签
                    newPar[oldLen] = input.readString();
                    primaryTags = newPar;
                    continue;

                case 26: // field 3: secondaryTags (重复的字符串)
                    final int sTCount = WireFormatUtil.getRepeatedCount(input, 26);
                    // Reuses oldLen, declared in the primary-tags case, because both cases share
                    // the switch's scope.
                    oldLen = secondaryTags == null ? 0 : secondaryTags.length;

                    String[] newSec = new String[oldLen + sTCount];
                    if (oldLen != 0) {
                        System.arraycopy(secondaryTags, 0, newSec, 0, oldLen);
                        // When secondaryTags already has elements, the new ones are read after the
                        // copied ones; the else branch runs the same read loop starting at index
                        // 0.
                        for (; oldLen < newSec.length - 1; ++oldLen) {
                            newSec[oldLen] = input.readString();
                            input.readTag();
                        }
                        // 最后一个元素之后不再读取下一个标签
                        newSec[oldLen] = input.readString();
                        secondaryTags = newSec;
                    } else {
                        // Starting at index 0 with a count of 2, the loop reads slot 0 and
                        // consumes one tag, and slot 1 is read after the loop.
                        for (; oldLen < newSec.length - 1; ++oldLen) {
                            newSec[oldLen] = input.readString();
                            input.readTag();
                        }
                        // 最后一个元素之后不再读取下一个标签
                        newSec[oldLen] = input.readString();
                        secondaryTags = newSec;
                    }
                    continue;

                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将标签数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 58) {
            outputWriter.writeInt32(1, typeId);
        }

        // 写入主要标签列表
        if (primaryTags != null && primaryTags.length > 0) {
            for (int i = 0; i < primaryTags.length; ++i) {
                final String s = primaryTags[i];
                if (s != null) {
                    // Primary tags are written before secondary tags, with each non-null element
                    // as a separate field 2 record.
                    outputWriter.writeString(2, s);
                }
            }
        }
        // 写入次要标签列表
        if (secondaryTags != null && secondaryTags.length > 0) {
            for (int i = 0; i < secondaryTags.length; ++i) {
                final String s = secondaryTags[i];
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
        if (typeId != 58) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }

        if (primaryTags != null && primaryTags.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < primaryTags.length; ++i) {
                final String element = primaryTags[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
            }
            s += dataSize;
            // Tags 18 and 26 each fit in one varint byte, so each non-null element adds one byte
            // beyond its string size; two primary tags add 2.
            s += 1 * dataCount;
        }
        if (secondaryTags != null && secondaryTags.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < secondaryTags.length; ++i) {
                final String element = secondaryTags[i];

                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
            }

            s += dataSize;
            s += 1 * dataCount;
        }

        return s;
    }
}
