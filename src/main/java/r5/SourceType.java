/*
 * Defines SourceType, an immutable protocol-buffer message of 39 fields numbered 1 to 41 with no
 * 22 or 23, together with a Builder that assembles instances. Bytes come in through PARSER, which
 * runs the private parsing constructor tag by tag. Bytes go out through writeTo, which first calls
 * getSerializedSize so that the byte lengths of the two packed long lists, ids and counts, are
 * cached before they are written. Scalars equal to zero, false or empty and nested messages left
 * null are skipped when sizing and writing. buildPartial copies the builder's values into a fresh
 * instance and freezes the lists it hands over, so a built message and its builder can share list
 * storage until the builder next changes a list.
 */
package r5;

import app.cache.EntityMessage;
import app.cache.HostConfig;
import app.cache.Preferences;
import app.cache.ProtoDescriptors;
import app.cache.Schedule;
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
import java.util.List;
import java.util.Objects;

/**
 * Wire field numbers follow the order of the fields below, from header as 1 up to kind as 41, with
 * hint at 24. Each tag constant in the parsing switch, and the packed tags written by writeTo,
 * equals field number times eight plus wire type.
 */
public final class SourceType
        extends GeneratedMessageV3 implements MessageOrBuilder
{
    /**
     * Called from Builder.buildPartial, which then assigns all 39 fields of the new instance
     * directly; the superclass constructor picks up the builder's unknown fields.
     */
    private SourceType(GeneratedMessageV3.Builder<?> messageBuilder)
    {
        super(messageBuilder);
    }

    /**
     * Sets each field to its protocol-buffer default: 0, false, ByteString.EMPTY, the empty string
     * or a shared empty long list. The five nested-message fields stay null, which the has-methods
     * report as absent. Serves DEFAULT_INSTANCE and also runs first inside the parsing
     * constructor, so any field missing from the input keeps these values.
     */
    private SourceType()
    {
        userId          = 0L;
        timestamp       = 0L;
        sequence        = 0L;
        total           = 0L;
        flags           = 0L;
        level           = 0;
        name            = ByteString.EMPTY;
        offset          = 0L;
        limit           = 0L;
        version         = 0L;
        labels          = ByteString.EMPTY;
        title           = "";
        updated         = 0L;
        icon            = ByteString.EMPTY;
        expiry          = 0L;
        path            = ByteString.EMPTY;
        hint            = ByteString.EMPTY;
        enabled         = false;
        summary         = "";
        description     = "";
        // emptyLongList gives a shared immutable empty list; the parser swaps in a fresh list from
        // newLongList before adding the first element rather than adding to this one.
        ids             = GeneratedMessageV3.emptyLongList();
        created         = 0L;
        mode            = 0;
        blob            = ByteString.EMPTY;
        counts          = GeneratedMessageV3.emptyLongList();
        span            = 0L;
        scale           = 0L;
        author          = "";
        ttl             = 0L;
        nonce           = ByteString.EMPTY;
        salt            = ByteString.EMPTY;
        signature       = ByteString.EMPTY;
        token           = "";
        kind            = 0;
    }

    /**
     * Holds the records whose tags the parsing switch did not recognise; writeTo appends them
     * after the known fields and equals and hashCode include them, so unrecognised data survives a
     * parse and write round trip.
     */
    @Override
    public final UnknownFieldSet getUnknownFields()
    {
        return unknownFields;
    }

    /**
     * Reads one message until the end of input or an end-group tag, filling fields that this() has
     * set to defaults. When a field number repeats, a scalar or byte string keeps the last value,
     * a nested message is merged into the earlier one, and list elements accumulate. The finally
     * block freezes the lists and stores the unknown fields before any exception leaves, so the
     * instance attached to that exception holds everything read so far.
     */
    private SourceType(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException
    {
        this();
        // A null registry is rejected with NullPointerException before any byte is read.
        Objects.requireNonNull(extensionRegistry);
        // Bit 0x1 records that ids has been replaced by a fresh mutable list during this parse,
        // and bit 0x2 does the same for counts; the finally block freezes only lists created here.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try
        {
            boolean done = false;
            while(!done)
            {
                // readTag returns 0 at the end of input, otherwise field number times eight plus
                // wire type; for example 16 is field 2 with wire type 0 (varint) and 10 is field 1
                // with wire type 2 (length-delimited).
                int tag = input.readTag();
                switch(tag)
                {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // If a header was read earlier, the new one is merged into a builder made
                        // from the old one, so two field-1 records combine into one message
                        // instead of the second replacing the first.
                        Preferences.PreferencesBuilder subBuilder = null;
                        if(header != null)
                            subBuilder = header.toBuilder();
                        header = input.readMessage(Preferences.parser(), extensionRegistry);
                        if(subBuilder != null)
                        {
                            subBuilder.mergeFrom(header);
                            header = subBuilder.buildPartial();
                        }
                        break;
                    case 16:
                        // readUInt64 returns the raw 64 bits in a Java long, so values above
                        // Long.MAX_VALUE come back negative; the same holds for every uint64 field
                        // below.
                        userId = input.readUInt64();
                        break;
                    case 24:
                        timestamp = input.readUInt64();
                        break;
                    case 32:
                        sequence = input.readUInt64();
                        break;
                    case 40:
                        total = input.readUInt64();
                        break;
                    case 48:
                        this.flags = input.readUInt64();
                        break;
                    // 58 is field 7 (7 × 8 + 2); extra and detail (tag 66, field 8) both hold
                    // HostConfig and use the same merge-on-repeat handling as header.
                    case 58:
                        HostConfig.OptionsBuilder subBuilder2 = null;
                        if(extra != null)
                            subBuilder2 = extra.toBuilder();
                        extra = input.readMessage(HostConfig.parser(), extensionRegistry);
                        if(subBuilder2 != null)
                        {
                            subBuilder2.mergeFrom(extra);
                            extra = subBuilder2.buildPartial();
                        }
                        break;
                    case 66:
                        HostConfig.OptionsBuilder subBuilder3 = null;
                        if(detail != null)
                            subBuilder3 = detail.toBuilder();
                        detail = input.readMessage(HostConfig.parser(), extensionRegistry);
                        if(subBuilder3 != null)
                        {
                            subBuilder3.mergeFrom(detail);
                            detail = subBuilder3.buildPartial();
                        }
                        break;
                    case 72:
                        // level, mode and kind are int32 fields read as varints; tags 72, 240 and
                        // 328 are fields 9, 30 and 41 with wire type 0.
                        level = input.readInt32();
                        break;
                    case 82:
                        // readBytes keeps the raw bytes with no UTF-8 check, unlike the string
                        // fields below that go through readStringRequireUtf8.
                        name = input.readBytes();
                        break;
                    case 88:
                        offset = input.readUInt64();
                        break;
                    case 96:
                        limit = input.readUInt64();
                        break;
                    case 104:
                        version = input.readUInt64();
                        break;
                    case 114:
                        labels = input.readBytes();
                        break;
                    // 122 is field 15; a repeated range record is passed to mergeFromMessage on a
                    // builder made from the earlier value and rebuilt with buildPartial.
                    case 122:
                        EntityMessage.EntityBuilder subBuilder4 = null;
                        if(range != null)
                            subBuilder4 = range.toBuilder();
                        range = input.readMessage(EntityMessage.parser(), extensionRegistry);
                        if(subBuilder4 != null)
                        {
                            subBuilder4.mergeFromMessage(range);
                            range = subBuilder4.buildPartial();
                        }
                        break;
                    // 130 is field 16 with wire type 2, and its tag takes two varint bytes because
                    // it is 128 or more; readStringRequireUtf8 throws
                    // InvalidProtocolBufferException on malformed UTF-8, and the decoded String
                    // goes into the Object-typed field.
                    case 130:
                        title = input.readStringRequireUtf8();
                        break;
                    case 136:
                        updated = input.readUInt64();
                        break;
                    case 146:
                        icon = input.readBytes();
                        break;
                    // 154 is field 19 (19 × 8 + 2), parsed as a Schedule and merged on repeat like
                    // the other nested messages.
                    case 154:
                        Schedule.RequestBuilder subBuilder6 = null;
                        if(policy != null)
                            subBuilder6 = policy.toBuilder();
                        policy = input.readMessage(Schedule.parser(), extensionRegistry);
                        if(subBuilder6 != null)
                        {
                            subBuilder6.mergeFrom(policy);
                            policy = subBuilder6.buildPartial();
                        }
                        break;
                    case 160:
                        expiry = input.readUInt64();
                        break;
                    case 170:
                        path = input.readBytes();
                        break;
                    // 194 is field 24 (24 × 8 + 2); no case handles fields 22 or 23, so such
                    // records fall to the default branch and are kept as unknown fields.
                    case 194:
                        hint = input.readBytes();
                        break;
                    // 200 is field 25 with wire type 0; readBool treats any nonzero varint as
                    // true.
                    case 200:
                        enabled = input.readBool();
                        break;
                    case 210:
                        summary = input.readStringRequireUtf8();
                        break;
                    case 218:
                        description = input.readStringRequireUtf8();
                        break;
                    // 224 is field 28 in unpacked form, one element per record; the first element
                    // replaces the shared empty list with a new mutable one, and later records,
                    // packed or not, append to that same list.
                    case 224:
                        if((mutable_bitField0_ & 0x00000001) == 0)
                        {
                            ids = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        ids.addLong(input.readUInt64());
                        break;
                    case 226:
                    {
                        // packed form of the ids list
                        int length = input.readRawVarint32();
                        // pushLimit confines reads to the payload length just read and returns the
                        // previous limit, kept in a local that shadows the limit field; popLimit
                        // below restores it. Example: a length of 3 holding the values 1, 2 and 3,
                        // one byte each, runs the loop three times.
                        int limit = input.pushLimit(length);
                        // A zero-length packed payload adds nothing, so no list is allocated and
                        // ids keeps the shared empty list.
                        if(((mutable_bitField0_ & 0x00000001) == 0) && input.getBytesUntilLimit() > 0)
                        {
                            ids = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        while(input.getBytesUntilLimit() > 0)
                        {
                            ids.addLong(input.readUInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 232:
                        created = input.readUInt64();
                        break;
                    case 240:
                        mode = input.readInt32();
                        break;
                    case 250:
                        blob = input.readBytes();
                        break;
                    // 256 is field 32 as single varints and 258 below is its packed form; both
                    // fill counts exactly as 224 and 226 fill ids, tracked by bit 0x2.
                    case 256:
                        if((mutable_bitField0_ & 0x00000002) == 0)
                        {
                            counts = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        counts.addLong(input.readUInt64());
                        break;
                    case 258:
                    {
                        // packed form of the counts list
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        if(((mutable_bitField0_ & 0x00000002) == 0) && input.getBytesUntilLimit() > 0)
                        {
                            counts = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        while(input.getBytesUntilLimit() > 0)
                        {
                            counts.addLong(input.readUInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 264:
                        span = input.readUInt64();
                        break;
                    case 272:
                        scale = input.readUInt64();
                        break;
                    case 282:
                        author = input.readStringRequireUtf8();
                        break;
                    case 288:
                        ttl = input.readUInt64();
                        break;
                    // 298 is field 37 (salt), 306 field 38 (nonce) and 314 field 39 (signature),
                    // each read as a raw byte string.
                    case 298:
                        salt = input.readBytes();
                        break;
                    case 306:
                        nonce = input.readBytes();
                        break;
                    case 314:
                        signature = input.readBytes();
                        break;
                    case 322:
                        token = input.readStringRequireUtf8();
                        break;
                    case 328:
                        kind = input.readInt32();
                        break;
                    // Unrecognised tags go to parseUnknownField, which records them in the
                    // unknownFields builder; it returns false for an end-group tag, which ends
                    // this message's loop.
                    default:
                    {
                        if(!parseUnknownField(input, unknownFields, extensionRegistry, tag))
                        {
                            done = true;
                        }
                        break;
                    }
                }
            }
        }
        catch(InvalidProtocolBufferException e)
        {
            // The partly parsed instance travels with the exception;
            // Builder.mergeFrom(CodedInputStream) retrieves it with getUnfinishedMessage.
            throw e.setUnfinishedMessage(this);
        }
        catch(java.io.IOException e)
        {
            // Other I/O failures from the stream are wrapped so callers see one exception type,
            // again carrying the partial message.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        }
        finally
        {
            // Runs on success and failure alike: lists created during this parse are made
            // immutable, so the message cannot be altered through getIdsList or getCountsList.
            if((mutable_bitField0_ & 0x00000001) != 0)
            {
                ids.makeImmutable();
            }
            if((mutable_bitField0_ & 0x00000002) != 0)
            {
                counts.makeImmutable();
            }
            // The unknown fields are built and stored last, also on failure, replacing what the
            // superclass held.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Returns the descriptor held in ProtoDescriptors; hashCode mixes in its hash, and
     * Builder.getDescriptorForType reports the same object.
     */
    public static final Descriptors.Descriptor getDescriptor()
    {
        return ProtoDescriptors.giftMessageDescriptor;
    }

    /**
     * Binds the accessor table from ProtoDescriptors to this class and Builder, which the
     * reflective field methods of GeneratedMessageV3, such as setField, rely on.
     */
    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable()
    {
        return ProtoDescriptors.giftMessageAccessor.ensureFieldAccessorsInitialized(
                SourceType.class, Builder.class);
    }

    /**
     * Null means the header is absent; writeTo, getSerializedSize, equals and hashCode include
     * field 1 only when it is set.
     */
    private Preferences header;

    public boolean hasHeader()
    {
        return header != null;
    }

    /**
     * An absent header yields Preferences.defaultInstance() instead of null, so use hasHeader to
     * tell an unset header from an empty one.
     */
    public Preferences getHeaderMessage()
    {
        return header == null ? Preferences.defaultInstance()
                : header;
    }

    /**
     * Zero counts as unset: a userId of 0 is not written by writeTo and is skipped by
     * Builder.mergeFrom.
     */
    private long userId;

    public long getUserId()
    {
        return userId;
    }

    private long timestamp;

    public long getTimestampValue()
    {
        return timestamp;
    }

    private long sequence;

    public long getSequenceValue()
    {
        return sequence;
    }

    private long total;

    public long getTotal()
    {
        return total;
    }

    private long flags;

    public long getFlags()
    {
        return flags;
    }

    /**
     * extra and detail are separate HostConfig fields, numbers 7 and 8, each with its own
     * presence; their getters fall back to HostConfig.getDefaultInstance() when null.
     */
    private HostConfig extra;

    public boolean hasExtra()
    {
        return extra != null;
    }

    public HostConfig getExtra()
    {
        return extra == null ? HostConfig.getDefaultInstance() : extra;
    }

    private HostConfig detail;

    public boolean hasDetail()
    {
        return detail != null;
    }

    public HostConfig getDetail()
    {
        return detail == null ? HostConfig.getDefaultInstance() : detail;
    }

    private int level;

    public int getLevel()
    {
        return level;
    }

    /**
     * Byte-string fields such as name start at ByteString.EMPTY; the Builder setters reject null,
     * and writeTo tests isEmpty to decide whether to write them.
     */
    private ByteString name;

    public ByteString getName()
    {
        return name;
    }

    private long offset;

    public long getOffset()
    {
        return offset;
    }

    private long limit;

    public long getLimit()
    {
        return limit;
    }

    private long version;

    public long getVersion()
    {
        return version;
    }

    private ByteString labels;

    public ByteString getLabels()
    {
        return labels;
    }

    private EntityMessage range;

    public boolean hasRange()
    {
        return range != null;
    }

    public EntityMessage getRange()
    {
        return range == null ? EntityMessage.getDefaultInstance() : range;
    }

    /**
     * Holds either a String or the ByteString of its UTF-8 encoding; each getter converts on
     * demand and stores the converted form back, so repeated calls to the same getter skip the
     * conversion until the other getter converts it back. volatile makes a stored conversion
     * visible to other threads.
     */
    @SuppressWarnings("serial")
    private volatile Object title;

    /**
     * Returns the field as is when it already holds a String; otherwise decodes the bytes as UTF-8
     * and caches the String. Example: a field holding the two bytes of "hi" returns "hi" and is
     * replaced by that String.
     */
    public String getTitle()
    {
        Object ref = title;
        if(ref instanceof String)
        {
            return(String) ref;
        }
        else
        {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            title = s;
            return s;
        }
    }

    /**
     * Reverse of getTitle: encodes a held String as UTF-8 and caches the ByteString. writeTo and
     * getSerializedSize call this to test emptiness, which leaves title in byte form after a
     * message is sized or written.
     */
    public ByteString getTitleBytes()
    {
        Object ref = title;
        if(ref instanceof String)
        {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            title = b;
            return b;
        }
        else
        {
            return(ByteString) ref;
        }
    }

    private long updated;

    public long getUpdated()
    {
        return updated;
    }

    private ByteString icon;

    public ByteString getIcon()
    {
        return icon;
    }

    private Schedule policy;

    public boolean hasPolicy()
    {
        return policy != null;
    }

    public Schedule getPolicy()
    {
        return policy == null ? Schedule.getDefaultInstance() : policy;
    }

    private long expiry;

    public long getExpiry()
    {
        return expiry;
    }

    private ByteString path;

    public ByteString getPath()
    {
        return path;
    }

    private ByteString hint;

    public ByteString getHint()
    {
        return hint;
    }

    private boolean enabled;

    public boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Same String-or-ByteString caching as title, for field 26.
     */
    @SuppressWarnings("serial")
    private volatile Object summary;

    public String getSummary()
    {
        Object ref = summary;
        if(ref instanceof String)
        {
            return(String) ref;
        }
        else
        {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            summary = s;
            return s;
        }
    }

    public ByteString getSummaryBytes()
    {
        Object ref = summary;
        if(ref instanceof String)
        {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            summary = b;
            return b;
        }
        else
        {
            return(ByteString) ref;
        }
    }

    /**
     * Same String-or-ByteString caching as title, for field 27.
     */
    @SuppressWarnings("serial")
    private volatile Object description;

    public String getDescriptionString()
    {
        Object ref = description;
        if(ref instanceof String)
        {
            return(String) ref;
        }
        else
        {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            description = s;
            return s;
        }
    }

    public ByteString getDescriptionBytes()
    {
        Object ref = description;
        if(ref instanceof String)
        {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            description = b;
            return b;
        }
        else
        {
            return(ByteString) ref;
        }
    }

    /**
     * Elements are read with readUInt64, so values above Long.MAX_VALUE appear negative;
     * getIdsList returns this list itself rather than a copy.
     */
    @SuppressWarnings("serial")
    private Internal.LongList ids;

    public List<Long> getIdsList()
    {
        return ids;
    }

    public int getIdsCount()
    {
        return ids.size();
    }

    /**
     * Byte length of the packed ids payload, set by getSerializedSize and read by writeTo for the
     * length prefix; -1 until sizing has run.
     */
    private int idsSerializedSize = -1;

    private long created;

    public long getCreated()
    {
        return created;
    }

    private int mode;

    public int getMode()
    {
        return mode;
    }

    private ByteString blob;

    public ByteString getBlob()
    {
        return blob;
    }

    @SuppressWarnings("serial")
    private Internal.LongList counts;

    public List<Long> getCountsList()
    {
        return counts;
    }

    public int getCountsCount()
    {
        return counts.size();
    }

    /**
     * Byte length of the packed counts payload, kept the same way as idsSerializedSize.
     */
    private int countsSerializedSize = -1;

    private long span;

    public long getSpan()
    {
        return span;
    }

    private long scale;

    public long getScale()
    {
        return scale;
    }

    /**
     * Same String-or-ByteString caching as title, for field 35.
     */
    @SuppressWarnings("serial")
    private volatile Object author;

    public String getAuthor()
    {
        Object ref = author;
        if(ref instanceof String)
        {
            return(String) ref;
        }
        else
        {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            author = s;
            return s;
        }
    }

    public ByteString getAuthorBytes()
    {
        Object ref = author;
        if(ref instanceof String)
        {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            author = b;
            return b;
        }
        else
        {
            return(ByteString) ref;
        }
    }

    private long ttl;

    public long getTtl()
    {
        return ttl;
    }

    private ByteString salt;

    public ByteString getSalt()
    {
        return salt;
    }

    private ByteString nonce;

    public ByteString getNonce()
    {
        return nonce;
    }

    private ByteString signature;

    public ByteString getSignature()
    {
        return signature;
    }

    /**
     * Same String-or-ByteString caching as title, for field 40.
     */
    @SuppressWarnings("serial")
    private volatile Object token;

    public String getToken()
    {
        Object ref = token;
        if(ref instanceof String)
        {
            return(String) ref;
        }
        else
        {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            token = s;
            return s;
        }
    }

    public ByteString getTokenBytes()
    {
        Object ref = token;
        if(ref instanceof String)
        {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            token = b;
            return b;
        }
        else
        {
            return(ByteString) ref;
        }
    }

    private int kind;

    public int getKind()
    {
        return kind;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed and 1 means initialized; nothing in this
     * class stores 0.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * No required fields are checked, so the first call stores 1 and returns true, and later calls
     * return the cached answer.
     */
    @Override
    public final boolean isInitialized()
    {
        byte isInitialized = memoizedIsInitialized;
        if(isInitialized == 1) return true;
        if(isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes the known fields in ascending field-number order, skipping defaults, then the unknown
     * fields, so after a parse and write the recognised fields come first in canonical order.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException
    {
        // Must run first: it fills idsSerializedSize and countsSerializedSize, which the packed
        // length prefixes below rely on; its returned size is memoized and unused here.
        getSerializedSize();
        if(header != null)
        {
            // writeMessage writes the tag, the nested message's size and then its bytes;
            // getHeaderMessage returns the header itself here because the null check has passed.
            output.writeMessage(1, getHeaderMessage());
        }
        if(userId != 0L)
        {
            output.writeUInt64(2, userId);
        }
        if(timestamp != 0L)
        {
            output.writeUInt64(3, timestamp);
        }
        if(this.sequence != 0L)
        {
            output.writeUInt64(4, this.sequence);
        }
        if(total != 0L)
        {
            output.writeUInt64(5, total);
        }
        if(this.flags != 0L)
        {
            output.writeUInt64(6, this.flags);
        }
        if(extra != null)
        {
            output.writeMessage(7, getExtra());
        }
        if(this.detail != null)
        {
            output.writeMessage(8, getDetail());
        }
        if(this.level != 0)
        {
            output.writeInt32(9, this.level);
        }
        if(!this.name.isEmpty())
        {
            output.writeBytes(10, this.name);
        }
        if(this.offset != 0L)
        {
            output.writeUInt64(11, this.offset);
        }
        if(this.limit != 0L)
        {
            output.writeUInt64(12, this.limit);
        }
        if(version != 0L)
        {
            output.writeUInt64(13, version);
        }
        if(!this.labels.isEmpty())
        {
            output.writeBytes(14, this.labels);
        }
        if(range != null)
        {
            output.writeMessage(15, getRange());
        }
        // getTitleBytes tests for emptiness and, as a side effect, leaves title in ByteString
        // form; writeString accepts either form.
        if(!getTitleBytes().isEmpty())
        {
            GeneratedMessageV3.writeString(
                    output, 16, title);
        }
        if(this.updated != 0L)
        {
            output.writeUInt64(17, this.updated);
        }
        if(!this.icon.isEmpty())
        {
            output.writeBytes(18, this.icon);
        }
        if(policy != null)
        {
            output.writeMessage(19, getPolicy());
        }
        if(this.expiry != 0L)
        {
            output.writeUInt64(20, this.expiry);
        }
        if(!this.path.isEmpty())
        {
            output.writeBytes(21, this.path);
        }
        if(!this.hint.isEmpty())
        {
            output.writeBytes(24, this.hint);
        }
        if(this.enabled != false)
        {
            output.writeBool(25, this.enabled);
        }
        if(!getSummaryBytes().isEmpty())
        {
            GeneratedMessageV3.writeString(
                    output, 26, summary);
        }
        if(!getDescriptionBytes().isEmpty())
        {
            GeneratedMessageV3.writeString(
                    output, 27, description);
        }
        // Packed encoding of field 28: tag 226 (28 × 8 + 2) and the payload length go out once,
        // then the elements with no per-element tags. Example: ids [1, 300] writes the tag, length
        // 3, then 1 and the two bytes of 300.
        if(getIdsList().size() > 0)
        {
            // packed tag of field 28, followed by the payload length
            output.writeUInt32NoTag(226);
            output.writeUInt32NoTag(idsSerializedSize);
        }
        // Runs zero times for an empty list, so nothing of field 28 is written then.
        for(int i = 0; i < ids.size(); i++)
        {
            output.writeUInt64NoTag(ids.getLong(i));
        }
        if(this.created != 0L)
        {
            output.writeUInt64(29, this.created);
        }
        if(this.mode != 0)
        {
            output.writeInt32(30, this.mode);
        }
        if(!this.blob.isEmpty())
        {
            output.writeBytes(31, this.blob);
        }
        // Same packed layout for counts under tag 258 (32 × 8 + 2), with countsSerializedSize as
        // the length.
        if(getCountsList().size() > 0)
        {
            // packed tag of field 32, followed by the payload length
            output.writeUInt32NoTag(258);
            output.writeUInt32NoTag(countsSerializedSize);
        }
        for(int i = 0; i < counts.size(); i++)
        {
            output.writeUInt64NoTag(counts.getLong(i));
        }
        if(this.span != 0L)
        {
            output.writeUInt64(33, this.span);
        }
        if(this.scale != 0L)
        {
            output.writeUInt64(34, this.scale);
        }
        if(!getAuthorBytes().isEmpty())
        {
            GeneratedMessageV3.writeString(
                    output, 35, author);
        }
        if(this.ttl != 0L)
        {
            output.writeUInt64(36, this.ttl);
        }
        if(!this.salt.isEmpty())
        {
            output.writeBytes(37, this.salt);
        }
        if(!this.nonce.isEmpty())
        {
            output.writeBytes(38, this.nonce);
        }
        if(!this.signature.isEmpty())
        {
            output.writeBytes(39, this.signature);
        }
        if(!getTokenBytes().isEmpty())
        {
            GeneratedMessageV3.writeString(
                    output, 40, token);
        }
        if(this.kind != 0)
        {
            output.writeInt32(41, this.kind);
        }
        // Unrecognised fields from parsing are copied back out unchanged after the known ones.
        unknownFields.writeTo(output);
    }

    /**
     * Memoized in memoizedSize from the superclass, with -1 meaning not yet computed; the
     * packed-list lengths are refreshed on that first computation. Each branch mirrors a branch of
     * writeTo, so the two must change together or the length prefixes will disagree with the
     * bytes.
     */
    @Override
    public int getSerializedSize()
    {
        int size = memoizedSize;
        if(size != -1) return size;

        size = 0;
        if(header != null)
        {
            size += CodedOutputStream.computeMessageSize(1, getHeaderMessage());
        }
        if(userId != 0L)
        {
            // Example: a userId of 300 adds 3 bytes, one for the tag of field 2 and two for the
            // varint of 300.
            size += CodedOutputStream.computeUInt64Size(2, userId);
        }
        if(timestamp != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(3, timestamp);
        }
        if(this.sequence != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(4, this.sequence);
        }
        if(total != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(5, total);
        }
        if(this.flags != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(6, this.flags);
        }
        if(extra != null)
        {
            size += CodedOutputStream.computeMessageSize(7, getExtra());
        }
        if(this.detail != null)
        {
            size += CodedOutputStream.computeMessageSize(8, getDetail());
        }
        if(this.level != 0)
        {
            size += CodedOutputStream.computeInt32Size(9, this.level);
        }
        if(!this.name.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(10, this.name);
        }
        if(this.offset != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(11, this.offset);
        }
        if(this.limit != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(12, this.limit);
        }
        if(version != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(13, version);
        }
        if(!this.labels.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(14, this.labels);
        }
        if(range != null)
        {
            size += CodedOutputStream.computeMessageSize(15, getRange());
        }
        if(!getTitleBytes().isEmpty())
        {
            // Field numbers from 16 up need two tag bytes; computeStringSize counts them, the
            // length prefix and the UTF-8 bytes of whichever form title holds.
            size += GeneratedMessageV3.computeStringSize(
                    16, title);
        }
        if(this.updated != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(17, this.updated);
        }
        if(!this.icon.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(18, this.icon);
        }
        if(policy != null)
        {
            size += CodedOutputStream.computeMessageSize(19, getPolicy());
        }
        if(this.expiry != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(20, this.expiry);
        }
        if(!this.path.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(21, this.path);
        }
        if(!this.hint.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(24, this.hint);
        }
        if(this.enabled != false)
        {
            size += CodedOutputStream.computeBoolSize(25, this.enabled);
        }
        if(!getSummaryBytes().isEmpty())
        {
            size += GeneratedMessageV3.computeStringSize(
                    26, summary);
        }
        if(!getDescriptionBytes().isEmpty())
        {
            size += GeneratedMessageV3.computeStringSize(
                    27, description);
        }
        {
            // dataSize sums the varint sizes of the elements, one to ten bytes each, and becomes
            // the packed length prefix.
            int dataSize = 0;
            for(int i = 0; i < ids.size(); i++)
            {
                dataSize += CodedOutputStream.computeUInt64SizeNoTag(ids.getLong(i));
            }
            size += dataSize;
            if(!getIdsList().isEmpty())
            {
                // Two bytes for tag 226, which at 128 or more needs two varint bytes.
                size += 2;
                // Example: ids [1, 300] gives dataSize 3, so this block adds 3 + 2 + 1 = 6 bytes.
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            // Stored even for an empty list, where it is 0; writeTo reads it only when the list is
            // not empty.
            idsSerializedSize = dataSize;
        }
        if(this.created != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(29, this.created);
        }
        if(this.mode != 0)
        {
            size += CodedOutputStream.computeInt32Size(30, this.mode);
        }
        if(!this.blob.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(31, this.blob);
        }
        {
            int dataSize = 0;
            for(int i = 0; i < counts.size(); i++)
            {
                dataSize += CodedOutputStream.computeUInt64SizeNoTag(counts.getLong(i));
            }
            size += dataSize;
            if(!getCountsList().isEmpty())
            {
                // As for ids, tag 258 takes two bytes.
                size += 2;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            countsSerializedSize = dataSize;
        }
        if(this.span != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(33, this.span);
        }
        if(this.scale != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(34, this.scale);
        }
        if(!getAuthorBytes().isEmpty())
        {
            size += GeneratedMessageV3.computeStringSize(
                    35, author);
        }
        if(this.ttl != 0L)
        {
            size += CodedOutputStream.computeUInt64Size(36, this.ttl);
        }
        if(!this.salt.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(37, this.salt);
        }
        if(!this.nonce.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(38, this.nonce);
        }
        if(!this.signature.isEmpty())
        {
            size += CodedOutputStream.computeBytesSize(39, this.signature);
        }
        if(!getTokenBytes().isEmpty())
        {
            size += GeneratedMessageV3.computeStringSize(
                    40, token);
        }
        if(this.kind != 0)
        {
            size += CodedOutputStream.computeInt32Size(41, this.kind);
        }
        // Unknown fields count toward the size because writeTo appends them.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares field by field through the getters, so a string field held as ByteString equals the
     * same text held as String. A nested message must be present on both sides or neither, and its
     * content is compared only when both have it.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        if(!(obj instanceof SourceType))
        {
            // Objects of another class go to the superclass comparison instead of returning false
            // outright.
            return super.equals(obj);
        }
        SourceType other = (SourceType) obj;

        if(hasHeader() != other.hasHeader()) return false;
        if(hasHeader())
        {
            if(!getHeaderMessage().equals(other.getHeaderMessage()))
                return false;
        }
        if(getUserId() != other.getUserId()) return false;
        if(getTimestampValue() != other.getTimestampValue())
            return false;
        if(getSequenceValue() != other.getSequenceValue())
            return false;
        if(getTotal() != other.getTotal()) return false;
        if(getFlags() != other.getFlags()) return false;
        if(hasExtra() != other.hasExtra()) return false;
        if(hasExtra())
        {
            if(!getExtra().equals(other.getExtra()))
                return false;
        }
        if(hasDetail() != other.hasDetail()) return false;
        if(hasDetail())
        {
            if(!getDetail().equals(other.getDetail()))
                return false;
        }
        if(getLevel() != other.getLevel()) return false;
        if(!getName().equals(other.getName())) return false;
        if(getOffset() != other.getOffset()) return false;
        if(getLimit() != other.getLimit()) return false;
        if(getVersion() != other.getVersion()) return false;
        if(!getLabels().equals(other.getLabels()))
            return false;
        if(hasRange() != other.hasRange()) return false;
        if(hasRange())
        {
            if(!getRange().equals(other.getRange()))
                return false;
        }
        if(!getTitle().equals(other.getTitle())) return false;
        if(getUpdated() != other.getUpdated()) return false;
        if(!getIcon().equals(other.getIcon())) return false;
        if(hasPolicy() != other.hasPolicy()) return false;
        if(hasPolicy())
        {
            if(!getPolicy().equals(other.getPolicy()))
                return false;
        }
        if(getExpiry() != other.getExpiry()) return false;
        if(!getPath().equals(other.getPath())) return false;
        if(!getHint().equals(other.getHint()))
            return false;
        if(getEnabled() != other.getEnabled()) return false;
        if(!getSummary().equals(other.getSummary()))
            return false;
        if(!getDescriptionString()
                .equals(other.getDescriptionString()))
            return false;
        // LongList equality compares elements in order.
        if(!getIdsList().equals(other.getIdsList()))
            return false;
        if(getCreated() != other.getCreated()) return false;
        if(getMode() != other.getMode()) return false;
        if(!getBlob().equals(other.getBlob())) return false;
        if(!getCountsList().equals(other.getCountsList()))
            return false;
        if(getSpan() != other.getSpan()) return false;
        if(getScale() != other.getScale()) return false;
        if(!getAuthor().equals(other.getAuthor())) return false;
        if(getTtl() != other.getTtl()) return false;
        if(!getSalt().equals(other.getSalt())) return false;
        if(!getNonce().equals(other.getNonce()))
            return false;
        if(!getSignature().equals(other.getSignature()))
            return false;
        if(!getToken().equals(other.getToken())) return false;
        if(getKind() != other.getKind()) return false;
        // Unknown fields take part, so two messages that differ only in unrecognised data are
        // unequal.
        if(!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * Hash cached in memoizedHashCode with 0 meaning not computed, so a hash that works out to 0
     * is recomputed on each call; each field's number is mixed in before its value, so equal
     * values in different fields contribute differently.
     */
    @Override
    public int hashCode()
    {
        if(memoizedHashCode != 0)
        {
            return memoizedHashCode;
        }
        // Starts at 41, then 19 × 41 plus the descriptor's hash; each field below adds its number
        // times 37 and its value times 53, and the unknown fields close with a factor of 29.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if(hasHeader())
        {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getHeaderMessage().hashCode();
        }
        // Scalars are mixed in even at their default, while nested messages and the two lists
        // contribute only when present or non-empty, matching the presence checks in equals.
        hash = (37 * hash) + 2;
        // Internal.hashLong folds the 64 bits into an int by XOR of the high and low halves.
        hash = (53 * hash) + Internal.hashLong(
                getUserId());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + Internal.hashLong(
                getTimestampValue());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + Internal.hashLong(
                getSequenceValue());
        hash = (37 * hash) + 5;
        hash = (53 * hash) + Internal.hashLong(
                getTotal());
        hash = (37 * hash) + 6;
        hash = (53 * hash) + Internal.hashLong(
                getFlags());
        if(hasExtra())
        {
            hash = (37 * hash) + 7;
            hash = (53 * hash) + getExtra().hashCode();
        }
        if(hasDetail())
        {
            hash = (37 * hash) + 8;
            hash = (53 * hash) + getDetail().hashCode();
        }
        hash = (37 * hash) + 9;
        hash = (53 * hash) + getLevel();
        hash = (37 * hash) + 10;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 11;
        hash = (53 * hash) + Internal.hashLong(
                getOffset());
        hash = (37 * hash) + 12;
        hash = (53 * hash) + Internal.hashLong(
                getLimit());
        hash = (37 * hash) + 13;
        hash = (53 * hash) + Internal.hashLong(
                getVersion());
        hash = (37 * hash) + 14;
        hash = (53 * hash) + getLabels().hashCode();
        if(hasRange())
        {
            hash = (37 * hash) + 15;
            hash = (53 * hash) + getRange().hashCode();
        }
        hash = (37 * hash) + 16;
        hash = (53 * hash) + getTitle().hashCode();
        hash = (37 * hash) + 17;
        hash = (53 * hash) + Internal.hashLong(
                getUpdated());
        hash = (37 * hash) + 18;
        hash = (53 * hash) + getIcon().hashCode();
        if(hasPolicy())
        {
            hash = (37 * hash) + 19;
            hash = (53 * hash) + getPolicy().hashCode();
        }
        hash = (37 * hash) + 20;
        hash = (53 * hash) + Internal.hashLong(
                getExpiry());
        hash = (37 * hash) + 21;
        hash = (53 * hash) + getPath().hashCode();
        hash = (37 * hash) + 24;
        hash = (53 * hash) + getHint().hashCode();
        hash = (37 * hash) + 25;
        hash = (53 * hash) + Internal.hashBoolean(
                getEnabled());
        hash = (37 * hash) + 26;
        hash = (53 * hash) + getSummary().hashCode();
        hash = (37 * hash) + 27;
        hash = (53 * hash) + getDescriptionString().hashCode();
        if(getIdsCount() > 0)
        {
            hash = (37 * hash) + 28;
            hash = (53 * hash) + getIdsList().hashCode();
        }
        hash = (37 * hash) + 29;
        hash = (53 * hash) + Internal.hashLong(
                getCreated());
        hash = (37 * hash) + 30;
        hash = (53 * hash) + getMode();
        hash = (37 * hash) + 31;
        hash = (53 * hash) + getBlob().hashCode();
        if(getCountsCount() > 0)
        {
            hash = (37 * hash) + 32;
            hash = (53 * hash) + getCountsList().hashCode();
        }
        hash = (37 * hash) + 33;
        hash = (53 * hash) + Internal.hashLong(
                getSpan());
        hash = (37 * hash) + 34;
        hash = (53 * hash) + Internal.hashLong(
                getScale());
        hash = (37 * hash) + 35;
        hash = (53 * hash) + getAuthor().hashCode();
        hash = (37 * hash) + 36;
        hash = (53 * hash) + Internal.hashLong(
                getTtl());
        hash = (37 * hash) + 37;
        hash = (53 * hash) + getSalt().hashCode();
        hash = (37 * hash) + 38;
        hash = (53 * hash) + getNonce().hashCode();
        hash = (37 * hash) + 39;
        hash = (53 * hash) + getSignature().hashCode();
        hash = (37 * hash) + 40;
        hash = (53 * hash) + getToken().hashCode();
        hash = (37 * hash) + 41;
        hash = (53 * hash) + getKind();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Parses a whole message through PARSER, which runs the parsing constructor; malformed input
     * raises InvalidProtocolBufferException.
     */
    public static SourceType parseFrom(ByteString data)
            throws InvalidProtocolBufferException
    {
        return PARSER.parseFrom(data);
    }

    /**
     * On the default instance toBuilder yields a plain new Builder, so this returns a builder with
     * each field at its default.
     */
    public static Builder newBuilder()
    {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder newBuilderForType()
    {
        return newBuilder();
    }

    /**
     * For any other instance the new Builder is filled by mergeFrom, which copies non-default
     * fields; the others are already defaults in a new Builder.
     */
    @Override
    public Builder toBuilder()
    {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used by GeneratedMessageV3 when this message is edited as a nested field of a parent
     * builder; the parent reference lets onChanged reach it.
     */
    @Override
    protected Builder newBuilderForType(BuilderParent parent)
    {
        return new Builder(parent);
    }

    /**
     * Created once in the static block below with default values; mergeFrom returns at once when
     * given it and toBuilder treats it specially.
     */
    private static final SourceType DEFAULT_INSTANCE;

    static
    {
        DEFAULT_INSTANCE = new SourceType();
    }

    public static SourceType getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Handed out by getParserForType and used by parseFrom and Builder.mergeFrom; parsePartialFrom
     * builds each instance through the parsing constructor.
     */
    private static final Parser<SourceType> PARSER

            = new AbstractParser<SourceType>()
    {
        @Override
        public SourceType parsePartialFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException
        {
            return new SourceType(
                    input, extensionRegistry);
        }
    };

    @Override
    public Parser<SourceType> getParserForType()
    {
        return PARSER;
    }

    @Override
    public SourceType getDefaultInstanceForType()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of SourceType mirroring its fields: nested messages are held as a plain
     * value or through a SingleFieldBuilderV3 when one is attached, and string fields as String or
     * ByteString. build and buildPartial copy these into a new message.
     */
    public static final class Builder
            extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder
    {
        /**
         * Bit 0x1 means ids is a mutable list this builder owns, bit 0x2 the same for counts; a
         * cleared bit means the list may be shared or immutable and must be copied by
         * ensureIdsMutable or ensureCountsMutable before it changes.
         */
        private int bits;
        /**
         * Holds the header while headerBuilder is null; buildPartial and mergeHeader check
         * headerBuilder first and otherwise use this field. extra_, detail_, range_ and policy_
         * pair with their builders the same way.
         */
        private Preferences header_;
        private SingleFieldBuilderV3<
                Preferences,
                Preferences.PreferencesBuilder,
                MessageOrBuilder> headerBuilder;
        private long userId;
        private long timestamp;
        private long sequence;
        private long total;
        private long flags;
        private HostConfig extra_;
        private SingleFieldBuilderV3<
                HostConfig,
                HostConfig.OptionsBuilder,
                MessageOrBuilder> extraBuilder;
        private HostConfig detail_;
        private SingleFieldBuilderV3<
                HostConfig,
                HostConfig.OptionsBuilder,
                MessageOrBuilder> detailBuilder;
        private int level;
        private ByteString name;
        private long offset;
        private long limit;
        private long version;
        private ByteString labels;
        private EntityMessage range_;
        private SingleFieldBuilderV3<
                EntityMessage,
                EntityMessage.EntityBuilder,
                MessageOrBuilder> rangeBuilder;
        /**
         * Like the message field, may hold a String or a ByteString; buildPartial and mergeFrom
         * pass the object along without conversion.
         */
        private Object title;
        private long updated;
        private ByteString icon;
        private Schedule policy_;
        private SingleFieldBuilderV3<
                Schedule,
                Schedule.RequestBuilder,
                MessageOrBuilder> policyBuilder;
        private long expiry;
        private ByteString path;
        private ByteString hint;
        private boolean enabled;
        private Object summary;
        private Object description;
        private Internal.LongList ids;
        private long created;
        private int mode;
        private ByteString blob;
        private Internal.LongList counts;
        private long span;
        private long scale;
        private Object author;
        private long ttl;
        private ByteString nonce;
        private ByteString salt;
        private ByteString signature;
        private Object token;
        private int kind;

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable()
        {
            return ProtoDescriptors.giftMessageAccessor.ensureFieldAccessorsInitialized(SourceType.class, Builder.class);
        }

        /**
         * Starts with the message's defaults: zeros and false implicitly, EMPTY byte strings,
         * empty strings, shared empty lists with their bits clear, and null nested messages.
         */
        private Builder()
        {
            name = ByteString.EMPTY;
            labels = ByteString.EMPTY;
            title = "";
            icon = ByteString.EMPTY;
            path = ByteString.EMPTY;
            hint = ByteString.EMPTY;
            summary = "";
            description = "";
            ids = emptyLongList();
            blob = ByteString.EMPTY;
            counts = emptyLongList();
            author = "";
            nonce = ByteString.EMPTY;
            salt = ByteString.EMPTY;
            signature = ByteString.EMPTY;
            token = "";
            maybeForceBuilderInitialization();
        }

        /**
         * Same defaults as the no-argument constructor, with parent passed to the superclass so
         * changes can be reported upward.
         */
        private Builder(BuilderParent parent)
        {
            super(parent);
            name = ByteString.EMPTY;
            labels = ByteString.EMPTY;
            title = "";
            icon = ByteString.EMPTY;
            path = ByteString.EMPTY;
            hint = ByteString.EMPTY;
            summary = "";
            description = "";
            ids = emptyLongList();
            blob = ByteString.EMPTY;
            counts = emptyLongList();
            author = "";
            nonce = ByteString.EMPTY;
            salt = ByteString.EMPTY;
            signature = ByteString.EMPTY;
            token = "";
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization()
        {
            if(GeneratedMessageV3.alwaysUseFieldBuilders)
            {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType()
        {
            return ProtoDescriptors.giftMessageDescriptor;
        }

        @Override
        public SourceType getDefaultInstanceForType()
        {
            return SourceType.getDefaultInstance();
        }

        /**
         * buildPartial followed by the initialization check; isInitialized in this class returns
         * true, so build does not throw here.
         */
        @Override
        public SourceType build()
        {
            SourceType result = buildPartial();
            if(!result.isInitialized())
            {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Creates a message and assigns each field; for nested messages an attached field builder
         * is built, otherwise the plain value, possibly null for absent, is copied. Lists are
         * frozen before being handed over, so the builder can be reused without affecting the
         * result.
         */
        @Override
        public SourceType buildPartial()
        {
            SourceType result = new SourceType(this);
            if(headerBuilder == null)
            {
                result.header = header_;
            }
            else
            {
                result.header = headerBuilder.build();
            }
            result.userId = userId;
            result.timestamp = timestamp;
            result.sequence = sequence;
            result.total = total;
            result.flags = this.flags;
            if(extraBuilder == null)
            {
                result.extra = extra_;
            }
            else
            {
                result.extra = extraBuilder.build();
            }
            if(detailBuilder == null)
            {
                result.detail = detail_;
            }
            else
            {
                result.detail = detailBuilder.build();
            }
            result.level = level;
            result.name = name;
            result.offset = offset;
            result.limit = limit;
            result.version = version;
            result.labels = labels;
            if(rangeBuilder == null)
            {
                result.range = range_;
            }
            else
            {
                result.range = rangeBuilder.build();
            }
            result.title = title;
            result.updated = updated;
            result.icon = icon;
            if(policyBuilder == null)
            {
                result.policy = policy_;
            }
            else
            {
                result.policy = policyBuilder.build();
            }
            result.expiry = expiry;
            result.path = path;
            result.hint = hint;
            result.enabled = enabled;
            result.summary = summary;
            result.description = description;
            // Freeze ids and clear bit 0x1 before sharing it with the result; the next change
            // through this builder then copies the list first instead of altering the built
            // message.
            if((bits & 0x00000001) != 0)
            {
                ids.makeImmutable();
                bits = (bits & ~0x00000001);
            }
            result.ids = ids;
            result.created = created;
            result.mode = mode;
            result.blob = blob;
            if((bits & 0x00000002) != 0)
            {
                counts.makeImmutable();
                bits = (bits & ~0x00000002);
            }
            result.counts = counts;
            result.span = span;
            result.scale = scale;
            result.author = author;
            result.ttl = ttl;
            result.nonce = nonce;
            result.salt = salt;
            result.signature = signature;
            result.token = token;
            result.kind = kind;
            // Tells the superclass a message was built, which resets its change tracking so a
            // later edit notifies the parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone()
        {
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value)
        {
            return super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value)
        {
            return super.addRepeatedField(field, value);
        }

        /**
         * Sends a SourceType to the typed merge; any other Message goes through the superclass's
         * reflective field-by-field merge.
         */
        @Override
        public Builder mergeFrom(Message other)
        {
            if(other instanceof SourceType)
            {
                return mergeFrom((SourceType) other);
            }
            else
            {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merges other into this builder: non-zero numbers, true and non-empty strings overwrite,
         * present nested messages merge into the current ones, lists append, and unknown fields
         * are merged last.
         */
        public Builder mergeFrom(SourceType other)
        {
            // Merging the default instance would change nothing, so it returns at once without
            // calling onChanged.
            if(other == SourceType.getDefaultInstance())
                return this;
            if(other.hasHeader())
            {
                mergeHeader(other.getHeaderMessage());
            }
            if(other.getUserId() != 0L)
            {
                setUserId(other.getUserId());
            }
            if(other.getTimestampValue() != 0L)
            {
                setTimestamp(other.getTimestampValue());
            }
            if(other.getSequenceValue() != 0L)
            {
                setSequence(other.getSequenceValue());
            }
            if(other.getTotal() != 0L)
            {
                setTotal(other.getTotal());
            }
            if(other.getFlags() != 0L)
            {
                setFlags(other.getFlags());
            }
            if(other.hasExtra())
            {
                mergeExtra(other.getExtra());
            }
            if(other.hasDetail())
            {
                mergeDetail(other.getDetail());
            }
            if(other.getLevel() != 0)
            {
                setLevel(other.getLevel());
            }
            if(other.getName() != ByteString.EMPTY)
            {
                setName(other.getName());
            }
            if(other.getOffset() != 0L)
            {
                setOffset(other.getOffset());
            }
            if(other.getLimit() != 0L)
            {
                setLimit(other.getLimit());
            }
            if(other.getVersion() != 0L)
            {
                setVersion(other.getVersion());
            }
            if(other.getLabels() != ByteString.EMPTY)
            {
                setLabels(other.getLabels());
            }
            if(other.hasRange())
            {
                mergeRange(other.getRange());
            }
            // Copies the raw String-or-ByteString object, avoiding another UTF-8 conversion; the
            // isEmpty test has already turned other's title into a String if it held bytes.
            if(!other.getTitle().isEmpty())
            {
                title = other.title;
                onChanged();
            }
            if(other.getUpdated() != 0L)
            {
                setUpdated(other.getUpdated());
            }
            if(other.getIcon() != ByteString.EMPTY)
            {
                setIcon(other.getIcon());
            }
            if(other.hasPolicy())
            {
                mergePolicy(other.getPolicy());
            }
            if(other.getExpiry() != 0L)
            {
                setExpiry(other.getExpiry());
            }
            if(other.getPath() != ByteString.EMPTY)
            {
                setPath(other.getPath());
            }
            if(other.getHint() != ByteString.EMPTY)
            {
                setHint(other.getHint());
            }
            if(other.getEnabled() != false)
            {
                setEnabled(other.getEnabled());
            }
            if(!other.getSummary().isEmpty())
            {
                summary = other.summary;
                onChanged();
            }
            if(!other.getDescriptionString().isEmpty())
            {
                description = other.description;
                onChanged();
            }
            // With no ids of its own, the builder adopts other's list by reference and clears bit
            // 0x1 so a later change copies it first; otherwise it makes its list mutable and
            // appends other's elements after its own. Example: [1, 2] merged with [3] gives [1, 2,
            // 3].
            if(!other.ids.isEmpty())
            {
                if(ids.isEmpty())
                {
                    ids = other.ids;
                    bits = (bits & ~0x00000001);
                }
                else
                {
                    ensureIdsMutable();
                    ids.addAll(other.ids);
                }
                onChanged();
            }
            if(other.getCreated() != 0L)
            {
                setCreated(other.getCreated());
            }
            if(other.getMode() != 0)
            {
                setMode(other.getMode());
            }
            if(other.getBlob() != ByteString.EMPTY)
            {
                setBlob(other.getBlob());
            }
            // Same adopt-or-append rule for counts, tracked by bit 0x2.
            if(!other.counts.isEmpty())
            {
                if(counts.isEmpty())
                {
                    counts = other.counts;
                    bits = (bits & ~0x00000002);
                }
                else
                {
                    ensureCountsMutable();
                    counts.addAll(other.counts);
                }
                onChanged();
            }
            if(other.getSpan() != 0L)
            {
                setSpan(other.getSpan());
            }
            if(other.getScale() != 0L)
            {
                setScale(other.getScale());
            }
            if(!other.getAuthor().isEmpty())
            {
                author = other.author;
                onChanged();
            }
            if(other.getTtl() != 0L)
            {
                setTtl(other.getTtl());
            }
            if(other.getNonce() != ByteString.EMPTY)
            {
                setNonce(other.getNonce());
            }
            if(other.getSalt() != ByteString.EMPTY)
            {
                setSalt(other.getSalt());
            }
            if(other.getSignature() != ByteString.EMPTY)
            {
                setSignature(other.getSignature());
            }
            if(!other.getToken().isEmpty())
            {
                token = other.token;
                onChanged();
            }
            if(other.getKind() != 0)
            {
                setKind(other.getKind());
            }
            // Unknown fields are merged rather than replaced, and onChanged runs once more at the
            // end even if every field of other was at its default.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Parses from the stream and merges the result into this builder, so fields already set
         * here are overwritten or combined as in mergeFrom(SourceType).
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException
        {
            SourceType parsedMessage = null;
            try
            {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch(InvalidProtocolBufferException e)
            {
                // A failed parse still yields what was read; the finally block merges it before
                // the underlying IOException is rethrown, so truncated input leaves its readable
                // fields in this builder.
                parsedMessage = (SourceType) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            }
            finally
            {
                if(parsedMessage != null)
                {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Without an attached header builder, an existing header is combined with value through a
         * Preferences builder and rebuilt with buildPartial, and a missing one is replaced by
         * value as is; with one attached, value is merged into it.
         */
        public Builder mergeHeader(Preferences value)
        {
            if(headerBuilder == null)
            {
                if(header_ != null)
                {
                    this.header_ = Preferences.newBuilderFrom(this.header_).mergeFrom(value).buildPartial();
                }
                else
                {
                    this.header_ = value;
                }
                onChanged();
            }
            else
            {
                headerBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Any value is accepted, including 0, which then counts as unset when the message is
         * written or merged.
         */
        public Builder setUserId(long value)
        {
            userId = value;
            onChanged();
            return this;
        }

        public Builder setTimestamp(long value)
        {
            timestamp = value;
            onChanged();
            return this;
        }

        public Builder setSequence(long value)
        {
            sequence = value;
            onChanged();
            return this;
        }

        public Builder setTotal(long value)
        {
            total = value;
            onChanged();
            return this;
        }

        public Builder setFlags(long value)
        {
            flags = value;
            onChanged();
            return this;
        }

        /**
         * Same merge rule as mergeHeader for the HostConfig field extra; mergeDetail below does
         * the same for detail.
         */
        public Builder mergeExtra(HostConfig value)
        {
            if(extraBuilder == null)
            {
                if(extra_ != null)
                {
                    this.extra_ = HostConfig.newBuilderFrom(this.extra_).mergeFrom(value).buildPartial();
                }
                else
                {
                    this.extra_ = value;
                }
                onChanged();
            }
            else
            {
                extraBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder mergeDetail(HostConfig value)
        {
            if(detailBuilder == null)
            {
                if(detail_ != null)
                {
                    this.detail_ = HostConfig.newBuilderFrom(this.detail_).mergeFrom(value).buildPartial();
                }
                else
                {
                    this.detail_ = value;
                }
                onChanged();
            }
            else
            {
                detailBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setLevel(int value)
        {
            level = value;
            onChanged();
            return this;
        }

        /**
         * Byte-string setters reject null with NullPointerException; passing ByteString.EMPTY
         * clears the field instead.
         */
        public Builder setName(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            name = value;
            onChanged();
            return this;
        }

        public Builder setOffset(long value)
        {
            offset = value;
            onChanged();
            return this;
        }

        public Builder setLimit(long value)
        {
            limit = value;
            onChanged();
            return this;
        }

        public Builder setVersion(long value)
        {
            version = value;
            onChanged();
            return this;
        }

        public Builder setLabels(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            labels = value;
            onChanged();
            return this;
        }

        /**
         * Same merge rule as mergeHeader, combining through EntityMessage.newBuilder and
         * mergeFromMessage.
         */
        public Builder mergeRange(EntityMessage value)
        {
            if(rangeBuilder == null)
            {
                if(range_ != null)
                {
                    this.range_ = EntityMessage.newBuilder(this.range_).mergeFromMessage(value).buildPartial();
                }
                else
                {
                    this.range_ = value;
                }
                onChanged();
            }
            else
            {
                rangeBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setUpdated(long value)
        {
            updated = value;
            onChanged();
            return this;
        }

        public Builder setIcon(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            icon = value;
            onChanged();
            return this;
        }

        /**
         * Same merge rule as mergeHeader for the Schedule field policy.
         */
        public Builder mergePolicy(Schedule value)
        {
            if(policyBuilder == null)
            {
                if(policy_ != null)
                {
                    this.policy_ = Schedule.newBuilderFrom(this.policy_).mergeFrom(value).buildPartial();
                }
                else
                {
                    this.policy_ = value;
                }
                onChanged();
            }
            else
            {
                policyBuilder.mergeFrom(value);
            }
            return this;
        }

        public Builder setExpiry(long value)
        {
            expiry = value;
            onChanged();
            return this;
        }

        public Builder setPath(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            path = value;
            onChanged();
            return this;
        }

        public Builder setHint(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            hint = value;
            onChanged();
            return this;
        }

        public Builder setEnabled(boolean value)
        {
            enabled = value;
            onChanged();
            return this;
        }

        /**
         * Copies ids into a new mutable list on the first change after construction, adoption or
         * buildPartial, then sets bit 0x1 so later changes edit it in place.
         */
        private void ensureIdsMutable()
        {
            if((bits & 0x00000001) == 0)
            {
                ids = mutableCopy(ids);
                bits |= 0x00000001;
            }
        }

        public Builder setCreated(long value)
        {
            created = value;
            onChanged();
            return this;
        }

        public Builder setMode(int value)
        {
            mode = value;
            onChanged();
            return this;
        }

        public Builder setBlob(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            blob = value;
            onChanged();
            return this;
        }

        /**
         * Same copy-on-first-write guard for counts, tracked by bit 0x2.
         */
        private void ensureCountsMutable()
        {
            if((bits & 0x00000002) == 0)
            {
                counts = mutableCopy(counts);
                bits |= 0x00000002;
            }
        }

        public Builder setSpan(long value)
        {
            span = value;
            onChanged();
            return this;
        }

        public Builder setScale(long value)
        {
            scale = value;
            onChanged();
            return this;
        }

        public Builder setTtl(long value)
        {
            ttl = value;
            onChanged();
            return this;
        }

        public Builder setSalt(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            salt = value;
            onChanged();
            return this;
        }

        public Builder setNonce(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            nonce = value;
            onChanged();
            return this;
        }

        public Builder setSignature(ByteString value)
        {
            if(value == null)
            {
                throw new NullPointerException();
            }
            signature = value;
            onChanged();
            return this;
        }

        public Builder setKind(int value)
        {
            kind = value;
            onChanged();
            return this;
        }

        /**
         * Overridden to return Builder for call chaining; the superclass replaces the unknown
         * fields.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields)
        {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Overridden to return Builder for call chaining; the superclass merges the given fields
         * into the existing ones.
         */
        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields)
        {
            return super.mergeUnknownFields(unknownFields);
        }
    }

}
