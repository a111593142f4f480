/*
 * Defines protobuf nano message classes whose public fields are reset by clear(), sized by
 * computeSerializedSize(), emitted by writeTo() and read back by mergeFrom() through a tag switch.
 * Serialising runs the size pass first, and that pass stores each nested message's size in
 * cachedSize so writeMessage can emit its length prefix; each class's two passes must therefore
 * test and count the same fields. Fields equal to 0, false, "", a zero-length array or null are
 * left off the wire and read back as absent. Reading stops at end of input or on an end-group tag,
 * overwrites scalars, merges nested messages, appends repeated ones and skips unknown fields.
 */
package gated.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

/**
 * As members of an interface, the nested classes are implicitly public and static, so callers
 * reach them as Gated.Name without an enclosing instance; the interface declares no methods of its
 * own.
 */
public interface Gated {

    /**
     * Six scalar fields, numbered 1 to 6 on the wire, that other messages here nest by reference:
     * session in AccountRegisterResp, CALoginResponse, WBAuthResponse and FBAuthResponse, and
     * account in AppStartEventResp. AccountResponse carries the same six values flattened under
     * fields 4 to 9 instead of embedding this type.
     */
    public static final class MSGAccount extends MessageNano {
        /**
         * The one zero-length array handed out by emptyArray(); volatile so that a thread reading
         * a non-null reference also sees the finished array object.
         */
        private static volatile MSGAccount[] _emptyArray;

        /**
         * Lazily creates the shared zero-length array with double-checked locking: the outer test
         * skips the lock once the array exists, and the inner test stops a thread that waited on
         * the lock from assigning a second time. An array with no slots holds no state, so every
         * caller can receive the same instance.
         */
        public static MSGAccount[] emptyArray() {
            if (_emptyArray == null) {
                // InternalNano.LAZY_INIT_LOCK is one lock shared by every emptyArray() here, so
                // first calls on different types briefly wait on each other; each holder keeps it
                // only for one allocation.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MSGAccount[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * bool at field 1; false is the default and is never put on the wire.
         */
        public boolean guest;
        /**
         * Sent as uint32: a negative Java int is written as its unsigned 32-bit value in five
         * varint bytes, and readUInt32 returns the same negative int, so the bit pattern survives
         * a round trip.
         */
        public int uid;
        public String accessToken;
        public String refreshToken;
        /**
         * int64 at field 5; non-negative values below 128 take one byte, while any negative value
         * is sign-extended to ten bytes.
         */
        public long time;
        public long deadline;

        /**
         * Starts from clear() so that each String is "" rather than null; writeTo and
         * computeSerializedSize call equals on these fields and need them non-null.
         */
        public MSGAccount() {
            clear();
        }

        /**
         * Restores every field to the value writeTo treats as absent and returns this for
         * chaining. Setting cachedSize to -1 marks the stored size as unknown, so the next size
         * query recomputes it instead of reporting the length of the old content.
         */
        public MSGAccount clear() {
            guest = false;
            uid = 0;
            accessToken = "";
            refreshToken = "";
            time = 0L;
            deadline = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-default field with its tag, in ascending field order, then lets the base
         * class add its part. Example: guest=true, uid=7 and the rest default give 08 01 10 07,
         * four bytes. A field set back to its default produces no bytes at all.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            // Comparing against false, 0, 0L or "" is how presence is decided, so a reader cannot
            // tell a default value from a field that was never sent.
            if (this.guest != false) {
                output.writeBool(1, this.guest);
            }
            if (this.uid != 0) {
                output.writeUInt32(2, this.uid);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(3, this.accessToken);
            }
            if (!this.refreshToken.equals("")) {
                output.writeString(4, this.refreshToken);
            }
            if (this.time != 0L) {
                output.writeInt64(5, this.time);
            }
            if (this.deadline != 0L) {
                output.writeInt64(6, this.deadline);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo test for test and field for field, starting from the base class size so
         * both passes count the same bytes. For guest=true, uid=7 it adds
         * computeBoolSize(1,true)=2 and computeUInt32Size(2,7)=2 and returns 4. When this message
         * is nested, this value becomes its length prefix, so any difference from writeTo corrupts
         * the enclosing message.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.guest != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.guest);
            }
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.uid);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.accessToken);
            }
            if (!this.refreshToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.refreshToken);
            }
            if (this.time != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(5, this.time);
            }
            if (this.deadline != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(6, this.deadline);
            }
            return size;
        }

        /**
         * Consumes fields until readTag returns 0 at the end of input or of the current limit, or
         * until parseUnknownField reports an end-group tag. Each case compares the whole tag,
         * (field number << 3) | wire type, so field 1 as varint is 8 and field 3 as
         * length-delimited is 26. Fields the input does not mention keep their current values; for
         * a repeated scalar the last occurrence wins.
         */
        @Override
        public MSGAccount mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Java selects default only when no case label matches, so its place ahead of
                    // the cases changes nothing. Unknown fields, including a known number sent
                    // with another wire type and therefore another tag, are skipped and not kept,
                    // so re-serialising drops them.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            // A false result means an end-group tag was read, which ends this
                            // message when it is being read as a group.
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        // readBool takes any non-zero varint as true.
                        this.guest = input.readBool();
                        break;
                    }
                    case 16: {
                        this.uid = input.readUInt32();
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2; readString reads the length prefix and
                    // then decodes that many bytes as UTF-8.
                    case 26: {
                        this.accessToken = input.readString();
                        break;
                    }
                    case 34: {
                        this.refreshToken = input.readString();
                        break;
                    }
                    // Tag 40 is field 5 as a varint; readInt64 keeps all 64 bits, so negative
                    // values written as ten bytes come back unchanged.
                    case 40: {
                        this.time = input.readInt64();
                        break;
                    }
                    case 48: {
                        this.deadline = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole array into a fresh instance. MessageNano.mergeFrom wraps the bytes, runs
         * mergeFrom and then requires that reading stopped at end of data rather than on an
         * end-group tag, reporting failures as InvalidProtocolBufferNanoException. A zero-length
         * array yields an all-default instance.
         */
        public static MSGAccount parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MSGAccount(), data);
        }

        /**
         * Reads from the stream's current position up to its end or current limit into a fresh
         * instance; it neither checks which way the read stopped nor converts the IOException
         * type.
         */
        public static MSGAccount parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new MSGAccount().mergeFrom(input);
        }
    }

    /**
     * Status record with a uint32 code at field 1 and a string detail at field 2, nested as err in
     * many responses here. Inside Gated the simple name Error refers to this class and hides
     * java.lang.Error, so code in this interface that needs the JVM type has to qualify it.
     */
    public static final class Error extends MessageNano {
        private static volatile Error[] _emptyArray;

        public static Error[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Error[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Zero is the default and is never written, so code 0 and an absent code parse
         * identically.
         */
        public int code;
        public String detail;

        public Error() {
            clear();
        }

        /**
         * Call this before reusing an instance for another parse, because mergeFrom on its own
         * keeps any field the new input omits.
         */
        public Error clear() {
            code = 0;
            detail = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: code=3 and detail "x" give 08 03 12 01 78, five bytes; 0x12 is tag 18, field 2
         * as length-delimited.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.code != 0) {
                output.writeUInt32(1, this.code);
            }
            if (!this.detail.equals("")) {
                output.writeString(2, this.detail);
            }
            super.writeTo(output);
        }

        /**
         * For code=3 and detail "x" this returns 2 + 3 = 5: tag and value for the code, then tag,
         * one length byte and one UTF-8 byte for the detail.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.code);
            }
            if (!this.detail.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.detail);
            }
            return size;
        }

        /**
         * Tag 8 sets code and tag 18 sets detail; every other tag is skipped without being stored.
         */
        @Override
        public Error mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        // readUInt32 returns the raw 32 bits, so a code above 2147483647 arrives
                        // as a negative int.
                        this.code = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.detail = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Whole-array parse into a fresh Error; a trailing end-group tag or truncated data is
         * reported as InvalidProtocolBufferNanoException.
         */
        public static Error parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Error(), data);
        }

        public static Error parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new Error().mergeFrom(input);
        }
    }

    /**
     * A string at field 1 and a signed int32 at field 2, nested as sign in WBAuthResponse,
     * FBAuthResponse, AvatarUploadSignResp and CAPreregisterResp.
     */
    public static final class MAvatarUploadSign extends MessageNano {
        private static volatile MAvatarUploadSign[] _emptyArray;

        public static MAvatarUploadSign[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MAvatarUploadSign[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String sign;
        /**
         * int32, unlike the int64 deadline of MSGAccount; a negative value is sign-extended and
         * costs ten bytes. Changing the type means changing writeTo, computeSerializedSize and
         * mergeFrom together.
         */
        public int deadline;

        public MAvatarUploadSign() {
            clear();
        }

        public MAvatarUploadSign clear() {
            sign = "";
            deadline = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: sign "ab" and deadline 60 give 0A 02 61 62 10 3C, six bytes; 0x0A is tag 10,
         * field 1 length-delimited.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (!this.sign.equals("")) {
                output.writeString(1, this.sign);
            }
            if (this.deadline != 0) {
                output.writeInt32(2, this.deadline);
            }
            super.writeTo(output);
        }

        /**
         * For that example computeStringSize(1,"ab") is 1 + 1 + 2 = 4 and computeInt32Size(2,60)
         * is 2, so the result is 6.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.sign.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.sign);
            }
            if (this.deadline != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.deadline);
            }
            return size;
        }

        /**
         * Tag 10 fills sign and tag 16 fills deadline; other tags are skipped.
         */
        @Override
        public MAvatarUploadSign mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.sign = input.readString();
                        break;
                    }
                    case 16: {
                        // readInt32 reads a full varint and keeps the low 32 bits, which turns a
                        // ten-byte encoding of a negative number back into the same int.
                        this.deadline = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static MAvatarUploadSign parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MAvatarUploadSign(), data);
        }

        public static MAvatarUploadSign parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new MAvatarUploadSign().mergeFrom(input);
        }
    }

    /**
     * Seven fields numbered 1, 2 and 4 to 8, with no Java field for number 3, so an incoming field
     * 3 lands in the default branch and is skipped.
     */
    public static final class GuestRequest extends MessageNano {
        private static volatile GuestRequest[] _emptyArray;

        public static GuestRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GuestRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int game;
        public String imei;
        public String clientSecret;
        public int lang;
        public int os;
        public String version;
        public String channelId;

        public GuestRequest() {
            clear();
        }

        /**
         * Assigns the fields in an order different from their declaration; every field is reset
         * either way, so the order has no effect.
         */
        public GuestRequest clear() {
            game = 0;
            clientSecret = "";
            imei = "";
            lang = 0;
            os = 0;
            version = "";
            channelId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in number order, jumping from 2 to 4. Example: game=5 and version "1" give
         * 08 05 3A 01 31; 0x3A is tag 58, field 7 length-delimited.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.game != 0) {
                output.writeUInt32(1, this.game);
            }
            if (!this.imei.equals("")) {
                output.writeString(2, this.imei);
            }
            // clientSecret goes out as field 4, tag 34, although it is declared after imei at
            // field 2.
            if (!this.clientSecret.equals("")) {
                output.writeString(4, this.clientSecret);
            }
            if (this.lang != 0) {
                output.writeUInt32(5, this.lang);
            }
            if (this.os != 0) {
                output.writeUInt32(6, this.os);
            }
            if (!this.version.equals("")) {
                output.writeString(7, this.version);
            }
            if (!this.channelId.equals("")) {
                output.writeString(8, this.channelId);
            }
            super.writeTo(output);
        }

        /**
         * Uses the same conditions and field numbers as writeTo, which keeps the reported size
         * equal to the bytes written; for game=5 and version "1" it returns 2 + 3 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.game != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.game);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.imei);
            }
            if (!this.clientSecret.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.clientSecret);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.lang);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(6, this.os);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.version);
            }
            if (!this.channelId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.channelId);
            }
            return size;
        }

        /**
         * Each tag is field number times 8 plus wire type: 8 game, 18 imei (2*8+2), 34
         * clientSecret (4*8+2), 40 lang, 48 os, 58 version, 66 channelId.
         */
        @Override
        public GuestRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.game = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.imei = input.readString();
                        break;
                    }
                    case 34: {
                        this.clientSecret = input.readString();
                        break;
                    }
                    case 40: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 48: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 58: {
                        this.version = input.readString();
                        break;
                    }
                    case 66: {
                        this.channelId = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Whole-array parse; an empty array yields game 0, lang 0, os 0 and empty strings.
         */
        public static GuestRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GuestRequest(), data);
        }

        public static GuestRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GuestRequest().mergeFrom(input);
        }
    }

    /**
     * A result triple (success, code, text at fields 1 to 3) followed by the six MSGAccount values
     * flattened under fields 4 to 9, so converting between the two types means copying fields one
     * by one with each number shifted by 3.
     */
    public static final class AccountResponse extends MessageNano {
        private static volatile AccountResponse[] _emptyArray;

        public static AccountResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * bool at field 1; false is not written, so a failed result with no other fields is an
         * empty message.
         */
        public boolean success;
        public int code;
        public String text;
        public boolean guest;
        public int uid;
        public String accessToken;
        public String refreshToken;
        public long time;
        public long deadline;

        public AccountResponse() {
            clear();
        }

        public AccountResponse clear() {
            success = false;
            code = 0;
            text = "";
            guest = false;
            uid = 0;
            accessToken = "";
            refreshToken = "";
            time = 0L;
            deadline = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: success=true and uid=9 give 08 01 28 09; here uid is field 5 with tag 0x28,
         * whereas MSGAccount puts uid at field 2.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.success != false) {
                output.writeBool(1, this.success);
            }
            if (this.code != 0) {
                output.writeUInt32(2, this.code);
            }
            if (!this.text.equals("")) {
                output.writeString(3, this.text);
            }
            if (this.guest != false) {
                output.writeBool(4, this.guest);
            }
            if (this.uid != 0) {
                output.writeUInt32(5, this.uid);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(6, this.accessToken);
            }
            if (!this.refreshToken.equals("")) {
                output.writeString(7, this.refreshToken);
            }
            if (this.time != 0L) {
                output.writeInt64(8, this.time);
            }
            if (this.deadline != 0L) {
                output.writeInt64(9, this.deadline);
            }
            super.writeTo(output);
        }

        /**
         * Adds the same nine optional terms writeTo emits; with only success=true and uid=9 it
         * returns 2 + 2 = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.success != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.success);
            }
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.code);
            }
            if (!this.text.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.text);
            }
            if (this.guest != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(4, this.guest);
            }
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.uid);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.accessToken);
            }
            if (!this.refreshToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.refreshToken);
            }
            if (this.time != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(8, this.time);
            }
            if (this.deadline != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(9, this.deadline);
            }
            return size;
        }

        /**
         * Tags follow field*8+type: 8 success, 16 code, 26 text, 32 guest, 40 uid, 50 accessToken,
         * 58 refreshToken, 64 time, 72 deadline.
         */
        @Override
        public AccountResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.success = input.readBool();
                        break;
                    }
                    case 16: {
                        this.code = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.text = input.readString();
                        break;
                    }
                    case 32: {
                        this.guest = input.readBool();
                        break;
                    }
                    case 40: {
                        this.uid = input.readUInt32();
                        break;
                    }
                    case 50: {
                        this.accessToken = input.readString();
                        break;
                    }
                    case 58: {
                        this.refreshToken = input.readString();
                        break;
                    }
                    case 64: {
                        this.time = input.readInt64();
                        break;
                    }
                    case 72: {
                        this.deadline = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static AccountResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountResponse(), data);
        }

        public static AccountResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AccountResponse().mergeFrom(input);
        }
    }

    /**
     * Eight fields numbered 1 to 7 and 9; no field uses 8, so an incoming field 8 is skipped, and
     * channelId at 9 is written last.
     */
    public static final class TokenRefreshRequest extends MessageNano {
        private static volatile TokenRefreshRequest[] _emptyArray;

        public static TokenRefreshRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TokenRefreshRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int game;
        public int uid;
        public String refreshToken;
        public int lang;
        public int os;
        public String version;
        public String imei;
        public String channelId;

        public TokenRefreshRequest() {
            clear();
        }

        /**
         * Resets channelId second although it is declared last; every field is set, so the order
         * does not matter.
         */
        public TokenRefreshRequest clear() {
            game = 0;
            channelId = "";
            uid = 0;
            refreshToken = "";
            lang = 0;
            os = 0;
            version = "";
            imei = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: uid=300 takes tag 0x10 plus the two varint bytes AC 02 (300 = 2*128 + 44, low
         * group 44 with the continuation bit), three bytes in all.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.game != 0) {
                output.writeUInt32(1, this.game);
            }
            if (this.uid != 0) {
                output.writeUInt32(2, this.uid);
            }
            if (!this.refreshToken.equals("")) {
                output.writeString(3, this.refreshToken);
            }
            if (this.lang != 0) {
                output.writeUInt32(4, this.lang);
            }
            if (this.os != 0) {
                output.writeUInt32(5, this.os);
            }
            if (!this.version.equals("")) {
                output.writeString(6, this.version);
            }
            if (!this.imei.equals("")) {
                output.writeString(7, this.imei);
            }
            if (!this.channelId.equals("")) {
                output.writeString(9, this.channelId);
            }
            super.writeTo(output);
        }

        /**
         * Must track writeTo exactly; channelId is field 9 with tag 74, still a one-byte tag since
         * 74 < 128, so a string shorter than 128 bytes costs 2 plus its UTF-8 length.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.game != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.game);
            }
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.uid);
            }
            if (!this.refreshToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.refreshToken);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.lang);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.os);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.version);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.imei);
            }
            if (!this.channelId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.channelId);
            }
            return size;
        }

        /**
         * Tag 74 (9*8+2) maps to channelId; 32 and 40 are lang and os as varints, 50 and 58 are
         * version and imei.
         */
        @Override
        public TokenRefreshRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.game = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.uid = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.refreshToken = input.readString();
                        break;
                    }
                    case 32: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 50: {
                        this.version = input.readString();
                        break;
                    }
                    case 58: {
                        this.imei = input.readString();
                        break;
                    }
                    case 74: {
                        this.channelId = input.readString();
                        break;
                    }
                }
            }
        }

        public static TokenRefreshRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TokenRefreshRequest(), data);
        }

        public static TokenRefreshRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new TokenRefreshRequest().mergeFrom(input);
        }
    }

    /**
     * Result triple at fields 1 to 3, then two strings and two int64 values at fields 4 to 7; it
     * has no guest or uid field, unlike AccountResponse.
     */
    public static final class TokenRefreshResponse extends MessageNano {
        private static volatile TokenRefreshResponse[] _emptyArray;

        public static TokenRefreshResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new TokenRefreshResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean success;
        public int code;
        public String text;
        public String accessToken;
        public String refreshToken;
        public long time;
        public long deadline;

        public TokenRefreshResponse() {
            clear();
        }

        public TokenRefreshResponse clear() {
            success = false;
            code = 0;
            text = "";
            accessToken = "";
            refreshToken = "";
            time = 0L;
            deadline = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: only time=1 set gives 30 01; 0x30 is tag 48, field 6 as varint.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.success != false) {
                output.writeBool(1, this.success);
            }
            if (this.code != 0) {
                output.writeUInt32(2, this.code);
            }
            if (!this.text.equals("")) {
                output.writeString(3, this.text);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(4, this.accessToken);
            }
            if (!this.refreshToken.equals("")) {
                output.writeString(5, this.refreshToken);
            }
            if (this.time != 0L) {
                output.writeInt64(6, this.time);
            }
            if (this.deadline != 0L) {
                output.writeInt64(7, this.deadline);
            }
            super.writeTo(output);
        }

        /**
         * For that example computeInt64Size(6,1) is 2 and nothing else is added.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.success != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.success);
            }
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.code);
            }
            if (!this.text.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.text);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.accessToken);
            }
            if (!this.refreshToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.refreshToken);
            }
            if (this.time != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(6, this.time);
            }
            if (this.deadline != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(7, this.deadline);
            }
            return size;
        }

        /**
         * After the triple at tags 8, 16 and 26 come 34 accessToken, 42 refreshToken, 48 time and
         * 56 deadline.
         */
        @Override
        public TokenRefreshResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.success = input.readBool();
                        break;
                    }
                    case 16: {
                        this.code = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.text = input.readString();
                        break;
                    }
                    case 34: {
                        this.accessToken = input.readString();
                        break;
                    }
                    case 42: {
                        this.refreshToken = input.readString();
                        break;
                    }
                    case 48: {
                        this.time = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.deadline = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static TokenRefreshResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TokenRefreshResponse(), data);
        }

        public static TokenRefreshResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new TokenRefreshResponse().mergeFrom(input);
        }
    }

    /**
     * Two uint32 numbers and a string around an opaque byte payload that these methods copy in and
     * out without looking inside.
     */
    public static final class RPCRequest extends MessageNano {
        private static volatile RPCRequest[] _emptyArray;

        public static RPCRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RPCRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int gameid;
        public String token;
        public int proto;
        /**
         * Starts as the library's shared zero-length array rather than null; writeTo and
         * computeSerializedSize expect a non-null array.
         */
        public byte[] payload;

        public RPCRequest() {
            clear();
        }

        public RPCRequest clear() {
            gameid = 0;
            token = "";
            proto = 0;
            // A zero-length array has no elements to change, so all instances can share
            // WireFormatNano.EMPTY_BYTES.
            payload = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * The payload test uses Arrays.equals, so any zero-length array counts as absent, not only
         * the shared one. Example: proto=2 and payload {1,2,3} give 18 02 22 03 01 02 03.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.gameid != 0) {
                output.writeUInt32(1, this.gameid);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (this.proto != 0) {
                output.writeUInt32(3, this.proto);
            }
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, this.payload);
            }
            super.writeTo(output);
        }

        /**
         * For that example computeUInt32Size(3,2) is 2 and computeBytesSize(4,{1,2,3}) is tag 1 +
         * length 1 + 3 = 5, total 7.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.gameid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.gameid);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (this.proto != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.proto);
            }
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(4, this.payload);
            }
            return size;
        }

        /**
         * Tag 8 is gameid, 18 token, 24 proto and 34 payload.
         */
        @Override
        public RPCRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.gameid = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    case 24: {
                        this.proto = input.readUInt32();
                        break;
                    }
                    case 34: {
                        // readBytes returns an array of the prefixed length that replaces the old
                        // payload instead of appending to it, so with two field-4 entries only the
                        // last is kept.
                        this.payload = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static RPCRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RPCRequest(), data);
        }

        public static RPCRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RPCRequest().mergeFrom(input);
        }
    }

    /**
     * Result triple at fields 1 to 3 followed by proto at 4 and payload at 5, the same two values
     * RPCRequest carries at 3 and 4.
     */
    public static final class RPCResponse extends MessageNano {
        private static volatile RPCResponse[] _emptyArray;

        public static RPCResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RPCResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean success;
        public int code;
        public String text;
        public int proto;
        /**
         * Never null after clear(); a zero-length payload is treated as absent on the wire.
         */
        public byte[] payload;

        public RPCResponse() {
            clear();
        }

        public RPCResponse clear() {
            success = false;
            code = 0;
            text = "";
            proto = 0;
            payload = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: code=1 alone gives 10 01; a payload would follow with tag 0x2A, field 5
         * length-delimited.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.success != false) {
                output.writeBool(1, this.success);
            }
            if (this.code != 0) {
                output.writeUInt32(2, this.code);
            }
            if (!this.text.equals("")) {
                output.writeString(3, this.text);
            }
            if (this.proto != 0) {
                output.writeUInt32(4, this.proto);
            }
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(5, this.payload);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo; a payload of n bytes adds 1 + varint(n) + n, e.g. 1 + 2 + 200 = 203 for
         * 200 bytes, since 200 needs a two-byte length.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.success != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.success);
            }
            if (this.code != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.code);
            }
            if (!this.text.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.text);
            }
            if (this.proto != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.proto);
            }
            if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(5, this.payload);
            }
            return size;
        }

        /**
         * Tag 32 is proto and tag 42 is payload; a later field-5 entry replaces an earlier one.
         */
        @Override
        public RPCResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.success = input.readBool();
                        break;
                    }
                    case 16: {
                        this.code = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.text = input.readString();
                        break;
                    }
                    case 32: {
                        this.proto = input.readUInt32();
                        break;
                    }
                    case 42: {
                        this.payload = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static RPCResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RPCResponse(), data);
        }

        public static RPCResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RPCResponse().mergeFrom(input);
        }
    }

    /**
     * Eleven fields numbered 1 to 11 without gaps: strings, two uint32 numbers, one bytes field
     * (avatarRaw at 9) and a closing bool (sigChanged at 11).
     */
    public static final class UpdateUserProfileReq extends MessageNano {
        private static volatile UpdateUserProfileReq[] _emptyArray;

        public static UpdateUserProfileReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateUserProfileReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int gameid;
        public String token;
        /**
         * A string at field 3, separate from the bytes field avatarRaw; both go out when both are
         * set.
         */
        public String imgdata;
        public String nick;
        public String passwd;
        public String passwd2;
        public int gender;
        public String avatarExt;
        /**
         * Never null after clear(); a zero-length array counts as absent.
         */
        public byte[] avatarRaw;
        public String signature;
        /**
         * Only true is written; false and absent read back alike.
         */
        public boolean sigChanged;

        public UpdateUserProfileReq() {
            clear();
        }

        public UpdateUserProfileReq clear() {
            gameid = 0;
            token = "";
            imgdata = "";
            nick = "";
            passwd = "";
            passwd2 = "";
            gender = 0;
            avatarExt = "";
            avatarRaw = WireFormatNano.EMPTY_BYTES;
            signature = "";
            sigChanged = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: nick "n" and sigChanged=true give 22 01 6E 58 01; 0x22 is tag 34 (field 4) and
         * 0x58 is tag 88 (field 11).
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.gameid != 0) {
                output.writeUInt32(1, this.gameid);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (!this.imgdata.equals("")) {
                output.writeString(3, this.imgdata);
            }
            if (!this.nick.equals("")) {
                output.writeString(4, this.nick);
            }
            if (!this.passwd.equals("")) {
                output.writeString(5, this.passwd);
            }
            if (!this.passwd2.equals("")) {
                output.writeString(6, this.passwd2);
            }
            if (this.gender != 0) {
                output.writeUInt32(7, this.gender);
            }
            if (!this.avatarExt.equals("")) {
                output.writeString(8, this.avatarExt);
            }
            if (!Arrays.equals(this.avatarRaw, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(9, this.avatarRaw);
            }
            if (!this.signature.equals("")) {
                output.writeString(10, this.signature);
            }
            if (this.sigChanged != false) {
                output.writeBool(11, this.sigChanged);
            }
            super.writeTo(output);
        }

        /**
         * Same eleven tests as writeTo; for that example it returns 3 + 2 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.gameid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.gameid);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (!this.imgdata.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.imgdata);
            }
            if (!this.nick.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.nick);
            }
            if (!this.passwd.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.passwd);
            }
            if (!this.passwd2.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.passwd2);
            }
            if (this.gender != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(7, this.gender);
            }
            if (!this.avatarExt.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.avatarExt);
            }
            if (!Arrays.equals(this.avatarRaw, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(9, this.avatarRaw);
            }
            if (!this.signature.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.signature);
            }
            if (this.sigChanged != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(11, this.sigChanged);
            }
            return size;
        }

        /**
         * Field 10 arrives as tag 82 and field 11 as tag 88, both still single-byte tags below
         * 128.
         */
        @Override
        public UpdateUserProfileReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.gameid = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    case 26: {
                        this.imgdata = input.readString();
                        break;
                    }
                    case 34: {
                        this.nick = input.readString();
                        break;
                    }
                    case 42: {
                        this.passwd = input.readString();
                        break;
                    }
                    case 50: {
                        this.passwd2 = input.readString();
                        break;
                    }
                    case 56: {
                        this.gender = input.readUInt32();
                        break;
                    }
                    case 66: {
                        this.avatarExt = input.readString();
                        break;
                    }
                    case 74: {
                        // Replaces avatarRaw with the array read from the input rather than
                        // appending.
                        this.avatarRaw = input.readBytes();
                        break;
                    }
                    case 82: {
                        this.signature = input.readString();
                        break;
                    }
                    case 88: {
                        this.sigChanged = input.readBool();
                        break;
                    }
                }
            }
        }

        public static UpdateUserProfileReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateUserProfileReq(), data);
        }

        public static UpdateUserProfileReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new UpdateUserProfileReq().mergeFrom(input);
        }
    }

    /**
     * Only an optional Error at field 1; with err null it serialises to zero bytes, and zero bytes
     * parse back to err null.
     */
    public static final class UpdateUserProfileResp extends MessageNano {
        private static volatile UpdateUserProfileResp[] _emptyArray;

        public static UpdateUserProfileResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UpdateUserProfileResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Null means absent; clear() uses null rather than an empty Error, unlike the String
         * fields elsewhere.
         */
        public Error err;

        public UpdateUserProfileResp() {
            clear();
        }

        public UpdateUserProfileResp clear() {
            err = null;
            cachedSize = -1;
            return this;
        }

        /**
         * writeMessage emits tag 10, err's size and then err's own bytes. The size comes from
         * err's cachedSize, which the size pass through computeMessageSize refreshes;
         * MessageNano.toByteArray runs that pass before writing. Example: err with only code=3
         * gives 0A 02 08 03.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize counts tag, length varint and err's size, storing that size in err;
         * for code=3 alone it is 1 + 1 + 2 = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            return size;
        }

        @Override
        public UpdateUserProfileResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // An existing err is kept and read into, so a second field 1 in the input
                        // merges into the first instead of replacing it.
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        // readMessage reads the length prefix and limits the nested read to that
                        // many bytes, so the Error loop sees readTag return 0 at the end of its
                        // own data.
                        input.readMessage(this.err);
                        break;
                    }
                }
            }
        }

        public static UpdateUserProfileResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UpdateUserProfileResp(), data);
        }

        public static UpdateUserProfileResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new UpdateUserProfileResp().mergeFrom(input);
        }
    }

    /**
     * A string name, a uint32 appId, a string appSecret, a uint32 lang and a string channelId at
     * fields 1 to 5.
     */
    public static final class AccountNameVerifyReq extends MessageNano {
        private static volatile AccountNameVerifyReq[] _emptyArray;

        public static AccountNameVerifyReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountNameVerifyReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String accountname;
        public int appId;
        public String appSecret;
        public int lang;
        public String channelId;

        public AccountNameVerifyReq() {
            clear();
        }

        public AccountNameVerifyReq clear() {
            accountname = "";
            appId = 0;
            appSecret = "";
            lang = 0;
            channelId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: accountname "ab" and appId=1 give 0A 02 61 62 10 01.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (!this.accountname.equals("")) {
                output.writeString(1, this.accountname);
            }
            if (this.appId != 0) {
                output.writeUInt32(2, this.appId);
            }
            if (!this.appSecret.equals("")) {
                output.writeString(3, this.appSecret);
            }
            if (this.lang != 0) {
                output.writeUInt32(4, this.lang);
            }
            if (!this.channelId.equals("")) {
                output.writeString(5, this.channelId);
            }
            super.writeTo(output);
        }

        /**
         * For that example 4 + 2 = 6.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.accountname.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.accountname);
            }
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.appId);
            }
            if (!this.appSecret.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.appSecret);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.lang);
            }
            if (!this.channelId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.channelId);
            }
            return size;
        }

        /**
         * Tags 10, 16, 26, 32 and 42 map to fields 1 to 5 in order.
         */
        @Override
        public AccountNameVerifyReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.accountname = input.readString();
                        break;
                    }
                    case 16: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.appSecret = input.readString();
                        break;
                    }
                    case 32: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 42: {
                        this.channelId = input.readString();
                        break;
                    }
                }
            }
        }

        public static AccountNameVerifyReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountNameVerifyReq(), data);
        }

        public static AccountNameVerifyReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AccountNameVerifyReq().mergeFrom(input);
        }
    }

    /**
     * bool valid at field 1 and string detail at field 2.
     */
    public static final class AccountNameVerifyRes extends MessageNano {
        private static volatile AccountNameVerifyRes[] _emptyArray;

        public static AccountNameVerifyRes[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountNameVerifyRes[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean valid;
        public String detail;

        public AccountNameVerifyRes() {
            clear();
        }

        public AccountNameVerifyRes clear() {
            valid = false;
            detail = "";
            cachedSize = -1;
            return this;
        }

        /**
         * With valid false and detail empty nothing is written, so a negative result without
         * detail is an empty message.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.valid != false) {
                output.writeBool(1, this.valid);
            }
            if (!this.detail.equals("")) {
                output.writeString(2, this.detail);
            }
            super.writeTo(output);
        }

        /**
         * Returns only the base size for that all-default case.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.valid != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.valid);
            }
            if (!this.detail.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.detail);
            }
            return size;
        }

        /**
         * Tag 8 sets valid and tag 18 sets detail.
         */
        @Override
        public AccountNameVerifyRes mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.valid = input.readBool();
                        break;
                    }
                    case 18: {
                        this.detail = input.readString();
                        break;
                    }
                }
            }
        }

        public static AccountNameVerifyRes parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountNameVerifyRes(), data);
        }

        public static AccountNameVerifyRes parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AccountNameVerifyRes().mergeFrom(input);
        }
    }

    /**
     * uint32 appId, string token and string nickname at fields 1 to 3.
     */
    public static final class NicknameVerifyReq extends MessageNano {
        private static volatile NicknameVerifyReq[] _emptyArray;

        public static NicknameVerifyReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NicknameVerifyReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String token;
        public String nickname;

        public NicknameVerifyReq() {
            clear();
        }

        public NicknameVerifyReq clear() {
            appId = 0;
            token = "";
            nickname = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: appId=1 and token "t" give 08 01 12 01 74.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (!this.nickname.equals("")) {
                output.writeString(3, this.nickname);
            }
            super.writeTo(output);
        }

        /**
         * That example sizes to 2 + 3 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (!this.nickname.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.nickname);
            }
            return size;
        }

        /**
         * Tags 8, 18 and 26 fill the three fields.
         */
        @Override
        public NicknameVerifyReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    case 26: {
                        this.nickname = input.readString();
                        break;
                    }
                }
            }
        }

        public static NicknameVerifyReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NicknameVerifyReq(), data);
        }

        public static NicknameVerifyReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new NicknameVerifyReq().mergeFrom(input);
        }
    }

    /**
     * An optional Error at field 1 next to a bool valid at field 2.
     */
    public static final class NicknameVerifyResp extends MessageNano {
        private static volatile NicknameVerifyResp[] _emptyArray;

        public static NicknameVerifyResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NicknameVerifyResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;
        public boolean valid;

        public NicknameVerifyResp() {
            clear();
        }

        public NicknameVerifyResp clear() {
            err = null;
            valid = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: err null and valid=true give 10 01; a present err is written first with tag 10
         * and its length.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            if (this.valid != false) {
                output.writeBool(2, this.valid);
            }
            super.writeTo(output);
        }

        /**
         * err contributes 1 + varint(size) + size when present, and valid adds 2 when true.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            if (this.valid != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(2, this.valid);
            }
            return size;
        }

        @Override
        public NicknameVerifyResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Reuses an err already present, so repeated field-1 entries merge.
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    case 16: {
                        // Tag 16 is field 2 as varint.
                        this.valid = input.readBool();
                        break;
                    }
                }
            }
        }

        public static NicknameVerifyResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NicknameVerifyResp(), data);
        }

        public static NicknameVerifyResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new NicknameVerifyResp().mergeFrom(input);
        }
    }

    /**
     * Sixteen fields numbered 1 to 8 and 10 to 17; no field uses 9, so an incoming field 9 is
     * skipped. Fields 16 and 17 need two-byte tags because their tag values pass 127.
     */
    public static final class AccountRegisterReq extends MessageNano {
        private static volatile AccountRegisterReq[] _emptyArray;

        public static AccountRegisterReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountRegisterReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String accountname;
        public String passwd;
        public String nickname;
        public int gender;
        public int platform;
        public String imei;
        public String avatar;
        public int gameid;
        public int lang;
        public String version;
        public int os;
        public String token;
        public String avatarExt;
        /**
         * Never null after clear(); empty counts as absent.
         */
        public byte[] avatarRaw;
        public String identityName;
        public String identityId;

        public AccountRegisterReq() {
            clear();
        }

        /**
         * Resets all sixteen fields: avatarRaw to the shared empty array, Strings to "" and
         * numbers to 0.
         */
        public AccountRegisterReq clear() {
            accountname = "";
            passwd = "";
            nickname = "";
            gender = 0;
            platform = 0;
            imei = "";
            avatar = "";
            gameid = 0;
            lang = 0;
            version = "";
            os = 0;
            token = "";
            avatarExt = "";
            avatarRaw = WireFormatNano.EMPTY_BYTES;
            identityName = "";
            identityId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes in number order, jumping from 8 to 10. Tags for fields 16 and 17 are 130 and 138,
         * written as the varints 82 01 and 8A 01.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (!this.accountname.equals("")) {
                output.writeString(1, this.accountname);
            }
            if (!this.passwd.equals("")) {
                output.writeString(2, this.passwd);
            }
            if (!this.nickname.equals("")) {
                output.writeString(3, this.nickname);
            }
            if (this.gender != 0) {
                output.writeUInt32(4, this.gender);
            }
            if (this.platform != 0) {
                output.writeUInt32(5, this.platform);
            }
            if (!this.imei.equals("")) {
                output.writeString(6, this.imei);
            }
            if (!this.avatar.equals("")) {
                output.writeString(7, this.avatar);
            }
            if (this.gameid != 0) {
                output.writeUInt32(8, this.gameid);
            }
            // lang is field 10, tag 80, directly after gameid at 8.
            if (this.lang != 0) {
                output.writeUInt32(10, this.lang);
            }
            if (!this.version.equals("")) {
                output.writeString(11, this.version);
            }
            if (this.os != 0) {
                output.writeUInt32(12, this.os);
            }
            if (!this.token.equals("")) {
                output.writeString(13, this.token);
            }
            if (!this.avatarExt.equals("")) {
                output.writeString(14, this.avatarExt);
            }
            if (!Arrays.equals(this.avatarRaw, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(15, this.avatarRaw);
            }
            // From here the tag needs two bytes: field 16 length-delimited is 16*8+2 = 130.
            if (!this.identityName.equals("")) {
                output.writeString(16, this.identityName);
            }
            if (!this.identityId.equals("")) {
                output.writeString(17, this.identityId);
            }
            super.writeTo(output);
        }

        /**
         * Must match writeTo; computeStringSize accounts for the two-byte tags itself, so
         * computeStringSize(16,"a") is 2 + 1 + 1 = 4, one more than the same string under field
         * 15.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.accountname.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.accountname);
            }
            if (!this.passwd.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.passwd);
            }
            if (!this.nickname.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.nickname);
            }
            if (this.gender != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.gender);
            }
            if (this.platform != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.platform);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.imei);
            }
            if (!this.avatar.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.avatar);
            }
            if (this.gameid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(8, this.gameid);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(10, this.lang);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.version);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(12, this.os);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(13, this.token);
            }
            if (!this.avatarExt.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(14, this.avatarExt);
            }
            if (!Arrays.equals(this.avatarRaw, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(15, this.avatarRaw);
            }
            if (!this.identityName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(16, this.identityName);
            }
            if (!this.identityId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(17, this.identityId);
            }
            return size;
        }

        /**
         * Cases compare the decoded tag value, so the two-byte tags of fields 16 and 17 appear as
         * 130 and 138 rather than as their first bytes.
         */
        @Override
        public AccountRegisterReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.accountname = input.readString();
                        break;
                    }
                    case 18: {
                        this.passwd = input.readString();
                        break;
                    }
                    case 26: {
                        this.nickname = input.readString();
                        break;
                    }
                    case 32: {
                        this.gender = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.platform = input.readUInt32();
                        break;
                    }
                    case 50: {
                        this.imei = input.readString();
                        break;
                    }
                    case 58: {
                        this.avatar = input.readString();
                        break;
                    }
                    case 64: {
                        this.gameid = input.readUInt32();
                        break;
                    }
                    // Tag 80 is field 10; field 9 has no case and is skipped.
                    case 80: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 90: {
                        this.version = input.readString();
                        break;
                    }
                    case 96: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 106: {
                        this.token = input.readString();
                        break;
                    }
                    case 114: {
                        this.avatarExt = input.readString();
                        break;
                    }
                    case 122: {
                        this.avatarRaw = input.readBytes();
                        break;
                    }
                    // Tag 130 = 16*8+2 fills identityName.
                    case 130: {
                        this.identityName = input.readString();
                        break;
                    }
                    // Tag 138 = 17*8+2 fills identityId.
                    case 138: {
                        this.identityId = input.readString();
                        break;
                    }
                }
            }
        }

        public static AccountRegisterReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountRegisterReq(), data);
        }

        public static AccountRegisterReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AccountRegisterReq().mergeFrom(input);
        }
    }

    /**
     * Result with an embedded MSGAccount at field 2. Fields are declared success, session, credit,
     * detail, but on the wire detail is 3 and credit 4, and writeTo follows the wire numbers.
     */
    public static final class AccountRegisterResp extends MessageNano {
        private static volatile AccountRegisterResp[] _emptyArray;

        public static AccountRegisterResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountRegisterResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean success;
        /**
         * Null means no session; mergeFrom creates it on the first field 2.
         */
        public MSGAccount session;
        /**
         * Signed int32 at field 4; a negative value costs ten bytes.
         */
        public int credit;
        public String detail;

        public AccountRegisterResp() {
            clear();
        }

        public AccountRegisterResp clear() {
            success = false;
            session = null;
            credit = 0;
            detail = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: success=true and a session with only uid=1 give 08 01 12 02 10 01; the session
         * bytes 10 01 follow tag 0x12 and length 2.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.success != false) {
                output.writeBool(1, this.success);
            }
            if (this.session != null) {
                output.writeMessage(2, this.session);
            }
            if (!this.detail.equals("")) {
                output.writeString(3, this.detail);
            }
            if (this.credit != 0) {
                output.writeInt32(4, this.credit);
            }
            super.writeTo(output);
        }

        /**
         * For that example 2 + (1 + 1 + 2) = 6; computeMessageSize also stores session's size so
         * writeTo can write its length.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.success != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.success);
            }
            if (this.session != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.session);
            }
            if (!this.detail.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.detail);
            }
            if (this.credit != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.credit);
            }
            return size;
        }

        @Override
        public AccountRegisterResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.success = input.readBool();
                        break;
                    }
                    case 18: {
                        // Creates session only when absent, then merges into it, so fields from
                        // two field-2 entries combine; clear the instance first when a fresh
                        // session is needed.
                        if (this.session == null) {
                            this.session = new MSGAccount();
                        }
                        input.readMessage(this.session);
                        break;
                    }
                    case 26: {
                        this.detail = input.readString();
                        break;
                    }
                    case 32: {
                        // Tag 32 is credit as int32.
                        this.credit = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static AccountRegisterResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccountRegisterResp(), data);
        }

        public static AccountRegisterResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AccountRegisterResp().mergeFrom(input);
        }
    }

    /**
     * Eight fields numbered 1 and 3 to 9; field 2 has no Java field, so an incoming field 2 is
     * skipped.
     */
    public static final class CALoginRequest extends MessageNano {
        private static volatile CALoginRequest[] _emptyArray;

        public static CALoginRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CALoginRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String accessToken;
        public String user;
        public String passwd;
        public int os;
        public String imei;
        public int lang;
        public String version;

        public CALoginRequest() {
            clear();
        }

        public CALoginRequest clear() {
            appId = 0;
            accessToken = "";
            user = "";
            passwd = "";
            os = 0;
            imei = "";
            lang = 0;
            version = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: appId=1 and accessToken "k" give 08 01 1A 01 6B; accessToken is field 3 (tag
         * 26) because 2 is unused.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(3, this.accessToken);
            }
            if (!this.user.equals("")) {
                output.writeString(4, this.user);
            }
            if (!this.passwd.equals("")) {
                output.writeString(5, this.passwd);
            }
            if (this.os != 0) {
                output.writeUInt32(6, this.os);
            }
            if (!this.imei.equals("")) {
                output.writeString(7, this.imei);
            }
            if (this.lang != 0) {
                output.writeUInt32(8, this.lang);
            }
            if (!this.version.equals("")) {
                output.writeString(9, this.version);
            }
            super.writeTo(output);
        }

        /**
         * For that example 2 + 3 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.accessToken);
            }
            if (!this.user.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.user);
            }
            if (!this.passwd.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.passwd);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(6, this.os);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.imei);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(8, this.lang);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.version);
            }
            return size;
        }

        /**
         * Tag 8, then 26 through 74 for fields 3 to 9; tag 18 (field 2) has no case and is
         * skipped.
         */
        @Override
        public CALoginRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.accessToken = input.readString();
                        break;
                    }
                    case 34: {
                        this.user = input.readString();
                        break;
                    }
                    case 42: {
                        this.passwd = input.readString();
                        break;
                    }
                    case 48: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 58: {
                        this.imei = input.readString();
                        break;
                    }
                    case 64: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 74: {
                        this.version = input.readString();
                        break;
                    }
                }
            }
        }

        public static CALoginRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CALoginRequest(), data);
        }

        public static CALoginRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CALoginRequest().mergeFrom(input);
        }
    }

    /**
     * Same four fields, numbers and wire types as AccountRegisterResp, so bytes produced by either
     * parse as the other.
     */
    public static final class CALoginResponse extends MessageNano {
        private static volatile CALoginResponse[] _emptyArray;

        public static CALoginResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CALoginResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean success;
        public MSGAccount session;
        public int credit;
        /**
         * String at field 3, written before credit at field 4 despite the declaration order.
         */
        public String detail;

        public CALoginResponse() {
            clear();
        }

        public CALoginResponse clear() {
            success = false;
            session = null;
            credit = 0;
            detail = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes success, session, detail, credit in wire order 1 to 4.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.success != false) {
                output.writeBool(1, this.success);
            }
            if (this.session != null) {
                output.writeMessage(2, this.session);
            }
            if (!this.detail.equals("")) {
                output.writeString(3, this.detail);
            }
            if (this.credit != 0) {
                output.writeInt32(4, this.credit);
            }
            super.writeTo(output);
        }

        /**
         * A session that is present but all default still costs 2 bytes, tag 0x12 and length 0,
         * because presence is tested by null.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.success != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.success);
            }
            if (this.session != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.session);
            }
            if (!this.detail.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.detail);
            }
            if (this.credit != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.credit);
            }
            return size;
        }

        @Override
        public CALoginResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.success = input.readBool();
                        break;
                    }
                    case 18: {
                        // Merges into an existing session and creates one only when null.
                        if (this.session == null) {
                            this.session = new MSGAccount();
                        }
                        input.readMessage(this.session);
                        break;
                    }
                    case 26: {
                        this.detail = input.readString();
                        break;
                    }
                    case 32: {
                        this.credit = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static CALoginResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CALoginResponse(), data);
        }

        public static CALoginResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CALoginResponse().mergeFrom(input);
        }
    }

    /**
     * Same field numbers and wire types as CALoginRequest (1 and 3 to 9, none at 2), with wbcode
     * and userid where CALoginRequest has user and passwd.
     */
    public static final class WBAuthRequest extends MessageNano {
        private static volatile WBAuthRequest[] _emptyArray;

        public static WBAuthRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WBAuthRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String accessToken;
        public String wbcode;
        public String userid;
        public int os;
        public String imei;
        public int lang;
        public String version;

        public WBAuthRequest() {
            clear();
        }

        public WBAuthRequest clear() {
            appId = 0;
            accessToken = "";
            wbcode = "";
            userid = "";
            os = 0;
            imei = "";
            lang = 0;
            version = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: wbcode "c" alone gives 22 01 63; field 4 length-delimited is tag 34.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(3, this.accessToken);
            }
            if (!this.wbcode.equals("")) {
                output.writeString(4, this.wbcode);
            }
            if (!this.userid.equals("")) {
                output.writeString(5, this.userid);
            }
            if (this.os != 0) {
                output.writeUInt32(6, this.os);
            }
            if (!this.imei.equals("")) {
                output.writeString(7, this.imei);
            }
            if (this.lang != 0) {
                output.writeUInt32(8, this.lang);
            }
            if (!this.version.equals("")) {
                output.writeString(9, this.version);
            }
            super.writeTo(output);
        }

        /**
         * For that example computeStringSize(4,"c") = 3.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.accessToken);
            }
            if (!this.wbcode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.wbcode);
            }
            if (!this.userid.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.userid);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(6, this.os);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.imei);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(8, this.lang);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.version);
            }
            return size;
        }

        /**
         * Tag 34 fills wbcode and tag 42 fills userid; tag 18 for field 2 is skipped.
         */
        @Override
        public WBAuthRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.accessToken = input.readString();
                        break;
                    }
                    case 34: {
                        this.wbcode = input.readString();
                        break;
                    }
                    case 42: {
                        this.userid = input.readString();
                        break;
                    }
                    case 48: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 58: {
                        this.imei = input.readString();
                        break;
                    }
                    case 64: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 74: {
                        this.version = input.readString();
                        break;
                    }
                }
            }
        }

        public static WBAuthRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WBAuthRequest(), data);
        }

        public static WBAuthRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new WBAuthRequest().mergeFrom(input);
        }
    }

    /**
     * Nine fields: uint32 state, string detail, MSGAccount session, nick, avatar, gender, int32
     * credit, MAvatarUploadSign sign and bool realName at fields 1 to 9; credit is declared fourth
     * but travels as field 7.
     */
    public static final class WBAuthResponse extends MessageNano {
        private static volatile WBAuthResponse[] _emptyArray;

        public static WBAuthResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WBAuthResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * uint32 at field 1; state 0 is not written and reads back as absent.
         */
        public int state;
        public String detail;
        public MSGAccount session;
        public int credit;
        public String nick;
        public String avatar;
        public int gender;
        /**
         * Null unless set or read; a present but empty sign still writes tag 0x42 and length 0.
         */
        public MAvatarUploadSign sign;
        public boolean realName;

        public WBAuthResponse() {
            clear();
        }

        public WBAuthResponse clear() {
            state = 0;
            detail = "";
            session = null;
            credit = 0;
            nick = "";
            avatar = "";
            gender = 0;
            sign = null;
            realName = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: state=1 and a sign holding only deadline 1 give 08 01 42 02 10 01; 0x42 is tag
         * 66, field 8 length-delimited.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.state != 0) {
                output.writeUInt32(1, this.state);
            }
            if (!this.detail.equals("")) {
                output.writeString(2, this.detail);
            }
            if (this.session != null) {
                output.writeMessage(3, this.session);
            }
            if (!this.nick.equals("")) {
                output.writeString(4, this.nick);
            }
            if (!this.avatar.equals("")) {
                output.writeString(5, this.avatar);
            }
            if (this.gender != 0) {
                output.writeUInt32(6, this.gender);
            }
            if (this.credit != 0) {
                output.writeInt32(7, this.credit);
            }
            if (this.sign != null) {
                output.writeMessage(8, this.sign);
            }
            if (this.realName != false) {
                output.writeBool(9, this.realName);
            }
            super.writeTo(output);
        }

        /**
         * For that example 2 + (1 + 1 + 2) = 6; the nested term also stores sign's size for
         * writeTo.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.state != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.state);
            }
            if (!this.detail.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.detail);
            }
            if (this.session != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.session);
            }
            if (!this.nick.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.nick);
            }
            if (!this.avatar.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.avatar);
            }
            if (this.gender != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(6, this.gender);
            }
            if (this.credit != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.credit);
            }
            if (this.sign != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(8, this.sign);
            }
            if (this.realName != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(9, this.realName);
            }
            return size;
        }

        /**
         * Message fields session (tag 26) and sign (tag 66) merge into existing objects; scalars
         * are overwritten.
         */
        @Override
        public WBAuthResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.state = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.detail = input.readString();
                        break;
                    }
                    case 26: {
                        // Created on first use, then merged on later field-3 entries.
                        if (this.session == null) {
                            this.session = new MSGAccount();
                        }
                        input.readMessage(this.session);
                        break;
                    }
                    case 34: {
                        this.nick = input.readString();
                        break;
                    }
                    case 42: {
                        this.avatar = input.readString();
                        break;
                    }
                    case 48: {
                        this.gender = input.readUInt32();
                        break;
                    }
                    // Tag 56 is credit, field 7 as int32.
                    case 56: {
                        this.credit = input.readInt32();
                        break;
                    }
                    case 66: {
                        // Created on first use; later field-8 entries merge into it.
                        if (this.sign == null) {
                            this.sign = new MAvatarUploadSign();
                        }
                        input.readMessage(this.sign);
                        break;
                    }
                    case 72: {
                        // Tag 72 is realName, field 9 as varint.
                        this.realName = input.readBool();
                        break;
                    }
                }
            }
        }

        public static WBAuthResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WBAuthResponse(), data);
        }

        public static WBAuthResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new WBAuthResponse().mergeFrom(input);
        }
    }

    /**
     * Eight fields numbered 1 to 8 without gaps; unlike WBAuthRequest, accessToken is field 2, so
     * the two layouts do not interchange.
     */
    public static final class FBAuthRequest extends MessageNano {
        private static volatile FBAuthRequest[] _emptyArray;

        public static FBAuthRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FBAuthRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String accessToken;
        public String code;
        public String userid;
        public int os;
        public String imei;
        public int lang;
        public String version;

        public FBAuthRequest() {
            clear();
        }

        public FBAuthRequest clear() {
            appId = 0;
            accessToken = "";
            code = "";
            userid = "";
            os = 0;
            imei = "";
            lang = 0;
            version = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: appId=1 and accessToken "k" give 08 01 12 01 6B; tag 0x12 is field 2 here, not
         * field 3 as in CALoginRequest.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(2, this.accessToken);
            }
            if (!this.code.equals("")) {
                output.writeString(3, this.code);
            }
            if (!this.userid.equals("")) {
                output.writeString(4, this.userid);
            }
            if (this.os != 0) {
                output.writeUInt32(5, this.os);
            }
            if (!this.imei.equals("")) {
                output.writeString(6, this.imei);
            }
            if (this.lang != 0) {
                output.writeUInt32(7, this.lang);
            }
            if (!this.version.equals("")) {
                output.writeString(8, this.version);
            }
            super.writeTo(output);
        }

        /**
         * 2 + 3 = 5 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.accessToken);
            }
            if (!this.code.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.code);
            }
            if (!this.userid.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.userid);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.os);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.imei);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(7, this.lang);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.version);
            }
            return size;
        }

        /**
         * Tags 8, 18, 26, 34, 40, 50, 56 and 66 map to fields 1 to 8.
         */
        @Override
        public FBAuthRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.accessToken = input.readString();
                        break;
                    }
                    case 26: {
                        this.code = input.readString();
                        break;
                    }
                    case 34: {
                        this.userid = input.readString();
                        break;
                    }
                    case 40: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 50: {
                        this.imei = input.readString();
                        break;
                    }
                    case 56: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 66: {
                        this.version = input.readString();
                        break;
                    }
                }
            }
        }

        public static FBAuthRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FBAuthRequest(), data);
        }

        public static FBAuthRequest parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new FBAuthRequest().mergeFrom(input);
        }
    }

    /**
     * uint32 state, three optional nested messages (err at 2, session at 3, sign at 5), int32
     * credit at 4 and bool realName at 6.
     */
    public static final class FBAuthResponse extends MessageNano {
        private static volatile FBAuthResponse[] _emptyArray;

        public static FBAuthResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FBAuthResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int state;
        public Error err;
        public MSGAccount session;
        public int credit;
        public MAvatarUploadSign sign;
        public boolean realName;

        public FBAuthResponse() {
            clear();
        }

        public FBAuthResponse clear() {
            state = 0;
            err = null;
            session = null;
            credit = 0;
            sign = null;
            realName = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: state=2 and an empty err give 08 02 12 00; a non-null err is written even when
         * all its fields are default.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.state != 0) {
                output.writeUInt32(1, this.state);
            }
            if (this.err != null) {
                output.writeMessage(2, this.err);
            }
            if (this.session != null) {
                output.writeMessage(3, this.session);
            }
            if (this.credit != 0) {
                output.writeInt32(4, this.credit);
            }
            if (this.sign != null) {
                output.writeMessage(5, this.sign);
            }
            if (this.realName != false) {
                output.writeBool(6, this.realName);
            }
            super.writeTo(output);
        }

        /**
         * The three computeMessageSize terms each store their nested size for writeTo; the example
         * above sizes to 2 + 2 = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.state != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.state);
            }
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.err);
            }
            if (this.session != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.session);
            }
            if (this.credit != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.credit);
            }
            if (this.sign != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, this.sign);
            }
            if (this.realName != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(6, this.realName);
            }
            return size;
        }

        /**
         * Tags 18, 26 and 42 merge into err, session and sign, creating each on first use.
         */
        @Override
        public FBAuthResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.state = input.readUInt32();
                        break;
                    }
                    case 18: {
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    case 26: {
                        if (this.session == null) {
                            this.session = new MSGAccount();
                        }
                        input.readMessage(this.session);
                        break;
                    }
                    case 32: {
                        // Tag 32 is credit as int32.
                        this.credit = input.readInt32();
                        break;
                    }
                    case 42: {
                        if (this.sign == null) {
                            this.sign = new MAvatarUploadSign();
                        }
                        input.readMessage(this.sign);
                        break;
                    }
                    case 48: {
                        // Tag 48 is realName.
                        this.realName = input.readBool();
                        break;
                    }
                }
            }
        }

        public static FBAuthResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FBAuthResponse(), data);
        }

        public static FBAuthResponse parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new FBAuthResponse().mergeFrom(input);
        }
    }

    /**
     * uint32 gameid and uid, string token, uint32 lang and string imei at fields 1 to 5.
     */
    public static final class UserLogoutReq extends MessageNano {
        private static volatile UserLogoutReq[] _emptyArray;

        public static UserLogoutReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserLogoutReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int gameid;
        public int uid;
        public String token;

        public int lang;

        public String imei;

        public UserLogoutReq() {
            clear();
        }

        public UserLogoutReq clear() {
            gameid = 0;
            uid = 0;
            token = "";
            lang = 0;
            imei = "";

            cachedSize = -1;
            return this;
        }

        /**
         * Example: gameid=1, uid=2 and token "t" give 08 01 10 02 1A 01 74.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.gameid != 0) {
                output.writeUInt32(1, this.gameid);
            }
            if (this.uid != 0) {
                output.writeUInt32(2, this.uid);
            }
            if (!this.token.equals("")) {
                output.writeString(3, this.token);
            }
            if (this.lang != 0) {
                output.writeUInt32(4, this.lang);
            }
            if (!this.imei.equals("")) {
                output.writeString(5, this.imei);
            }
            super.writeTo(output);
        }

        /**
         * 2 + 2 + 3 = 7 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.gameid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.gameid);
            }
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.uid);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.token);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.lang);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.imei);
            }
            return size;
        }

        /**
         * Tags 8, 16, 26, 32 and 42 fill fields 1 to 5.
         */
        @Override
        public UserLogoutReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.gameid = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.uid = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.token = input.readString();
                        break;
                    }
                    case 32: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 42: {
                        this.imei = input.readString();
                        break;
                    }

                }
            }
        }

        public static UserLogoutReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserLogoutReq(), data);
        }

        public static UserLogoutReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new UserLogoutReq().mergeFrom(input);
        }
    }

    /**
     * Only an optional Error at field 1; a null err makes an empty message.
     */
    public static final class UserLogoutResp extends MessageNano {
        private static volatile UserLogoutResp[] _emptyArray;

        public static UserLogoutResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserLogoutResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;

        public UserLogoutResp() {
            clear();
        }

        public UserLogoutResp clear() {
            err = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            return size;
        }

        /**
         * Tag 10 merges into err; an empty input leaves err null.
         */
        @Override
        public UserLogoutResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Created only on the first field 1, so absence stays visible as null.
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }

                }
            }
        }

        public static UserLogoutResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UserLogoutResp(), data);
        }

        public static UserLogoutResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new UserLogoutResp().mergeFrom(input);
        }
    }

    /**
     * One element of RecommendedGamesResp.games: uint32 gameid and four strings at fields 1 to 5.
     */
    public static final class RecommendedGame extends MessageNano {
        private static volatile RecommendedGame[] _emptyArray;

        public static RecommendedGame[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecommendedGame[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int gameid;
        public String name;
        public String icon;
        public String url;
        public String pkgName;

        public RecommendedGame() {
            clear();
        }

        public RecommendedGame clear() {
            gameid = 0;
            name = "";
            icon = "";
            url = "";
            pkgName = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: gameid=3 and name "g" give 08 03 12 01 67.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.gameid != 0) {
                output.writeUInt32(1, this.gameid);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (!this.icon.equals("")) {
                output.writeString(3, this.icon);
            }
            if (!this.url.equals("")) {
                output.writeString(4, this.url);
            }
            if (!this.pkgName.equals("")) {
                output.writeString(5, this.pkgName);
            }
            super.writeTo(output);
        }

        /**
         * For that example 2 + 3 = 5; RecommendedGamesResp adds 2 more per element for its tag and
         * length byte.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.gameid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.gameid);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.name);
            }
            if (!this.icon.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.icon);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.url);
            }
            if (!this.pkgName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.pkgName);
            }
            return size;
        }

        /**
         * Tags 8, 18, 26, 34 and 42 fill the five fields.
         */
        @Override
        public RecommendedGame mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.gameid = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 26: {
                        this.icon = input.readString();
                        break;
                    }
                    case 34: {
                        this.url = input.readString();
                        break;
                    }
                    case 42: {
                        this.pkgName = input.readString();
                        break;
                    }
                }
            }
        }

        public static RecommendedGame parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RecommendedGame(), data);
        }

        public static RecommendedGame parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RecommendedGame().mergeFrom(input);
        }
    }

    /**
     * Six single fields plus filter, a repeated uint32 at field 6. filter is written unpacked, one
     * tag per value, but mergeFrom accepts both unpacked (tag 48) and packed (tag 50) input.
     */
    public static final class RecommendedGamesReq extends MessageNano {
        private static volatile RecommendedGamesReq[] _emptyArray;

        public static RecommendedGamesReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecommendedGamesReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String appSecret;
        /**
         * Signed int32 at field 3; a negative value costs ten bytes.
         */
        public int need;
        public int lang;
        public String version;
        /**
         * Never null after clear(); parsing appends to it instead of replacing it.
         */
        public int[] filter;
        public String channelId;

        public RecommendedGamesReq() {
            clear();
        }

        public RecommendedGamesReq clear() {
            channelId = "";
            appId = 0;
            appSecret = "";
            need = 0;
            lang = 0;
            version = "";
            // Shared zero-length int array; it is replaced, not modified, when values arrive.
            filter = WireFormatNano.EMPTY_INT_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.appSecret.equals("")) {
                output.writeString(2, this.appSecret);
            }
            if (this.need != 0) {
                output.writeInt32(3, this.need);
            }
            if (this.lang != 0) {
                output.writeUInt32(4, this.lang);
            }
            if (!this.version.equals("")) {
                output.writeString(5, this.version);
            }
            // Null and empty both skip the field. Each element gets its own tag 48, zeros
            // included, so {0, 5} writes 30 00 30 05.
            if (this.filter != null && this.filter.length > 0) {
                for (int i = 0; i < this.filter.length; i++) {
                    output.writeUInt32(6, this.filter[i]);
                }
            }
            if (!this.channelId.equals("")) {
                output.writeString(7, this.channelId);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.appSecret.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.appSecret);
            }
            if (this.need != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.need);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(4, this.lang);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.version);
            }
            // Adds every element's varint length, then one tag byte per element. Example {0, 300}:
            // 1 + 2 = 3 data bytes and 2 tag bytes, so 5.
            if (this.filter != null && this.filter.length > 0) {
                int dataSize = 0;
                for (int i = 0; i < this.filter.length; i++) {
                    dataSize += CodedOutputByteBufferNano
                            .computeUInt32SizeNoTag(this.filter[i]);
                }
                size += dataSize;
                // The 1 is the encoded length of tag 48; a field number of 16 or more would need 2
                // here.
                size += 1 * this.filter.length;
            }
            if (!this.channelId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.channelId);
            }
            return size;
        }

        @Override
        public RecommendedGamesReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.appSecret = input.readString();
                        break;
                    }
                    case 24: {
                        this.need = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 42: {
                        this.version = input.readString();
                        break;
                    }
                    // Unpacked run: getRepeatedFieldArrayLength counts this tag-48 entry and all
                    // directly following ones, then rewinds, so the array grows once per run.
                    // Values are appended after any already present. Example: filter {7} and input
                    // 30 01 30 02 give arrayLength 2 and {7, 1, 2}.
                    case 48: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 48);
                        // Starts at the old length so earlier values stay in front.
                        int i = this.filter == null
                                ? 0
                                : this.filter.length;
                        int[] newArray = new int[i + arrayLength];
                        if (i != 0) {
                            java.lang.System
                                    .arraycopy(this.filter, 0, newArray, 0, i);
                        }
                        // Reads all but the last value and consumes the next tag, which the count
                        // guarantees is another 48.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readUInt32();
                            input.readTag();
                        }

                        // The last value is read without consuming the tag after it, which the
                        // outer loop then reads.
                        newArray[i] = input.readUInt32();
                        this.filter = newArray;
                        break;
                    }
                    // Packed form: one length-prefixed block of varints. A first pass under
                    // pushLimit counts the values, rewindToPosition returns to the block start,
                    // and a second pass fills the grown array. Example: 32 02 01 02 is a two-byte
                    // block holding 1 and 2, appended after existing values.
                    case 50: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        int startPos = input.getPosition();
                        int count = 0;
                        // getBytesUntilLimit reaches 0 at the end of the block, which ends the
                        // count.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt32();
                            count++;
                        }
                        input.rewindToPosition(startPos);
                        int j = this.filter == null
                                ? 0
                                : this.filter.length;
                        int[] newArray = new int[j + count];
                        if (j != 0) {
                            java.lang.System
                                    .arraycopy(this.filter, 0, newArray, 0, j);
                        }
                        for (; j < newArray.length; j++) {
                            newArray[j] = input.readUInt32();
                        }
                        this.filter = newArray;
                        // Restores the limit saved by pushLimit so reading continues past the
                        // block.
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 58 is channelId, field 7.
                    case 58: {
                        this.channelId = input.readString();
                        break;
                    }
                }
            }
        }

        public static RecommendedGamesReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RecommendedGamesReq(), data);
        }

        public static RecommendedGamesReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RecommendedGamesReq().mergeFrom(input);
        }
    }

    /**
     * err is field 1 and games is a repeated RecommendedGame at field 2.
     */
    public static final class RecommendedGamesResp extends MessageNano {
        /**
         * Shared zero-length array of this type; games below uses RecommendedGame's own shared
         * array instead.
         */
        private static volatile RecommendedGamesResp[] _emptyArray;

        public static RecommendedGamesResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RecommendedGamesResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;
        /**
         * Never null after clear(); starts as RecommendedGame's shared empty array.
         */
        public RecommendedGame[] games;

        public RecommendedGamesResp() {
            clear();
        }

        public RecommendedGamesResp clear() {
            err = null;
            // The shared empty array keeps games non-null without allocating.
            games = RecommendedGame.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            // Null elements are skipped, so {a, null, b} writes two entries and reads back with
            // length 2.
            if (this.games != null && this.games.length > 0) {
                for (int i = 0; i < this.games.length; i++) {
                    RecommendedGame element = this.games[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            // Skips the same null elements as writeTo so the size still matches.
            if (this.games != null && this.games.length > 0) {
                for (int i = 0; i < this.games.length; i++) {
                    RecommendedGame element = this.games[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        @Override
        public RecommendedGamesResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    // Reads a run of consecutive field-2 entries and appends one new
                    // RecommendedGame per entry after any existing games; each readMessage is
                    // bounded by that entry's length prefix.
                    case 18: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int i = this.games == null
                                ? 0
                                : this.games.length;
                        RecommendedGame[] newArray = new RecommendedGame[i + arrayLength];
                        if (i != 0) {
                            java.lang.System
                                    .arraycopy(this.games, 0, newArray, 0, i);
                        }
                        // Each pass but the last consumes the next tag, which counting showed is
                        // 18.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new RecommendedGame();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }

                        // The last element is read without consuming the tag after it.
                        newArray[i] = new RecommendedGame();
                        input.readMessage(newArray[i]);
                        this.games = newArray;
                        break;
                    }
                }
            }
        }

        public static RecommendedGamesResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RecommendedGamesResp(), data);
        }

        public static RecommendedGamesResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new RecommendedGamesResp().mergeFrom(input);
        }
    }

    /**
     * Six fields numbered 1 to 3 and 5 to 7; nothing uses 4, so an incoming field 4 is skipped.
     */
    public static final class BindDeviceTokenReq extends MessageNano {
        private static volatile BindDeviceTokenReq[] _emptyArray;

        public static BindDeviceTokenReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BindDeviceTokenReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String token;
        /**
         * uint32 at field 3.
         */
        public int pushServicer;
        public int os;
        public String imei;
        public String version;

        public BindDeviceTokenReq() {
            clear();
        }

        public BindDeviceTokenReq clear() {
            appId = 0;
            token = "";
            pushServicer = 0;
            os = 0;
            imei = "";
            version = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: appId=1 and pushServicer=2 give 08 01 18 02; os would follow as field 5, tag
         * 40.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (this.pushServicer != 0) {
                output.writeUInt32(3, this.pushServicer);
            }
            if (this.os != 0) {
                output.writeUInt32(5, this.os);
            }
            if (!this.imei.equals("")) {
                output.writeString(6, this.imei);
            }
            if (!this.version.equals("")) {
                output.writeString(7, this.version);
            }
            super.writeTo(output);
        }

        /**
         * 2 + 2 = 4 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (this.pushServicer != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.pushServicer);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.os);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.imei);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.version);
            }
            return size;
        }

        /**
         * Tags 8, 18, 24, 40, 50 and 58; 32 and 34 for field 4 have no case and are skipped.
         */
        @Override
        public BindDeviceTokenReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    case 24: {
                        this.pushServicer = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 50: {
                        this.imei = input.readString();
                        break;
                    }
                    case 58: {
                        this.version = input.readString();
                        break;
                    }
                }
            }
        }

        public static BindDeviceTokenReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BindDeviceTokenReq(), data);
        }

        public static BindDeviceTokenReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new BindDeviceTokenReq().mergeFrom(input);
        }
    }

    /**
     * Only an optional Error at field 1.
     */
    public static final class BindDeviceTokenResp extends MessageNano {
        private static volatile BindDeviceTokenResp[] _emptyArray;

        public static BindDeviceTokenResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new BindDeviceTokenResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;

        public BindDeviceTokenResp() {
            clear();
        }

        public BindDeviceTokenResp clear() {
            err = null;
            cachedSize = -1;
            return this;
        }

        /**
         * An err with code 0 and empty detail still writes 0A 00, two bytes, because presence is
         * tested by null and not by content.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            super.writeTo(output);
        }

        /**
         * 2 for that empty err.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            return size;
        }

        @Override
        public BindDeviceTokenResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // The first field 1 creates err; later ones merge into it.
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                }
            }
        }

        public static BindDeviceTokenResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new BindDeviceTokenResp(), data);
        }

        public static BindDeviceTokenResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new BindDeviceTokenResp().mergeFrom(input);
        }
    }

    /**
     * Same six fields, numbers and wire types as BindDeviceTokenReq, with field 4 again unused, so
     * bytes of either parse as the other.
     */
    public static final class UnbindDeviceTokenReq extends MessageNano {
        private static volatile UnbindDeviceTokenReq[] _emptyArray;

        public static UnbindDeviceTokenReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UnbindDeviceTokenReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String token;
        public int pushServicer;
        public int os;
        public String imei;
        public String version;

        public UnbindDeviceTokenReq() {
            clear();
        }

        public UnbindDeviceTokenReq clear() {
            appId = 0;
            token = "";
            pushServicer = 0;
            os = 0;
            imei = "";
            version = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: token "t" alone gives 12 01 74.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (this.pushServicer != 0) {
                output.writeUInt32(3, this.pushServicer);
            }
            if (this.os != 0) {
                output.writeUInt32(5, this.os);
            }
            if (!this.imei.equals("")) {
                output.writeString(6, this.imei);
            }
            if (!this.version.equals("")) {
                output.writeString(7, this.version);
            }
            super.writeTo(output);
        }

        /**
         * 3 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (this.pushServicer != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.pushServicer);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(5, this.os);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.imei);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.version);
            }
            return size;
        }

        /**
         * Same tag set as BindDeviceTokenReq: 8, 18, 24, 40, 50 and 58.
         */
        @Override
        public UnbindDeviceTokenReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    case 24: {
                        this.pushServicer = input.readUInt32();
                        break;
                    }
                    case 40: {
                        this.os = input.readUInt32();
                        break;
                    }
                    case 50: {
                        this.imei = input.readString();
                        break;
                    }
                    case 58: {
                        this.version = input.readString();
                        break;
                    }
                }
            }
        }

        public static UnbindDeviceTokenReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UnbindDeviceTokenReq(), data);
        }

        public static UnbindDeviceTokenReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new UnbindDeviceTokenReq().mergeFrom(input);
        }
    }

    /**
     * Only an optional Error at field 1, laid out like BindDeviceTokenResp.
     */
    public static final class UnbindDeviceTokenResp extends MessageNano {
        private static volatile UnbindDeviceTokenResp[] _emptyArray;

        public static UnbindDeviceTokenResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UnbindDeviceTokenResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;

        public UnbindDeviceTokenResp() {
            clear();
        }

        public UnbindDeviceTokenResp clear() {
            err = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            return size;
        }

        /**
         * Tag 10 merges into err, creating it on first use.
         */
        @Override
        public UnbindDeviceTokenResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                }
            }
        }

        public static UnbindDeviceTokenResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UnbindDeviceTokenResp(), data);
        }

        public static UnbindDeviceTokenResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new UnbindDeviceTokenResp().mergeFrom(input);
        }
    }

    /**
     * uint32 appId at field 1 and string token at field 2.
     */
    public static final class AvatarUploadSignReq extends MessageNano {
        private static volatile AvatarUploadSignReq[] _emptyArray;

        public static AvatarUploadSignReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AvatarUploadSignReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String token;

        public AvatarUploadSignReq() {
            clear();
        }

        public AvatarUploadSignReq clear() {
            appId = 0;
            token = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: appId=300 and token "t" give 08 AC 02 12 01 74.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            super.writeTo(output);
        }

        /**
         * For that example 3 + 3 = 6.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            return size;
        }

        /**
         * Tags 8 and 18.
         */
        @Override
        public AvatarUploadSignReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                }
            }
        }

        public static AvatarUploadSignReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AvatarUploadSignReq(), data);
        }

        public static AvatarUploadSignReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AvatarUploadSignReq().mergeFrom(input);
        }
    }

    /**
     * Optional Error at field 1 and optional MAvatarUploadSign at field 2; either, both or neither
     * may be present.
     */
    public static final class AvatarUploadSignResp extends MessageNano {
        private static volatile AvatarUploadSignResp[] _emptyArray;

        public static AvatarUploadSignResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AvatarUploadSignResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;
        public MAvatarUploadSign sign;

        public AvatarUploadSignResp() {
            clear();
        }

        public AvatarUploadSignResp clear() {
            err = null;
            sign = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: err null and a sign holding sign "s" give 12 03 0A 01 73.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            if (this.sign != null) {
                output.writeMessage(2, this.sign);
            }
            super.writeTo(output);
        }

        /**
         * For that example 1 + 1 + 3 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            if (this.sign != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.sign);
            }
            return size;
        }

        @Override
        public AvatarUploadSignResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    case 18: {
                        // Created on the first field 2 and merged into afterwards.
                        if (this.sign == null) {
                            this.sign = new MAvatarUploadSign();
                        }
                        input.readMessage(this.sign);
                        break;
                    }
                }
            }
        }

        public static AvatarUploadSignResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AvatarUploadSignResp(), data);
        }

        public static AvatarUploadSignResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AvatarUploadSignResp().mergeFrom(input);
        }
    }

    /**
     * uint32 appId and strings token and username at fields 1 to 3.
     */
    public static final class CAPreregisterReq extends MessageNano {
        private static volatile CAPreregisterReq[] _emptyArray;

        public static CAPreregisterReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CAPreregisterReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int appId;
        public String token;
        public String username;

        public CAPreregisterReq() {
            clear();
        }

        public CAPreregisterReq clear() {
            appId = 0;
            token = "";
            username = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: username "u" alone gives 1A 01 75.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.appId != 0) {
                output.writeUInt32(1, this.appId);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (!this.username.equals("")) {
                output.writeString(3, this.username);
            }
            super.writeTo(output);
        }

        /**
         * 3 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.appId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (!this.username.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.username);
            }
            return size;
        }

        /**
         * Tags 8, 18 and 26.
         */
        @Override
        public CAPreregisterReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    case 26: {
                        this.username = input.readString();
                        break;
                    }
                }
            }
        }

        public static CAPreregisterReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CAPreregisterReq(), data);
        }

        public static CAPreregisterReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CAPreregisterReq().mergeFrom(input);
        }
    }

    /**
     * Optional Error at 1, optional MAvatarUploadSign at 2 and bool realName at 3.
     */
    public static final class CAPreregisterResp extends MessageNano {
        private static volatile CAPreregisterResp[] _emptyArray;

        public static CAPreregisterResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new CAPreregisterResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;
        public MAvatarUploadSign sign;
        public boolean realName;

        public CAPreregisterResp() {
            clear();
        }

        public CAPreregisterResp clear() {
            err = null;
            sign = null;
            realName = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: only realName=true gives 18 01; 0x18 is tag 24, field 3 varint.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            if (this.sign != null) {
                output.writeMessage(2, this.sign);
            }
            if (this.realName != false) {
                output.writeBool(3, this.realName);
            }
            super.writeTo(output);
        }

        /**
         * 2 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            if (this.sign != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.sign);
            }
            if (this.realName != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(3, this.realName);
            }
            return size;
        }

        @Override
        public CAPreregisterResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Created on first use so that a missing err stays null.
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    case 18: {
                        if (this.sign == null) {
                            this.sign = new MAvatarUploadSign();
                        }
                        input.readMessage(this.sign);
                        break;
                    }
                    case 24: {
                        // Tag 24 sets realName.
                        this.realName = input.readBool();
                        break;
                    }
                }
            }
        }

        public static CAPreregisterResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new CAPreregisterResp(), data);
        }

        public static CAPreregisterResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new CAPreregisterResp().mergeFrom(input);
        }
    }

    /**
     * A single signed int32 at field 1.
     */
    public static final class NetDelayReq extends MessageNano {
        private static volatile NetDelayReq[] _emptyArray;

        public static NetDelayReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NetDelayReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Negative values are sign-extended to ten bytes.
         */
        public int ms;

        public NetDelayReq() {
            clear();
        }

        public NetDelayReq clear() {
            ms = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: ms=50 gives 08 32; ms=-1 gives 08 followed by ten bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.ms != 0) {
                output.writeInt32(1, this.ms);
            }
            super.writeTo(output);
        }

        /**
         * 2 for ms=50 and 11 for ms=-1.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.ms != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.ms);
            }
            return size;
        }

        /**
         * Tag 8 is the only known field; everything else is skipped.
         */
        @Override
        public NetDelayReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.ms = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static NetDelayReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NetDelayReq(), data);
        }

        public static NetDelayReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new NetDelayReq().mergeFrom(input);
        }
    }

    /**
     * Two signed int32 values at fields 1 and 2 and an int64 at field 3. Field 1 matches
     * NetDelayReq's field 1 in number and type, so a NetDelayReq's bytes parse as a NetDelayResp
     * with only ms set.
     */
    public static final class NetDelayResp extends MessageNano {
        private static volatile NetDelayResp[] _emptyArray;

        public static NetDelayResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NetDelayResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int ms;
        public int fixed;
        /**
         * int64 at field 3.
         */
        public long server;

        public NetDelayResp() {
            clear();
        }

        public NetDelayResp clear() {
            ms = 0;
            fixed = 0;
            server = 0L;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: ms=5, fixed=0 and server=1 give 08 05 18 01; fixed is left out because it is 0.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.ms != 0) {
                output.writeInt32(1, this.ms);
            }
            if (this.fixed != 0) {
                output.writeInt32(2, this.fixed);
            }
            if (this.server != 0L) {
                output.writeInt64(3, this.server);
            }
            super.writeTo(output);
        }

        /**
         * 4 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.ms != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.ms);
            }
            if (this.fixed != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.fixed);
            }
            if (this.server != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(3, this.server);
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 fill ms, fixed and server.
         */
        @Override
        public NetDelayResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.ms = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.fixed = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.server = input.readInt64();
                        break;
                    }
                }
            }
        }

        public static NetDelayResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new NetDelayResp(), data);
        }

        public static NetDelayResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new NetDelayResp().mergeFrom(input);
        }
    }

    /**
     * Six fields numbered 1 to 6; unlike most requests here, imei is field 1 and appId field 3.
     */
    public static final class GetADReq extends MessageNano {
        private static volatile GetADReq[] _emptyArray;

        public static GetADReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetADReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String imei;
        public int lang;
        public int appId;
        public String token;
        public String category;
        public String channel;

        public GetADReq() {
            clear();
        }

        public GetADReq clear() {
            imei = "";
            lang = 0;
            appId = 0;
            token = "";
            category = "";
            channel = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: lang=1 and appId=2 give 10 01 18 02.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (!this.imei.equals("")) {
                output.writeString(1, this.imei);
            }
            if (this.lang != 0) {
                output.writeUInt32(2, this.lang);
            }
            if (this.appId != 0) {
                output.writeUInt32(3, this.appId);
            }
            if (!this.token.equals("")) {
                output.writeString(4, this.token);
            }
            if (!this.category.equals("")) {
                output.writeString(5, this.category);
            }
            if (!this.channel.equals("")) {
                output.writeString(6, this.channel);
            }
            super.writeTo(output);
        }

        /**
         * 4 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.imei);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.lang);
            }
            if (this.appId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.appId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.token);
            }
            if (!this.category.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.category);
            }
            if (!this.channel.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.channel);
            }
            return size;
        }

        /**
         * Tags 10, 16, 24, 34, 42 and 50.
         */
        @Override
        public GetADReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.imei = input.readString();
                        break;
                    }
                    case 16: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.appId = input.readUInt32();
                        break;
                    }
                    case 34: {
                        this.token = input.readString();
                        break;
                    }
                    case 42: {
                        this.category = input.readString();
                        break;
                    }
                    case 50: {
                        this.channel = input.readString();
                        break;
                    }
                }
            }
        }

        public static GetADReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GetADReq(), data);
        }

        public static GetADReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetADReq().mergeFrom(input);
        }
    }

    /**
     * One string at field 1, used as an element of ADResp.ad1.
     */
    public static final class PlatformAd extends MessageNano {
        private static volatile PlatformAd[] _emptyArray;

        public static PlatformAd[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PlatformAd[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String picture;

        public PlatformAd() {
            clear();
        }

        public PlatformAd clear() {
            picture = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: picture "p" gives 0A 01 70; inside ADResp that becomes 12 03 0A 01 70.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (!this.picture.equals("")) {
                output.writeString(1, this.picture);
            }
            super.writeTo(output);
        }

        /**
         * 3 for that example; an empty picture makes an empty message whose ADResp entry is still
         * 12 00.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.picture.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.picture);
            }
            return size;
        }

        /**
         * Tag 10 sets picture.
         */
        @Override
        public PlatformAd mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.picture = input.readString();
                        break;
                    }
                }
            }
        }

        public static PlatformAd parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PlatformAd(), data);
        }

        public static PlatformAd parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new PlatformAd().mergeFrom(input);
        }
    }

    /**
     * uint32 gameid and four strings at fields 1 to 5, used as an element of ADResp.ad2.
     */
    public static final class GameAd extends MessageNano {
        private static volatile GameAd[] _emptyArray;

        public static GameAd[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GameAd[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int gameid;
        public String name;
        public String icon;
        public String description;
        public String picture;

        public GameAd() {
            clear();
        }

        public GameAd clear() {
            gameid = 0;
            name = "";
            icon = "";
            description = "";
            picture = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: gameid=1 alone gives 08 01.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.gameid != 0) {
                output.writeUInt32(1, this.gameid);
            }
            if (!this.name.equals("")) {
                output.writeString(2, this.name);
            }
            if (!this.icon.equals("")) {
                output.writeString(3, this.icon);
            }
            if (!this.description.equals("")) {
                output.writeString(4, this.description);
            }
            if (!this.picture.equals("")) {
                output.writeString(5, this.picture);
            }
            super.writeTo(output);
        }

        /**
         * 2 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.gameid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.gameid);
            }
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.name);
            }
            if (!this.icon.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.icon);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.description);
            }
            if (!this.picture.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.picture);
            }
            return size;
        }

        /**
         * Tags 8, 18, 26, 34 and 42.
         */
        @Override
        public GameAd mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.gameid = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.name = input.readString();
                        break;
                    }
                    case 26: {
                        this.icon = input.readString();
                        break;
                    }
                    case 34: {
                        this.description = input.readString();
                        break;
                    }
                    case 42: {
                        this.picture = input.readString();
                        break;
                    }
                }
            }
        }

        public static GameAd parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new GameAd(), data);
        }

        public static GameAd parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GameAd().mergeFrom(input);
        }
    }

    /**
     * Optional Error at field 1 and two repeated message fields: ad1 of PlatformAd at 2 and ad2 of
     * GameAd at 3.
     */
    public static final class ADResp extends MessageNano {
        private static volatile ADResp[] _emptyArray;

        public static ADResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ADResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;
        /**
         * Never null after clear(); parsing appends to it.
         */
        public PlatformAd[] ad1;
        public GameAd[] ad2;

        public ADResp() {
            clear();
        }

        public ADResp clear() {
            err = null;
            // Both arrays start as their types' shared empty arrays.
            ad1 = PlatformAd.emptyArray();
            ad2 = GameAd.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            // Null elements are skipped; each non-null element gets its own tag 18 and length.
            if (this.ad1 != null && this.ad1.length > 0) {
                for (int i = 0; i < this.ad1.length; i++) {
                    PlatformAd element = this.ad1[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            // Same rule for ad2 with tag 26.
            if (this.ad2 != null && this.ad2.length > 0) {
                for (int i = 0; i < this.ad2.length; i++) {
                    GameAd element = this.ad2[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            // Skips the same null elements so the total equals the bytes written.
            if (this.ad1 != null && this.ad1.length > 0) {
                for (int i = 0; i < this.ad1.length; i++) {
                    PlatformAd element = this.ad1[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            if (this.ad2 != null && this.ad2.length > 0) {
                for (int i = 0; i < this.ad2.length; i++) {
                    GameAd element = this.ad2[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public ADResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    // Appends a run of consecutive field-2 entries; when field-3 entries are
                    // interleaved, e.g. 2, 3, 2, this case runs twice and both runs append to ad1
                    // in input order.
                    case 18: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int i = this.ad1 == null
                                ? 0
                                : this.ad1.length;
                        PlatformAd[] newArray = new PlatformAd[i + arrayLength];
                        if (i != 0) {
                            java.lang.System
                                    .arraycopy(this.ad1,
                                               0,
                                               newArray,
                                               0,
                                               i);
                        }
                        // Consumes the following tag, which the count guarantees is 18.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PlatformAd();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }

                        // Last element: its following tag is left for the outer loop.
                        newArray[i] = new PlatformAd();
                        input.readMessage(newArray[i]);
                        this.ad1 = newArray;
                        break;
                    }
                    // Same run-based append for ad2 with tag 26.
                    case 26: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        int i = this.ad2 == null
                                ? 0
                                : this.ad2.length;
                        GameAd[] newArray = new GameAd[i + arrayLength];
                        if (i != 0) {
                            java.lang.System
                                    .arraycopy(this.ad2, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new GameAd();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }

                        newArray[i] = new GameAd();
                        input.readMessage(newArray[i]);
                        this.ad2 = newArray;
                        break;
                    }
                }
            }
        }

        public static ADResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ADResp(), data);
        }

        public static ADResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new ADResp().mergeFrom(input);
        }
    }

    /**
     * Eleven fields numbered 1 to 11 without gaps: uint32 gameId, uid, lang and os, and seven
     * strings.
     */
    public static final class AppStartEventReq extends MessageNano {
        private static volatile AppStartEventReq[] _emptyArray;

        public static AppStartEventReq[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppStartEventReq[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int gameId;
        public String channelId;
        public int uid;
        public String version;
        public String appVersion;
        public String appBuild;
        public String imei;
        public String mobileName;
        public String refreshToken;
        public int lang;
        public int os;

        public AppStartEventReq() {
            clear();
        }

        public AppStartEventReq clear() {
            gameId = 0;
            channelId = "";
            uid = 0;
            version = "";
            appVersion = "";
            appBuild = "";
            imei = "";
            mobileName = "";
            refreshToken = "";
            lang = 0;
            os = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: gameId=1 and os=2 give 08 01 58 02; field 11 varint is tag 88, still one byte.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.gameId != 0) {
                output.writeUInt32(1, this.gameId);
            }
            if (!this.channelId.equals("")) {
                output.writeString(2, this.channelId);
            }
            if (this.uid != 0) {
                output.writeUInt32(3, this.uid);
            }
            if (!this.version.equals("")) {
                output.writeString(4, this.version);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(5, this.appVersion);
            }
            if (!this.appBuild.equals("")) {
                output.writeString(6, this.appBuild);
            }
            if (!this.imei.equals("")) {
                output.writeString(7, this.imei);
            }
            if (!this.mobileName.equals("")) {
                output.writeString(8, this.mobileName);
            }
            if (!this.refreshToken.equals("")) {
                output.writeString(9, this.refreshToken);
            }
            if (this.lang != 0) {
                output.writeUInt32(10, this.lang);
            }
            if (this.os != 0) {
                output.writeUInt32(11, this.os);
            }
            super.writeTo(output);
        }

        /**
         * 4 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.gameId != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(1, this.gameId);
            }
            if (!this.channelId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.channelId);
            }
            if (this.uid != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(3, this.uid);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.version);
            }
            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.appVersion);
            }
            if (!this.appBuild.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.appBuild);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.imei);
            }
            if (!this.mobileName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.mobileName);
            }
            if (!this.refreshToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.refreshToken);
            }
            if (this.lang != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(10, this.lang);
            }
            if (this.os != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(11, this.os);
            }
            return size;
        }

        /**
         * Tags run 8, 18, 24, 34, 42, 50, 58, 66, 74, 80, 88 for fields 1 to 11.
         */
        @Override
        public AppStartEventReq mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.gameId = input.readUInt32();
                        break;
                    }
                    case 18: {
                        this.channelId = input.readString();
                        break;
                    }
                    case 24: {
                        this.uid = input.readUInt32();
                        break;
                    }
                    case 34: {
                        this.version = input.readString();
                        break;
                    }
                    case 42: {
                        this.appVersion = input.readString();
                        break;
                    }
                    case 50: {
                        this.appBuild = input.readString();
                        break;
                    }
                    case 58: {
                        this.imei = input.readString();
                        break;
                    }
                    case 66: {
                        this.mobileName = input.readString();
                        break;
                    }
                    case 74: {
                        this.refreshToken = input.readString();
                        break;
                    }
                    case 80: {
                        this.lang = input.readUInt32();
                        break;
                    }
                    case 88: {
                        this.os = input.readUInt32();
                        break;
                    }
                }
            }
        }

        public static AppStartEventReq parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppStartEventReq(), data);
        }

        public static AppStartEventReq parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AppStartEventReq().mergeFrom(input);
        }
    }

    /**
     * bool compulsory at field 1 and four strings at fields 2 to 5, nested as update in
     * AppStartEventResp.
     */
    public static final class AppUpdateAlert extends MessageNano {
        private static volatile AppUpdateAlert[] _emptyArray;

        public static AppUpdateAlert[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppUpdateAlert[0];
                    }
                }
            }
            return _emptyArray;
        }

        public boolean compulsory;
        public String version;
        public String build;
        public String description;
        public String url;

        public AppUpdateAlert() {
            clear();
        }

        public AppUpdateAlert clear() {
            compulsory = false;
            version = "";
            build = "";
            description = "";
            url = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Example: compulsory=true and url "u" give 08 01 2A 01 75.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.compulsory != false) {
                output.writeBool(1, this.compulsory);
            }
            if (!this.version.equals("")) {
                output.writeString(2, this.version);
            }
            if (!this.build.equals("")) {
                output.writeString(3, this.build);
            }
            if (!this.description.equals("")) {
                output.writeString(4, this.description);
            }
            if (!this.url.equals("")) {
                output.writeString(5, this.url);
            }
            super.writeTo(output);
        }

        /**
         * 5 for that example.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.compulsory != false) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.compulsory);
            }
            if (!this.version.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.version);
            }
            if (!this.build.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.build);
            }
            if (!this.description.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.description);
            }
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.url);
            }
            return size;
        }

        /**
         * Tags 8, 18, 26, 34 and 42.
         */
        @Override
        public AppUpdateAlert mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.compulsory = input.readBool();
                        break;
                    }
                    case 18: {
                        this.version = input.readString();
                        break;
                    }
                    case 26: {
                        this.build = input.readString();
                        break;
                    }
                    case 34: {
                        this.description = input.readString();
                        break;
                    }
                    case 42: {
                        this.url = input.readString();
                        break;
                    }
                }
            }
        }

        public static AppUpdateAlert parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppUpdateAlert(), data);
        }

        public static AppUpdateAlert parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AppUpdateAlert().mergeFrom(input);
        }
    }

    /**
     * Three optional nested messages: Error at 1, MSGAccount at 2 and AppUpdateAlert at 3; any of
     * them may be null.
     */
    public static final class AppStartEventResp extends MessageNano {
        private static volatile AppStartEventResp[] _emptyArray;

        public static AppStartEventResp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AppStartEventResp[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Error err;
        public MSGAccount account;
        public AppUpdateAlert update;

        public AppStartEventResp() {
            clear();
        }

        public AppStartEventResp clear() {
            err = null;
            account = null;
            update = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Example: only an update with compulsory=true gives 1A 02 08 01.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                               throws java.io.IOException {
            if (this.err != null) {
                output.writeMessage(1, this.err);
            }
            if (this.account != null) {
                output.writeMessage(2, this.account);
            }
            if (this.update != null) {
                output.writeMessage(3, this.update);
            }
            super.writeTo(output);
        }

        /**
         * For that example 1 + 1 + 2 = 4; each nested term also stores that message's size for
         * writeTo.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.err != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.err);
            }
            if (this.account != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.account);
            }
            if (this.update != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.update);
            }
            return size;
        }

        /**
         * Tags 10, 18 and 26 merge into err, account and update, creating each on first use.
         */
        @Override
        public AppStartEventResp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {

                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.err == null) {
                            this.err = new Error();
                        }
                        input.readMessage(this.err);
                        break;
                    }
                    case 18: {
                        if (this.account == null) {
                            this.account = new MSGAccount();
                        }
                        input.readMessage(this.account);
                        break;
                    }
                    case 26: {
                        // Created on the first field 3; later ones merge into it.
                        if (this.update == null) {
                            this.update = new AppUpdateAlert();
                        }
                        input.readMessage(this.update);
                        break;
                    }
                }
            }
        }

        public static AppStartEventResp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AppStartEventResp(), data);
        }

        public static AppStartEventResp parseFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new AppStartEventResp().mergeFrom(input);
        }
    }
}
