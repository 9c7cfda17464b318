/*
 * Holds a start time, an end time and a count as message type 588; this is the element type of
 * ClientConfig's samples list. mergeFrom, writeTo and computeSerializedSize follow the same
 * tagged-field scheme as the other messages and omit zero values. emptyArray hands out one shared
 * zero-length array that serves as the default for array fields of this type.
 */
package app.backup.socket.protocol;

import app.backup.util.CryptoConstants;

/**
 * 时间记录消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID
 * field 2: startTime
 * field 3: count
 * field 4: endTime
 */
public final class DurationRecord extends ExtendableMessage {

    // ============ 时间字段 ============
    public long startTime = 0L;   // field 2
    public long endTime = 0L;     // field 4
    public int count = 0;         // field 3

    // 空数组缓存
    public static volatile DurationRecord[] cache;

    /**
     * 获取共享的空数组
     *
     * 使用双重检查锁定懒初始化
     *
     * @return DurationRecord的空数组实例
     */
    public static DurationRecord[] emptyArray() {

        // The outer check skips the lock once the array exists. The inner check, made while
        // holding CryptoConstants.LOCK, stops two threads that both passed the outer check from
        // each creating an array.
        if (cache == null) {
            synchronized (CryptoConstants.LOCK) {
                if (cache == null) {
                    cache = new DurationRecord[0];
                }
            }
        }
        return cache;
    }

    /** 构造函数 */
    public DurationRecord() {
        typeId = 588;     // 消息类型ID：588
        cachedSize = -1;  // 标记大小未计算
    }

    /**
     * 从输入流合并时间记录数据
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

                // startTime and endTime are read as 64-bit varints under tags 16 and 32 (fields 2
                // and 4, wire type 0); count is read as a 32-bit varint under tag 24.
                case 16: // field 2: startTime
                    startTime = input.readInt64();
                    continue;

                case 24: // field 3: count
                    count = input.readInt32();
                    continue;

                case 32: // field 4: endTime
                    endTime = input.readInt64();
                    continue;

                default:
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将时间记录数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 588) {
            outputWriter.writeInt32(1, typeId);
        }

        // 写入开始时间
        if (startTime != 0L) {
            // Zero times and a zero count are not written, so a reader cannot tell a zero from an
            // absent field.
            outputWriter.writeInt64(2, startTime);
        }
        // 写入次数
        if (count != 0) {
            outputWriter.writeInt32(3, count);
        }
        // 写入结束时间
        if (endTime != 0L) {
            outputWriter.writeInt64(4, endTime);
        }

        super.writeTo(outputWriter);
    }

    /**
     * 计算序列化后的字节大小
     */
    @Override
    public final int computeSerializedSize() {
        int s = super.computeSerializedSize();
        if (typeId != 588) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        // A zero field adds nothing, matching writeTo; a record with every field zero and typeId
        // 588 sizes to just the base class's contribution.
        if (startTime == 0L) {
        } else {
            s += CodedOutputWriter.computeInt64Size(2, startTime);
        }
        if (count == 0) {
        } else {
            s += CodedOutputWriter.computeInt32Size(3, count);
        }
        if (endTime == 0L) {
        } else {
            s += CodedOutputWriter.computeInt64Size(4, endTime);
        }

        return s;
    }
}
