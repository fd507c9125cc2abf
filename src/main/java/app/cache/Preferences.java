package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;

public final class Preferences extends j4.q_2 implements
    g0_2 {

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
    private j4.g_2 payload;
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
    private static final j0_2<Preferences> PARSER;

    static {
        defaultInstance = new Preferences();
        PARSER = new j4.c_2<Preferences>() {
            @Override
            public Preferences c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
                return new Preferences(input, extensionRegistry);
            }
        };
    }

    private Preferences(j4.q_2.b_2<?> builder) {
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
        payload = j4.g_2.b;
    }

    /**
     * Reads fields until tag 0 or an end marker. Each tag is the field number times 8 plus the
     * wire type: 10 is field 1 as length-delimited bytes, 16 is field 2 as a varint, and 130 is
     * field 16 as bytes. A field seen twice keeps its last value, except message fields, which are
     * merged.
     */
    private Preferences(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        t0_2.b_2 unknownFields = t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.E();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        title = input.D();
                        break;
                    case 16:
                        size = input.u();
                        break;
                    case 24:
                        weight = input.u();
                        break;
                    case 32:
                        timeout = input.u();
                        break;
                    case 40:
                        mode = input.t();
                        break;
                    case 48:
                        flagged = input.l();
                        break;
                    case 58:
                        summary = input.D();
                        break;
                    // A second occurrence of field 8 does not replace the first. The earlier
                    // Schedule is turned into a builder and the new one is merged into it, so set
                    // fields from both survive.
                    case 66: {
                        Schedule.RequestBuilder subBuilder = null;
                        if (schedule != null) {
                            subBuilder = schedule.toBuilder();
                        }
                        schedule = input.v(Schedule.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(schedule);
                            schedule = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 72:
                        offsetTimeMillis = input.u();
                        break;
                    case 80:
                        offsetRatio = input.u();
                        break;
                    case 88:
                        offsetLast = input.u();
                        break;
                    case 98:
                        author = input.D();
                        break;
                    case 106:
                        owner = input.D();
                        break;
                    case 114:
                        tagList = input.D();
                        break;
                    // Repeated occurrences of field 15 are merged by the same rule as field 8.
                    case 122: {
                        HostConfig.OptionsBuilder subBuilder = null;
                        if (extra != null) {
                            subBuilder = extra.toBuilder();
                        }
                        extra = input.v(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extra);
                            extra = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 130:
                        payload = input.m();
                        break;
                    case 136:
                        rate = input.u();
                        break;
                    case 144:
                        offset = input.u();
                        break;
                    case 152:
                        current = input.u();
                        break;
                    case 160:
                        enabled = input.l();
                        break;
                    case 168:
                        delay = input.u();
                        break;
                    case 176:
                        priority = input.u();
                        break;
                    case 184:
                        startTime = input.u();
                        break;
                    case 192:
                        time = input.u();
                        break;
                    // Unrecognised tags are kept in unknownFields so they are written back out. A
                    // false result from a0 ends the loop.
                    default:
                        if (!a0(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (j4.t_2 e) {
            // The partly filled message is attached to the exception, so callers can recover what
            // was read before the failure.
            throw e.i(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped in the same exception type, again carrying this
            // partial message.
            throw new j4.t_2(e).i(this);
        } finally {
            // This runs on success and on failure, so even a partial message carries the unknown
            // fields read so far.
            this.c = unknownFields.build();
            U();
        }
    }

    public static Preferences defaultInstance() {
        return defaultInstance;
    }

    public static final j4.k_2.b_2 getDescriptor() {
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

    public static j0_2<Preferences> parser() {
        return PARSER;
    }

    @Override
    public j0_2<Preferences> m() {
        return PARSER;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.preferencesFieldAccessorTable.d(Preferences.class, Preferences.PreferencesBuilder.class);
    }

    @Override
    public Preferences g() {
        return defaultInstance;
    }

    @Override
    public final t0_2 u() {
        return this.c;
    }

    @Override
    public Preferences.PreferencesBuilder d() {
        return newBuilder();
    }

    @Override
    protected Preferences.PreferencesBuilder X(j4.q_2.c_2 parent) {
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
            j4.g_2 bs = (j4.g_2) ref;
            String s = bs.A();
            this.title = s;
            return s;
        }
    }

    /**
     * Encodes the String form once and stores the bytes back. Sizing and writing call this, so
     * after serialization a non-empty field holds its byte form.
     */
    public j4.g_2 getTitleBytes() {
        Object ref = this.title;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.title = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    public String getSummary() {
        Object ref = this.summary;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs = (j4.g_2) ref;
            String s = bs.A();
            this.summary = s;
            return s;
        }
    }

    public j4.g_2 getSummaryBytes() {
        Object ref = this.summary;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.summary = b;
            return b;
        } else {
            return (j4.g_2) ref;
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
            j4.g_2 bs = (j4.g_2) ref;
            String s = bs.A();
            this.author = s;
            return s;
        }
    }

    public j4.g_2 getAuthorBytes() {
        Object ref = this.author;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.author = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    public String getOwner() {
        Object ref = this.owner;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs = (j4.g_2) ref;
            String s = bs.A();
            this.owner = s;
            return s;
        }
    }

    public j4.g_2 getOwnerBytes() {
        Object ref = this.owner;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.owner = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    public String getTagList() {
        Object ref = this.tagList;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs = (j4.g_2) ref;
            String s = bs.A();
            this.tagList = s;
            return s;
        }
    }

    public j4.g_2 getTagListBytes() {
        Object ref = this.tagList;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.tagList = b;
            return b;
        } else {
            return (j4.g_2) ref;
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

    public j4.g_2 getPayload() {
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
    public int b() {
        // The serialized size is cached in b, with -1 meaning not yet computed. Every field is
        // fixed once the message is built, so the cached value stays valid.
        int size = this.b;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Scalars and strings are counted only when they differ from zero, false or empty. This
        // matches p(), which skips the same values. The two methods must stay in step, or the
        // written length will not match the computed one.
        if (!this.getTitleBytes().isEmpty()) {
            size += j4.q_2.F(1, this.title);
        }

        long firstBytesSize2 = this.size;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(2, firstBytesSize2);
        }

        firstBytesSize2 = this.weight;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(3, firstBytesSize2);
        }

        firstBytesSize2 = this.timeout;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(4, firstBytesSize2);
        }

        int firstBytesSize3 = this.mode;
        if (firstBytesSize3 != 0) {
            size += j4.i_2.v(5, firstBytesSize3);
        }

        boolean boolValue = this.flagged;
        if (boolValue) {
            size += j4.i_2.e(6, boolValue);
        }

        if (!this.getSummaryBytes().isEmpty()) {
            size += j4.q_2.F(7, this.summary);
        }

        // Message fields are counted whenever they are present, even when the nested message is
        // empty, so presence survives a round trip.
        if (this.schedule != null) {
            size += j4.i_2.E(8, this.getSchedule());
        }

        firstBytesSize2 = this.offsetTimeMillis;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(9, firstBytesSize2);
        }

        firstBytesSize2 = this.offsetRatio;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(10, firstBytesSize2);
        }

        firstBytesSize2 = this.offsetLast;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(11, firstBytesSize2);
        }

        if (!this.getAuthorBytes().isEmpty()) {
            size += j4.q_2.F(12, this.author);
        }

        if (!this.getOwnerBytes().isEmpty()) {
            size += j4.q_2.F(13, this.owner);
        }

        if (!this.getTagListBytes().isEmpty()) {
            size += j4.q_2.F(14, this.tagList);
        }

        if (this.extra != null) {
            size += j4.i_2.E(15, this.getExtra());
        }

        // The payload is counted and written only when non-empty, like the string fields.
        if (!this.payload.isEmpty()) {
            size += j4.i_2.h(16, this.payload);
        }

        firstBytesSize2 = this.rate;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(17, firstBytesSize2);
        }

        firstBytesSize2 = this.offset;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(18, firstBytesSize2);
        }

        firstBytesSize2 = this.current;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(19, firstBytesSize2);
        }

        boolValue = this.enabled;
        if (boolValue) {
            size += j4.i_2.e(20, boolValue);
        }

        firstBytesSize2 = this.delay;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(21, firstBytesSize2);
        }

        firstBytesSize2 = this.priority;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(22, firstBytesSize2);
        }

        firstBytesSize2 = this.startTime;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(23, firstBytesSize2);
        }

        firstBytesSize2 = this.time;
        if (firstBytesSize2 != 0L) {
            size += j4.i_2.x(24, firstBytesSize2);
        }

        // Unknown fields kept from parsing count toward the size too.
        size += this.c.b();
        this.b = size;
        return size;
    }

    /**
     * Writes fields in ascending field number, each guarded exactly as in b(). A field set to 0,
     * false or empty is not written, so after parsing it cannot be told apart from one never set.
     */
    @Override
    public void p(j4.i_2 output) throws IOException {
        if (!this.getTitleBytes().isEmpty()) {
            j4.q_2.b0(output, 1, this.title);
        }

        long longValue = this.size;
        if (longValue != 0L) {
            output.u0(2, longValue);
        }

        longValue = this.weight;
        if (longValue != 0L) {
            output.u0(3, longValue);
        }

        longValue = this.timeout;
        if (longValue != 0L) {
            output.u0(4, longValue);
        }

        int intValue = this.mode;
        if (intValue != 0) {
            output.s0(5, intValue);
        }

        boolean boolValue = this.flagged;
        if (boolValue) {
            output.a0(6, boolValue);
        }

        if (!this.getSummaryBytes().isEmpty()) {
            j4.q_2.b0(output, 7, this.summary);
        }

        if (this.schedule != null) {
            output.w0(8, this.getSchedule());
        }

        longValue = this.offsetTimeMillis;
        if (longValue != 0L) {
            output.u0(9, longValue);
        }

        longValue = this.offsetRatio;
        if (longValue != 0L) {
            output.u0(10, longValue);
        }

        longValue = this.offsetLast;
        if (longValue != 0L) {
            output.u0(11, longValue);
        }

        if (!this.getAuthorBytes().isEmpty()) {
            j4.q_2.b0(output, 12, this.author);
        }

        if (!this.getOwnerBytes().isEmpty()) {
            j4.q_2.b0(output, 13, this.owner);
        }

        if (!this.getTagListBytes().isEmpty()) {
            j4.q_2.b0(output, 14, this.tagList);
        }

        if (this.extra != null) {
            output.w0(15, this.getExtra());
        }

        if (!this.payload.isEmpty()) {
            output.e0(16, this.payload);
        }

        longValue = this.rate;
        if (longValue != 0L) {
            output.u0(17, longValue);
        }

        longValue = this.offset;
        if (longValue != 0L) {
            output.u0(18, longValue);
        }

        longValue = this.current;
        if (longValue != 0L) {
            output.u0(19, longValue);
        }

        boolValue = this.enabled;
        if (boolValue) {
            output.a0(20, boolValue);
        }

        longValue = this.delay;
        if (longValue != 0L) {
            output.u0(21, longValue);
        }

        longValue = this.priority;
        if (longValue != 0L) {
            output.u0(22, longValue);
        }

        longValue = this.startTime;
        if (longValue != 0L) {
            output.u0(23, longValue);
        }

        longValue = this.time;
        if (longValue != 0L) {
            output.u0(24, longValue);
        }

        // Unknown fields are written last, after all known fields.
        this.c.p(output);
    }

    @Override
    public final boolean o() {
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
                return this.c.equals(other.c);
            }
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in a, with 0 meaning not yet computed. A message whose hash really is
        // 0 recomputes it on each call.
        int hash = this.a;
        if (hash != 0) {
            return hash;
        } else {
            // Each field mixes in its number times 37 and then its value times 53. For field 1
            // that is (hash * 37 + 1) * 53 + the title hash. Absent message fields are skipped,
            // which keeps the hash consistent with equals.
            hash = 779 + getDescriptor().hashCode();
            hash = (hash * 37 + 1) * 53 + this.getTitle().hashCode();
            hash = (hash * 37 + 2) * 53 + j4.s_2.h(this.getSize());
            hash = (hash * 37 + 3) * 53 + j4.s_2.h(this.getWeight());
            hash = (hash * 37 + 4) * 53 + j4.s_2.h(this.getTimeout());
            hash = (hash * 37 + 5) * 53 + this.getMode();
            hash = (hash * 37 + 6) * 53 + j4.s_2.c(this.isFlagged());
            hash = (hash * 37 + 7) * 53 + this.getSummary().hashCode();
            if (this.hasSchedule()) {
                hash = (hash * 37 + 8) * 53 + this.getSchedule().hashCode();
            }
            hash = (hash * 37 + 9) * 53 + j4.s_2.h(this.getOffsetTimeMillis());
            hash = (hash * 37 + 10) * 53 + j4.s_2.h(this.getOffsetRatio());
            hash = (hash * 37 + 11) * 53 + j4.s_2.h(this.getOffsetLast());
            hash = (hash * 37 + 12) * 53 + this.getAuthor().hashCode();
            hash = (hash * 37 + 13) * 53 + this.getOwner().hashCode();
            hash = (hash * 37 + 14) * 53 + this.getTagList().hashCode();
            if (this.hasExtra()) {
                hash = (hash * 37 + 15) * 53 + this.getExtra().hashCode();
            }
            hash = (hash * 37 + 16) * 53 + this.getPayload().hashCode();
            hash = (hash * 37 + 17) * 53 + j4.s_2.h(this.getRate());
            hash = (hash * 37 + 18) * 53 + j4.s_2.h(this.getOffset());
            hash = (hash * 37 + 19) * 53 + j4.s_2.h(this.getCurrent());
            hash = (hash * 37 + 20) * 53 + j4.s_2.c(this.isEnabled());
            hash = (hash * 37 + 21) * 53 + j4.s_2.h(this.getDelay());
            hash = (hash * 37 + 22) * 53 + j4.s_2.h(this.getPriority());
            hash = (hash * 37 + 23) * 53 + j4.s_2.h(this.getStartTime());
            hash = (hash * 37 + 24) * 53 + j4.s_2.h(this.getTime());
            // Unknown fields are folded in last with a factor of 29.
            hash = hash * 29 + this.c.hashCode();
            this.a = hash;
            return hash;
        }
    }

    public static final class PreferencesBuilder extends j4.q_2.b_2<Preferences.PreferencesBuilder> implements g0_2 {
        private Object title = "";
        private long size;
        private long weight;
        private long timeout;
        private int mode;
        private boolean flagged;
        private Object summary = "";
        private Schedule schedule;
        /**
         * When non-null, this nested builder holds the current Schedule, and h() does not read the
         * schedule field beside it. extraBuilder below works the same way for extra.
         */
        private m0_2<Schedule, Schedule.RequestBuilder, Object> scheduleBuilder;
        private long offsetTimeMillis;
        private long offsetRatio;
        private long offsetLast;
        private Object author = "";
        private Object owner = "";
        private Object tagList = "";
        private HostConfig extra;
        private m0_2<HostConfig, HostConfig.OptionsBuilder, Object> extraBuilder;
        private j4.g_2 payload = j4.g_2.b;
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

        private PreferencesBuilder(j4.q_2.c_2 parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (j4.q_2.d) {
                // nested field builders are created on demand
            }
        }

        @Override
        public Preferences build() {
            // Throws when o() reports the result incomplete. With no required fields, o() always
            // returns true.
            Preferences result = h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        /**
         * Copies the builder state into a new message without the check that build() performs.
         * When a nested builder exists, its built result is used and the plain field is ignored.
         */
        @Override
        public Preferences h() {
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
                result.schedule = scheduleBuilder.b();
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
                result.extra = extraBuilder.b();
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
            s0();
            return result;
        }

        @Override
        public Preferences.PreferencesBuilder clone() {
            return super.clone();
        }

        @Override
        public Preferences g() {
            return Preferences.defaultInstance();
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.preferencesDescriptor;
        }

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.preferencesFieldAccessorTable.d(Preferences.class, Preferences.PreferencesBuilder.class);
        }

        /**
         * On a parse failure, the fields read before the error are merged into this builder before
         * the exception propagates, so the builder keeps the partial input.
         */
        @Override
        public Preferences.PreferencesBuilder E(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            Preferences unfinished = null;
            Preferences parsed;
            try {
                try {
                    parsed = Preferences.PARSER.c(input, extensionRegistry);
                } catch (j4.t_2 e) {
                    unfinished = (Preferences) e.a();
                    throw e.k();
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
        public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            return E(input, extensionRegistry);
        }

        @Override
        public Preferences.PreferencesBuilder T(d0_2 other) {
            // Another Preferences takes the typed merge. Other messages fall back to the generic
            // field-by-field merge in the superclass.
            if (other instanceof Preferences) {
                return mergeFrom((Preferences) other);
            }
            super.T(other);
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
                t0();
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
                t0();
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
                t0();
            }
            if (!other.getOwner().isEmpty()) {
                owner = other.owner;
                t0();
            }
            if (!other.getTagList().isEmpty()) {
                tagList = other.tagList;
                t0();
            }
            if (other.hasExtra()) {
                mergeExtra(other.getExtra());
            }
            // Compared by reference to the default value, so an equal but distinct value is still
            // copied.
            if (other.getPayload() != j4.g_2.b) {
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
            U(other.c);
            t0();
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
                t0();
            } else {
                scheduleBuilder.e(value);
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
                t0();
            } else {
                extraBuilder.e(value);
            }
            return this;
        }

        /**
         * Any value is accepted. A value of 0 is stored, but it is omitted when the message is
         * written.
         */
        public Preferences.PreferencesBuilder setSize(long value) {
            size = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setWeight(long value) {
            weight = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setTimeout(long value) {
            timeout = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setMode(int value) {
            mode = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setFlagged(boolean value) {
            flagged = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setOffsetTimeMillis(long value) {
            offsetTimeMillis = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setOffsetRatio(long value) {
            offsetRatio = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setOffsetLast(long value) {
            offsetLast = value;
            t0();
            return this;
        }

        /**
         * Unlike the scalar setters, this one rejects null.
         */
        public Preferences.PreferencesBuilder setPayload(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }
            payload = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setRate(long value) {
            rate = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setOffset(long value) {
            offset = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setCurrent(long value) {
            current = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setEnabled(boolean value) {
            enabled = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setDelay(long value) {
            delay = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setPriority(long value) {
            priority = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setStartTime(long value) {
            startTime = value;
            t0();
            return this;
        }

        public Preferences.PreferencesBuilder setTime(long value) {
            time = value;
            t0();
            return this;
        }

        @Override
        public Preferences.PreferencesBuilder c(j4.k_2.g_2 field, Object value) {
            return super.c(field, value);
        }

        @Override
        public Preferences.PreferencesBuilder l(j4.k_2.g_2 field, Object value) {
            return super.l(field, value);
        }

        @Override
        public final Preferences.PreferencesBuilder U(t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public final Preferences.PreferencesBuilder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }
    }
}
