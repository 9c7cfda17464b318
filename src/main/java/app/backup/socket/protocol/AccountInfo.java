/*
 * Holds a user's first name, last name and email as message type 71 on a protobuf-style tagged
 * stream. mergeFrom overwrites each field as its tag arrives. writeTo emits only fields that
 * differ from their defaults, and computeSerializedSize adds up the same fields under the same
 * conditions, so the two must change together.
 */
package app.backup.socket.protocol;

/**
 * 账户信息消息
 *
 * 数据结构：
 * field 1: typeId - 消息类型ID（默认71）
 * field 2: firstName
 * field 3: lastName
 * field 4: email
 */
public final class AccountInfo extends ExtendableMessage {

    // ============ 用户基本信息字段 ============
    public String firstName = "";  // field 2
    public String lastName = "";   // field 3
    public String email = "";      // field 4

    /** 构造函数 */
    public AccountInfo() {
        typeId = 71;       // 消息类型ID：71
        cachedSize = -1;   // 标记序列化大小尚未计算
    }

    /**
     * 从输入流合并账户信息数据
     */
    @Override
    public final ExtendableMessage mergeFrom(final CodedInputReader input) {
        // Reads tag by tag, and a later occurrence of a field replaces the earlier value. Each tag
        // is the field number shifted left three bits plus the wire type: 8 is field 1 as a
        // varint, and 18 is field 2 as a length-delimited string (2<<3|2).
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:  // 流结束
                    return this;
                case 8:  // field 1: typeId
                    typeId = input.readInt32();
                    continue;
                case 18: // field 2: firstName
                    this.firstName = input.readString();
                    continue;
                case 26: // field 3: lastName
                    this.lastName = input.readString();
                    continue;
                case 34: // field 4: email
                    this.email = input.readString();
                    continue;
                default:
                    // Unrecognized tags go to skipField; when it returns false, parsing stops and
                    // the partly filled message is returned.
                    if (!WireFormatUtil.skipField(input, tag))
                    {
                        return this;
                    }
            }
        }
    }

    /**
     * 将账户信息写入输出流
     */
    @Override
    public final void writeTo(final CodedOutputWriter outputWriter)
    {
        // 写入消息类型ID
        if ((typeId != 71))
        {
            // typeId is written only when it differs from 71, because a reader that builds a new
            // AccountInfo already starts with 71 from the constructor.
            outputWriter.writeInt32(1, typeId);
        }
        // 写入名
        if (!firstName.equals(""))
        {
            outputWriter.writeString(2, firstName);
        }
        // 写入姓
        if (!lastName.equals(""))
        {
            outputWriter.writeString(3, lastName);
        }
        // 写入邮箱地址
        if (!email.equals(""))
        {
            outputWriter.writeString(4, email);
        }
        super.writeTo(outputWriter);
    }

    /**
     * 计算消息序列化后的大小（字节数）
     */
    @Override
    public final int computeSerializedSize()
    {
        // Starts from the base class's size, matching the super.writeTo call that ends writeTo.
        int s = super.computeSerializedSize();
        if ((typeId != 71))
        {
            s += CodedOutputWriter.computeInt32Size(1, typeId);
        }
        if (!firstName.equals(""))
        {
            s += CodedOutputWriter.computeStringSize(2, firstName);
        }
        if (!lastName.equals(""))
        {
            s += CodedOutputWriter.computeStringSize(3, lastName);
        }
        if (!email.equals(""))
        {
            s += CodedOutputWriter.computeStringSize(4, email);
        }
        return s;
    }
}
