/*
 * Defines a protobuf message with one UTF-8 string field, number 1, and its builder, wired to
 * descriptors held in ProtoDescriptors. Bytes come in through PARSER, which runs the stream
 * constructor, or through Builder.mergeFrom, which runs that parser and merges the result field by
 * field. Messages go out through writeTo and getSerializedSize, which must agree on what they
 * skip. The text field is stored as a String or a ByteString, and the two getters switch between
 * them lazily. Size and hash code are cached after first use, so a message must not change once it
 * is built.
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
 * The three private constructors are the only ways to create an instance: from a builder, from a
 * stream, or as the default instance.
 */
public final class Label extends GeneratedMessageV3 implements MessageOrBuilder {
    // Holds either a String or a ByteString, converted lazily by the getters.
    private volatile Object text;
    /**
     * Memo for isInitialized(): -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Called only from Builder.buildPartial(), which sets text after this returns.
     */
    private Label(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Default state with empty text, which writeTo() skips, so the default instance writes nothing
     * but its unknown fields.
     */
    private Label() {
        this.text = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0, or until parseUnknownField returns false for a tag with no case of its own. A null
     * registry is rejected before any input is read.
     */
    private Label(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from the default state, so a stream with no tag 10 leaves text as "".
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag() returns 0 at the end of the input, which ends the loop through case 0.
                int tag = input.readTag();
                // Tag 10 is field 1 (text).
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Stores the unmatched field in unknownFields; a false return means an
                        // end-group tag, which ends this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tags pack (field number << 3) | wire type, so 10 = (1 << 3) | 2, the
                    // length-delimited type used for strings; field 1 sent with any other wire
                    // type falls to default and is kept as unknown.
                    case 10: {
                        // Invalid UTF-8 throws here, so parsed text always decodes. A second tag
                        // 10 overwrites the first value.
                        this.text = input.readStringRequireUtf8();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message so that Builder.mergeFrom(CodedInputStream, ...)
            // can still merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps plain I/O failures so callers see a single exception type; unwrapIOException()
            // gives back the original.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on every path, so the instance passed to e.setUnfinishedMessage(this) carries the unknown fields
            // read so far.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.colorDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.colorAccessor.ensureFieldAccessorsInitialized(Label.class, Label.Builder.class);
    }

    /**
     * Decodes a ByteString form once and stores the String back, so later calls return it without
     * decoding again.
     */
    public String getText() {
        final Object ref = this.text;
        if (ref instanceof String) {
            return (String) ref;
        }
        final ByteString bs = (ByteString) ref;
        final String s = bs.toStringUtf8();
        this.text = s;
        return s;
    }

    /**
     * Mirror of getText(): encodes the String form to UTF-8 once and stores the ByteString, which
     * writeTo() and getSerializedSize() then pass on.
     */
    public ByteString getTextBytes() {
        final Object ref = this.text;
        if (ref instanceof String) {
            final ByteString b = ByteString.copyFromUtf8((String) ref);
            this.text = b;
            return b;
        }
        return (ByteString) ref;
    }

    // No required fields, so the message is always initialized.
    @Override
    public final boolean isInitialized() {
        // Reads the memo into a local so that both checks see the same value.
        final byte isInitialized = this.memoizedIsInitialized;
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
    public void writeTo(final CodedOutputStream output)
            throws IOException {
        // getTextBytes() leaves text in its byte form here as a side effect. The empty check must
        // match the one in getSerializedSize(), or the cached size will disagree with the output.
        if (!this.getTextBytes().isEmpty()) {
            // writeString accepts text in either form and writes it length-prefixed under field 1.
            GeneratedMessageV3.writeString(output, 1, this.text);
        }
        this.unknownFields.writeTo(output);
    }

    // Serialized size, cached in memoizedSize after the first computation.
    @Override
    public int getSerializedSize() {
        // -1 marks a size that is not yet computed; a real size is never negative, so the two
        // cannot clash.
        int serializedSize = this.memoizedSize;
        if (serializedSize != -1) {
            return serializedSize;
        }
        serializedSize = 0;
        if (!this.getTextBytes().isEmpty()) {
            // For text "abc" this adds 1 tag byte + 1 length byte + 3 data bytes = 5.
            serializedSize += GeneratedMessageV3.computeStringSize(1, this.text);
        }
        serializedSize += this.unknownFields.getSerializedSize();
        return this.memoizedSize = serializedSize;
    }

    @Override
    public boolean equals(final Object target) {
        if (target == this) {
            return true;
        }
        // Any other message type goes to the library equals, which compares descriptors and field
        // values.
        if (!(target instanceof Label)) {
            return super.equals(target);
        }
        final Label other = (Label) target;
        // Compares decoded strings, so a String form and a ByteString form of the same text are
        // equal.
        return this.getText().equals(other.getText()) && this.unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; a hash that works out to 0 is computed again on every call.
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // Mixes in the descriptor, then field number 1 and the text, then the unknown fields, with
        // the multipliers 37, 53 and 29; it hashes the same values that equals() compares.
        hash = 779 + getDescriptor().hashCode();
        hash = (37 * hash + 1);
        hash = (53 * hash + this.getText().hashCode());
        hash = (29 * hash + this.unknownFields.hashCode());
        return this.memoizedHashCode = hash;
    }

    public static Parser<Label> parser() {
        return Label.PARSER;
    }

    @Override
    public Parser<Label> getParserForType() {
        return Label.PARSER;
    }

    @Override
    public Label getDefaultInstanceForType() {
        return Label.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return Label.DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Label prototype) {
        // Same result as prototype.toBuilder(): an empty builder with prototype merged in.
        return Label.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Label.Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder; any other message
        // is merged into a new builder.
        return (this == Label.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Label.Builder newBuilderForType(final GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Label.Builder newBuilderForType() {
        return newBuilder();
    }

    public static Label getDefaultInstance() {
        return Label.DEFAULT_INSTANCE;
    }

    private static final Label DEFAULT_INSTANCE;
    private static final Parser<Label> PARSER;

    static {
        // Built by the no-arg constructor, so its text is ""; toBuilder() and mergeFrom(Label)
        // compare against this exact object by identity.
        DEFAULT_INSTANCE = new Label();
        PARSER = new AbstractParser<Label>() {
            @Override
            public Label parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Partial parse with no isInitialized() check; the library parseFrom methods run
                // that check after it returns.
                return new Label(input, extensionRegistry);
            }
        };
    }

    /**
     * Mutable counterpart used to assemble a Label; each build() or buildPartial() call yields a
     * new message and leaves the builder usable.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Label.Builder> implements MessageOrBuilder {
        /**
         * Holds a String or a ByteString, as Label.text does, and starts as "".
         */
        private Object text;

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.colorAccessor.ensureFieldAccessorsInitialized(Label.class, Label.Builder.class);
        }

        private Builder() {
            this.text = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.text = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.colorDescriptor;
        }

        @Override
        public Label getDefaultInstanceForType() {
            return Label.getDefaultInstance();
        }

        @Override
        public Label build() {
            final Label result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Label buildPartial() {
            final Label result = new Label(this);
            // The builder's text object is shared with the new message in whatever form it holds,
            // and there is no isInitialized() check.
            result.text = this.text;
            this.onBuilt();
            return result;
        }

        @Override
        public Label.Builder clone() {
            return super.clone();
        }

        @Override
        public Label.Builder setField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.setField(field, value);
        }

        @Override
        public Label.Builder mergeFrom(final Message other) {
            if (other instanceof Label) {
                return this.mergeFrom((Label) other);
            }
            // Messages of other types fall back to the library merge, which works through field
            // descriptors.
            super.mergeFrom(other);
            return this;
        }

        public Label.Builder mergeFrom(final Label other) {
            // Identity check: merging the default instance changes nothing, so the early return
            // also skips onChanged().
            if (other == Label.getDefaultInstance()) {
                return this;
            }
            // Empty text in other never clears this builder's text: a builder holding "a" keeps
            // "a" after merging "", and becomes "b" after merging "b".
            if (!other.getText().isEmpty()) {
                // Copies the stored object as is, so the builder may end up holding the ByteString
                // form.
                this.text = other.text;
                this.onChanged();
            }
            // Unknown fields are merged rather than replaced, so those from both sides are kept.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public Label.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Label parsedMessage = null;
            try {
                // Parses until end of input or an end-group tag, and the result is merged into
                // this builder rather than replacing its content.
                parsedMessage = (Label) Label.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (Label) e.getUnfinishedMessage();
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
        public Label.Builder addRepeatedField(final Descriptors.FieldDescriptor field, final Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final Label.Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final Label.Builder setUnknownFields(final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }
    }
}
