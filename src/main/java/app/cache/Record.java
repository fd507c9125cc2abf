/*
 * Protocol Buffers message with two 64-bit varint fields, two 32-bit int fields, a repeated list
 * of Attribute messages, three UTF-8 text fields and a raw byte field. Input reaches the stream
 * constructor through PARSER or parseFrom, and each field-5 occurrence is parsed with
 * Attribute.parser() and appended. A parse error carries the partial instance to
 * Builder.mergeFrom(CodedInputStream, ...). Builder keeps entries either in a plain list, copied
 * before its first change, or in a RepeatedFieldBuilderV3 once getEntriesFieldBuilder has run, and
 * buildPartial and mergeFrom branch on which one is live. Serialized size and hash code are cached
 * after first computation.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Message with nine fields numbered 1 to 9. It has no setters. Values come from Builder.buildPartial() or the
 * parsing constructor, and a field left at zero or empty is treated as unset throughout.
 */
public final class Record extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Has every field at its unset value; toBuilder and Builder.mergeFrom test for it by
     * reference.
     */
    private static final Record DEFAULT_INSTANCE;
    private static final Parser<Record> PARSER;
    /**
     * Fields 1 and 2, read and written as uint64 varints, so a negative long takes ten bytes on
     * the wire.
     */
    private long timestampMillis;
    private long durationMillis;
    /**
     * Fields 3 and 4, written as int32: a negative value is sign-extended and also takes ten
     * bytes.
     */
    private int count;
    private int level;
    /**
     * Field 5. Starts as the shared empty list; the parsing constructor and Builder.buildPartial
     * wrap a list they filled themselves with Collections.unmodifiableList before storing it.
     */
    private List<Attribute> entries;
    /**
     * title, summary and note each hold either a String or a ByteString with the same text. The
     * getters below switch between the two forms on demand and store the result.
     */
    private volatile Object title;
    private volatile Object summary;
    /**
     * Field 8, stored as raw bytes with no UTF-8 check.
     */
    private ByteString payload;
    private volatile Object note;
    /**
     * Same cache as in Attribute: -1 unchecked, 1 true, 0 false; this class stores only 1.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial, which assigns every field right after.
     */
    private Record(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Numeric fields keep Java's default 0; DEFAULT_INSTANCE and the parsing constructor start
     * from these values.
     */
    private Record() {
        this.entries = Collections.emptyList();
        this.title = "";
        this.summary = "";
        this.payload = ByteString.EMPTY;
        this.note = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields until tag 0 or a tag that parseUnknownField refuses. A field that appears twice keeps the last
     * value read, except entries, which appends every occurrence.
     */
    private Record(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // A field absent from the input therefore keeps its zero or empty default.
        this();
        Objects.requireNonNull(extensionRegistry);
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        // Bit 1 records that entries has been swapped for a new ArrayList, so the shared empty
        // list from this() is never added to, and the finally block knows whether to wrap.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0 (varint); for
                    // example 24 = (3 << 3) | 0.
                    case 8: {
                        this.timestampMillis = input.readUInt64();
                        break;
                    }
                    case 16: {
                        this.durationMillis = input.readUInt64();
                        break;
                    }
                    case 24: {
                        this.count = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.level = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5 with wire type 2: each occurrence is one length-delimited
                    // Attribute, parsed with the same registry and appended in input order.
                    case 42: {
                        if ((mutable_bitField0_ & 1) == 0) {
                            this.entries = new ArrayList<Attribute>();
                            mutable_bitField0_ |= 1;
                        }
                        this.entries.add(input.readMessage(Attribute.parser(), extensionRegistry));
                        break;
                    }
                    // Tags 50, 58 and 74 are fields 6, 7 and 9, rejected by readStringRequireUtf8
                    // if not valid UTF-8; tag 66, field 8, is read as raw bytes.
                    case 50: {
                        this.title = input.readStringRequireUtf8();
                        break;
                    }
                    case 58: {
                        this.summary = input.readStringRequireUtf8();
                        break;
                    }
                    case 66: {
                        this.payload = input.readBytes();
                        break;
                    }
                    case 74: {
                        this.note = input.readStringRequireUtf8();
                        break;
                    }
                    // Unrecognised tags go to parseUnknownField. When it returns false the loop stops as if input
                    // had ended.
                    default: {
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) break;
                        done = true;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception is handed this partly filled instance, so fields read before the
            // failure can still be merged by Builder.mergeFrom.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped the same way, so the caller sees one exception type
            // that still carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Also runs on failure, so the unfinished message has an unmodifiable list too; with
            // no field 5 read, entries keeps the empty list from this().
            if ((mutable_bitField0_ & 1) != 0) {
                this.entries = Collections.unmodifiableList(this.entries);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.pushFrameDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective Builder methods such as setField and addRepeatedField resolve fields through
        // this table.
        return ProtoDescriptors.pushFrameAccessor.ensureFieldAccessorsInitialized(Record.class, Builder.class);
    }

    public long getTimestampMillis() {
        return this.timestampMillis;
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }

    public int getCount() {
        return this.count;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Returns the stored list itself without copying.
     */
    public List<Attribute> getEntriesList() {
        return this.entries;
    }

    public int getEntriesCount() {
        return this.entries.size();
    }

    public String getTitle() {
        Object ref = this.title;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.title = s;
        return s;
    }

    /**
     * Reverse of getTitle. writeTo() and getSerializedSize() call this, so writing a message leaves the field in byte
     * form.
     */
    public ByteString getTitleBytes() {
        Object ref = this.title;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.title = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getSummary() {
        Object ref = this.summary;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.summary = s;
        return s;
    }

    public ByteString getSummaryBytes() {
        Object ref = this.summary;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.summary = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * ByteString is immutable, so the stored instance is returned without a copy.
     */
    public ByteString getPayload() {
        return this.payload;
    }

    public String getNote() {
        Object ref = this.note;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.note = s;
        return s;
    }

    public ByteString getNoteBytes() {
        Object ref = this.note;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.note = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // No field is checked, so the first call caches true and build never throws for missing
        // fields.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in number order and a scalar equal to 0 is skipped; for example count 0
        // and level 7 write only tag 32 followed by the varint 7.
        if (this.timestampMillis != 0L) {
            output.writeUInt64(1, this.timestampMillis);
        }
        if (this.durationMillis != 0L) {
            output.writeUInt64(2, this.durationMillis);
        }
        if (this.count != 0) {
            output.writeInt32(3, this.count);
        }
        if (this.level != 0) {
            output.writeInt32(4, this.level);
        }
        // Every entry is written, even an empty Attribute, which becomes tag 42 followed by length
        // 0.
        for (int i = 0; i < this.entries.size(); ++i) {
            output.writeMessage(5, this.entries.get(i));
        }
        // An empty text field writes nothing; for example title "" with summary "s" writes only
        // tag 58, length 1 and one byte for these two fields.
        if (!this.getTitleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 6, this.title);
        }
        if (!this.getSummaryBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, this.summary);
        }
        // isEmpty tests the length, so any zero-length ByteString is left out.
        if (!this.payload.isEmpty()) {
            output.writeBytes(8, this.payload);
        }
        if (!this.getNoteBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 9, this.note);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed, and nothing here resets it. Example: timestamp 1000 alone
        // gives computeUInt64Size(1, 1000) = 1 tag byte + 2 varint bytes = 3.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.timestampMillis != 0L) {
            size += CodedOutputStream.computeUInt64Size(1, this.timestampMillis);
        }
        if (this.durationMillis != 0L) {
            size += CodedOutputStream.computeUInt64Size(2, this.durationMillis);
        }
        if (this.count != 0) {
            size += CodedOutputStream.computeInt32Size(3, this.count);
        }
        if (this.level != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.level);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            // Each entry costs 1 tag byte, a varint length and the Attribute's own size; one whose
            // name is "ab" is 4 bytes inside, so 1 + 1 + 4 = 6.
            size += CodedOutputStream.computeMessageSize(5, this.entries.get(i));
        }
        if (!this.getTitleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(6, this.title);
        }
        if (!this.getSummaryBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, this.summary);
        }
        if (!this.payload.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(8, this.payload);
        }
        if (!this.getNoteBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(9, this.note);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Record)) {
            return super.equals(obj);
        }
        Record other = (Record)obj;
        // Fields are compared in number order and the first difference returns false; text fields
        // compare decoded Strings, so String and ByteString forms of the same text match.
        if (this.getTimestampMillis() != other.getTimestampMillis()) {
            return false;
        }
        if (this.getDurationMillis() != other.getDurationMillis()) {
            return false;
        }
        if (this.getCount() != other.getCount()) {
            return false;
        }
        if (this.getLevel() != other.getLevel()) {
            return false;
        }
        // List equality walks both lists in order using Attribute.equals.
        if (!this.getEntriesList().equals(other.getEntriesList())) {
            return false;
        }
        if (!this.getTitle().equals(other.getTitle())) {
            return false;
        }
        if (!this.getSummary().equals(other.getSummary())) {
            return false;
        }
        if (!this.getPayload().equals(other.getPayload())) {
            return false;
        }
        if (!this.getNote().equals(other.getNote())) {
            return false;
        }
        return this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 means not cached, so a hash that comes out as 0 is recomputed on each call.
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        hash = 779;
        hash = hash + Record.getDescriptor().hashCode();
        hash = 37 * hash + 1;
        // Internal.hashLong folds the 64-bit value into an int.
        hash = 53 * hash + Internal.hashLong(this.getTimestampMillis());
        hash = 37 * hash + 2;
        hash = 53 * hash + Internal.hashLong(this.getDurationMillis());
        hash = 37 * hash + 3;
        hash = 53 * hash + this.getCount();
        hash = 37 * hash + 4;
        hash = 53 * hash + this.getLevel();
        // The entries term alone is skipped when empty; every other field mixes in its number even
        // at its unset value.
        if (this.getEntriesCount() > 0) {
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getEntriesList().hashCode();
        }
        hash = 37 * hash + 6;
        hash = 53 * hash + this.getTitle().hashCode();
        hash = 37 * hash + 7;
        hash = 53 * hash + this.getSummary().hashCode();
        hash = 37 * hash + 8;
        hash = 53 * hash + this.getPayload().hashCode();
        hash = 37 * hash + 9;
        hash = 53 * hash + this.getNote().hashCode();
        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Parses the buffer through PARSER; malformed input throws InvalidProtocolBufferException
     * rather than returning a partial Record.
     */
    public static Record parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override
    public Parser<Record> getParserForType() {
        return PARSER;
    }

    @Override
    public Record getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder newBuilderForType() {
        return Record.newBuilder();
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy; any other instance goes through
        // mergeFrom(Record), whose rules decide what is carried over.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Record getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new Record();
        PARSER = new AbstractParser<Record>() {
            @Override
            public Record parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Record(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable staging copy: the four numbers, summary and payload have setters, while title, note
     * and entries get values through mergeFrom or the reflective setField and addRepeatedField.
     */
    public static final class Builder
    extends GeneratedMessageV3.Builder<Builder>
    implements MessageOrBuilder {
        /**
         * Bit 1 set means entries is this builder's own ArrayList and may be changed in place;
         * clear means the list may be shared, such as the empty list or another message's list,
         * and must be copied first. &= -2 clears just that bit.
         */
        private int bitField0;
        private long timestampMillis;
        private long durationMillis;
        private int count;
        private int level;
        private List<Attribute> entries;
        /**
         * Non-null once getEntriesFieldBuilder has run; from then on it holds the entries and the
         * entries field is null.
         */
        private RepeatedFieldBuilderV3<Attribute, Attribute.Builder, MessageOrBuilder> entriesBuilder;
        private Object title;
        private Object summary;
        private ByteString payload;
        private Object note;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.pushFrameAccessor.ensureFieldAccessorsInitialized(Record.class, Builder.class);
        }

        private Builder() {
            this.entries = Collections.emptyList();
            this.title = "";
            this.summary = "";
            this.payload = ByteString.EMPTY;
            this.note = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.entries = Collections.emptyList();
            this.title = "";
            this.summary = "";
            this.payload = ByteString.EMPTY;
            this.note = "";
            this.maybeForceBuilderInitialization();
        }

        /**
         * With alwaysUseFieldBuilders set, the field builder is created at construction, so
         * entries is null from the start.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                this.getEntriesFieldBuilder();
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.pushFrameDescriptor;
        }

        @Override
        public Record getDefaultInstanceForType() {
            return Record.getDefaultInstance();
        }

        @Override
        public Record build() {
            Record result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Record buildPartial() {
            Record result = new Record(this);
            result.timestampMillis = this.timestampMillis;
            result.durationMillis = this.durationMillis;
            result.count = this.count;
            result.level = this.level;
            if (this.entriesBuilder == null) {
                // Wrapping the owned list and clearing bit 1 hands it to the result; the next
                // change to this builder copies it through ensureEntriesIsMutable, so the built
                // Record's list does not change afterwards.
                if ((this.bitField0 & 1) != 0) {
                    this.entries = Collections.unmodifiableList(this.entries);
                    this.bitField0 &= -2;
                }
                result.entries = this.entries;
            } else {
                result.entries = this.entriesBuilder.build();
            }
            // Text and payload objects are immutable, so sharing them with the result is
            // unaffected by later builder changes.
            result.title = this.title;
            result.summary = this.summary;
            result.payload = this.payload;
            result.note = this.note;
            this.onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof Record) {
                return this.mergeFrom((Record)other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(Record other) {
            if (other == Record.getDefaultInstance()) {
                return this;
            }
            // Scalars: a non-zero value in other overwrites this builder's, zero leaves it; for
            // example other count 0 and this count 5 keep 5.
            if (other.getTimestampMillis() != 0L) {
                this.setTimestampMillis(other.getTimestampMillis());
            }
            if (other.getDurationMillis() != 0L) {
                this.setDurationMillis(other.getDurationMillis());
            }
            if (other.getCount() != 0) {
                this.setCount(other.getCount());
            }
            if (other.getLevel() != 0) {
                this.setLevel(other.getLevel());
            }
            if (this.entriesBuilder == null) {
                // Entries are appended rather than replaced. With none here, other's list is
                // adopted without copying and bit 1 cleared, so a later change copies it first;
                // otherwise this builder's list is made its own and other's entries go after the
                // existing ones.
                if (!other.entries.isEmpty()) {
                    if (this.entries.isEmpty()) {
                        this.entries = other.entries;
                        this.bitField0 &= -2;
                    } else {
                        this.ensureEntriesIsMutable();
                        this.entries.addAll(other.entries);
                    }
                    this.onChanged();
                }
            } else if (!other.entries.isEmpty()) {
                // When isEmpty() reports true, the field builder is discarded and other's list is taken
                // over as in the branch above. Otherwise other's entries are added to the field
                // builder.
                if (this.entriesBuilder.isEmpty()) {
                    this.entriesBuilder.dispose();
                    this.entriesBuilder = null;
                    this.entries = other.entries;
                    this.bitField0 &= -2;
                    // Recreated at once when alwaysUseFieldBuilders is set, wrapping the adopted
                    // list as not owned because bit 1 was just cleared.
                    this.entriesBuilder = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getEntriesFieldBuilder() : null;
                } else {
                    this.entriesBuilder.addAllMessages(other.entries);
                }
            }
            // Text fields follow the same rule as scalars, copying the raw String or ByteString
            // object.
            if (!other.getTitle().isEmpty()) {
                this.title = other.title;
                this.onChanged();
            }
            if (!other.getSummary().isEmpty()) {
                this.summary = other.summary;
                this.onChanged();
            }
            // Compared by reference, so only the same instance as ByteString.EMPTY is skipped.
            if (other.getPayload() != ByteString.EMPTY) {
                this.setPayload(other.getPayload());
            }
            if (!other.getNote().isEmpty()) {
                this.note = other.note;
                this.onChanged();
            }
            // onChanged runs here even when nothing above was copied.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Parses a whole message, then merges it in the finally block; on failure the
            // unfinished message taken from the exception is merged before the error is rethrown,
            // keeping fields read so far.
            Record parsedMessage = null;
            try {
                parsedMessage = (Record)PARSER.parsePartialFrom(input, extensionRegistry);
                return this;
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Record)e.getUnfinishedMessage();
                // unwrapIOException gives back a wrapped IOException when there is one, otherwise
                // the exception itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
        }

        /**
         * Any value is accepted, including 0, which writeTo then omits as unset.
         */
        public Builder setTimestampMillis(long value) {
            this.timestampMillis = value;
            this.onChanged();
            return this;
        }

        public Builder setDurationMillis(long value) {
            this.durationMillis = value;
            this.onChanged();
            return this;
        }

        public Builder setCount(int value) {
            this.count = value;
            this.onChanged();
            return this;
        }

        public Builder setLevel(int value) {
            this.level = value;
            this.onChanged();
            return this;
        }

        /**
         * Copy-on-write: the first change copies a possibly shared list into a new ArrayList and
         * sets bit 1. It needs entriesBuilder to be null, since getEntriesFieldBuilder leaves
         * entries null.
         */
        private void ensureEntriesIsMutable() {
            if ((this.bitField0 & 1) == 0) {
                this.entries = new ArrayList<Attribute>(this.entries);
                this.bitField0 |= 1;
            }
        }

        // Hands the entries list over to a field builder on first use.
        private RepeatedFieldBuilderV3<Attribute, Attribute.Builder, MessageOrBuilder> getEntriesFieldBuilder() {
            // After this, entries is null. buildPartial() and mergeFrom check entriesBuilder before touching
            // it.
            if (this.entriesBuilder == null) {
                // The second argument tells the field builder whether the list is owned (bit 1)
                // and may be changed in place or must be copied first.
                this.entriesBuilder = new RepeatedFieldBuilderV3<>(this.entries, (this.bitField0 & 1) != 0, this.getParentForChildren(), this.isClean());
                this.entries = null;
            }
            return this.entriesBuilder;
        }

        public Builder setSummary(String value) {
            // A null summary throws NullPointerException; the unset value is the empty string.
            Objects.requireNonNull(value);
            this.summary = value;
            this.onChanged();
            return this;
        }

        public Builder setPayload(ByteString value) {
            // A null payload throws NullPointerException; ByteString.EMPTY is the unset value.
            Objects.requireNonNull(value);
            this.payload = value;
            this.onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

    }
}
