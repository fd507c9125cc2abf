/*
 * Defines an immutable protobuf message with two text fields, a name and a value, together with
 * its Builder and binary parser. Records come from the private stream constructor that PARSER
 * calls, from Builder.buildPartial(), or as the shared default instance with both fields empty.
 * Each text field holds a String or its UTF-8 ByteString and swaps form lazily in its accessors.
 * writeTo() and getSerializedSize() skip empty fields and write retained unknown input fields back
 * out. Descriptors and accessor tables are read from ProtoDescriptors.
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

    /**
     * Fields are set only by the constructors and buildPartial(); later writes are limited to
     * cached string forms and the memoized size, hash and initialized state.
     */
    public final class TokenInfo2
        extends GeneratedMessageV3
        implements MessageOrBuilder {

        /**
         * Each parse builds a record through the stream constructor; a failure throws
         * InvalidProtocolBufferException with the partly read record attached.
         */
        private static final Parser<TokenInfo2> PARSER = new AbstractParser<TokenInfo2>() {
            @Override
            public TokenInfo2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TokenInfo2(input, extensionRegistry);
            }
        };

        private TokenInfo2(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starts both text fields at the empty string; the stream constructor calls this first, so
         * a missing field reads back as "".
         */
        private TokenInfo2() {
            name_ = "";
            value_ = "";
        }

        public static TokenInfo2 getDefaultInstance() {
            return defaultInstance_;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoDescriptors.tokenInfoDescriptor;
        }

        public static Parser<TokenInfo2> parser() {
            return PARSER;
        }

        @Override
        public TokenInfo2 getDefaultInstanceForType() {
            return defaultInstance_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.tokenInfoFieldAccessorTable
                .ensureFieldAccessorsInitialized(TokenInfo2.class, Builder.class);
        }

        // name
        private volatile Object name_;

        /**
         * Decodes a ByteString form with toStringUtf8() once and stores the String in name_, so
         * later calls return it directly; the field is volatile, so other threads see one whole
         * form.
         */
        public String getName() {
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;

                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            }
        }

        /**
         * Encodes a String form with copyFromUtf8 and caches the ByteString in name_; writeTo()
         * and getSerializedSize() use this to test for empty text.
         */
        public ByteString getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // value
        private volatile Object value_;

        /**
         * Same lazy decode-and-cache as getName(), applied to value_.
         */
        public String getValue() {
            Object ref = value_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;

                String s = bs.toStringUtf8();
                value_ = s;
                return s;
            }
        }

        public ByteString getValueBytes() {
            Object ref = value_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                value_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * -1 means unchecked, 1 initialized and 0 not; isInitialized() only ever stores 1 here.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * No field is required, so every call returns true and Builder.build() returns what
         * buildPartial() returns.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
            throws IOException {

            // Empty strings are not written and read back as "". writeTo() and getSerializedSize() must stay in step
            // field for field, or the cached size will not match the output.
            if (!getNameBytes().isEmpty()) {
                // writeString accepts either stored form, and the getNameBytes() call above may
                // already have converted name_ to bytes. Example: name "id" is written as tag 10,
                // length 2 and the two bytes, 4 bytes in all.
                GeneratedMessageV3.writeString(output, 1, name_);
            }

            if (!getValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, value_);
            }
            // Retained unknown fields follow the known ones, so they survive a parse and rewrite.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; once set, the cached size is returned because the record
            // does not change after it is built.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getNameBytes().isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes: name
                // "id" with value "abc" gives 4 + 5 = 9 bytes before unknown fields.
                size += GeneratedMessageV3.computeStringSize(1, name_);
            }

            if (!getValueBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, value_);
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
            if (!(obj instanceof TokenInfo2)) {
                return super.equals(obj);
            }
            TokenInfo2 other = (TokenInfo2) obj;

            // Compared as decoded Strings, so records storing the same text in different forms are
            // equal.
            if (!getName()
                .equals(other.getName())) return false;
            if (!getValue()
                .equals(other.getValue())) return false;
            // Differing retained unknown fields make records with equal names and values unequal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // 0 marks the hash as not yet computed, so a hash that works out to 0 is recomputed on
            // each call.
            if (memoizedHashCode != 0) return memoizedHashCode;

            // Mixes in the descriptor, then each field number with factor 37 and its value with
            // factor 53, then unknown fields with factor 29; empty fields still add their String
            // hash.
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getName().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + getValue().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Parser<TokenInfo2> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public static Builder newBuilder() {
            return defaultInstance_.toBuilder();
        }

        public static Builder newBuilder(TokenInfo2 prototype) {
            return defaultInstance_.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * The default instance yields an empty Builder; any other record is merged into a new one,
         * copying only its non-empty fields and its unknown fields.
         */
        @Override
        public Builder toBuilder() {
            return this == defaultInstance_ ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Mutable counterpart that holds name_ and value_ in either form; unknown fields are kept
         * by the superclass.
         */
        public static final class Builder
            extends GeneratedMessageV3.Builder<Builder>
            implements MessageOrBuilder {

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoDescriptors.tokenInfoDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoDescriptors.tokenInfoFieldAccessorTable
                    .ensureFieldAccessorsInitialized(TokenInfo2.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // only reads the library flag; this message has no nested field builders
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field,
                                     Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field,
                                     Object value) {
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

            @Override
            public TokenInfo2 getDefaultInstanceForType() {
                return TokenInfo2.getDefaultInstance();
            }

            @Override
            public TokenInfo2 build() {
                TokenInfo2 result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TokenInfo2 buildPartial() {
                // Both stored objects go into the new record without conversion, and onBuilt()
                // follows; the builder stays usable afterwards.
                TokenInfo2 result = new TokenInfo2(this);
                result.name_ = name_;
                result.value_ = value_;
                onBuilt();
                return result;
            }


            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TokenInfo2) {
                    return mergeFrom((TokenInfo2) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies a field only when other's is non-empty, so a merge never clears a name or
             * value. Example: a builder with name "a" and value "x", merged with name "" and value
             * "y", ends with name "a" and value "y".
             */
            public Builder mergeFrom(TokenInfo2 other) {
                if (other == TokenInfo2.getDefaultInstance()) return this;
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    onChanged();
                }
                if (!other.getValue().isEmpty()) {
                    value_ = other.value_;
                    onChanged();
                }
                // Unknown fields are merged as well, and onChanged() is called even if nothing
                // changed.
                mergeUnknownFields((other.unknownFields));
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                throws IOException {
                // On a failed parse, the partial record attached to the exception is merged in the
                // finally block before the exception is rethrown, unwrapped to its underlying
                // IOException if there is one.
                TokenInfo2 parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TokenInfo2) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            // name
            private Object name_ = "";

            // value
            private Object value_ = "";

        }

        private TokenInfo2(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            // Defaults come first, so fields missing from the input stay empty.
            this();
            // Throws NullPointerException here if extensionRegistry is null, before any input is
            // read.
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // 0 means end of input. Tag 10 is field 1 and tag 18 is field 2, each being
                    // the field number times 8 plus wire type 2 for length-delimited data; a field
                    // seen twice keeps its last value.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognized tags are handed to parseUnknownField, and a false return ends the
                            // loop.
                            if (!parseUnknownField(input, unknownFields,
                                                     extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // invalid UTF-8, and the catch below attaches this partial record to
                            // it.
                            name_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 18: {
                            value_ = input.readStringRequireUtf8();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain IOExceptions from the input are wrapped, so callers see a single exception
                // type carrying the partial record.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure, so the unfinished record also has its unknown fields set.
                this.unknownFields =
                    unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        private static final TokenInfo2
            defaultInstance_;

        static {
            // The record with both fields empty; toBuilder() and Builder.mergeFrom() compare
            // against it by reference.
            defaultInstance_ = new TokenInfo2();
         }
  }
