/*
 * Holds a protocol buffer message made of scalars, strings, byte strings, a list of ints and
 * nested messages, together with its Builder. Bytes come in through PARSER, whose parsePartialFrom
 * runs the stream constructor; that constructor dispatches on each wire tag and fills the fields.
 * getSerializedSize and writeTo turn the fields back into bytes in ascending field-number order.
 * Both share the memoized total and the packed-list length, so writeTo depends on
 * getSerializedSize having run first. Builder gathers values through setters and merge methods,
 * and buildPartial copies them into a new instance.
 */
package app.cache;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.List;

/**
 * The message exposes only getters. Its fields are written by the parsing constructor or by
 * Builder.buildPartial; the one exception is label and alias, which swap between String and
 * ByteString forms as a cache.
 */
public final class CacheConfig extends
        GeneratedMessageV3
        implements MessageOrBuilder {

    /**
     * Called only from buildPartial. The superclass takes the builder's unknown fields, and
     * buildPartial assigns every other field afterwards.
     */
    private CacheConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the non-null defaults that the getters and writeTo rely on: empty strings, empty byte
     * strings and the shared empty int list. Numbers, booleans and message fields keep the Java
     * defaults of zero, false and null, and a null message field reads as absent.
     */
    private CacheConfig() {
        label = "";
        alias = "";
        digest = token = ByteString.EMPTY;
        values = GeneratedMessageV3.emptyIntList();
    }

    private CacheConfig(CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the defaults, so any field missing from the stream reads as empty, zero or
        // absent.
        this();
        // Throws NullPointerException at once if no registry is passed, before any bytes are
        // consumed.
        extensionRegistry.getClass();
        var unknownFields = UnknownFieldSet.newBuilder();
        // Bit 0 records that values was replaced by a fresh mutable list during this parse. This
        // keeps the shared empty list from ever being written to, and tells finally to freeze the
        // new list.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number times eight plus the wire type. For example, 26 is
                // field 3 with wire type 2 (length-delimited) and 32 is field 4 with wire type 0
                // (varint). readTag returns 0 at the end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // When field 1 appears more than once, the later occurrence is merged into the
                    // earlier one instead of replacing it. The same pattern repeats in every
                    // message-typed case below.
                    case 10: {
                        Preferences.PreferencesBuilder subBuilder = null;
                        if (header != null) {
                            subBuilder = header.toBuilder();
                        }
                        // readMessage parses the nested length-delimited bytes with the given
                        // parser and counts toward the stream's recursion limit.
                        header = input.readMessage(Preferences.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(header);
                            header = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 18: {
                        HostConfig.OptionsBuilder subBuilder = null;
                        if (meta != null) {
                            subBuilder = meta.toBuilder();
                        }
                        meta = input.readMessage(HostConfig
                                .parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(meta);
                            meta = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 26: {
                        // Invalid UTF-8 raises InvalidProtocolBufferException instead of storing a
                        // malformed string.
                        label = input.readStringRequireUtf8();
                        break;
                    }
                    // readBool treats any nonzero varint as true.
                    case 32: {
                        verified = input.readBool();
                        break;
                    }
                    case 42: {
                        ProfileRecord.Builder subBuilder = null;
                        if (lowerBound != null) {
                            subBuilder = lowerBound.toBuilder();
                        }
                        lowerBound = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(lowerBound);
                            lowerBound = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 50: {
                        alias = input.readStringRequireUtf8();
                        break;
                    }
                    case 58: {
                        ProfileRecord.Builder subBuilder = null;
                        if (upperBound != null) {
                            subBuilder = upperBound.toBuilder();
                        }
                        upperBound = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(upperBound);
                            upperBound = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 74: {
                        token = input.readBytes();
                        break;
                    }
                    case 82: {
                        ProfileRecord.Builder subBuilder = null;
                        if (limits != null) {
                            subBuilder = limits.toBuilder();
                        }
                        limits = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(limits);
                            limits = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 88: {

                        size = input.readInt64();
                        break;
                    }
                    case 96: {

                        retries = input.readInt32();
                        break;
                    }
                    case 106: {
                        digest = input.readBytes();
                        break;
                    }
                    case 120: {

                        stamp = input.readInt64();
                        break;
                    }
                    case 128: {

                        flagged = input.readBool();
                        break;
                    }
                    case 136: {

                        active = input.readBool();
                        break;
                    }
                    case 144: {

                        enabled = input.readBool();
                        break;
                    }
                    // This is the unpacked form of field 19 (tag 152 = 19*8+0): one int per tag,
                    // appended in stream order.
                    case 152: {
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            values = GeneratedMessageV3.newIntList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        values.addInt(input.readInt32());
                        break;
                    }
                    case 154: {
                        // This is the packed form (tag 154 = 19*8+2): a byte length followed by
                        // back-to-back varints. pushLimit confines reads to that length, so the
                        // loop stops at the end of the block, and popLimit restores the outer
                        // limit. Both forms append to the same list, so mixed encodings combine.
                        int length = input.pushLimit(input.readRawVarint32());
                        // An empty packed block keeps the shared empty list and allocates nothing.
                        if (!((mutable_bitField0_ & 0x00000001) != 0) && input.getBytesUntilLimit() > 0) {
                            values = GeneratedMessageV3.newIntList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            values.addInt(input.readInt32());
                        }
                        input.popLimit(length);
                        break;
                    }
                    case 160: {

                        offset = input.readInt64();
                        break;
                    }
                    case 168: {

                        pageSize = input.readInt32();
                        break;
                    }
                    // Field 40 with wire type 2 gives tag 322. Tags this large take two varint
                    // bytes.
                    case 322: {
                        Schedule.RequestBuilder subBuilder = null;
                        if (firstInfo != null) {
                            subBuilder = firstInfo.toBuilder();
                        }
                        firstInfo = input.readMessage(Schedule.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(firstInfo);
                            firstInfo = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 330: {
                        Schedule.RequestBuilder subBuilder = null;
                        if (lastInfo != null) {
                            subBuilder = lastInfo.toBuilder();
                        }
                        lastInfo = input.readMessage(Schedule.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(lastInfo);
                            lastInfo = subBuilder.buildPartial();
                        }
                        break;
                    }
                    default: {
                        // Unrecognized tags are stored in unknownFields, so they are written back
                        // out by writeTo. A false result means an end-group tag, which ends this
                        // message.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the fields read so far, so that callers such as Builder.mergeFrom can
            // recover the partial message.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Any other I/O failure is wrapped in the protobuf exception type and carries the same
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so a partial message still gets a read-only list and a built
            // unknown-field set.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                values.makeImmutable();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * The descriptor and accessor table come from ProtoDescriptors and back the reflective API of
     * GeneratedMessageV3, such as looking fields up by descriptor.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.commentMessageDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.commentMessageAccessor
                .ensureFieldAccessorsInitialized(CacheConfig.class, CacheConfig.Builder.class);
    }

    private long size;

    public long getSize() {
        return size;
    }

    private ProfileRecord lowerBound;

    /**
     * Message fields use null to mean absent. has tests for that, while get substitutes the
     * default instance, so callers of the getters never receive null.
     */
    public boolean hasLowerBound() {
        return lowerBound != null;
    }

    public ProfileRecord getLowerBound() {
        return lowerBound == null ? ProfileRecord
                .getDefaultInstance() : lowerBound;
    }

    private ProfileRecord upperBound;

    public boolean hasUpperBound() {
        return upperBound != null;
    }

    public ProfileRecord getUpperBound() {
        return upperBound == null ? ProfileRecord
                .getDefaultInstance() : upperBound;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    private long stamp;

    public long getStamp() {
        return stamp;
    }

    /**
     * getValuesList returns this list itself, not a copy. It is either the shared empty list or a
     * list frozen by the parsing constructor or buildPartial.
     */
    private Internal.IntList values;
    // cached byte size of the packed values
    private int memoizedSerializedSize = -1;

    public int getValuesCount() {
        return values.size();
    }

    public List<Integer>
    getValuesList() {
        return values;
    }

    private Preferences header;

    public boolean hasHeader() {
        return header != null;
    }

    public Preferences getHeader() {
        return header == null ? Preferences.defaultInstance() : header;
    }

    /**
     * Holds either a String or the ByteString read from the wire. The getters convert on demand
     * and store the converted form back, and volatile makes that swap visible to other threads.
     */
    private volatile Object label;

    public String getLabel() {
        // Reads the field once into ref, so a concurrent swap between the type check and the cast
        // cannot mix the two forms.
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // After this store, later calls take the String branch until getLabelBytes swaps a
            // ByteString back in.
            String s = bs.toStringUtf8();
            label = s;
            return s;
        }
    }

    public ByteString
    getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            // writeTo and getSerializedSize call this to test for emptiness, so a String label is
            // encoded to UTF-8 once and then kept as bytes.
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            label = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private HostConfig meta;

    public boolean hasMeta() {
        return meta != null;
    }

    public HostConfig getMeta() {
        return meta == null ? HostConfig.getDefaultInstance() : meta;
    }

    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    private volatile Object alias;

    /**
     * Same String or ByteString caching as getLabel, applied to alias.
     */
    public String getAlias() {
        Object ref = alias;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            alias = s;
            return s;
        }
    }

    public ByteString
    getAliasBytes() {
        Object ref = alias;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            alias = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private Schedule firstInfo;

    public boolean hasFirstInfo() {
        return firstInfo != null;
    }

    public Schedule getFirstInfo() {
        return firstInfo == null ? Schedule
                .getDefaultInstance()
                : firstInfo;
    }

    private ProfileRecord limits;

    public boolean hasLimits() {
        return limits != null;
    }

    public ProfileRecord getLimits() {
        return limits == null ? ProfileRecord
                .getDefaultInstance() : limits;
    }

    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    private ByteString digest;

    public ByteString getDigest() {
        return digest;
    }

    private int retries;

    public int getRetries() {
        return retries;
    }

    private ByteString token;

    public ByteString getToken() {
        return token;
    }

    private Schedule lastInfo;

    public boolean hasLastInfo() {
        return lastInfo != null;
    }

    public Schedule getLastInfo() {
        return lastInfo == null ? Schedule
                .getDefaultInstance()
                : lastInfo;
    }

    private boolean flagged;

    public boolean isFlagged() {
        return flagged;
    }

    private boolean active;

    public boolean isActive() {
        return active;
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        // No field is required, so nothing is checked: the first call stores 1 and every call
        // returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Must run before any write, because it fills memoizedSerializedSize, the byte length
        // written after the packed values tag below. For values [1, 300] that length is 1 + 2 = 3.
        getSerializedSize();
        // Each field is skipped when it holds its default (null, empty, zero or false), so the
        // default instance writes only its unknown fields.
        if (header != null) {
            output.writeMessage(1, getHeader());
        }
        if (meta != null) {
            output.writeMessage(2, getMeta());
        }
        if (!getLabelBytes().isEmpty()) {
            // Passes the raw field, so a cached ByteString is written without being encoded again.
            GeneratedMessageV3.writeString(output, 3, label);
        }
        if (verified) {
            output.writeBool(4, verified);
        }
        if (lowerBound != null) {
            output.writeMessage(5, getLowerBound());
        }
        if (!getAliasBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, alias);
        }
        if (upperBound != null) {
            output.writeMessage(7, getUpperBound());
        }
        if (!token.isEmpty()) {
            output.writeBytes(9, token);
        }
        if (limits != null) {
            output.writeMessage(10, getLimits());
        }
        if (size != 0L) {
            output.writeInt64(11, size);
        }
        if (retries != 0) {
            output.writeInt32(12, retries);
        }
        if (!digest.isEmpty()) {
            output.writeBytes(13, digest);
        }
        if (stamp != 0L) {
            output.writeInt64(15, stamp);
        }
        if (flagged) {
            output.writeBool(16, flagged);
        }
        if (active) {
            output.writeBool(17, active);
        }
        if (enabled) {
            output.writeBool(18, enabled);
        }
        // Packed encoding writes the two-byte tag 154 (field 19, wire type 2), then the byte
        // length, then each int as an untagged varint. For an empty list both the tag and the loop
        // below write nothing.
        if (getValuesList().size() > 0) {
            // packed tag for field 19
            output.writeUInt32NoTag(154);
            output.writeUInt32NoTag(memoizedSerializedSize);
        }
        for (int i = 0; i < values.size(); i++) {
            output.writeInt32NoTag(values.getInt(i));
        }
        if (offset != 0L) {
            output.writeInt64(20, offset);
        }
        if (pageSize != 0) {
            output.writeInt32(21, pageSize);
        }
        if (firstInfo != null) {
            output.writeMessage(40, getFirstInfo());
        }
        if (lastInfo != null) {
            output.writeMessage(41, getLastInfo());
        }
        // Unknown fields kept from parsing are written last, after every known field.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Fields do not change after construction, so the total is computed once and reused; -1
        // marks a value not yet computed.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (header != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
        }
        if (meta != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getMeta());
        }
        // Empty strings, empty bytes, zeros and false add nothing, which matches what writeTo
        // skips.
        if (!getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, label);
        }
        if (verified) {
            size += CodedOutputStream
                    .computeBoolSize(4, verified);
        }
        if (lowerBound != null) {
            size += CodedOutputStream
                    .computeMessageSize(5, getLowerBound());
        }
        if (!getAliasBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, alias);
        }
        if (upperBound != null) {
            size += CodedOutputStream
                    .computeMessageSize(7, getUpperBound());
        }
        if (!token.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(9, token);
        }
        if (limits != null) {
            size += CodedOutputStream
                    .computeMessageSize(10, getLimits());
        }
        // The local size shadows the field, so this.size is needed to read field 11.
        if (this.size != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(11, this.size);
        }
        if (retries != 0) {
            size += CodedOutputStream
                    .computeInt32Size(12, retries);
        }
        if (!digest.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(13, digest);
        }
        if (stamp != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(15, stamp);
        }
        if (flagged) {
            size += CodedOutputStream
                    .computeBoolSize(16, flagged);
        }
        if (active) {
            size += CodedOutputStream
                    .computeBoolSize(17, active);
        }
        if (enabled) {
            size += CodedOutputStream
                    .computeBoolSize(18, enabled);
        }
        {
            // dataSize counts only the varint payload. The extra 2 is the length of tag 154, and
            // computeInt32SizeNoTag(dataSize) is the length of the prefix. For [1, 300] the
            // payload is 3 bytes, so 2 + 1 + 3 = 6 bytes are added. A negative int takes 10 bytes.
            int dataSize = 0;
            for (int i = 0; i < values.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt32SizeNoTag(values.getInt(i));
            }
            size += dataSize;
            if (!getValuesList().isEmpty()) {
                size += 2;
                size += CodedOutputStream
                        .computeInt32SizeNoTag(dataSize);
            }
            // Kept for writeTo, which writes it as the packed length. It is set on every
            // computation, so it matches the list it was counted from.
            memoizedSerializedSize = dataSize;
        }
        if (offset != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(20, offset);
        }
        if (pageSize != 0) {
            size += CodedOutputStream
                    .computeInt32Size(21, pageSize);
        }
        if (firstInfo != null) {
            size += CodedOutputStream
                    .computeMessageSize(40, getFirstInfo());
        }
        if (lastInfo != null) {
            size += CodedOutputStream
                    .computeMessageSize(41, getLastInfo());
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of any other type are compared by the superclass.
        if (!(obj instanceof CacheConfig)) {
            return super.equals(obj);
        }
        CacheConfig other =
                (CacheConfig) obj;

        // Sub-messages are compared only when both sides have them, so an absent field and a
        // present default instance are unequal. Strings, bytes, scalars and the list compare by
        // value, so an empty label equals one never set.
        if (hasHeader() != other.hasHeader()) return false;
        if (hasHeader()) {
            if (!getHeader()
                    .equals(other.getHeader())) return false;
        }
        if (hasMeta() != other.hasMeta()) return false;
        if (hasMeta()) {
            if (!getMeta()
                    .equals(other.getMeta())) return false;
        }
        if (!getLabel()
                .equals(other.getLabel())) return false;
        if (isVerified()
                != other.isVerified()) return false;
        if (hasLowerBound() != other.hasLowerBound()) return false;
        if (hasLowerBound()) {
            if (!getLowerBound()
                    .equals(other.getLowerBound())) return false;
        }
        if (!getAlias()
                .equals(other.getAlias())) return false;
        if (hasUpperBound() != other.hasUpperBound()) return false;
        if (hasUpperBound()) {
            if (!getUpperBound()
                    .equals(other.getUpperBound())) return false;
        }
        if (!getToken()
                .equals(other.getToken())) return false;
        if (hasLimits() != other.hasLimits()) return false;
        if (hasLimits()) {
            if (!getLimits()
                    .equals(other.getLimits())) return false;
        }
        if (getSize()
                != other.getSize()) return false;
        if (getRetries()
                != other.getRetries()) return false;
        if (!getDigest()
                .equals(other.getDigest())) return false;
        if (getStamp()
                != other.getStamp()) return false;
        if (isFlagged()
                != other.isFlagged()) return false;
        if (isActive()
                != other.isActive()) return false;
        if (isEnabled()
                != other.isEnabled()) return false;
        if (!getValuesList()
                .equals(other.getValuesList())) return false;
        if (getOffset()
                != other.getOffset()) return false;
        if (getPageSize()
                != other.getPageSize()) return false;
        if (hasFirstInfo() != other.hasFirstInfo()) return false;
        if (hasFirstInfo()) {
            if (!getFirstInfo()
                    .equals(other.getFirstInfo())) return false;
        }
        if (hasLastInfo() != other.hasLastInfo()) return false;
        if (hasLastInfo()) {
            if (!getLastInfo()
                    .equals(other.getLastInfo())) return false;
        }
        // Unknown fields count too, so messages whose known fields match but whose unrecognized
        // data differs are unequal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A hash that really is zero is simply recomputed on each
        // call.
        if (memoizedHashCode != 0) return memoizedHashCode;

        // Each field mixes in 37 times the running result plus its field number, then 53 times
        // that plus its value's hash. Absent messages and an empty list contribute nothing;
        // scalars and strings always contribute, even at their defaults.
        int result = 779;
        result = result + getDescriptor()
                .hashCode();
        if (hasHeader()) {
            result = (37 * result) + 1;
            result = (53 * result) + getHeader()
                    .hashCode();
        }
        if (hasMeta()) {
            result = (37 * result) + 2;
            result = (53 * result) + getMeta()
                    .hashCode();
        }
        result = (37 * result) + 3;
        result = (53 * result) + getLabel()
                .hashCode();
        result = (37 * result) + 4;
        result = (53 * result) + Internal
                .hashBoolean(isVerified());
        if (hasLowerBound()) {
            result = (37 * result) + 5;
            result = (53 * result) + getLowerBound()
                    .hashCode();
        }
        result = (37 * result) + 6;
        result = (53 * result) + getAlias()
                .hashCode();
        if (hasUpperBound()) {
            result = (37 * result) + 7;
            result = (53 * result) + getUpperBound()
                    .hashCode();
        }

        result = (37 * result) + 9;
        result = (53 * result) + getToken()
                .hashCode();
        if (hasLimits()) {
            result = (37 * result) + 10;
            result = (53 * result) + getLimits()
                    .hashCode();
        }
        result = (37 * result) + 11;
        result = (53 * result) + Internal
                .hashLong(
                        getSize());
        result = (37 * result) + 12;
        result = (53 * result) + getRetries();
        result = (37 * result) + 13;
        result = (53 * result) + getDigest()
                .hashCode();
        result = (37 * result) + 15;
        result = (53 * result) + Internal
                .hashLong(
                        getStamp());
        result = (37 * result) + 16;
        result = (53 * result) + Internal
                .hashBoolean(isFlagged());
        result = (37 * result) + 17;
        result = (53 * result) + Internal
                .hashBoolean(isActive());
        result = (37 * result) + 18;
        result = (53 * result) + Internal
                .hashBoolean(isEnabled());
        if (getValuesCount() > 0) {
            result = (37 * result) + 19;
            result = (53 * result) + getValuesList()
                    .hashCode();
        }
        result = (37 * result) + 20;
        result = (53 * result) + Internal
                .hashLong(
                        getOffset());
        result = (37 * result) + 21;
        result = (53 * result) + getPageSize();
        if (hasFirstInfo()) {
            result = (37 * result) + 40;
            result = (53 * result) + getFirstInfo()
                    .hashCode();
        }
        if (hasLastInfo()) {
            result = (37 * result) + 41;
            result = (53 * result) + getLastInfo()
                    .hashCode();
        }
        result = (29 * result) + unknownFields.hashCode();
        memoizedHashCode = result;
        return result;
    }

    public static CacheConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * DEFAULT_INSTANCE is built by the static block with every field at its default, and PARSER
     * wraps the stream constructor.
     */
    private static final CacheConfig DEFAULT_INSTANCE;
    private static final Parser<CacheConfig> PARSER;

    /**
     * AbstractParser's parseFrom also checks isInitialized, which always passes here.
     */
    public static CacheConfig parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    public Parser<CacheConfig> getParserForType() {
        return PARSER;
    }

    @Override
    public CacheConfig getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new CacheConfig();
        // Only parsePartialFrom is overridden; AbstractParser builds its other parse methods on
        // top of it.
        PARSER = new AbstractParser<CacheConfig>() {
            @Override
            public CacheConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new CacheConfig(input, extensionRegistry);
            }
        };
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder toBuilder() {
        // The default instance needs no copying, so a fresh empty builder is equivalent to it. Any
        // other message is copied through mergeFrom.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * The mutable counterpart of the message. Setters and merge methods edit its private fields,
     * and buildPartial snapshots them into a new message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder>
            implements MessageOrBuilder {

        /**
         * Uses the same accessor table as the message, bound to both classes, so reflective access
         * works on either.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.commentMessageAccessor
                    .ensureFieldAccessorsInitialized(CacheConfig.class, CacheConfig.Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return ProtoDescriptors.commentMessageDescriptor;
        }

        @Override
        public CacheConfig getDefaultInstanceForType() {
            return CacheConfig.getDefaultInstance();
        }

        @Override
        public CacheConfig build() {
            // isInitialized always returns true, so this never throws.
            CacheConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public CacheConfig buildPartial() {
            // Each nested message comes from its field builder when one is attached, and otherwise
            // from the plain field.
            CacheConfig result = new CacheConfig(this);
            result.size = size;
            if (headerBuilder == null) {
                result.header = header;
            } else {
                result.header = headerBuilder.build();
            }
            if (metaBuilder == null) {
                result.meta = meta;
            } else {
                result.meta = metaBuilder.build();
            }
            result.label = label;
            result.verified = verified;
            if (lowerBoundBuilder == null) {
                result.lowerBound = lowerBound;
            } else {
                result.lowerBound = lowerBoundBuilder.build();
            }
            result.alias = alias;
            if (upperBoundBuilder == null) {
                result.upperBound = upperBound;
            } else {
                result.upperBound = upperBoundBuilder.build();
            }
            result.token = token;
            if (limitsBuilder == null) {
                result.limits = limits;
            } else {
                result.limits = limitsBuilder.build();
            }
            result.retries = retries;
            result.digest = digest;
            result.stamp = stamp;
            result.flagged = flagged;
            result.active = active;
            result.enabled = enabled;
            // When the builder owns a mutable list, it is frozen and handed to the message, and
            // the bit is cleared. The next edit on this builder then copies the list instead of
            // changing the built message.
            if (((bitField0 & 0x00000001) != 0)) {
                values.makeImmutable();
                bitField0 = (bitField0 & ~0x00000001);
            }
            result.values = values;
            result.offset = offset;
            result.pageSize = pageSize;
            if (firstInfoBuilder == null) {
                result.firstInfo = firstInfo;
            } else {
                result.firstInfo = firstInfoBuilder.build();
            }
            if (lastInfoBuilder == null) {
                result.lastInfo = lastInfo;
            } else {
                result.lastInfo = lastInfoBuilder.build();
            }
            onBuilt();
            return result;
        }

        /**
         * clone, setField and addRepeatedField only delegate, narrowing the return type to Builder
         * so calls can be chained.
         */
        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of this type takes the field-by-field path below; other messages go
            // through the superclass merge.
            if (other instanceof CacheConfig) {
                return mergeFrom((CacheConfig) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(CacheConfig other) {
            // Merging the default instance changes nothing, so the method returns early.
            if (other == CacheConfig.getDefaultInstance()) return this;
            // Scalars, strings and bytes are overwritten only when the source holds a non-default
            // value, so a merge never resets a field to zero, false or empty. Message fields are
            // merged recursively instead of replaced.
            if (other.getSize() != 0L) {
                setSize(other.getSize());
            }
            if (other.hasLowerBound()) {
                mergeLowerBound(other.getLowerBound());
            }
            if (!other.getLabel()
                    .isEmpty()) {
                // Copies the raw field, keeping whichever of String or ByteString the source
                // holds.
                label = other.label;
                onChanged();
            }
            if (other.getOffset() != 0L) {
                setOffset(other.getOffset());
            }
            // When this list is empty, the source's immutable list is shared and bit 0 cleared, so
            // ensureValuesIsMutable copies it before any later edit. Otherwise the source entries
            // are appended, so merging [1] into [2, 3] gives [2, 3, 1].
            if (!other.values.isEmpty()) {
                if (values.isEmpty()) {
                    values = other.values;
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureValuesIsMutable();
                    values.addAll(other.values);
                }
                onChanged();
            }
            if (other.hasHeader()) {
                mergeHeader(other.getHeader());
            }
            if (!other.getAlias()
                    .isEmpty()) {
                alias = other.alias;
                onChanged();
            }
            if (other.getToken() != ByteString.EMPTY) {
                setToken(other.getToken());
            }
            if (other.hasLimits()) {
                mergeLimits(other.getLimits());
            }
            if (other.getRetries() != 0) {
                setRetries(other.getRetries());
            }
            if (other.getDigest() != ByteString.EMPTY) {
                setDigest(other.getDigest());
            }
            if (other.getStamp() != 0L) {
                setStamp(other.getStamp());
            }
            if (other.isFlagged()) {
                setFlagged(other.isFlagged());
            }
            if (other.isActive()) {
                setActive(other.isActive());
            }
            if (other.isEnabled()) {
                setEnabled(other.isEnabled());
            }
            if (other.getPageSize() != 0) {
                setPageSize(other.getPageSize());
            }
            if (other.hasFirstInfo()) {
                mergeFirstInfo(other.getFirstInfo());
            }
            if (other.hasLastInfo()) {
                mergeLastInfo(other.getLastInfo());
            }
            if (other.hasMeta()) {
                mergeMeta(other.getMeta());
            }
            if (other.hasUpperBound()) {
                mergeUpperBound(other.getUpperBound());
            }
            if (other.isVerified()) {
                setVerified(other.isVerified());
            }
            // Unknown fields from the source are merged after all known fields.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // If parsing fails partway, finally still merges the fields read so far, and the
            // IOException beneath the protobuf wrapper is rethrown.
            CacheConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (CacheConfig) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0 set means values is a mutable list owned only by this builder.
         */
        private int bitField0;
        private long size;

        /**
         * Plain setters store the value and call onChanged so that any parent builder learns of
         * the edit. No range is checked; a negative long is accepted and takes ten bytes on the
         * wire.
         */
        public Builder setSize(long value) {

            size = value;
            onChanged();
            return this;
        }

        private ProfileRecord lowerBound;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> lowerBoundBuilder;

        /**
         * With no field builder attached, an existing value is combined with the new one through a
         * fresh ProfileRecord builder into a new message, while an empty field simply stores value
         * as given. With a field builder attached, the merge goes to that builder.
         */
        public Builder mergeLowerBound(ProfileRecord value) {
            if (lowerBoundBuilder == null) {
                if (lowerBound != null) {
                    lowerBound =
                            ProfileRecord.newBuilder(lowerBound)
                                    .mergeFrom(value).buildPartial();
                } else {
                    lowerBound = value;
                }
                onChanged();
            } else {
                lowerBoundBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Holds whichever of String or ByteString mergeFrom copied from the source message.
         */
        private Object label = "";

        private long offset;

        public Builder setOffset(long value) {

            offset = value;
            onChanged();
            return this;
        }

        private Internal.IntList values = GeneratedMessageV3.emptyIntList();

        /**
         * Copies the list the first time it must change, because it may be the shared empty list
         * or a list shared with a built message or a merge source.
         */
        private void ensureValuesIsMutable() {
            if (!((bitField0 & 0x00000001) != 0)) {
                values = GeneratedMessageV3.mutableCopy(values);
                bitField0 |= 0x00000001;
            }
        }

        private Preferences header;
        private SingleFieldBuilderV3<Preferences, Preferences.PreferencesBuilder, MessageOrBuilder> headerBuilder;

        /**
         * Same merge pattern as mergeLowerBound, using a Preferences builder.
         */
        public Builder mergeHeader(Preferences value) {
            if (headerBuilder == null) {
                if (header != null) {
                    header =
                            Preferences
                                    .newBuilderFrom(header)
                                    .mergeFrom(value).buildPartial();
                } else {
                    header = value;
                }
                onChanged();
            } else {
                headerBuilder.mergeFrom(value);
            }
            return this;
        }

        private Object alias = "";

        private ByteString token = ByteString.EMPTY;

        public Builder setToken(ByteString value) {
            // getClass rejects null with a NullPointerException before the field changes.
            value.getClass();
            token = value;
            onChanged();
            return this;
        }

        private ProfileRecord limits;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> limitsBuilder;

        /**
         * Same merge pattern as mergeLowerBound.
         */
        public Builder mergeLimits(ProfileRecord value) {
            if (limitsBuilder == null) {
                if (limits != null) {
                    limits =
                            ProfileRecord.newBuilder(limits)
                                    .mergeFrom(value).buildPartial();
                } else {
                    limits = value;
                }
                onChanged();
            } else {
                limitsBuilder.mergeFrom(value);
            }
            return this;
        }

        private int pageSize;

        public Builder setPageSize(int value) {

            pageSize = value;
            onChanged();
            return this;
        }

        private int retries;

        public Builder setRetries(int value) {

            retries = value;
            onChanged();
            return this;
        }

        private ByteString digest = ByteString.EMPTY;

        public Builder setDigest(ByteString value) {
            // Same null check as setToken, made before the field changes.
            value.getClass();
            digest = value;
            onChanged();
            return this;
        }

        private long stamp;

        public Builder setStamp(long value) {

            stamp = value;
            onChanged();
            return this;
        }

        private Schedule firstInfo;
        private SingleFieldBuilderV3<Schedule, Schedule.RequestBuilder, MessageOrBuilder> firstInfoBuilder;

        /**
         * Same merge pattern as mergeLowerBound, using a Schedule builder.
         */
        public Builder mergeFirstInfo(Schedule value) {
            if (firstInfoBuilder == null) {
                if (firstInfo != null) {
                    firstInfo =
                            Schedule.newBuilderFrom(firstInfo)
                                    .mergeFrom(value).buildPartial();
                } else {
                    firstInfo = value;
                }
                onChanged();
            } else {
                firstInfoBuilder.mergeFrom(value);
            }
            return this;
        }

        private Schedule lastInfo;
        private SingleFieldBuilderV3<Schedule, Schedule.RequestBuilder, MessageOrBuilder> lastInfoBuilder;

        /**
         * Same merge pattern as mergeFirstInfo, applied to lastInfo.
         */
        public Builder mergeLastInfo(Schedule value) {
            if (lastInfoBuilder == null) {
                if (lastInfo != null) {
                    lastInfo =
                            Schedule.newBuilderFrom(lastInfo)
                                    .mergeFrom(value).buildPartial();
                } else {
                    lastInfo = value;
                }
                onChanged();
            } else {
                lastInfoBuilder.mergeFrom(value);
            }
            return this;
        }

        private boolean flagged;

        public Builder setFlagged(boolean value) {

            flagged = value;
            onChanged();
            return this;
        }

        private boolean active;

        public Builder setActive(boolean value) {

            active = value;
            onChanged();
            return this;
        }

        private boolean enabled;

        public Builder setEnabled(boolean value) {

            enabled = value;
            onChanged();
            return this;
        }

        private HostConfig meta;
        private SingleFieldBuilderV3<HostConfig, HostConfig.OptionsBuilder, MessageOrBuilder> metaBuilder;

        /**
         * Same merge pattern as mergeLowerBound, using a HostConfig builder.
         */
        public Builder mergeMeta(HostConfig value) {
            if (metaBuilder == null) {
                if (meta != null) {
                    meta =
                            HostConfig.newBuilderFrom(meta)
                                    .mergeFrom(value).buildPartial();
                } else {
                    meta = value;
                }
                onChanged();
            } else {
                metaBuilder.mergeFrom(value);
            }
            return this;
        }

        private ProfileRecord upperBound;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> upperBoundBuilder;

        /**
         * Same merge pattern as mergeLowerBound, applied to upperBound.
         */
        public Builder mergeUpperBound(ProfileRecord value) {
            if (upperBoundBuilder == null) {
                if (upperBound != null) {
                    upperBound =
                            ProfileRecord.newBuilder(upperBound)
                                    .mergeFrom(value).buildPartial();
                } else {
                    upperBound = value;
                }
                onChanged();
            } else {
                upperBoundBuilder.mergeFrom(value);
            }
            return this;
        }

        private boolean verified;

        public Builder setVerified(boolean value) {

            verified = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Final overrides that only delegate, returning this Builder so calls can be chained.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

    }

}
