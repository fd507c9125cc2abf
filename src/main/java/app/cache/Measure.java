/*
 * Defines a protobuf message that holds a nested ProfileRecord as field 1 and a float weight as
 * field 2, with its builder and descriptors taken from ProtoDescriptors. Parsing runs through
 * PARSER into the stream constructor, and Builder.mergeFrom merges a parsed message field by
 * field. Output goes through writeTo and getSerializedSize, whose skip rules must match. A null
 * record means absent, and a weight equal to 0F is treated as unset, so it is neither written nor
 * merged. Size and hash are cached after first use, so a built message must not change.
 */
package app.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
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
public final class Measure extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Any value equal to 0F, -0F included, counts as unset: writeTo() skips it and
     * Builder.mergeFrom() does not copy it.
     */
    private float weight;
    /**
     * Null means absent; getDetail() then returns the default ProfileRecord, while hasDetail()
     * reports false.
     */
    private ProfileRecord detail;
    private byte memoizedIsInitialized = -1;

    /**
     * Called only from Builder.buildPartial(), which fills in detail and weight afterwards.
     */
    private Measure(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Default state with no detail and a weight of 0F, so the default instance writes nothing but
     * its unknown fields.
     */
    private Measure() {
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private Measure(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Reads tags until tag 0, or until parseUnknownField returns false for an unmatched tag. A null registry
        // is rejected before reading.
        this();
        // A null registry fails here before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag() returns 0 at the end of the input.
                int tag = input.readTag();
                // Tag 10 is field 1 (detail), tag 21 is field 2 (weight, fixed32 float).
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
                    // 10 = (1 << 3) | 2, the length-delimited wire type that embedded messages
                    // use.
                    case 10: {
                        ProfileRecord.Builder subBuilder = null;
                        // A second tag 10 in one stream is merged into the record already read
                        // instead of replacing it, as the wire format requires for embedded
                        // messages.
                        if (this.detail != null) {
                            subBuilder = this.detail.toBuilder();
                        }
                        // Reads the nested record from its length-limited slice of the stream,
                        // with the same registry.
                        this.detail = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.detail);
                            // buildPartial keeps the merged record without running an
                            // initialization check on it.
                            this.detail = subBuilder.buildPartial();
                        }
                        break;
                    }
                    // 21 = (2 << 3) | 5, wire type 5 being 32-bit fixed, read here as a float; a
                    // later tag 21 overwrites an earlier one.
                    case 21: {
                        this.weight = input.readFloat();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Hands the half-built message to the exception so that Builder.mergeFrom can merge
            // it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps plain I/O failures as InvalidProtocolBufferException, keeping the partial
            // message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on every path, so the instance passed to e.setUnfinishedMessage(this) holds the unknown fields
            // read so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.imageScaleDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.imageScaleAccessor.ensureFieldAccessorsInitialized(Measure.class, Builder.class);
    }

    /**
     * True whenever a record was parsed, built or merged in, even one with no fields set.
     */
    public boolean hasDetail() {
        return this.detail != null;
    }

    public ProfileRecord getDetail() {
        return (this.detail == null) ? ProfileRecord.getDefaultInstance() : this.detail;
    }

    public float getWeight() {
        return weight;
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

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Writes detail then weight, in field-number order. The skip conditions must match getSerializedSize(), or
        // the cached size will disagree with the output.
        if (this.detail != null) {
            // The nested record is written with its length first, which needs that record's own
            // serialized size.
            output.writeMessage(1, this.getDetail());
        }
        // NaN does not compare equal to 0F, so a NaN weight is written; -0F compares equal to 0F
        // and is skipped.
        if (this.weight != 0F) {
            output.writeFloat(2, weight);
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
        if (this.detail != null) {
            // Tag byte, length varint and the nested size; an empty record adds 1 + 1 + 0 = 2
            // bytes.
            n += CodedOutputStream.computeMessageSize(1, this.getDetail());
        }
        if (this.weight != 0F) {
            // Always 5 bytes here: one tag byte for field 2 and four fixed data bytes.
            n += CodedOutputStream.computeFloatSize(2, this.weight);
        }
        n += this.unknownFields.getSerializedSize();
        return this.memoizedSize = n;
    }

    @Override
    public boolean equals(Object target) {
        if (target == this) {
            return true;
        }
        if (!(target instanceof Measure)) {
            // Any other message type goes to the library equals, which compares descriptors and
            // field values.
            return super.equals(target);
        }
        Measure other = (Measure) target;
        // Detail is compared only when both sides have one, and weights are compared by
        // floatToIntBits, so two NaN weights are equal.
        return (this.hasDetail() == other.hasDetail()) && (!this.hasDetail() || this.getDetail().equals(other.getDetail())) && java.lang.Float.floatToIntBits(this.getWeight()) == java.lang.Float.floatToIntBits(other.getWeight()) && this.unknownFields.equals(other.unknownFields);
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
        // Field 1 is mixed in only when present, in line with equals(), which treats an absent
        // record as different from a present empty one.
        if (this.hasDetail()) {
            case1 = 37 * case1 + 1;
            case1 = 53 * case1 + this.getDetail().hashCode();
        }
        // Weight is always mixed in, using the same bit pattern that equals() compares.
        case1 = 37 * case1 + 2;
        case1 = 53 * case1 + java.lang.Float.floatToIntBits(weight);
        case1 = 29 * case1 + this.unknownFields.hashCode();
        return this.memoizedHashCode = case1;
    }

    public static Parser<Measure> parser() {
        return PARSER;
    }

    @Override
    public Parser<Measure> getParserForType() {
        return PARSER;
    }

    @Override
    public Measure getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static Measure.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Measure.Builder newBuilder(Measure prototype) {
        // Same result as prototype.toBuilder(): an empty builder with prototype merged in.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Measure.Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder; any other message
        // is merged into a new builder.
        return (this == DEFAULT_INSTANCE) ? new Measure.Builder() : new Measure.Builder().mergeFrom(this);
    }

    @Override
    protected Measure.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Measure.Builder(parent);
    }

    @Override
    public Measure.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Measure getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Measure DEFAULT_INSTANCE;
    private static final Parser<Measure> PARSER;

    static {
        // Built by the no-arg constructor, with no detail and a weight of 0F; toBuilder() and
        // mergeFrom(Measure) compare against this exact object by identity.
        DEFAULT_INSTANCE = new Measure();
        PARSER = new AbstractParser<Measure>() {
            @Override
            public Measure parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Partial parse with no isInitialized() check; the library parseFrom methods run
                // that check after it returns.
                return new Measure(input, extensionRegistry);
            }
        };
    }

    /**
     * Holds field values until buildPartial() copies them into a new Measure. The record lives in
     * detailBuilder when that is set, and in detail otherwise.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        /**
         * While non-null it owns the nested field, and buildPartial() and mergeDetail() ignore
         * detail.
         */
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> detailBuilder;
        /**
         * Null means no record. The reference is handed to built messages as is, not copied.
         */
        private ProfileRecord detail;
        /**
         * Starts at 0F, the unset value.
         */
        private float weight;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.imageScaleAccessor.ensureFieldAccessorsInitialized(Measure.class, Builder.class);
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
            return ProtoDescriptors.imageScaleDescriptor;
        }

        @Override
        public Measure getDefaultInstanceForType() {
            return Measure.getDefaultInstance();
        }

        @Override
        public Measure build() {
            Measure result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Measure buildPartial() {
            // Copies the builder's fields into a new Measure without the isInitialized() check that build()
            // performs.
            Measure result = new Measure(this);
            // Takes the record from whichever holder is active; detailBuilder.build() produces a
            // new message from the nested builder.
            if (this.detailBuilder == null) {
                result.detail = this.detail;
            } else {
                result.detail = this.detailBuilder.build();
            }
            result.weight = weight;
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
        public Builder mergeFrom(Message other) {
            // Measure arguments take the typed merge; other types fall back to the library merge,
            // which works through field descriptors.
            if (other instanceof Measure) {
                return this.mergeFrom((Measure) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(Measure other) {
            // Identity check: merging the default instance changes nothing and skips onChanged().
            if (other == Measure.getDefaultInstance()) {
                return this;
            }
            // An absent record in other leaves this builder's record unchanged; a present one is
            // merged, not substituted.
            if (other.hasDetail()) {
                this.mergeDetail(other.getDetail());
            }
            // A zero weight in other never resets this builder: merging 0F into a builder holding
            // 1.5F keeps 1.5F.
            if (other.getWeight() !=0F) {
                this.setWeight(other.getWeight());
            }
            // Unknown fields from other are added to this builder's, not substituted for them.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Measure parsedMessage = null;
            try {
                // Parses until end of input or an end-group tag; the result is then merged field
                // by field.
                parsedMessage = (Measure) Measure.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (Measure) e.getUnfinishedMessage();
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
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * With no current record, value is stored by reference. With one, the result is the
         * current record with value merged in through
         * ProfileRecord.newBuilder(...).mergeFrom(value).
         */
        public Builder mergeDetail(ProfileRecord value) {
            if (this.detailBuilder == null) {
                if (this.detail != null) {
                    // buildPartial skips the initialization check, so a partly filled record can
                    // still be merged.
                    this.detail = ProfileRecord.newBuilder(this.detail).mergeFrom(value).buildPartial();
                } else {
                    this.detail = value;
                }
                this.onChanged();
            } else {
                this.detailBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Stores any float as given, including -0F and NaN, which writeTo() then handles by its
         * own 0F check.
         */
        public Builder setWeight(float value) {
            weight = value;
            this.onChanged();
            return this;
        }
    }
}
