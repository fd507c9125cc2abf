/*
 * Holds one parsed or built protobuf message: a UTF-8 string field and seven scalar fields (four
 * bools and three int32s), with field numbers 1 to 8. The nested OptionsBuilder builds it in code.
 * Input bytes go through PARSER, which runs the stream constructor to decode tags into fields.
 * Values set in code go through OptionsBuilder, whose buildPartial() copies its fields into a new
 * instance. getSerializedSize() and writeTo() emit only non-default fields in field-number order,
 * then the retained unknown fields. The size and hash are memoized in the inherited memoizedSize
 * and memoizedHashCode, so field values must not change once an instance exists.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class HostConfig extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty instance: key is the empty string and every scalar is false or 0. toBuilder()
     * and mergeFromOptions() compare against it by identity to skip work.
     */
    private static final HostConfig defaultInstance = new HostConfig();
    /**
     * Handed out by parser() and getParserForType(). Each parse builds a fresh instance through
     * the stream constructor, which does the actual tag decoding.
     */
    private static final Parser<HostConfig> PARSER = new AbstractParser<HostConfig>() {
        @Override
        public HostConfig parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new HostConfig(input, extensionRegistry);
        }
    };

    /**
     * Memo for isInitialized(): -1 means not yet checked and 1 means known true.
     */
    private byte initialized = -1;
    /**
     * Holds either a String or a UTF-8 ByteString. It is volatile so that the form swapped in by
     * getKey() or getKeyBytes() is visible to other threads.
     */
    private volatile Object key;
    private boolean enabled;
    private boolean hidden;
    private int limit;
    private int offset;
    private int count;
    private boolean active;
    private boolean locked;

    /**
     * Called from OptionsBuilder.buildPartial(), which assigns every field right after this. The
     * base class takes the builder's unknown fields from here.
     */
    private HostConfig(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Backs defaultInstance and is the first step of the stream constructor, so any field absent
     * from the input keeps its default.
     */
    private HostConfig() {
        this.key = "";
    }

    /**
     * extensionRegistry gets the same null check as in Schedule. There are no list fields, so finally only
     * stores the collected fields and calls makeExtensionsImmutable().
     */
    private HostConfig(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }

        UnknownFieldSet.Builder fields = UnknownFieldSet.newBuilder();

        try {
            boolean isDone = false;
            while (!isDone) {
                // readTag() returns 0 at end of input. Each tag is (fieldNumber << 3) | wireType.
                // For example, 10 = (1 << 3) | 2 is field 1 as a length-delimited string, and 32 =
                // (4 << 3) | 0 is field 4 as a varint.
                int tag = input.readTag();

                switch (tag) {
                    case 0:
                        isDone = true;
                        break;
                    case 10:
                        // readStringRequireUtf8 rejects invalid UTF-8 with
                        // InvalidProtocolBufferException, so after a successful parse key holds a
                        // String.
                        this.key = input.readStringRequireUtf8();
                        break;
                    case 16:
                        // When a field number repeats in the stream, the later value overwrites
                        // the earlier one, so the last occurrence wins.
                        this.enabled = input.readBool();
                        break;
                    case 24:
                        this.hidden = input.readBool();
                        break;
                    case 32:
                        this.limit = input.readInt32();
                        break;
                    case 40:
                        this.offset = input.readInt32();
                        break;
                    case 48:
                        this.count = input.readInt32();
                        break;
                    case 56:
                        this.active = input.readBool();
                        break;
                    case 64:
                        this.locked = input.readBool();
                        break;
                    // Other tags go to parseUnknownField. A false result ends the loop.
                    default: {
                        if (!parseUnknownField(input, fields, extensionRegistry, tag)) {
                            isDone = true;
                        }

                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // setUnfinishedMessage attaches this partly filled instance, so
            // OptionsBuilder.mergeFrom can still merge whatever was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // An IOException is rewrapped as InvalidProtocolBufferException, the only type the parser declares.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so an unfinished message carried by an exception
            // still has the unknown fields read so far.
            this.unknownFields = fields.build();
            makeExtensionsImmutable();
        }
    }


    /**
     * <p>
     * 获取默认实例
     * </p>
     *
     * @return HostConfig 默认实例
     */
    public static HostConfig getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * <p>
     * 获取描述
     * </p>
     *
     * @return Descriptor 描述
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.fontStyleDescriptor;
    }


    /**
     * <p>
     * 获取解析器
     * </p>
     *
     * @return Parser<HostConfig> 解析器
     */
    public static Parser<HostConfig> parser() {
        return PARSER;
    }


    /**
     * <p>
     * 获取解析器
     * </p>
     *
     * @return Parser<HostConfig> 解析器
     */
    @Override
    public Parser<HostConfig> getParserForType() {
        return PARSER;
    }


    public static OptionsBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }


    public static OptionsBuilder newBuilderFrom(HostConfig prototype) {
        return defaultInstance.toBuilder().mergeFromOptions(prototype);
    }


    /**
     * <p>
     * 构建新的建造者
     * </p>
     *
     * @return OptionsBuilder 建造者
     */
    @Override
    public OptionsBuilder newBuilderForType() {
        return newBuilder();
    }


    /**
     * <p>
     * 构建新的建造者，带有父级
     * </p>
     *
     * @param parent 建造者父级
     * @return OptionsBuilder 建造者
     */
    @Override
    protected OptionsBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new OptionsBuilder(parent);
    }


    /**
     * <p>
     * 转换为建造者
     * </p>
     *
     * @return OptionsBuilder 建造者
     */
    @Override
    public OptionsBuilder toBuilder() {
        return this == defaultInstance ? new OptionsBuilder() : new OptionsBuilder().mergeFromOptions(this);
    }


    /**
     * <p>
     * 获取字段访问器表格
     * </p>
     *
     * @return FieldAccessorTable 字段访问器表格
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.fontStyleAccessor.ensureFieldAccessorsInitialized(HostConfig.class, HostConfig.OptionsBuilder.class);
    }


    /**
     * The size is cached in memoizedSize, with -1 meaning not yet computed. Fields at their default (empty
     * key, false, 0) are left out both here and in writeTo(). Both must skip the same set, or the length
     * will not match the bytes written. A negative limit, offset or count is non-zero and is
     * written.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // getKeyBytes() stores the ByteString form back into key, so the emptiness test checks the
        // encoded length. computeStringSize accepts either form.
        if (!getKeyBytes().isEmpty()) {
            size += computeStringSize(1, key);
        }
        if (enabled != false) {
            size += CodedOutputStream.computeBoolSize(2, enabled);
        }

        if (hidden != false) {
            size += CodedOutputStream.computeBoolSize(3, hidden);
        }
        if (limit != 0) {
            // computeInt32Size counts a negative value as a 10-byte sign-extended varint. So limit
            // = -1 costs 1 tag byte plus 10 bytes, while limit = 1 costs 2 bytes in all.
            size += CodedOutputStream.computeInt32Size(4, limit);
        }
        if (offset != 0) {
            size += CodedOutputStream.computeInt32Size(5, offset);
        }

        if (count != 0) {
            size += CodedOutputStream.computeInt32Size(6, count);
        }
        if (active != false) {
            size += CodedOutputStream.computeBoolSize(7, active);
        }

        if (locked != false) {
            size += CodedOutputStream.computeBoolSize(8, locked);
        }
        // Unknown fields kept from parsing are counted as well. This matches writeTo(), which
        // writes them out after the known fields.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;

        return size;
    }

    /**
     * Compares the decoded key text and every scalar, so a String key and a ByteString key holding
     * the same text compare equal. Differing unknown fields make two instances unequal even when
     * all known fields match. Any object that is not a HostConfig is left to the base-class
     * comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HostConfig)) {
            return super.equals(obj);
        }
        HostConfig other = (HostConfig) obj;

        if (!getKey()
                .equals(other.getKey())) return false;
        if (isEnabled() != other.isEnabled()) return false;
        if (isHidden() != other.isHidden()) return false;
        if (getLimit() != other.getLimit()) return false;
        if (getOffset() != other.getOffset()) return false;
        if (getCount() != other.getCount()) return false;
        if (isActive() != other.isActive()) return false;
        if (isLocked() != other.isLocked()) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * Unlike the size and write code, every field is hashed even at its default, matching equals,
     * which compares them all. The hash is cached in memoizedHashCode, with 0 meaning not computed, so a true 0
     * is recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779;
        // The message descriptor seeds the hash. Each field then mixes in its number with factor
        // 37 and its value with factor 53, and unknown fields are mixed in last with 29.
        hash = (37 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getKey().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + Internal.hashBoolean(
                isEnabled());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + Internal.hashBoolean(
                isHidden());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getLimit();
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getOffset();
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getCount();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + Internal.hashBoolean(
                isActive());
        hash = (37 * hash) + 8;
        hash = (53 * hash) + Internal.hashBoolean(
                isLocked());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Nothing here ever stores 0, so the memo goes from -1 to 1 and the result is true. build()
     * therefore returns whatever buildPartial() produced.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = initialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        initialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending number order, using the same default-skipping tests as
     * getSerializedSize(). An instance with every field at its default and no unknown fields
     * writes zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (!getKeyBytes().isEmpty()) {
            writeString(output, 1, key);
        }
        if (enabled != false) {
            output.writeBool(2, enabled);
        }
        if (hidden != false) {
            output.writeBool(3, hidden);
        }
        if (limit != 0) {
            output.writeInt32(4, limit);
        }
        if (offset != 0) {
            output.writeInt32(5, offset);
        }
        if (count != 0) {
            output.writeInt32(6, count);
        }
        if (active != false) {
            output.writeBool(7, active);
        }
        if (locked != false) {
            output.writeBool(8, locked);
        }
        unknownFields.writeTo(output);
    }

    /**
     * key holds either a String or a ByteString. Each getter stores back the form it returns.
     */
    public String getKey() {
        Object ref = key;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            key = s;
            return s;
        }
    }

    /**
     * Encodes the String once and keeps the ByteString. Size and write calls then reuse it until
     * getKey() puts a String back.
     */
    public ByteString getKeyBytes() {
        Object ref = key;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            key = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public HostConfig getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }


    /**
     * Mutable counterpart holding the same eight fields. Setters and merges call onChanged(), and
     * buildPartial() copies the current values into a new HostConfig, so later setter calls leave
     * messages already built unchanged.
     */
    public static final class OptionsBuilder extends GeneratedMessageV3.Builder<OptionsBuilder>
            implements MessageOrBuilder {
        /**
         * Starts as the empty string so that a fresh builder matches defaultInstance.
         */
        private Object key = "";
        private boolean enabled;
        private boolean hidden;
        private int limit;
        private int offset;
        private int count;
        private boolean active;
        private boolean locked;

        private OptionsBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private OptionsBuilder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.fontStyleDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.fontStyleAccessor.ensureFieldAccessorsInitialized(HostConfig.class, HostConfig.OptionsBuilder.class);
        }

        @Override
        public HostConfig build() {
            HostConfig result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public HostConfig buildPartial() {
            // Passing this lets the base class pick up the builder's unknown fields. The eight
            // known fields are then copied one by one.
            HostConfig result = new HostConfig(this);
            result.key = key;
            result.enabled = enabled;
            result.hidden = hidden;
            result.limit = limit;
            result.offset = offset;
            result.count = count;
            result.active = active;
            result.locked = locked;
            // onBuilt() marks the builder clean, so the next onChanged() notifies a parent builder
            // if one was given.
            onBuilt();
            return result;
        }

        @Override
        public OptionsBuilder clone() {
            return super.clone();
        }

        @Override
        public HostConfig getDefaultInstanceForType() {
            return HostConfig.getDefaultInstance();
        }

        @Override
        public OptionsBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public OptionsBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final OptionsBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final OptionsBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * A HostConfig takes the typed merge path. Any other message type is merged by the base
         * class through its descriptor.
         */
        @Override
        public OptionsBuilder mergeFrom(Message other) {
            if (other instanceof HostConfig) {
                return mergeFromOptions((HostConfig) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Copies only fields that are non-default in other, so a merge cannot reset a value. A
         * builder with limit = 5 merged with a message whose limit is 0 keeps 5, while a message
         * with limit = 7 sets it to 7. The unknown fields of other are merged in at the end.
         */
        public OptionsBuilder mergeFromOptions(HostConfig other) {
            // Merging the shared empty instance would change nothing, so it returns before
            // onChanged().
            if (other == HostConfig.getDefaultInstance()) return this;
            if (!other.getKey().isEmpty()) {
                // getKey() on the line above has already stored the String form in other.key, so
                // that String is what gets shared here.
                key = other.key;
                onChanged();
            }
            if (other.isEnabled() != false) {
                setEnabled(other.isEnabled());
            }
            if (other.isHidden() != false) {
                setHidden(other.isHidden());
            }
            if (other.getLimit() != 0) {
                setLimit(other.getLimit());
            }
            if (other.getOffset() != 0) {
                setOffset(other.getOffset());
            }
            if (other.getCount() != 0) {
                setCount(other.getCount());
            }
            if (other.isActive() != false) {
                setActive(other.isActive());
            }
            if (other.isLocked() != false) {
                setLocked(other.isLocked());
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses a whole HostConfig and then merges it. If parsing fails, the finally block still
         * merges the unfinished message taken from the exception before unwrapIOException()
         * rethrows. The builder therefore keeps the fields read up to the error.
         */
        @Override
        public OptionsBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            HostConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (HostConfig) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromOptions(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Stores the value as given and calls onChanged() so a parent builder sees the edit. The
         * other setters below follow the same pattern.
         */
        public OptionsBuilder setEnabled(boolean value) {

            enabled = value;
            onChanged();
            return this;
        }

        public OptionsBuilder setHidden(boolean value) {

            hidden = value;
            onChanged();
            return this;
        }

        /**
         * Accepts any int, including negatives, which cost 10 bytes on the wire when serialized.
         */
        public OptionsBuilder setLimit(int value) {

            limit = value;
            onChanged();
            return this;
        }

        public OptionsBuilder setOffset(int value) {

            offset = value;
            onChanged();
            return this;
        }

        public OptionsBuilder setCount(int value) {

            count = value;
            onChanged();
            return this;
        }

        public OptionsBuilder setActive(boolean value) {

            active = value;
            onChanged();
            return this;
        }

        /**
         * Setting false makes this field equal to its default, so it is then left out of the
         * serialized bytes.
         */
        public OptionsBuilder setLocked(boolean value) {

            locked = value;
            onChanged();
            return this;
        }

    }


}
