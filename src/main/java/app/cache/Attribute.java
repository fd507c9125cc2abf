/*
 * Protocol Buffers message with two UTF-8 text fields, name as field 1 and value as field 2, plus
 * any unknown fields carried through from input. Bytes enter through PARSER, whose
 * parsePartialFrom runs the private stream constructor. On a parse error the partly read instance
 * travels on the exception, and Builder.mergeFrom(CodedInputStream, ...) merges it before
 * rethrowing. Builder.buildPartial hands the builder's field objects to a new instance, while
 * mergeFrom(Attribute) copies across only non-empty fields and caches serialized size and hash
 * code after first use.
 */
package app.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

public final class Attribute extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Built in the static block with both fields empty; toBuilder and Builder.mergeFrom compare
     * against it by reference to skip copying.
     */
    private static final Attribute DEFAULT_INSTANCE;
    /**
     * Set in the static block to an AbstractParser whose parsePartialFrom calls the stream
     * constructor; the inherited parseFrom methods go through it.
     */
    private static final Parser<Attribute> PARSER;
    /**
     * Each holds a String or a ByteString with the same text, switched by the getters below.
     */
    private volatile Object name;
    private volatile Object value;
    /**
     * Cache for isInitialized: -1 not yet checked, 1 true, 0 false. The only write in this class
     * stores 1.
     */
    private byte memoizedIsInitialized = -1;

    private Attribute(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Empty strings are the unset values: writeTo and getSerializedSize skip a field whose bytes
     * are empty.
     */
    private Attribute() {
        this.name = "";
        this.value = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads until tag 0 or a tag that parseUnknownField refuses. A repeated name or value keeps the last one
     * read.
     */
    private Attribute(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Starting from the empty defaults means a field missing from the input reads back as an
        // empty string.
        this();
        Objects.requireNonNull(extensionRegistry);
        // Collects fields with numbers other than 1 and 2 so writeTo can emit them again.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 is field 1 with wire type 2 (length-delimited) and 18 is field 2 with
                    // wire type 2. readStringRequireUtf8 throws InvalidProtocolBufferException on
                    // invalid UTF-8.
                    case 10: {
                        this.name = input.readStringRequireUtf8();
                        break;
                    }
                    case 18: {
                        this.value = input.readStringRequireUtf8();
                        break;
                    }
                    default: {
                        // The switch matches whole tags, so field 1 or 2 sent with another wire
                        // type also lands here and is handed to parseUnknownField.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) break;
                        done = true;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception is handed this partly filled instance, which Builder.mergeFrom merges.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so callers see one exception type, still carrying the
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so a partial instance also keeps the unknown fields
            // read before the error.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.keyValueDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.keyValueAccessor.ensureFieldAccessorsInitialized(Attribute.class, Builder.class);
    }

    /**
     * Decoding happens once; the String is stored back into the volatile field, so later calls
     * return it directly.
     */
    public String getName() {
        Object ref = this.name;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.name = s;
        return s;
    }

    /**
     * writeTo() and getSerializedSize() call this and getValueBytes, so writing leaves both fields in byte form.
     */
    public ByteString getNameBytes() {
        Object ref = this.name;
        if (ref instanceof String) {
            // Stores the encoded form in place of the String, so a later getName decodes it again.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name = b;
            return b;
        }
        return (ByteString) ref;
    }

    public String getValue() {
        Object ref = this.value;
        if (ref instanceof String) {
            return (String)ref;
        }
        ByteString bs = (ByteString)ref;
        String s = bs.toStringUtf8();
        this.value = s;
        return s;
    }

    public ByteString getValueBytes() {
        Object ref = this.value;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.value = b;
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
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty field writes nothing. With name empty and value "x", only field 2 is written:
        // tag 18, length 1, one byte.
        if (!this.getNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.value);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed, and nothing in this class resets the cache. Example: name
        // "ab" with empty value gives computeStringSize(1, "ab") = 1 tag byte + 1 length byte + 2
        // bytes = 4.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.getNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.value);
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
        if (!(obj instanceof Attribute)) {
            return super.equals(obj);
        }
        Attribute other = (Attribute)obj;
        // Compares decoded text, so one side in String form and the other in ByteString form still
        // match.
        if (!this.getName().equals(other.getName())) {
            return false;
        }
        if (!this.getValue().equals(other.getValue())) {
            return false;
        }
        return this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 means not cached, so a hash that computes to 0 is worked out again on each call.
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        hash = 779;
        hash = hash + Attribute.getDescriptor().hashCode();
        // Each field number is mixed in (37 * hash + n) before that field's value (53 * hash +
        // value), and unknown fields come last with factor 29.
        hash = 37 * hash + 1;
        hash = 53 * hash + this.getName().hashCode();
        hash = 37 * hash + 2;
        hash = 53 * hash + this.getValue().hashCode();
        hash = 29 * hash + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public static Parser<Attribute> parser() {
        return PARSER;
    }

    @Override
    public Parser<Attribute> getParserForType() {
        return PARSER;
    }

    @Override
    public Attribute getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder newBuilderForType() {
        return Attribute.newBuilder();
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh Builder; any other instance
        // is merged in, which carries over its non-empty fields and its unknown fields.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Attribute getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new Attribute();
        PARSER = new AbstractParser<Attribute>() {
            @Override
            public Attribute parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Attribute(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable counterpart with no per-field setters; name and value change through mergeFrom or
     * the reflective setField, and each holds a String or a ByteString.
     */
    public static final class Builder
    extends GeneratedMessageV3.Builder<Builder>
    implements MessageOrBuilder {
        private Object name;
        private Object value;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.keyValueAccessor.ensureFieldAccessorsInitialized(Attribute.class, Builder.class);
        }

        private Builder() {
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                // no repeated message fields that need field builders
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.keyValueDescriptor;
        }

        @Override
        public Attribute getDefaultInstanceForType() {
            return Attribute.getDefaultInstance();
        }

        @Override
        public Attribute build() {
            // isInitialized has no path returning false, so build gives the same result as
            // buildPartial.
            Attribute result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Attribute buildPartial() {
            // The result shares the builder's String or ByteString objects; both types are
            // immutable, so later merges into the builder replace references without touching the
            // result.
            Attribute result = new Attribute(this);
            result.name = this.name;
            result.value = this.value;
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
            if (other instanceof Attribute) {
                return this.mergeFrom((Attribute)other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(Attribute other) {
            // Merging the default instance changes nothing and skips even onChanged.
            if (other == Attribute.getDefaultInstance()) {
                return this;
            }
            // A non-empty field in other overwrites this builder's, an empty one leaves it.
            // Example: this name "a", other name "" and value "v" give name "a", value "v".
            if (!other.getName().isEmpty()) {
                this.name = other.name;
                this.onChanged();
            }
            if (!other.getValue().isEmpty()) {
                this.value = other.value;
                this.onChanged();
            }
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Parses a whole message and merges it in the finally block, so on failure the
            // unfinished message from the exception is merged before the error is rethrown,
            // keeping the fields read before it.
            Attribute parsedMessage = null;
            try {
                parsedMessage = (Attribute)PARSER.parsePartialFrom(input, extensionRegistry);
                return this;
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Attribute)e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

    }
}
