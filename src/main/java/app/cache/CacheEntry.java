/*
 * Defines the CacheEntry message type: twelve fields that move between protobuf wire bytes, a
 * read-only message object and a mutable Builder. Bytes come in through PARSER, which runs the
 * private stream constructor and dispatches on each tag. Objects are built through
 * Builder.buildPartial, which copies the builder's fields into a new instance. Bytes go out
 * through writeTo, and getSerializedSize must apply the same presence tests field for field.
 * Scalars, strings and byte fields are written only when nonzero or non-empty. The two message
 * fields are written whenever they are non-null, and their accessors return a default object
 * instead of null.
 */
package app.cache;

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

public final class CacheEntry extends GeneratedMessageV3
        implements MessageOrBuilder {

    /**
     * toBuilder gives DEFAULT_INSTANCE a new Builder with nothing merged into it, so this always
     * returns an empty Builder.
     */
    public static CacheEntry.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * AbstractParser.parseFrom calls parsePartialFrom, which is the stream constructor below, and
     * then checks isInitialized; any malformed input surfaces as InvalidProtocolBufferException.
     */
    public static CacheEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static CacheEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.cacheEntryDescriptor;
    }

    /**
     * Used only by buildPartial, which sets every field after this returns; until then the
     * reference fields are null.
     */
    private CacheEntry(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Gives every String and ByteString field an empty value so the getters and writeTo never see
     * null; DEFAULT_INSTANCE and the parsing constructor start from here.
     */
    private CacheEntry() {
        title = "";
        ByteString empty = ByteString.EMPTY;
        tagBytes = empty;
        keyBytes = empty;
        label = "";
        valueBytes = empty;
        extraBytes = empty;
    }

    /**
     * Parsing continues until tag 0 or until parseUnknownField returns false. Fields absent from the input keep
     * the empty defaults set by this().
     */
    private CacheEntry(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // The null check runs before any byte is read, so a null registry fails without consuming
        // input.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects fields whose numbers are not handled below so that writeTo can emit them again
        // unchanged.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A protobuf tag is (field number << 3) | wire type, and readTag returns 0 at end
                // of input. For example, 10 = (1 << 3) | 2 is field 1 as a length-delimited
                // message, and 16 = (2 << 3) | 0 is field 2 as a varint.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        Preferences.PreferencesBuilder subBuilder = null;

                        // If field 1 appears more than once in the input, the later occurrence is
                        // merged into the earlier one instead of replacing it, as the protobuf
                        // encoding requires for embedded messages.
                        if (header != null) {
                            subBuilder = header.toBuilder();
                        }
                        header = input.readMessage(Preferences.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(header);
                            header = subBuilder.buildPartial();
                        }
                        break;
                    }
                    // Each scalar case overwrites the field, so a repeated occurrence of the field
                    // keeps the last value read.
                    case 16: {
                        size = input.readInt64();
                        break;
                    }
                    case 24: {
                        count = input.readInt64();
                        break;
                    }
                    case 32: {
                        offset = input.readInt64();
                        break;
                    }
                    case 42: {
                        HostConfig.OptionsBuilder subBuilder = null;

                        if (meta != null) {
                            subBuilder = meta.toBuilder();
                        }
                        meta = input.readMessage(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(meta);
                            meta = subBuilder.buildPartial();
                        }
                        break;
                    }
                    // 50 = (6 << 3) | 2. readStringRequireUtf8 rejects invalid UTF-8 here, whereas
                    // the byte fields 7, 8, 11 and 12 accept any content.
                    case 50: {

                        title = input.readStringRequireUtf8();
                        break;
                    }
                    case 58: {

                        tagBytes = input.readBytes();
                        break;
                    }
                    case 66: {

                        keyBytes = input.readBytes();
                        break;
                    }
                    case 72: {

                        stamp = input.readInt64();
                        break;
                    }
                    case 82: {
                        String s = input.readStringRequireUtf8();

                        label = s;
                        break;
                    }
                    case 90: {

                        valueBytes = input.readBytes();
                        break;
                    }
                    case 98: {

                        extraBytes = input.readBytes();
                        break;
                    }
                    // Unrecognised tags go to parseUnknownField along with unknownFields. A false result stops
                    // the loop just as tag 0 does.
                    default: {
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled object so that Builder.mergeFrom can still merge the
            // fields read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the unfinished message attached above also
            // carries the unknown fields gathered so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }


    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder on first use; setField and
        // the other descriptor-based operations depend on this table.
        return ProtoDescriptors.cacheEntryAccessor.ensureFieldAccessorsInitialized(
                CacheEntry.class, CacheEntry.Builder.class);
    }

    /**
     * Null means field 1 is absent. This is distinct from a present but default Preferences, and
     * hasHeader, equals, hashCode and writeTo all test it.
     */
    private Preferences header;

    public boolean hasHeader() {
        return header != null;
    }

    /**
     * Never returns null. Callers that must tell "absent" from "present but empty" have to use
     * hasHeader.
     */
    public Preferences getHeader() {
        return header == null ? Preferences.defaultInstance() : header;
    }


    private long size;

    public long getSize() {
        return size;
    }

    private long count;

    public long getCount() {
        return count;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    /**
     * Like header: null means field 5 is absent, and getMeta substitutes
     * HostConfig.getDefaultInstance().
     */
    private HostConfig meta;

    public boolean hasMeta() {
        return meta != null;
    }

    public HostConfig getMeta() {
        return meta == null ? HostConfig.getDefaultInstance() : meta;
    }

    // Holds either a String or its ByteString bytes; converted lazily on access.
    private volatile Object title;

    /**
     * Decoding runs at most once per stored ByteString: the decoded String replaces it, so later
     * calls take the first branch.
     */
    public String getTitle() {
        Object ref = title;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            title = s;
            return s;
        }
    }

    /**
     * This replaces a stored String with its encoded bytes, so title switches between the two
     * forms depending on which getter ran last. writeTo and getSerializedSize pass the field itself, whichever form it
     * holds.
     */
    public ByteString
    getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            title = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Unlike title and label, the byte fields are stored in one form only and returned as they
     * are.
     */
    private ByteString tagBytes;

    public ByteString getTagBytes() {
        return tagBytes;
    }

    private ByteString keyBytes;

    public ByteString getKeyBytes() {
        return keyBytes;
    }

    private long stamp;

    public long getStamp() {
        return stamp;
    }

    // Holds either a String or its ByteString bytes; converted lazily on access.
    private volatile Object label;

    public String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            label = s;
            return s;
        }
    }

    public ByteString
    getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            label = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString valueBytes;

    public ByteString getValueBytes() {
        return valueBytes;
    }

    private ByteString extraBytes;

    public ByteString getExtraBytes() {
        return extraBytes;
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is checked before the memo is set to 1, so every call returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field number. Presence is tested on the raw field, and
        // getHeader then supplies the value.
        if (header != null) {
            output.writeMessage(1, getHeader());
        }
        if (size != 0L) {
            output.writeInt64(2, size);
        }
        if (count != 0L) {
            output.writeInt64(3, count);
        }
        if (offset != 0L) {
            output.writeInt64(4, offset);
        }
        if (meta != null) {
            output.writeMessage(5, getMeta());
        }
        // getTitleBytes leaves title holding a ByteString as a side effect, which writeString
        // accepts as readily as a String.
        if (!getTitleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, title);
        }
        if (!tagBytes.isEmpty()) {
            output.writeBytes(7, tagBytes);
        }
        if (!keyBytes.isEmpty()) {
            output.writeBytes(8, keyBytes);
        }
        if (stamp != 0L) {
            output.writeInt64(9, stamp);
        }
        if (!getLabelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 10, label);
        }
        if (!valueBytes.isEmpty()) {
            output.writeBytes(11, valueBytes);
        }
        if (!extraBytes.isEmpty()) {
            output.writeBytes(12, extraBytes);
        }
        // Unknown fields collected during parsing are written last, after all known fields.
        unknownFields.writeTo(output);
    }

    /**
     * The result is cached in memoizedSize, where -1 means not yet computed. Each condition here must match writeTo
     * field for field, or the reported size will disagree with the bytes written. The local size
     * shadows the field, which is why this.size is needed.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // For an entry whose only set field is size = 300, the total is 3 bytes: 1 tag byte for
        // field 2 and 2 varint bytes for 300. A negative int64 always takes 10 varint bytes plus
        // its tag.
        size = 0;
        if (header != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
        }
        if (this.size != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, this.size);
        }
        if (count != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, count);
        }
        if (offset != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, offset);
        }
        if (meta != null) {
            size += CodedOutputStream
                    .computeMessageSize(5, getMeta());
        }
        // Like writeTo, this may switch title to its ByteString form as a side effect.
        if (!getTitleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, title);
        }
        if (!tagBytes.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(7, tagBytes);
        }
        if (!keyBytes.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(8, keyBytes);
        }
        if (stamp != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, stamp);
        }
        if (!getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(10, label);
        }
        if (!valueBytes.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(11, valueBytes);
        }
        if (!extraBytes.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(12, extraBytes);
        }
        // Added last to match the order in which writeTo emits them.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Titles and labels are compared as text rather than by stored form, so a title held as bytes
     * equals the same title held as a String. Unknown fields in unknownFields must also match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any other type goes to the superclass comparison instead of returning false directly.
        if (!(obj instanceof CacheEntry)) {
            return super.equals(obj);
        }
        CacheEntry other = (CacheEntry) obj;

        // Presence is compared first, so an entry whose header was set to an empty Preferences is
        // not equal to one with no header, even though both getHeader calls would return equal
        // objects.
        if (hasHeader() != other.hasHeader()) return false;
        if (hasHeader()) {
            if (!getHeader()
                    .equals(other.getHeader())) return false;
        }
        if (getSize()
                != other.getSize()) return false;
        if (getCount()
                != other.getCount()) return false;
        if (getOffset()
                != other.getOffset()) return false;
        if (hasMeta() != other.hasMeta()) return false;
        if (hasMeta()) {
            if (!getMeta()
                    .equals(other.getMeta())) return false;
        }
        // getTitle decodes either stored form to a String before comparing.
        if (!getTitle()
                .equals(other.getTitle())) return false;
        if (!getTagBytes()
                .equals(other.getTagBytes())) return false;
        if (!getKeyBytes()
                .equals(other.getKeyBytes())) return false;
        if (getStamp()
                != other.getStamp()) return false;
        if (!getLabel()
                .equals(other.getLabel())) return false;
        if (!getValueBytes()
                .equals(other.getValueBytes())) return false;
        if (!getExtraBytes()
                .equals(other.getExtraBytes())) return false;
        // Two entries with the same known fields but different unknown fields are unequal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in memoizedHashCode, where 0 means not yet computed. A hash that happens to come out
        // as 0 is recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts at 41 and folds in the descriptor's hash: 19 * 41 = 779 plus that hash.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // The number and value of a message field are mixed in only when the field is present,
        // matching the presence test in equals.
        if (hasHeader()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getHeader().hashCode();
        }
        // Scalars, strings and bytes are always mixed in, even when zero or empty, since equals
        // also compares them unconditionally.
        hash = (37 * hash) + 2;
        hash = (53 * hash) + Internal.hashLong(getSize());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + Internal.hashLong(getCount());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + Internal.hashLong(getOffset());
        if (hasMeta()) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getMeta().hashCode();
        }
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getTitle().hashCode();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getTagBytes().hashCode();
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getKeyBytes().hashCode();
        hash = (37 * hash) + 9;
        hash = (53 * hash) + Internal.hashLong(getStamp());
        hash = (37 * hash) + 10;
        hash = (53 * hash) + getLabel().hashCode();
        hash = (37 * hash) + 11;
        hash = (53 * hash) + getValueBytes().hashCode();
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getExtraBytes().hashCode();
        // Folding in unknownFields keeps the hash consistent with equals, which also compares
        // them.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }


    @Override
    public CacheEntry.Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public CacheEntry.Builder toBuilder() {
        // Merging the default instance would change nothing, so it skips mergeFromMessage.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFromMessage(this);
    }

    @Override
    protected CacheEntry.Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder given a parent reports its changes to that parent through onChanged, so an
        // enclosing builder sees edits made through it.
        CacheEntry.Builder builder = new CacheEntry.Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of CacheEntry. Setters and merges update its fields and call onChanged,
     * and buildPartial copies them into a new message. title starts as the empty String at its
     * declaration, and the constructors set the other String and byte fields to empty values.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<
                    CacheEntry.Builder> implements MessageOrBuilder {

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ProtoDescriptors.cacheEntryAccessor
                    .ensureFieldAccessorsInitialized(
                            CacheEntry.class, CacheEntry.Builder.class);
        }

        /**
         * Sets the same empty defaults as CacheEntry's no-argument constructor, so a freshly built
         * message matches the default instance field for field.
         */
        private Builder() {
            ByteString b =
                    ByteString.EMPTY;
            tagBytes = b;
            keyBytes = b;
            label = "";
            valueBytes = b;
            extraBytes = b;
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            ByteString b =
                    ByteString.EMPTY;
            tagBytes = b;
            keyBytes = b;
            label = "";
            valueBytes = b;
            extraBytes = b;
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return ProtoDescriptors.cacheEntryDescriptor;
        }

        @Override
        public CacheEntry getDefaultInstanceForType() {
            return CacheEntry.getDefaultInstance();
        }

        @Override
        public CacheEntry build() {
            // isInitialized always returns true here, so this differs from buildPartial only by
            // that call.
            CacheEntry result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Unlike build, this skips the isInitialized() check. When headerBuilder or metaBuilder exists, its
         * result takes priority over the plain field.
         */
        @Override
        public CacheEntry buildPartial() {
            // header, meta, title, label and the byte fields are copied by reference into the new
            // message, not duplicated.
            CacheEntry result = new CacheEntry(this);
            if (headerBuilder == null) {
                result.header = header;
            } else {
                result.header = headerBuilder.build();
            }
            result.size = size;
            result.count = count;
            result.offset = offset;
            if (metaBuilder == null) {
                result.meta = meta;
            } else {
                result.meta = metaBuilder.build();
            }
            // title and label keep whichever form the builder holds, String or ByteString, and the
            // message's getters convert lazily later.
            result.title = title;
            result.tagBytes = tagBytes;
            result.keyBytes = keyBytes;
            result.stamp = stamp;
            result.label = label;
            result.valueBytes = valueBytes;
            result.extraBytes = extraBytes;
            // Marks the builder as built, which affects how later changes are reported to a parent
            // builder.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public CacheEntry.Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public CacheEntry.Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public CacheEntry.Builder mergeFrom(Message other) {
            // A CacheEntry merges field by field through mergeFromMessage; any other Message goes
            // through the superclass's reflective merge.
            if (other instanceof CacheEntry) {
                return mergeFromMessage((CacheEntry) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public CacheEntry.Builder mergeFromMessage(CacheEntry other) {
            // The identity check lets merging the shared default instance return without touching
            // onChanged.
            if (other == CacheEntry.getDefaultInstance()) {
                return this;
            }
            if (other.hasHeader()) {
                mergeHeader(other.getHeader());
            }
            // A scalar is copied only when nonzero, so merging can never reset a value to 0. If
            // this builder has size 5 and other has size 0, size stays 5; if other has 7, it
            // becomes 7.
            if (other.getSize() != 0L) {
                setSize(other.getSize());
            }
            if (other.getCount() != 0L) {
                setCount(other.getCount());
            }
            if (other.getOffset() != 0L) {
                setOffset(other.getOffset());
            }
            if (other.hasMeta()) {
                mergeMeta(other.getMeta());
            }
            // A non-empty title is copied in its stored form, without conversion, so a ByteString
            // title stays a ByteString.
            if (!other
                    .getTitle()
                    .isEmpty()) {
                title = other.title;
                onChanged();
            }
            // This checks identity with the shared empty value ByteString.EMPTY, so any other empty
            // instance is still copied.
            if (other.getTagBytes() != ByteString.EMPTY) {
                setTagBytes(other.getTagBytes());
            }
            if (other.getKeyBytes() != ByteString.EMPTY) {
                setKeyBytes(other.getKeyBytes());
            }
            if (other.getStamp() != 0L) {
                setStamp(other.getStamp());
            }
            if (!other
                    .getLabel()
                    .isEmpty()) {
                label = other.label;
                onChanged();
            }
            if (other.getValueBytes() != ByteString.EMPTY) {
                setValueBytes(other.getValueBytes());
            }
            if (other.getExtraBytes() != ByteString.EMPTY) {
                setExtraBytes(other.getExtraBytes());
            }
            // Unknown fields are merged, not replaced, so fields from both sources are kept.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public CacheEntry.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            CacheEntry parsedMessage = null;
            try {
                // Uses the partial parse so that a missing required field does not block the
                // merge.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure, the fields read before the error are kept for the finally block, and
                // the original IOException is rethrown where one was wrapped.
                parsedMessage = (CacheEntry) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // The merge runs whether parsing succeeded or failed, so a failed parse still
                // leaves its partly read fields in this builder.
                if (parsedMessage != null) {
                    mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }

        private Preferences header;
        /**
         * When headerBuilder is non-null, it takes priority over header in both mergeHeader and
         * buildPartial.
         */
        private SingleFieldBuilderV3<Preferences, Preferences.PreferencesBuilder, MessageOrBuilder> headerBuilder;

        public CacheEntry.Builder mergeHeader(Preferences value) {
            if (headerBuilder == null) {
                // If a header is already set, the two are combined into a new Preferences.
                // Otherwise the given instance itself is stored, and no copy is made.
                if (header != null) {
                    header = Preferences.newBuilderFrom(header).mergeFrom(value).buildPartial();
                } else {
                    header = value;
                }
                onChanged();
            } else {
                headerBuilder.mergeFrom(value);
            }

            return this;
        }

        private long size;

        /**
         * Accepts any long, including 0; writeTo then omits a 0 from the output and a reader sees
         * the default.
         */
        public CacheEntry.Builder setSize(long value) {

            size = value;
            onChanged();
            return this;
        }

        private long count;

        public CacheEntry.Builder setCount(long value) {

            count = value;
            onChanged();
            return this;
        }

        private long offset;

        public CacheEntry.Builder setOffset(long value) {

            offset = value;
            onChanged();
            return this;
        }

        /**
         * Follows the same rule as header: when metaBuilder is non-null, it is used instead of
         * meta.
         */
        private HostConfig meta;
        private SingleFieldBuilderV3<HostConfig, HostConfig.OptionsBuilder, MessageOrBuilder> metaBuilder;

        public CacheEntry.Builder mergeMeta(HostConfig value) {
            if (metaBuilder == null) {
                if (meta != null) {
                    meta = HostConfig.newBuilderFrom(meta).mergeFrom(value).buildPartial();
                } else {
                    meta = value;
                }
                onChanged();
            } else {
                metaBuilder.mergeFrom(value);
            }

            return this;
        }

        private long stamp;

        public CacheEntry.Builder setStamp(long value) {

            stamp = value;
            onChanged();
            return this;
        }

        /**
         * May hold a String or a ByteString, copied from another message by mergeFromMessage.
         */
        private Object title = "";

        private ByteString tagBytes;

        /**
         * A null value throws before any state changes; an empty ByteString is accepted and then
         * omitted by writeTo.
         */
        public CacheEntry.Builder setTagBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tagBytes = value;
            onChanged();
            return this;
        }

        private ByteString keyBytes;

        public CacheEntry.Builder setKeyBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            keyBytes = value;
            onChanged();
            return this;
        }

        private Object label;

        private ByteString valueBytes;

        public CacheEntry.Builder setValueBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            valueBytes = value;
            onChanged();
            return this;
        }

        private ByteString extraBytes;

        public CacheEntry.Builder setExtraBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            extraBytes = value;
            onChanged();
            return this;
        }

        /**
         * Overridden only to narrow the return type to CacheEntry.Builder; the work is done by the
         * superclass.
         */
        @Override
        public final CacheEntry.Builder setUnknownFields(
                UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final CacheEntry.Builder mergeUnknownFields(
                UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public CacheEntry getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }


    /**
     * Created with the no-argument constructor, so all fields hold their empty defaults. It is the
     * message that newBuilder, getDefaultInstance and the identity checks in toBuilder and
     * mergeFromMessage refer to.
     */
    private static final CacheEntry DEFAULT_INSTANCE = new CacheEntry();

    /**
     * One shared parser; each parse creates a new CacheEntry through the stream constructor, so
     * parses hold no common state.
     */
    private static final Parser<CacheEntry> PARSER = new AbstractParser<CacheEntry>() {
        @Override
        public CacheEntry parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new CacheEntry(input, extensionRegistry);
        }
    };

    @Override
    public Parser<CacheEntry> getParserForType() {
        // Returns the same PARSER used by parseFrom and Builder.mergeFrom.
        return PARSER;
    }


}
