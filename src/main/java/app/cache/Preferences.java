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

public final class Preferences extends GeneratedMessageV3 implements
    MessageOrBuilder {

    /**
     * Holds either a String or the byte form of the text. The getters convert on demand and cache
     * the result here. The field is volatile so that a cached value written by one thread is seen
     * whole by another. Summary, author, owner and tagList follow the same scheme.
     */
    private volatile Object title;
    private long size;
    private long weight;
    private long timeout;
    private int mode;
    private boolean flagged;
    private volatile Object summary;
    private Schedule schedule;
    private long offsetTimeMillis;
    private long offsetRatio;
    private long offsetLast;
    private volatile Object author;
    private volatile Object owner;
    private volatile Object tagList;
    private HostConfig extra;
    private ByteString payload;
    private long rate;
    private long offset;
    private long current;
    private boolean enabled;
    private long delay;
    private long priority;
    private long startTime;
    private long time;
    private byte memoizedIsInitialized = -1;
    /**
     * Shared default instance with every field at its default and both message fields absent.
     * newBuilder() starts from it.
     */
    private static final Preferences defaultInstance;
    private static final Parser<Preferences> PARSER;

    static {
        defaultInstance = new Preferences();
        PARSER = new AbstractParser<Preferences>() {
            @Override
            public Preferences parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Preferences(input, extensionRegistry);
            }
        };
    }

    private Preferences(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Fields start at their defaults: empty text, zero numbers, false flags, and no Schedule or
     * Options.
     */
    private Preferences() {
        title = "";
        summary = "";
        author = "";
        owner = "";
        tagList = "";
        payload = ByteString.EMPTY;
    }

    /**
     * Reads fields until tag 0 or an end marker. Each tag is the field number times 8 plus the
     * wire type: 10 is field 1 as length-delimited bytes, 16 is field 2 as a varint, and 130 is
     * field 16 as bytes. A field seen twice keeps its last value, except message fields, which are
     * merged.
     */
    private Preferences(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        title = input.readStringRequireUtf8();
                        break;
                    case 16:
                        size = input.readInt64();
                        break;
                    case 24:
                        weight = input.readInt64();
                        break;
                    case 32:
                        timeout = input.readInt64();
                        break;
                    case 40:
                        mode = input.readInt32();
                        break;
                    case 48:
                        flagged = input.readBool();
                        break;
                    case 58:
                        summary = input.readStringRequireUtf8();
                        break;
                    // A second occurrence of field 8 does not replace the first. The earlier
                    // Schedule is turned into a builder and the new one is merged into it, so set
                    // fields from both survive.
                    case 66: {
                        Schedule.RequestBuilder subBuilder = null;
                        if (schedule != null) {
                            subBuilder = schedule.toBuilder();
                        }
                        schedule = input.readMessage(Schedule.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(schedule);
                            schedule = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 72:
                        offsetTimeMillis = input.readInt64();
                        break;
                    case 80:
                        offsetRatio = input.readInt64();
                        break;
                    case 88:
                        offsetLast = input.readInt64();
                        break;
                    case 98:
                        author = input.readStringRequireUtf8();
                        break;
                    case 106:
                        owner = input.readStringRequireUtf8();
                        break;
                    case 114:
                        tagList = input.readStringRequireUtf8();
                        break;
                    // Repeated occurrences of field 15 are merged by the same rule as field 8.
                    case 122: {
                        HostConfig.OptionsBuilder subBuilder = null;
                        if (extra != null) {
                            subBuilder = extra.toBuilder();
                        }
                        extra = input.readMessage(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extra);
                            extra = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 130:
                        payload = input.readBytes();
                        break;
                    case 136:
                        rate = input.readInt64();
                        break;
                    case 144:
                        offset = input.readInt64();
                        break;
                    case 152:
                        current = input.readInt64();
                        break;
                    case 160:
                        enabled = input.readBool();
                        break;
                    case 168:
                        delay = input.readInt64();
                        break;
                    case 176:
                        priority = input.readInt64();
                        break;
                    case 184:
                        startTime = input.readInt64();
                        break;
                    case 192:
                        time = input.readInt64();
                        break;
                    // Unrecognised tags are kept in unknownFields so they are written back out. A
                    // false result from parseUnknownField ends the loop.
                    default:
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so callers can recover what
            // was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped in the same exception type, again carrying this
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs on success and on failure, so even a partial message carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static Preferences defaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.preferencesDescriptor;
    }

    public static Preferences.PreferencesBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Merges msg into a fresh builder, including its unknown fields. The built result equals msg.
     */
    public static Preferences.PreferencesBuilder newBuilderFrom(Preferences msg) {
        return defaultInstance.toBuilder().mergeFrom(msg);
    }

    public static Parser<Preferences> parser() {
        return PARSER;
    }

    @Override
    public Parser<Preferences> getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.preferencesFieldAccessorTable.ensureFieldAccessorsInitialized(Preferences.class, Preferences.PreferencesBuilder.class);
    }

    @Override
    public Preferences getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public Preferences.PreferencesBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Preferences.PreferencesBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Preferences.PreferencesBuilder(parent);
    }

    @Override
    public Preferences.PreferencesBuilder toBuilder() {
        // The default instance gets a fresh builder directly. Merging it would change nothing,
        // because mergeFrom returns at once for the default instance.
        return this == defaultInstance ? new Preferences.PreferencesBuilder() : new Preferences.PreferencesBuilder().mergeFrom(this);
    }

    public long getSize() {
        return this.size;
    }

    public long getWeight() {
        return this.weight;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Decodes the byte form once and stores the String back, so later calls skip the decode.
     */
    public String getTitle() {
        Object ref = this.title;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.title = s;
            return s;
        }
    }

    /**
     * Encodes the String form once and stores the bytes back. Sizing and writing call this, so
     * after serialization a non-empty field holds its byte form.
     */
    public ByteString getTitleBytes() {
        Object ref = this.title;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.title = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getSummary() {
        Object ref = this.summary;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.summary = s;
            return s;
        }
    }

    public ByteString getSummaryBytes() {
        Object ref = this.summary;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.summary = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasSchedule() {
        return this.schedule != null;
    }

    /**
     * Never returns null. An absent Schedule reads as the default instance; use hasSchedule() to
     * tell the two apart.
     */
    public Schedule getSchedule() {
        return this.schedule == null ? Schedule.getDefaultInstance() : this.schedule;
    }

    public long getOffsetTimeMillis() {
        return this.offsetTimeMillis;
    }

    public long getOffsetRatio() {
        return this.offsetRatio;
    }

    public long getOffsetLast() {
        return this.offsetLast;
    }

    public String getAuthor() {
        Object ref = this.author;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.author = s;
            return s;
        }
    }

    public ByteString getAuthorBytes() {
        Object ref = this.author;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.author = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getOwner() {
        Object ref = this.owner;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.owner = s;
            return s;
        }
    }

    public ByteString getOwnerBytes() {
        Object ref = this.owner;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.owner = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public String getTagList() {
        Object ref = this.tagList;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            this.tagList = s;
            return s;
        }
    }

    public ByteString getTagListBytes() {
        Object ref = this.tagList;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.tagList = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasExtra() {
        return this.extra != null;
    }

    /**
     * Never returns null. An absent Options reads as the default instance; use hasExtra() to tell
     * the two apart.
     */
    public HostConfig getExtra() {
        return this.extra == null ? HostConfig.getDefaultInstance() : this.extra;
    }

    public ByteString getPayload() {
        return this.payload;
    }

    public long getRate() {
        return this.rate;
    }

    public long getOffset() {
        return this.offset;
    }

    public long getCurrent() {
        return this.current;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getDelay() {
        return this.delay;
    }

    public long getPriority() {
        return this.priority;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public int getSerializedSize() {
        // The serialized size is cached in memoizedSize, with -1 meaning not yet computed. Every field is
        // fixed once the message is built, so the cached value stays valid.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Scalars and strings are counted only when they differ from zero, false or empty. This
        // matches writeTo(), which skips the same values. The two methods must stay in step, or the
        // written length will not match the computed one.
        if (!this.getTitleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, this.title);
        }

        long firstBytesSize2 = this.size;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(2, firstBytesSize2);
        }

        firstBytesSize2 = this.weight;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(3, firstBytesSize2);
        }

        firstBytesSize2 = this.timeout;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(4, firstBytesSize2);
        }

        int firstBytesSize3 = this.mode;
        if (firstBytesSize3 != 0) {
            size += CodedOutputStream.computeInt32Size(5, firstBytesSize3);
        }

        boolean boolValue = this.flagged;
        if (boolValue) {
            size += CodedOutputStream.computeBoolSize(6, boolValue);
        }

        if (!this.getSummaryBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(7, this.summary);
        }

        // Message fields are counted whenever they are present, even when the nested message is
        // empty, so presence survives a round trip.
        if (this.schedule != null) {
            size += CodedOutputStream.computeMessageSize(8, this.getSchedule());
        }

        firstBytesSize2 = this.offsetTimeMillis;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(9, firstBytesSize2);
        }

        firstBytesSize2 = this.offsetRatio;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(10, firstBytesSize2);
        }

        firstBytesSize2 = this.offsetLast;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(11, firstBytesSize2);
        }

        if (!this.getAuthorBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(12, this.author);
        }

        if (!this.getOwnerBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(13, this.owner);
        }

        if (!this.getTagListBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(14, this.tagList);
        }

        if (this.extra != null) {
            size += CodedOutputStream.computeMessageSize(15, this.getExtra());
        }

        // The payload is counted and written only when non-empty, like the string fields.
        if (!this.payload.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(16, this.payload);
        }

        firstBytesSize2 = this.rate;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(17, firstBytesSize2);
        }

        firstBytesSize2 = this.offset;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(18, firstBytesSize2);
        }

        firstBytesSize2 = this.current;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(19, firstBytesSize2);
        }

        boolValue = this.enabled;
        if (boolValue) {
            size += CodedOutputStream.computeBoolSize(20, boolValue);
        }

        firstBytesSize2 = this.delay;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(21, firstBytesSize2);
        }

        firstBytesSize2 = this.priority;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(22, firstBytesSize2);
        }

        firstBytesSize2 = this.startTime;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(23, firstBytesSize2);
        }

        firstBytesSize2 = this.time;
        if (firstBytesSize2 != 0L) {
            size += CodedOutputStream.computeInt64Size(24, firstBytesSize2);
        }

        // Unknown fields kept from parsing count toward the size too.
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    /**
     * Writes fields in ascending field number, each guarded exactly as in getSerializedSize(). A field set to 0,
     * false or empty is not written, so after parsing it cannot be told apart from one never set.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!this.getTitleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, this.title);
        }

        long longValue = this.size;
        if (longValue != 0L) {
            output.writeInt64(2, longValue);
        }

        longValue = this.weight;
        if (longValue != 0L) {
            output.writeInt64(3, longValue);
        }

        longValue = this.timeout;
        if (longValue != 0L) {
            output.writeInt64(4, longValue);
        }

        int intValue = this.mode;
        if (intValue != 0) {
            output.writeInt32(5, intValue);
        }

        boolean boolValue = this.flagged;
        if (boolValue) {
            output.writeBool(6, boolValue);
        }

        if (!this.getSummaryBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 7, this.summary);
        }

        if (this.schedule != null) {
            output.writeMessage(8, this.getSchedule());
        }

        longValue = this.offsetTimeMillis;
        if (longValue != 0L) {
            output.writeInt64(9, longValue);
        }

        longValue = this.offsetRatio;
        if (longValue != 0L) {
            output.writeInt64(10, longValue);
        }

        longValue = this.offsetLast;
        if (longValue != 0L) {
            output.writeInt64(11, longValue);
        }

        if (!this.getAuthorBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 12, this.author);
        }

        if (!this.getOwnerBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 13, this.owner);
        }

        if (!this.getTagListBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 14, this.tagList);
        }

        if (this.extra != null) {
            output.writeMessage(15, this.getExtra());
        }

        if (!this.payload.isEmpty()) {
            output.writeBytes(16, this.payload);
        }

        longValue = this.rate;
        if (longValue != 0L) {
            output.writeInt64(17, longValue);
        }

        longValue = this.offset;
        if (longValue != 0L) {
            output.writeInt64(18, longValue);
        }

        longValue = this.current;
        if (longValue != 0L) {
            output.writeInt64(19, longValue);
        }

        boolValue = this.enabled;
        if (boolValue) {
            output.writeBool(20, boolValue);
        }

        longValue = this.delay;
        if (longValue != 0L) {
            output.writeInt64(21, longValue);
        }

        longValue = this.priority;
        if (longValue != 0L) {
            output.writeInt64(22, longValue);
        }

        longValue = this.startTime;
        if (longValue != 0L) {
            output.writeInt64(23, longValue);
        }

        longValue = this.time;
        if (longValue != 0L) {
            output.writeInt64(24, longValue);
        }

        // Unknown fields are written last, after all known fields.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final boolean isInitialized() {
        // memoizedIsInitialized starts at -1. This message has no required fields, so the first
        // call records 1 and every later call returns true straight away.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Preferences)) {
            // Objects that are not Preferences go to the superclass comparison instead of
            // returning false here.
            return super.equals(obj);
        } else {
            Preferences other = (Preferences) obj;
            // Strings are compared in decoded form, so a field held as bytes equals one held as a
            // String with the same text. These calls may also convert and cache the stored form on
            // both messages.
            if (!this.getTitle().equals(other.getTitle())) {
                return false;
            } else if (this.getSize() != other.getSize()) {
                return false;
            } else if (this.getWeight() != other.getWeight()) {
                return false;
            } else if (this.getTimeout() != other.getTimeout()) {
                return false;
            } else if (this.getMode() != other.getMode()) {
                return false;
            } else if (this.isFlagged() != other.isFlagged()) {
                return false;
            } else if (!this.getSummary().equals(other.getSummary())) {
                return false;
            } else if (this.hasSchedule() != other.hasSchedule()) {
                return false;
            } else if (this.hasSchedule() && !this.getSchedule().equals(other.getSchedule())) {
                return false;
            } else if (this.getOffsetTimeMillis() != other.getOffsetTimeMillis()) {
                return false;
            } else if (this.getOffsetRatio() != other.getOffsetRatio()) {
                return false;
            } else if (this.getOffsetLast() != other.getOffsetLast()) {
                return false;
            } else if (!this.getAuthor().equals(other.getAuthor())) {
                return false;
            } else if (!this.getOwner().equals(other.getOwner())) {
                return false;
            } else if (!this.getTagList().equals(other.getTagList())) {
                return false;
            } else if (this.hasExtra() != other.hasExtra()) {
                return false;
            } else if (this.hasExtra() && !this.getExtra().equals(other.getExtra())) {
                return false;
            } else if (!this.getPayload().equals(other.getPayload())) {
                return false;
            } else if (this.getRate() != other.getRate()) {
                return false;
            } else if (this.getOffset() != other.getOffset()) {
                return false;
            } else if (this.getCurrent() != other.getCurrent()) {
                return false;
            } else if (this.isEnabled() != other.isEnabled()) {
                return false;
            } else if (this.getDelay() != other.getDelay()) {
                return false;
            } else if (this.getPriority() != other.getPriority()) {
                return false;
            } else if (this.getStartTime() != other.getStartTime()) {
                return false;
            } else if (this.getTime() != other.getTime()) {
                return false;
            } else {
                return this.unknownFields.equals(other.unknownFields);
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in memoizedHashCode, with 0 meaning not yet computed. A message whose hash really is
        // 0 recomputes it on each call.
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        } else {
            // Each field mixes in its number times 37 and then its value times 53. For field 1
            // that is (hash * 37 + 1) * 53 + the title hash. Absent message fields are skipped,
            // which keeps the hash consistent with equals.
            hash = 779 + getDescriptor().hashCode();
            hash = (hash * 37 + 1) * 53 + this.getTitle().hashCode();
            hash = (hash * 37 + 2) * 53 + Internal.hashLong(this.getSize());
            hash = (hash * 37 + 3) * 53 + Internal.hashLong(this.getWeight());
            hash = (hash * 37 + 4) * 53 + Internal.hashLong(this.getTimeout());
            hash = (hash * 37 + 5) * 53 + this.getMode();
            hash = (hash * 37 + 6) * 53 + Internal.hashBoolean(this.isFlagged());
            hash = (hash * 37 + 7) * 53 + this.getSummary().hashCode();
            if (this.hasSchedule()) {
                hash = (hash * 37 + 8) * 53 + this.getSchedule().hashCode();
            }
            hash = (hash * 37 + 9) * 53 + Internal.hashLong(this.getOffsetTimeMillis());
            hash = (hash * 37 + 10) * 53 + Internal.hashLong(this.getOffsetRatio());
            hash = (hash * 37 + 11) * 53 + Internal.hashLong(this.getOffsetLast());
            hash = (hash * 37 + 12) * 53 + this.getAuthor().hashCode();
            hash = (hash * 37 + 13) * 53 + this.getOwner().hashCode();
            hash = (hash * 37 + 14) * 53 + this.getTagList().hashCode();
            if (this.hasExtra()) {
                hash = (hash * 37 + 15) * 53 + this.getExtra().hashCode();
            }
            hash = (hash * 37 + 16) * 53 + this.getPayload().hashCode();
            hash = (hash * 37 + 17) * 53 + Internal.hashLong(this.getRate());
            hash = (hash * 37 + 18) * 53 + Internal.hashLong(this.getOffset());
            hash = (hash * 37 + 19) * 53 + Internal.hashLong(this.getCurrent());
            hash = (hash * 37 + 20) * 53 + Internal.hashBoolean(this.isEnabled());
            hash = (hash * 37 + 21) * 53 + Internal.hashLong(this.getDelay());
            hash = (hash * 37 + 22) * 53 + Internal.hashLong(this.getPriority());
            hash = (hash * 37 + 23) * 53 + Internal.hashLong(this.getStartTime());
            hash = (hash * 37 + 24) * 53 + Internal.hashLong(this.getTime());
            // Unknown fields are folded in last with a factor of 29.
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public static final class PreferencesBuilder extends GeneratedMessageV3.Builder<Preferences.PreferencesBuilder> implements MessageOrBuilder {
        private Object title = "";
        private long size;
        private long weight;
        private long timeout;
        private int mode;
        private boolean flagged;
        private Object summary = "";
        private Schedule schedule;
        /**
         * When non-null, this nested builder holds the current Schedule, and buildPartial() does not read the
         * schedule field beside it. extraBuilder below works the same way for extra.
         */
        private SingleFieldBuilderV3<Schedule, Schedule.RequestBuilder, MessageOrBuilder> scheduleBuilder;
        private long offsetTimeMillis;
        private long offsetRatio;
        private long offsetLast;
        private Object author = "";
        private Object owner = "";
        private Object tagList = "";
        private HostConfig extra;
        private SingleFieldBuilderV3<HostConfig, HostConfig.OptionsBuilder, MessageOrBuilder> extraBuilder;
        private ByteString payload = ByteString.EMPTY;
        private long rate;
        private long offset;
        private long current;
        private boolean enabled;
        private long delay;
        private long priority;
        private long startTime;
        private long time;

        private PreferencesBuilder() {
            maybeForceBuilderInitialization();
        }

        private PreferencesBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                // nested field builders are created on demand
            }
        }

        @Override
        public Preferences build() {
            // Throws when isInitialized() reports the result incomplete. With no required fields, isInitialized() always
            // returns true.
            Preferences result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies the builder state into a new message without the check that build() performs.
         * When a nested builder exists, its built result is used and the plain field is ignored.
         */
        @Override
        public Preferences buildPartial() {
            Preferences result = new Preferences(this);
            result.title = title;
            result.size = size;
            result.weight = weight;
            result.timeout = timeout;
            result.mode = mode;
            result.flagged = flagged;
            result.summary = summary;
            if (scheduleBuilder == null) {
                result.schedule = schedule;
            } else {
                result.schedule = scheduleBuilder.build();
            }
            result.offsetTimeMillis = offsetTimeMillis;
            result.offsetRatio = offsetRatio;
            result.offsetLast = offsetLast;
            result.author = author;
            result.owner = owner;
            result.tagList = tagList;
            if (extraBuilder == null) {
                result.extra = extra;
            } else {
                result.extra = extraBuilder.build();
            }
            result.payload = payload;
            result.rate = rate;
            result.offset = offset;
            result.current = current;
            result.enabled = enabled;
            result.delay = delay;
            result.priority = priority;
            result.startTime = startTime;
            result.time = time;
            onBuilt();
            return result;
        }

        @Override
        public Preferences.PreferencesBuilder clone() {
            return super.clone();
        }

        @Override
        public Preferences getDefaultInstanceForType() {
            return Preferences.defaultInstance();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.preferencesDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.preferencesFieldAccessorTable.ensureFieldAccessorsInitialized(Preferences.class, Preferences.PreferencesBuilder.class);
        }

        /**
         * On a parse failure, the fields read before the error are merged into this builder before
         * the exception propagates, so the builder keeps the partial input.
         */
        @Override
        public Preferences.PreferencesBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Preferences unfinished = null;
            Preferences parsed;
            try {
                try {
                    parsed = Preferences.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    unfinished = (Preferences) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable t) {
                if (unfinished != null) {
                    mergeFrom(unfinished);
                }
                throw t;
            }
            if (parsed != null) {
                mergeFrom(parsed);
            }
            return this;
        }

        @Override
        public Preferences.PreferencesBuilder mergeFrom(Message other) {
            // Another Preferences takes the typed merge. Other messages fall back to the generic
            // field-by-field merge in the superclass.
            if (other instanceof Preferences) {
                return mergeFrom((Preferences) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Only values that differ from the default overwrite this builder, so merging can never
         * reset a field to 0, false or empty. Message fields are merged recursively rather than
         * replaced.
         */
        public Preferences.PreferencesBuilder mergeFrom(Preferences other) {
            if (other == Preferences.defaultInstance()) {
                return this;
            }
            if (!other.getTitle().isEmpty()) {
                // The stored form, String or bytes, is copied as is without decoding.
                title = other.title;
                onChanged();
            }
            if (other.getSize() != 0L) {
                setSize(other.getSize());
            }
            if (other.getWeight() != 0L) {
                setWeight(other.getWeight());
            }
            if (other.getTimeout() != 0L) {
                setTimeout(other.getTimeout());
            }
            if (other.getMode() != 0) {
                setMode(other.getMode());
            }
            if (other.isFlagged()) {
                setFlagged(other.isFlagged());
            }
            if (!other.getSummary().isEmpty()) {
                summary = other.summary;
                onChanged();
            }
            if (other.hasSchedule()) {
                mergeSchedule(other.getSchedule());
            }
            if (other.getOffsetTimeMillis() != 0L) {
                setOffsetTimeMillis(other.getOffsetTimeMillis());
            }
            if (other.getOffsetRatio() != 0L) {
                setOffsetRatio(other.getOffsetRatio());
            }
            if (other.getOffsetLast() != 0L) {
                setOffsetLast(other.getOffsetLast());
            }
            if (!other.getAuthor().isEmpty()) {
                author = other.author;
                onChanged();
            }
            if (!other.getOwner().isEmpty()) {
                owner = other.owner;
                onChanged();
            }
            if (!other.getTagList().isEmpty()) {
                tagList = other.tagList;
                onChanged();
            }
            if (other.hasExtra()) {
                mergeExtra(other.getExtra());
            }
            // Compared by reference to the default value, so an equal but distinct value is still
            // copied.
            if (other.getPayload() != ByteString.EMPTY) {
                setPayload(other.getPayload());
            }
            if (other.getRate() != 0L) {
                setRate(other.getRate());
            }
            if (other.getOffset() != 0L) {
                setOffset(other.getOffset());
            }
            if (other.getCurrent() != 0L) {
                setCurrent(other.getCurrent());
            }
            if (other.isEnabled()) {
                setEnabled(other.isEnabled());
            }
            if (other.getDelay() != 0L) {
                setDelay(other.getDelay());
            }
            if (other.getPriority() != 0L) {
                setPriority(other.getPriority());
            }
            if (other.getStartTime() != 0L) {
                setStartTime(other.getStartTime());
            }
            if (other.getTime() != 0L) {
                setTime(other.getTime());
            }
            // Unknown fields of the other message are merged in as well.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * While a nested builder exists, it owns the value and receives the merge. Otherwise the
         * value is merged into the current Schedule, or adopted as is when none is set.
         */
        public Preferences.PreferencesBuilder mergeSchedule(Schedule value) {
            if (scheduleBuilder == null) {
                if (schedule != null) {
                    schedule = Schedule.newBuilderFrom(schedule).mergeFrom(value).buildPartial();
                } else {
                    schedule = value;
                }
                onChanged();
            } else {
                scheduleBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Follows the same rules as mergeSchedule, applied to the Options field.
         */
        public Preferences.PreferencesBuilder mergeExtra(HostConfig value) {
            if (extraBuilder == null) {
                if (extra != null) {
                    extra = HostConfig.newBuilderFrom(extra).mergeFrom(value).buildPartial();
                } else {
                    extra = value;
                }
                onChanged();
            } else {
                extraBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Any value is accepted. A value of 0 is stored, but it is omitted when the message is
         * written.
         */
        public Preferences.PreferencesBuilder setSize(long value) {
            size = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setWeight(long value) {
            weight = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setTimeout(long value) {
            timeout = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setMode(int value) {
            mode = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setFlagged(boolean value) {
            flagged = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setOffsetTimeMillis(long value) {
            offsetTimeMillis = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setOffsetRatio(long value) {
            offsetRatio = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setOffsetLast(long value) {
            offsetLast = value;
            onChanged();
            return this;
        }

        /**
         * Unlike the scalar setters, this one rejects null.
         */
        public Preferences.PreferencesBuilder setPayload(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            payload = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setRate(long value) {
            rate = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setOffset(long value) {
            offset = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setCurrent(long value) {
            current = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setEnabled(boolean value) {
            enabled = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setDelay(long value) {
            delay = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setPriority(long value) {
            priority = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setStartTime(long value) {
            startTime = value;
            onChanged();
            return this;
        }

        public Preferences.PreferencesBuilder setTime(long value) {
            time = value;
            onChanged();
            return this;
        }

        @Override
        public Preferences.PreferencesBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Preferences.PreferencesBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final Preferences.PreferencesBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final Preferences.PreferencesBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }
    }
}
