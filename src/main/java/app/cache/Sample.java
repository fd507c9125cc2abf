/*
 * Defines a protobuf message that pairs an int64 timestamp, field 1, with a nested TokenInfo2
 * value, field 2, plus its builder, using descriptors from ProtoDescriptors. Bytes are parsed by
 * PARSER through the stream constructor and merged into a builder by Builder.mergeFrom. writeTo
 * and getSerializedSize produce the output and must skip the same fields. A timestamp of 0 is
 * treated as unset, and the nested value is absent while null. Size and hash are cached once
 * computed, so built messages must stay unchanged.
 */
package app.cache;

import com.google.protobuf.AbstractParser;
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

/**
 * The private constructors are the only ways to create an instance: from a builder, from a stream,
 * or as the default instance.
 */
public final class Sample extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * 0 counts as unset: writeTo() skips it and Builder.mergeFrom() does not copy it.
     */
    private long timestamp;
    /**
     * Null means absent; getValue() then returns the default TokenInfo2.
     */
    private TokenInfo2 value;
    private byte memoizedIsInitialized = -1;

    /**
     * Called only from Builder.buildPartial(), which copies timestamp and value in afterwards.
     */
    private Sample(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Default state with timestamp 0 and no value, so the default instance writes nothing but its
     * unknown fields.
     */
    private Sample() {
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0, or until parseUnknownField returns false for a tag that has no case of its own.
     */
    private Sample(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry fails here before any input is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag() returns 0 at the end of the input.
                int tag = input.readTag();
                // Tag 8 is field 1 (timestamp), tag 18 is field 2 (value).
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Keeps unmatched fields in unknownFields; a false return means an
                        // end-group tag, which ends this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 8 = (1 << 3) | 0, the varint wire type.
                    case 8: {
                        // A later tag 8 overwrites an earlier one.
                        this.timestamp = input.readInt64();
                        break;
                    }
                    // 18 = (2 << 3) | 2, the length-delimited wire type for embedded messages.
                    case 18: {
                        TokenInfo2.Builder subBuilder = null;
                        // A second tag 18 is merged into the value already read, as the wire
                        // format requires for embedded messages, instead of replacing it.
                        if (this.value != null) {
                            subBuilder = this.value.toBuilder();
                        }
                        this.value = input.readMessage(TokenInfo2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.value);
                            // buildPartial keeps the merged value without running an
                            // initialization check.
                            this.value = subBuilder.buildPartial();
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message so that Builder.mergeFrom can merge what was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps plain I/O failures as InvalidProtocolBufferException, keeping the partial
            // message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Done in finally so that the unfinished message given to the exception still carries
            // the unknown fields read before the failure.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.giftNameDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.giftNameAccessor.ensureFieldAccessorsInitialized(Sample.class, Sample.Builder.class);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * True whenever a value was parsed, built or merged in, even one with no fields set.
     */
    public boolean hasValue() {
        return this.value != null;
    }

    public TokenInfo2 getValue() {
        return (this.value == null) ? TokenInfo2.getDefaultInstance() : this.value;
    }

    // No required fields, so the message is always initialized.
    @Override
    public final boolean isInitialized() {
        // Memo states: -1 not yet computed, 1 true, 0 false.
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

    /**
     * Writes fields in field-number order, then the unknown fields. The skip conditions here must
     * match those in getSerializedSize(), or the cached size will disagree with the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (this.timestamp != 0L) {
            output.writeInt64(1, this.timestamp);
        }
        if (this.value != null) {
            // The nested value is written with its length first, which needs its own serialized
            // size.
            output.writeMessage(2, this.getValue());
        }
        this.unknownFields.writeTo(output);
    }

    // Serialized size, cached in memoizedSize after the first computation.
    @Override
    public int getSerializedSize() {
        // -1 means not yet computed.
        int n = this.memoizedSize;
        if (n != -1) {
            return n;
        }
        n = 0;
        if (this.timestamp != 0L) {
            // With its tag byte, timestamp 1 takes 1 + 1 = 2 bytes, while any negative timestamp
            // takes the full 10-byte varint, 11 bytes in all.
            n += CodedOutputStream.computeInt64Size(1, this.timestamp);
        }
        if (this.value != null) {
            // Tag byte, length varint and the nested size; an empty value adds 1 + 1 + 0 = 2
            // bytes.
            n += CodedOutputStream.computeMessageSize(2, this.getValue());
        }
        n += this.unknownFields.getSerializedSize();
        return this.memoizedSize = n;
    }

    @Override
    public boolean equals(Object target) {
        if (target == this) {
            return true;
        }
        if (!(target instanceof Sample)) {
            // Any other message type goes to the library equals, which compares descriptors and
            // field values.
            return super.equals(target);
        }
        Sample other = (Sample) target;
        // Value is compared only when both sides have one, so an absent value and a present empty
        // one are unequal.
        return (this.getTimestamp() == other.getTimestamp()) && (this.hasValue() == other.hasValue()) && (!this.hasValue() || this.getValue().equals(other.getValue())) && this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 marks a hash that is not yet computed; a real hash of 0 is computed again on each
        // call.
        int case1 = this.memoizedHashCode;
        if (case1 != 0) {
            return case1;
        }
        case1 = 779 + getDescriptor().hashCode();
        case1 = 37 * case1 + 1;
        // Internal.hashLong folds the 64-bit timestamp into an int. It is mixed in even when 0, as
        // equals() always compares it.
        case1 = 53 * case1 + Internal.hashLong(this.getTimestamp());
        // Field 2 is mixed in only when present, in line with equals().
        if (this.hasValue()) {
            case1 = 37 * case1 + 2;
            case1 = 53 * case1 + this.getValue().hashCode();
        }
        case1 = 29 * case1 + this.unknownFields.hashCode();
        return this.memoizedHashCode = case1;
    }

    public static Parser<Sample> parser() {
        return PARSER;
    }

    @Override
    public Parser<Sample> getParserForType() {
        return PARSER;
    }

    @Override
    public Sample getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static Sample.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Sample.Builder newBuilder(Sample prototype) {
        // Same result as prototype.toBuilder(): an empty builder with prototype merged in.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Sample.Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder; any other message
        // is merged into a new builder.
        return (this == DEFAULT_INSTANCE) ? new Sample.Builder() : new Sample.Builder().mergeFrom(this);
    }

    @Override
    protected Sample.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Sample.Builder(parent);
    }

    @Override
    public Sample.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Sample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Sample DEFAULT_INSTANCE;
    private static final Parser<Sample> PARSER;

    static {
        // Built by the no-arg constructor; toBuilder() and mergeFrom(Sample) compare against this
        // exact object by identity.
        DEFAULT_INSTANCE = new Sample();
        PARSER = new AbstractParser<Sample>() {
            @Override
            public Sample parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Partial parse with no isInitialized() check; the library parseFrom methods run
                // that check after it returns.
                return new Sample(input, extensionRegistry);
            }
        };
    }

    /**
     * Holds field values until buildPartial() copies them into a new Sample. The nested value
     * lives in valueBuilder when that is set, and in value otherwise.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Sample.Builder> implements MessageOrBuilder {
        /**
         * While non-null it owns the nested field, and buildPartial() and mergeValue() ignore
         * value.
         */
        private SingleFieldBuilderV3<TokenInfo2, TokenInfo2.Builder, MessageOrBuilder> valueBuilder;
        /**
         * Null means no value. The reference is handed to built messages as is.
         */
        private TokenInfo2 value;
        /**
         * Starts at 0, the unset value.
         */
        private long timestamp;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.giftNameAccessor.ensureFieldAccessorsInitialized(Sample.class, Sample.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.giftNameDescriptor;
        }

        @Override
        public Sample getDefaultInstanceForType() {
            return Sample.getDefaultInstance();
        }

        @Override
        public Sample build() {
            Sample result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Sample buildPartial() {
            // Copies the builder's fields into a new Sample without the isInitialized() check that build()
            // performs.
            Sample result = new Sample(this);
            result.timestamp = this.timestamp;
            // Takes the value from whichever holder is active; valueBuilder.build() produces a new
            // message from the nested builder.
            if (this.valueBuilder == null) {
                result.value = this.value;
            } else {
                result.value = this.valueBuilder.build();
            }
            this.onBuilt();
            return result;
        }

        @Override
        public Sample.Builder clone() {
            return super.clone();
        }

        @Override
        public Sample.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Sample.Builder mergeFrom(Message other) {
            // Sample arguments take the typed merge; other types fall back to the library merge,
            // which works through field descriptors.
            if (other instanceof Sample) {
                return this.mergeFrom((Sample) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Sample.Builder mergeFrom(Sample other) {
            // Identity check: merging the default instance changes nothing and skips onChanged().
            if (other == Sample.getDefaultInstance()) {
                return this;
            }
            // A zero timestamp in other never resets this builder: merging 0 into a builder
            // holding 42 keeps 42.
            if (other.getTimestamp() != 0L) {
                this.setTimestamp(other.getTimestamp());
            }
            // An absent value leaves this builder's value unchanged; a present one is merged, not
            // substituted.
            if (other.hasValue()) {
                this.mergeValue(other.getValue());
            }
            // Unknown fields from other are added to this builder's, not substituted for them.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public Sample.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Sample parsedMessage = null;
            try {
                // Parses until end of input or an end-group tag; the result is then merged field
                // by field.
                parsedMessage = (Sample) Sample.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (Sample) e.getUnfinishedMessage();
                // Rethrows the wrapped IOException if there is one, otherwise the parse exception
                // itself.
                throw e.unwrapIOException();
            } finally {
                // Null only when the exception carried no unfinished message; otherwise the
                // partial data is merged before the exception leaves.
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public Sample.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Accepts any long, 0 included, which writeTo() then skips as unset.
         */
        public Sample.Builder setTimestamp(long value) {
            this.timestamp = value;
            this.onChanged();
            return this;
        }

        @Override
        public final Sample.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final Sample.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * With no current value, the argument is stored by reference. With one, the result is the
         * current value with the argument merged in through
         * TokenInfo2.newBuilder(...).mergeFrom(value).
         */
        public Sample.Builder mergeValue(TokenInfo2 value) {
            if (this.valueBuilder == null) {
                if (this.value != null) {
                    // buildPartial skips the initialization check, so a partly filled value can
                    // still be merged.
                    this.value = TokenInfo2.newBuilder(this.value).mergeFrom(value).buildPartial();
                } else {
                    this.value = value;
                }
                this.onChanged();
            } else {
                this.valueBuilder.mergeFrom(value);
            }
            return this;
        }
    }
}
