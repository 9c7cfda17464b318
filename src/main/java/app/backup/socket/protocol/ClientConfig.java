/*
 * Carries a client configuration as message type 212 on a protobuf-style tagged stream: endpoint,
 * token, region, version, a tag string, an enabled flag, two small enumerated settings, a string
 * list and a list of DurationRecord samples. mergeFrom reads fields in any order, replacing
 * scalars and appending to the two lists. writeTo skips every field at its default and then calls
 * the base writeTo. computeSerializedSize must mirror writeTo's conditions exactly so the reported
 * size matches the bytes written. Samples are nested DurationRecord messages, each parsed and
 * sized through its own methods.
 */
package app.backup.socket.protocol;

/**
 * 客户端配置消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID
 * field 2: tag
 * field 3: endpoint
 * field 4: version
 * field 5: token
 * field 6: enabled
 * field 7: region
 * field 8: mode（仅接受1或2）
 * field 9: level（仅接受1或2）
 * field 10: labels - 字符串列表
 * field 11: samples - DurationRecord列表
 */
public final class ClientConfig extends ExtendableMessage {

    // ============ 配置字段 ============

    public String endpoint = "";     // field 3
    public String token = "";        // field 5
    public boolean enabled = false;       // field 6
    /**
     * Defaults to 1, and mergeFrom only ever stores 1 or 2 here, so any other value can only come
     * from direct assignment.
     */
    public int mode = 1;               // field 8，默认1
    public int level = 1;              // field 9，默认1
    public String tag = "";          // field 2
    public String[] labels = WireFormatUtil.EMPTY_STRINGS; // field 10
    public String region = "";       // field 7
    /**
     * Starts as DurationRecord's shared zero-length array, which is not written into because every
     * merge allocates a fresh array.
     */
    public DurationRecord[] samples = DurationRecord.emptyArray(); // field 11
    public String version = "";      // field 4

    /** 构造函数 */
    public ClientConfig() {
        typeId = 212;         // 消息类型ID：212
        cachedSize = -1;      // 标记大小未计算
    }

    /**
     * 从输入流合并配置数据
     */
    @Override
    public final ExtendableMessage mergeFrom(final CodedInputReader input) {
        // Tag values are the field number times eight plus the wire type: 48 is field 6 as a
        // varint bool, 82 is field 10 as a length-delimited string, and 90 is field 11 as a
        // length-delimited embedded message.
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:  // 流结束
                    return this;

                case 8:  // field 1: typeId
                    typeId = input.readInt32();
                    continue;

                case 18: // field 2: tag
                    this.tag = input.readString();
                    continue;

                case 26: // field 3: endpoint
                    endpoint = input.readString();
                    continue;

                case 34: // field 4: version
                    version = input.readString();
                    continue;

                case 42: // field 5: token
                    token = input.readString();
                    continue;

                case 48: // field 6: enabled
                    enabled = input.readBool();
                    continue;

                case 58: // field 7: region
                    region = input.readString();
                    continue;

                case 64: // field 8: mode
                    // A mode value other than 1 or 2, including 0, is dropped and the field keeps
                    // its previous value; for example, reading 5 after default construction leaves
                    // mode at 1.
                    int modeVal = input.readInt32();
                    switch (modeVal) {
                        case 1: case 2:
                            mode = modeVal;
                            break;
                        case 0:
                        default:
                            break; // 忽略无效值
                    }
                    continue;

                case 72: // field 9: level
                    int levelVal = input.readInt32();
                    switch (levelVal) {
                        case 1: case 2:
                            level = levelVal;
                            break;
                        case 0:
                        default:
                            break; // 忽略无效值
                    }
                    continue;

                case 82: // field 10: labels (重复的字符串)
                    // getRepeatedCount sets how many label elements this pass reads; the outer
                    // readTag has already consumed the first element's tag.
                    final int labelCount = WireFormatUtil.getRepeatedCount(input, 82);

                    // 新元素追加到已有元素之后
                    int oldLen = labels == null ? 0 : labels.length;

                    // With 2 existing labels and a count of 3, the new array has length 5, and
                    // indices 2 to 4 are filled from the stream.
                    String[] newLabels = new String[oldLen + labelCount];
                    if (oldLen != 0) {
                        System.arraycopy(labels, 0, newLabels, 0, oldLen);
                    }
                    // Reads all but the last element, consuming the tag 82 before each following
                    // one, so this relies on those elements appearing back to back in the stream.
                    for (; oldLen < newLabels.length - 1; ++oldLen) {
                        newLabels[oldLen] = input.readString();
                        input.readTag();
                    }

                    // 最后一个元素之后不再读取下一个标签
                    newLabels[oldLen] = input.readString();
                    // labels is assigned only after every element is read, so it switches to the
                    // complete array in one step.
                    labels = newLabels;
                    continue;

                case 90: // field 11: samples (重复的消息)
                    // Uses the same append scheme as labels, but each element is a fresh
                    // DurationRecord filled by readMessage from the nested bytes.
                    final int sampleCount = WireFormatUtil.getRepeatedCount(input, 90);
                    int oldSubLen = samples == null ? 0 : samples.length;

                    DurationRecord[] newSamples = new DurationRecord[oldSubLen + sampleCount];
                    if (oldSubLen != 0) {
                        System.arraycopy(samples, 0, newSamples, 0, oldSubLen);
                    }
                    for (; oldSubLen < newSamples.length - 1; ++oldSubLen) {
                        newSamples[oldSubLen] = new DurationRecord();
                        input.readMessage(newSamples[oldSubLen]);
                        input.readTag();
                    }
                    // 最后一个元素之后不再读取下一个标签
                    newSamples[oldSubLen] = new DurationRecord();
                    input.readMessage(newSamples[oldSubLen]);
                    samples = newSamples;
                    continue;

                default:
                    // Unknown tags go to skipField; a false result ends parsing early and returns
                    // what has been merged so far.
                    if (!WireFormatUtil.skipField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * 将配置数据写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter) {
        // 写入消息类型ID
        if (typeId != 212) {
            // Fields at their defaults are omitted: typeId 212, empty strings, false, and mode and
            // level of 1. A reader that starts from a new ClientConfig therefore gets them back
            // unchanged.
            outputWriter.writeInt32(1, typeId);
        }

        // 写入标签
        if (tag.equals("")) {
        } else {
            outputWriter.writeString(2, tag);
        }
        // 写入端点
        if (endpoint.equals("")) {
        } else {
            outputWriter.writeString(3, endpoint);
        }
        // 写入版本
        if (version.equals("")) {
        } else {
            outputWriter.writeString(4, version);
        }
        // 写入令牌
        if (token.equals("")) {
        } else {
            outputWriter.writeString(5, token);
        }
        // 写入启用状态
        if (enabled) {
            outputWriter.writeBool(6, enabled);
        }
        // 写入区域
        if (region.equals("")) {
        } else {
            outputWriter.writeString(7, region);
        }
        // 写入模式
        if (mode != 1) {
            outputWriter.writeInt32(8, mode);
        }
        // 写入级别
        if (level != 1) {
            outputWriter.writeInt32(9, level);
        }
        // 写入标签列表
        if (labels != null && labels.length > 0) {
            // Null entries are skipped, and each remaining label is written as its own field 10
            // record.
            for (int i = 0; i < labels.length; ++i) {
                final String s = labels[i];
                if (s != null) {
                    outputWriter.writeString(10, s);
                }
            }
        }
        // 写入样本列表
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; ++i) {
                final DurationRecord messageField0 = samples[i];
                if (messageField0 != null) {
                    // Each non-null sample is written as a nested message under field 11; null
                    // slots are skipped.
                    outputWriter.writeMessage(11, messageField0);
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
        // Starts from the base class's size, matching the super.writeTo call that ends writeTo.
        int s = super.computeSerializedSize();
        if (typeId != 212) {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (tag.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(2, tag);
        }
        if (endpoint.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(3, endpoint);
        }
        if (version.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(4, version);
        }
        if (token.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(5, token);
        }
        if (enabled) {
            s += CodedOutputWriter.computeBoolSize(6, enabled);
        }
        if (region.equals("")) {
        } else {
            s += CodedOutputWriter.computeStringSize(7, region);
        }
        if (mode != 1) {
            s += CodedOutputWriter.computeInt32Size(8, mode);
        }
        if (level != 1) {
            s += CodedOutputWriter.computeInt32Size(9, level);
        }
        if (labels != null && labels.length > 0) {
            // Counts only non-null labels, matching writeTo, which skips nulls.
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < labels.length; ++i) {
                final String element = labels[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputWriter.computeStringSizeNoTag(element);
                }
            }
            s += dataSize;
            // Adds one tag byte per written label, since tag 82 fits in a single varint byte;
            // three non-null labels add 3 bytes on top of dataSize.
            s += 1 * dataCount;
        }
        if (samples != null && samples.length > 0) {
            for (int i = 0; i < samples.length; ++i) {
                final DurationRecord element = samples[i];
                if (element != null) {
                    // computeMessageSize takes the field number, so it counts each sample's tag
                    // itself, unlike the labels branch, which adds tag bytes separately.
                    s += CodedOutputWriter.computeMessageSize(11, element);
                }
            }
        }

        return s;
    }
}
