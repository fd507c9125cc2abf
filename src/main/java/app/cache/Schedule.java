/*
 * Holds a protobuf message with two UTF-8 strings, an optional nested HostConfig and a repeated
 * list of RequestOptions, together with its builder RequestBuilder. The stream constructor decodes
 * tags into these fields. It merges repeated occurrences of the nested message and collects list
 * entries into a list that is frozen when parsing ends. RequestBuilder holds either plain values
 * or field builders for the nested message and the list, and buildPartial() reads from whichever
 * is active. Size, equality and hashing treat options by presence: an absent options differs from
 * a present one whose fields are all default.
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Schedule extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Empty instance: both strings are empty, options is null and items is the shared empty list.
     */
    private static final Schedule defaultInstance = new Schedule();
    private static final Parser<Schedule> PARSER =

            new AbstractParser<Schedule>() {
                @Override
                public Schedule parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Schedule(input, extensionRegistry);
                }
            };

    /**
     * Starts at -1 for unknown. Only isInitialized() writes it, and only ever sets it to 1.
     */
    private byte initialized = -1;
    /**
     * Each holds either a String or a ByteString. They are volatile so that the form a getter
     * swaps in is visible to other threads.
     */
    private volatile Object title, tag;
    /**
     * Null means the field was never set or parsed. hasOptions() tests for this, and getOptions()
     * substitutes HostConfig's default instance.
     */
    private HostConfig options;
    /**
     * Frozen once the message exists. It is either the empty list from the no-arg constructor or a
     * list wrapped at the end of parsing or in buildPartial().
     */
    private List<RequestOptions> items;

    private Schedule(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private Schedule() {
        this.title = "";
        this.tag = "";
        this.items = Collections.emptyList();
    }

    private Schedule(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // extensionRegistry is checked before any input is read, so a null fails without consuming the stream.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder fields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // The known tags here are 10, 18, 26 and 34, which are fields 1 to 4, all
                // length-delimited (wire type 2). For example, 34 = (4 << 3) | 2.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        this.title = input.readStringRequireUtf8();
                        break;
                    case 18:
                        this.tag = input.readStringRequireUtf8();
                        break;
                    case 26:
                        // When field 3 appears more than once, the earlier value is turned into a
                        // builder and the newly read message is merged over it. Non-default fields
                        // of the later occurrence win, and the others keep their earlier values.
                        HostConfig.OptionsBuilder subBuilder = options != null ? options.toBuilder() : null;
                        options = input.readMessage(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFromOptions(options);
                            options = subBuilder.buildPartial();
                        }
                        break;
                    case 34:
                        // Bit 1 of mutable_bitField0_ records that items has been replaced by a
                        // private ArrayList. Until then it is the shared empty list, so nothing
                        // may be added to it.
                        if ((mutable_bitField0_ & 1) == 0) {
                            items = new ArrayList<RequestOptions>();
                            mutable_bitField0_ |= 1;
                        }
                        // Each tag-34 record appends one parsed RequestOptions, so list order
                        // follows stream order.
                        items.add(
                                input.readMessage(RequestOptions.parser(), extensionRegistry));
                        break;
                    // Any other tag goes to parseUnknownField. A false result ends the loop, just as tag 0 does.
                    default: {
                        if (!parseUnknownField(input, fields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Only a list created during parsing is wrapped; otherwise items is still the empty
            // list from the no-arg constructor. Doing this in finally also freezes the list of an
            // unfinished message carried by an exception.
            if ((mutable_bitField0_ & 1) != 0) {
                items = Collections.unmodifiableList(items);
            }
            this.unknownFields = fields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * <p>
     * 获取默认实例
     * </p>
     *
     * @return Schedule 默认实例
     */
    public static Schedule getDefaultInstance() {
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
        return ProtoDescriptors.patternPiecesDescriptor;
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
        return ProtoDescriptors.patternPiecesAccessor.ensureFieldAccessorsInitialized(
                Schedule.class,
                Schedule.RequestBuilder.class);
    }

    /**
     * <p>
     * 获取解析器
     * </p>
     *
     * @return Parser<Schedule> 解析器
     */
    public static Parser<Schedule> parser() {
        return PARSER;
    }

    /**
     * <p>
     * 获取解析器
     * </p>
     *
     * @return Parser<Schedule> 解析器
     */
    @Override
    public Parser<Schedule> getParserForType() {
        return PARSER;
    }

    /**
     * Goes through toBuilder() on the default instance, which returns an empty RequestBuilder
     * without merging anything.
     */
    public static RequestBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Starts from an empty builder and merges prototype. Only its non-empty strings, a present
     * options and its list entries are carried over.
     */
    public static RequestBuilder newBuilderFrom(Schedule prototype) {
        return defaultInstance.toBuilder().mergeFromRequest(prototype);
    }

    /**
     * <p>
     * 构建新的建造者
     * </p>
     *
     * @return RequestBuilder 建造者
     */
    @Override
    public RequestBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * <p>
     * 构建新的建造者，带有父级
     * </p>
     *
     * @param parent 建造者父级
     * @return RequestBuilder 建造者
     */
    @Override
    protected RequestBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new RequestBuilder(parent);
    }

    /**
     * <p>
     * 转换为建造者
     * </p>
     *
     * @return RequestBuilder 建造者
     */
    @Override
    public RequestBuilder toBuilder() {
        return this == defaultInstance ? new RequestBuilder() : new RequestBuilder().mergeFromRequest(this);
    }

    /**
     * The size is cached in memoizedSize, with -1 meaning not yet computed. This method must skip the same
     * fields as writeTo() (empty title or tag, null options), or the computed length will not match the
     * bytes written.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;
        size = 0;
        if (!getTitleBytes().isEmpty()) {
            size += computeStringSize(1, title);
        }
        if (!getTagBytes().isEmpty()) {
            size += computeStringSize(2, tag);
        }
        // Presence decides, not content. A present options whose fields are all default still
        // costs 2 bytes: tag 26 and a length of 0.
        if (options != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getOptions());
        }
        // Each entry counts as its own field-4 record, made up of the tag, a length prefix and the
        // entry's own serialized size.
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, items.get(i));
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
        if (!(obj instanceof Schedule)) {
            return super.equals(obj);
        }
        Schedule other = (Schedule) obj;
        if (!getTitle()
                .equals(other.getTitle())) return false;
        if (!getTag()
                .equals(other.getTag())) return false;
        // Presence is compared first, so a null options and a present default HostConfig compare
        // unequal even though getOptions() returns equal values for both.
        if (hasOptions() != other.hasOptions()) return false;
        if (hasOptions()) {
            if (!getOptions()
                    .equals(other.getOptions())) return false;
        }
        // List equality compares entries pairwise in order, so the same entries in a different
        // order compare unequal.
        if (!getItemsList()
                .equals(other.getItemsList())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * The hash is cached in memoizedHashCode, with 0 meaning not yet computed. A result that happens to be 0 is
     * recomputed on every call. Items only add to the hash when the list is non-empty.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 779;
        hash = (37 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getTitle().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getTag().hashCode();
        if (hasOptions()) {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + getOptions().hashCode();
        }
        if (getItemsCount() > 0) {
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getItemsList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * No field is checked here, neither the nested options nor the items, and the memo only ever
     * becomes 1, so the result is true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = initialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        initialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Uses the same skip rules as getSerializedSize(). Items are written last among the known
        // fields, one record per entry in list order.
        if (!getTitleBytes().isEmpty()) {
            writeString(output, 1, title);
        }
        if (!getTagBytes().isEmpty()) {
            writeString(output, 2, tag);
        }
        if (options != null) {
            output.writeMessage(3, getOptions());
        }
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(4, items.get(i));
        }
        unknownFields.writeTo(output);
    }

    /**
     * title holds either a String or a ByteString. Each getter converts to the form it returns and
     * stores that form back, so alternating calls switch the stored form.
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

    public ByteString getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            title = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Swaps between String and ByteString forms in the same way as getTitle() and getTitleBytes().
     */
    public String getTag() {
        Object ref = tag;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            tag = s;
            return s;
        }
    }

    public ByteString getTagBytes() {
        Object ref = tag;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            tag = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Never returns null: an absent options reads as HostConfig's default instance. Use
     * hasOptions() to tell absence apart from a present default.
     */
    public HostConfig getOptions() {
        return options == null ? HostConfig.getDefaultInstance() : options;
    }

    /**
     * Returns the message's own list rather than a copy. The list is frozen when the message is
     * parsed or built.
     */
    public List<RequestOptions> getItemsList() {
        return items;
    }

    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Schedule getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasOptions() {
        return options != null;
    }

    /**
     * Builds a Schedule in code. Strings are kept as plain fields. Options are read from
     * optionsBuilder when it is non-null, otherwise from optionsValue. Items live in the items
     * list until getItemsFieldBuilder() moves them into a RepeatedFieldBuilderV3, and only the
     * field builder is used after that.
     */
    public static final class RequestBuilder extends GeneratedMessageV3.Builder<RequestBuilder> implements MessageOrBuilder {
        /**
         * Bit 1 (0x00000001) set means items is a private ArrayList this builder may modify. Clear
         * means the list may be shared with a built or merged message and must be copied before
         * any change.
         */
        private int bitField0;
        private Object title = "";
        private Object tag = "";
        private HostConfig optionsValue;
        private SingleFieldBuilderV3<HostConfig, HostConfig.OptionsBuilder, MessageOrBuilder> optionsBuilder;
        /**
         * Starts as the shared empty list, which is why bit 1 of bitField0 starts clear.
         */
        private List<RequestOptions> items = Collections.emptyList();
        /**
         * When non-null it owns the entries and items is null, so every items operation must go
         * through it.
         */
        private RepeatedFieldBuilderV3<RequestOptions, RequestOptions.RequestOptionsBuilder, MessageOrBuilder> itemsBuilder;

        private RequestBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private RequestBuilder() {
            maybeForceBuilderInitialization();
        }

        /**
         * When alwaysUseFieldBuilders is set, the items field builder is created up front, so
         * items is null from the start.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                getItemsFieldBuilder();
            }
        }

        /**
         * Copies the list before the first change after sharing. For example, two entries taken
         * from another message are copied into a new ArrayList before a third is added, and the
         * source list stays untouched.
         */
        private void ensureItemsMutable() {
            if ((bitField0 & 0x00000001) == 0) {
                items = new ArrayList<RequestOptions>(items);
                bitField0 |= 0x00000001;
            }
        }

        private RepeatedFieldBuilderV3<RequestOptions, RequestOptions.RequestOptionsBuilder, MessageOrBuilder> getItemsFieldBuilder() {
            if (itemsBuilder == null) {
                // Passes the current list and whether this builder owns it, so the field builder
                // can copy a shared list before changing it. The parent and the clean state let it
                // report later changes back to this builder.
                itemsBuilder = new RepeatedFieldBuilderV3<RequestOptions, RequestOptions.RequestOptionsBuilder, MessageOrBuilder>(
                        items,
                        (bitField0 & 0x00000001) != 0,
                        getParentForChildren(),
                        isClean());
                // Ownership moves to the field builder, and items is nulled so no path keeps using
                // the old list.
                items = null;
            }
            return itemsBuilder;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.patternPiecesDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.patternPiecesAccessor.ensureFieldAccessorsInitialized(
                    Schedule.class,
                    Schedule.RequestBuilder.class);
        }

        @Override
        public Schedule build() {
            Schedule result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Schedule buildPartial() {
            Schedule result = new Schedule(this);
            result.title = title;
            result.tag = tag;
            // Reads options from whichever holder is active. A null optionsValue leaves the built
            // message without options.
            if (optionsBuilder == null) {
                result.options = optionsValue;
            } else {
                result.options = optionsBuilder.build();
            }
            if (itemsBuilder == null) {
                // Freezing the list and clearing bit 1 hands it over to the result. A later edit
                // on this builder then copies it through ensureItemsMutable(), so the built
                // Schedule never sees builder changes.
                if ((bitField0 & 0x00000001) != 0) {
                    items = Collections.unmodifiableList(items);
                    bitField0 = (bitField0 & ~0x00000001);
                }
                result.items = items;
            } else {
                result.items = itemsBuilder.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public RequestBuilder clone() {
            return super.clone();
        }

        @Override
        public Schedule getDefaultInstanceForType() {
            return Schedule.getDefaultInstance();
        }

        @Override
        public RequestBuilder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public RequestBuilder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final RequestBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final RequestBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public RequestBuilder mergeFrom(Message other) {
            if (other instanceof Schedule) {
                return mergeFromRequest((Schedule) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Strings are copied only when non-empty, and options are merged only when present. Items
         * are appended, never replaced, so merging a message with 2 items into a builder holding 3
         * gives 5.
         */
        public RequestBuilder mergeFromRequest(Schedule other) {
            if (other == Schedule.getDefaultInstance()) return this;
            if (!other.getTitle().isEmpty()) {
                // getTitle() above has stored the String form in other.title, so that String is
                // shared, and the same holds for tag below.
                title = other.title;
                onChanged();
            }
            if (!other.getTag().isEmpty()) {
                tag = other.tag;
                onChanged();
            }
            // The nested options are merged field by field through mergeOptions(), not replaced as
            // a whole.
            if (other.hasOptions()) {
                mergeOptions(other.getOptions());
            }
            if (itemsBuilder == null) {
                if (!other.items.isEmpty()) {
                    // When the builder's own list is empty it just shares other's list and clears
                    // bit 1. Copying waits until the first change.
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000001);
                    } else {
                        ensureItemsMutable();
                        items.addAll(other.items);
                    }
                    onChanged();
                }
            } else {
                if (!other.items.isEmpty()) {
                    // An empty field builder is disposed and replaced by sharing other's list
                    // directly. A field builder is recreated only when alwaysUseFieldBuilders
                    // requires one.
                    if (itemsBuilder.isEmpty()) {
                        itemsBuilder.dispose();
                        itemsBuilder = null;
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000001);
                        itemsBuilder =
                                GeneratedMessageV3.alwaysUseFieldBuilders
                                        ? getItemsFieldBuilder() : null;
                    } else {
                        itemsBuilder.addAllMessages(other.items);
                    }
                }
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public RequestBuilder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error the unfinished Schedule is still merged in the finally block before
            // the underlying IOException propagates, so the fields read so far are kept.
            Schedule parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Schedule) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromRequest(parsedMessage);
                }
            }
            return this;
        }

        /**
         * With no existing value, the given message is stored as it is. Otherwise a copy of the
         * current value is built with value merged over it, so the non-default fields of value
         * win. When optionsBuilder is active, the merge is done by that builder instead.
         */
        public RequestBuilder mergeOptions(HostConfig value) {
            if (optionsBuilder == null) {
                if (optionsValue != null) {
                    optionsValue =
                            HostConfig.newBuilderFrom(optionsValue).mergeFromOptions(value).buildPartial();
                } else {
                    optionsValue = value;
                }
                onChanged();
            } else {
                optionsBuilder.mergeFrom(value);
            }

            return this;
        }

    }

}
