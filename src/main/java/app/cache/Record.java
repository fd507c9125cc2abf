package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.l0_2;
import j4.t0_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Message with nine fields numbered 1 to 9. It has no setters. Values come from Builder.h() or the
 * parsing constructor, and a field left at zero or empty is treated as unset throughout.
 */
public final class Record extends j4.q_2 implements g0_2 {
    private static final Record DEFAULT_INSTANCE;
    private static final j0_2<Record> PARSER;
    private long timestampMillis;
    private long durationMillis;
    private int count;
    private int level;
    private List<Attribute> entries;
    /**
     * title, summary and note each hold either a String or a j4.g_2 with the same text. The
     * getters below switch between the two forms on demand and store the result.
     */
    private volatile Object title;
    private volatile Object summary;
    private j4.g_2 payload;
    private volatile Object note;
    /**
     * -1 means not yet checked. Only 1 is ever stored in this class.
     */
    private byte memoizedIsInitialized = -1;

    private Record(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    private Record() {
        this.entries = Collections.emptyList();
        this.title = "";
        this.summary = "";
        this.payload = j4.g_2.b;
        this.note = "";
    }

    @Override
    public final t0_2 u() {
        return this.c;
    }

    /**
     * Reads fields until tag 0 or a tag that a0 refuses. A field that appears twice keeps the last
     * value read, except entries, which appends every occurrence.
     */
    private Record(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
        this();
        Objects.requireNonNull(extensionRegistry);
        t0_2.b_2 unknownFields = t0_2.v();
        // Bit 1 is set once entries has been replaced by a private ArrayList. Until then it is
        // still the shared empty list from this().
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type.
                int tag = input.E();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 8 = (1 << 3) | 0, field 1 as a varint. Tags 16, 24 and 32 are fields 2, 3
                    // and 4 in the same way.
                    case 8: {
                        this.timestampMillis = input.G();
                        break;
                    }
                    case 16: {
                        this.durationMillis = input.G();
                        break;
                    }
                    case 24: {
                        this.count = input.t();
                        break;
                    }
                    case 32: {
                        this.level = input.t();
                        break;
                    }
                    // 42 = (5 << 3) | 2, field 5, length-delimited, with one Attribute per
                    // occurrence.
                    case 42: {
                        if ((mutable_bitField0_ & 1) == 0) {
                            this.entries = new ArrayList<Attribute>();
                            mutable_bitField0_ |= 1;
                        }
                        this.entries.add(input.v(Attribute.parser(), extensionRegistry));
                        break;
                    }
                    // 50, 58 and 74 are fields 6, 7 and 9 with wire type 2. The value is stored as
                    // read, and getTitle converts it on first call.
                    case 50: {
                        this.title = input.D();
                        break;
                    }
                    case 58: {
                        this.summary = input.D();
                        break;
                    }
                    case 66: {
                        this.payload = input.m();
                        break;
                    }
                    case 74: {
                        this.note = input.D();
                        break;
                    }
                    // Unrecognised tags go to a0. When it returns false the loop stops as if input
                    // had ended.
                    default: {
                        if (a0(input, unknownFields, extensionRegistry, tag)) break;
                        done = true;
                    }
                }
            }
        } catch (j4.t_2 e) {
            // The exception is handed this partly filled instance, so fields read before the
            // failure can still be merged by Builder.E.
            throw e.i(this);
        } catch (IOException e) {
            throw new j4.t_2(e).i(this);
        } finally {
            if ((mutable_bitField0_ & 1) != 0) {
                this.entries = Collections.unmodifiableList(this.entries);
            }
            this.c = unknownFields.build();
            U();
        }
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.pushFrameDescriptor;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.pushFrameAccessor.d(Record.class, Builder.class);
    }

    public long getTimestampMillis() {
        return this.timestampMillis;
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }

    public int getCount() {
        return this.count;
    }

    public int getLevel() {
        return this.level;
    }

    public List<Attribute> getEntriesList() {
        return this.entries;
    }

    public int getEntriesCount() {
        return this.entries.size();
    }

    /**
     * The first call on the stored bytes converts them and keeps the String, so later calls skip
     * the conversion. Alternating with getTitleBytes converts on every switch.
     */
    public String getTitle() {
        Object ref = this.title;
        if (ref instanceof String) {
            return (String)ref;
        }
        j4.g_2 bs = (j4.g_2)ref;
        String s = bs.A();
        this.title = s;
        return s;
    }

    /**
     * Reverse of getTitle. p() and b() call this, so writing a message leaves the field in byte
     * form.
     */
    public j4.g_2 getTitleBytes() {
        Object ref = this.title;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.title = b;
            return b;
        }
        return (j4.g_2) ref;
    }

    public String getSummary() {
        Object ref = this.summary;
        if (ref instanceof String) {
            return (String)ref;
        }
        j4.g_2 bs = (j4.g_2)ref;
        String s = bs.A();
        this.summary = s;
        return s;
    }

    public j4.g_2 getSummaryBytes() {
        Object ref = this.summary;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.summary = b;
            return b;
        }
        return (j4.g_2) ref;
    }

    public j4.g_2 getPayload() {
        return this.payload;
    }

    public String getNote() {
        Object ref = this.note;
        if (ref instanceof String) {
            return (String)ref;
        }
        j4.g_2 bs = (j4.g_2)ref;
        String s = bs.A();
        this.note = s;
        return s;
    }

    public j4.g_2 getNoteBytes() {
        Object ref = this.note;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.note = b;
            return b;
        }
        return (j4.g_2) ref;
    }

    @Override
    public final boolean o() {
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
    public void p(j4.i_2 output) throws IOException {
        if (this.timestampMillis != 0L) {
            output.J0(1, this.timestampMillis);
        }
        if (this.durationMillis != 0L) {
            output.J0(2, this.durationMillis);
        }
        if (this.count != 0) {
            output.s0(3, this.count);
        }
        if (this.level != 0) {
            output.s0(4, this.level);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            output.w0(5, this.entries.get(i));
        }
        if (!this.getTitleBytes().isEmpty()) {
            j4.q_2.b0(output, 6, this.title);
        }
        if (!this.getSummaryBytes().isEmpty()) {
            j4.q_2.b0(output, 7, this.summary);
        }
        if (!this.payload.isEmpty()) {
            output.e0(8, this.payload);
        }
        if (!this.getNoteBytes().isEmpty()) {
            j4.q_2.b0(output, 9, this.note);
        }
        this.c.p(output);
    }

    @Override
    public int b() {
        int size = this.b;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.timestampMillis != 0L) {
            size += j4.i_2.R(1, this.timestampMillis);
        }
        if (this.durationMillis != 0L) {
            size += j4.i_2.R(2, this.durationMillis);
        }
        if (this.count != 0) {
            size += j4.i_2.v(3, this.count);
        }
        if (this.level != 0) {
            size += j4.i_2.v(4, this.level);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            size += j4.i_2.E(5, this.entries.get(i));
        }
        if (!this.getTitleBytes().isEmpty()) {
            size += j4.q_2.F(6, this.title);
        }
        if (!this.getSummaryBytes().isEmpty()) {
            size += j4.q_2.F(7, this.summary);
        }
        if (!this.payload.isEmpty()) {
            size += j4.i_2.h(8, this.payload);
        }
        if (!this.getNoteBytes().isEmpty()) {
            size += j4.q_2.F(9, this.note);
        }
        size += this.c.b();
        this.b = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Record)) {
            return super.equals(obj);
        }
        Record other = (Record)obj;
        if (this.getTimestampMillis() != other.getTimestampMillis()) {
            return false;
        }
        if (this.getDurationMillis() != other.getDurationMillis()) {
            return false;
        }
        if (this.getCount() != other.getCount()) {
            return false;
        }
        if (this.getLevel() != other.getLevel()) {
            return false;
        }
        if (!this.getEntriesList().equals(other.getEntriesList())) {
            return false;
        }
        if (!this.getTitle().equals(other.getTitle())) {
            return false;
        }
        if (!this.getSummary().equals(other.getSummary())) {
            return false;
        }
        if (!this.getPayload().equals(other.getPayload())) {
            return false;
        }
        if (!this.getNote().equals(other.getNote())) {
            return false;
        }
        return this.c.equals(other.c);
    }

    @Override
    public int hashCode() {
        int hash = this.a;
        if (hash != 0) {
            return hash;
        }
        hash = 779;
        hash = hash + Record.getDescriptor().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + j4.s_2.h(this.getTimestampMillis());
        hash = 37 * hash + 2;
        hash = 53 * hash + j4.s_2.h(this.getDurationMillis());
        hash = 37 * hash + 3;
        hash = 53 * hash + this.getCount();
        hash = 37 * hash + 4;
        hash = 53 * hash + this.getLevel();
        // Left out when empty. Equal messages still hash alike, because equals then compares two
        // empty lists.
        if (this.getEntriesCount() > 0) {
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getEntriesList().hashCode();
        }
        hash = 37 * hash + 6;
        hash = 53 * hash + this.getTitle().hashCode();
        hash = 37 * hash + 7;
        hash = 53 * hash + this.getSummary().hashCode();
        hash = 37 * hash + 8;
        hash = 53 * hash + this.getPayload().hashCode();
        hash = 37 * hash + 9;
        hash = 53 * hash + this.getNote().hashCode();
        hash = 29 * hash + this.c.hashCode();
        this.a = hash;
        return hash;
    }

    public static Record parseFrom(ByteBuffer data) throws j4.t_2 {
        return PARSER.d(data);
    }

    @Override
    public j0_2<Record> m() {
        return PARSER;
    }

    @Override
    public Record g() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder d() {
        return Record.newBuilder();
    }

    @Override
    protected Builder X(j4.q_2.c_2 parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh Builder. newBuilder relies
        // on this to return an empty one.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Record getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Holds zeros and empty values. The reference comparisons in toBuilder and mergeFrom
        // depend on this being one shared object.
        DEFAULT_INSTANCE = new Record();
        // Each parse creates a new Record through the parsing constructor.
        PARSER = new j4.c_2<Record>() {
            @Override
            public Record c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
                return new Record(input, extensionRegistry);
            }
        };
    }

    public static final class Builder
    extends j4.q_2.b_2<Builder>
    implements g0_2 {
        /**
         * Bit 1 set means entries is a private ArrayList that may be changed in place. Clear means
         * it may be shared with a built or merged message and must be copied first.
         */
        private int bitField0;
        private long timestampMillis;
        private long durationMillis;
        private int count;
        private int level;
        private List<Attribute> entries;
        private l0_2<Attribute, Attribute.Builder, Object> entriesBuilder;
        private Object title;
        private Object summary;
        private j4.g_2 payload;
        private Object note;

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.pushFrameAccessor.d(Record.class, Builder.class);
        }

        private Builder() {
            this.entries = Collections.emptyList();
            this.title = "";
            this.summary = "";
            this.payload = j4.g_2.b;
            this.note = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(j4.q_2.c_2 parent) {
            super(parent);
            this.entries = Collections.emptyList();
            this.title = "";
            this.summary = "";
            this.payload = j4.g_2.b;
            this.note = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (j4.q_2.d) {
                this.getEntriesFieldBuilder();
            }
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.pushFrameDescriptor;
        }

        @Override
        public Record g() {
            return Record.getDefaultInstance();
        }

        @Override
        public Record build() {
            Record result = this.h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        @Override
        public Record h() {
            Record result = new Record(this);
            result.timestampMillis = this.timestampMillis;
            result.durationMillis = this.durationMillis;
            result.count = this.count;
            result.level = this.level;
            if (this.entriesBuilder == null) {
                // Freeze the list and clear bit 1 (-2 is ~1), so a later change on this builder
                // copies it instead of altering the Record returned here.
                if ((this.bitField0 & 1) != 0) {
                    this.entries = Collections.unmodifiableList(this.entries);
                    this.bitField0 &= -2;
                }
                result.entries = this.entries;
            } else {
                result.entries = this.entriesBuilder.d();
            }
            result.title = this.title;
            result.summary = this.summary;
            result.payload = this.payload;
            result.note = this.note;
            this.s0();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder c(j4.k_2.g_2 field, Object value) {
            return super.c(field, value);
        }

        @Override
        public Builder l(j4.k_2.g_2 field, Object value) {
            return super.l(field, value);
        }

        @Override
        public final Builder U(t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public Builder T(d0_2 other) {
            if (other instanceof Record) {
                return this.mergeFrom((Record)other);
            }
            super.T(other);
            return this;
        }

        /**
         * Copies only fields of other that are non-zero or non-empty, so merging cannot reset a
         * field here back to 0 or "". Entries are appended.
         */
        public Builder mergeFrom(Record other) {
            if (other == Record.getDefaultInstance()) {
                return this;
            }
            if (other.getTimestampMillis() != 0L) {
                this.setTimestampMillis(other.getTimestampMillis());
            }
            if (other.getDurationMillis() != 0L) {
                this.setDurationMillis(other.getDurationMillis());
            }
            if (other.getCount() != 0) {
                this.setCount(other.getCount());
            }
            if (other.getLevel() != 0) {
                this.setLevel(other.getLevel());
            }
            if (this.entriesBuilder == null) {
                if (!other.entries.isEmpty()) {
                    // Sharing other's list avoids a copy. Clearing bit 1 makes
                    // ensureEntriesIsMutable copy it before any change.
                    if (this.entries.isEmpty()) {
                        this.entries = other.entries;
                        this.bitField0 &= -2;
                    } else {
                        this.ensureEntriesIsMutable();
                        this.entries.addAll(other.entries);
                    }
                    this.t0();
                }
            } else if (!other.entries.isEmpty()) {
                // When i() reports true, the field builder is discarded and other's list is taken
                // over as in the branch above. Otherwise other's entries are added to the field
                // builder.
                if (this.entriesBuilder.i()) {
                    this.entriesBuilder.e();
                    this.entriesBuilder = null;
                    this.entries = other.entries;
                    this.bitField0 &= -2;
                    this.entriesBuilder = j4.q_2.d ? this.getEntriesFieldBuilder() : null;
                } else {
                    this.entriesBuilder.b(other.entries);
                }
            }
            if (!other.getTitle().isEmpty()) {
                // The raw field is copied, String or bytes, without conversion. The emptiness test
                // above converts other's copy if needed.
                this.title = other.title;
                this.t0();
            }
            if (!other.getSummary().isEmpty()) {
                this.summary = other.summary;
                this.t0();
            }
            // Compared by reference, so only the same instance as j4.g_2.b is skipped.
            if (other.getPayload() != j4.g_2.b) {
                this.setPayload(other.getPayload());
            }
            if (!other.getNote().isEmpty()) {
                this.note = other.note;
                this.t0();
            }
            this.U(other.c);
            this.t0();
            return this;
        }

        @Override
        public Builder E(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            Record parsedMessage = null;
            try {
                parsedMessage = (Record)PARSER.c(input, extensionRegistry);
                return this;
            } catch (j4.t_2 e) {
                parsedMessage = (Record)e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
        }

        public Builder setTimestampMillis(long value) {
            this.timestampMillis = value;
            this.t0();
            return this;
        }

        public Builder setDurationMillis(long value) {
            this.durationMillis = value;
            this.t0();
            return this;
        }

        public Builder setCount(int value) {
            this.count = value;
            this.t0();
            return this;
        }

        public Builder setLevel(int value) {
            this.level = value;
            this.t0();
            return this;
        }

        private void ensureEntriesIsMutable() {
            // Copies on the first change only. Afterwards the builder owns the list.
            if ((this.bitField0 & 1) == 0) {
                this.entries = new ArrayList<Attribute>(this.entries);
                this.bitField0 |= 1;
            }
        }

        // Hands the entries list over to a field builder on first use.
        private l0_2<Attribute, Attribute.Builder, Object> getEntriesFieldBuilder() {
            // After this, entries is null. h() and mergeFrom check entriesBuilder before touching
            // it.
            if (this.entriesBuilder == null) {
                // The second argument passes whether the list is a private copy (bit 1).
                this.entriesBuilder = new l0_2<>(this.entries, (this.bitField0 & 1) != 0, this.f0(), this.p0());
                this.entries = null;
            }
            return this.entriesBuilder;
        }

        /**
         * Null is rejected. An empty string is accepted and later treated as unset.
         */
        public Builder setSummary(String value) {
            Objects.requireNonNull(value);
            this.summary = value;
            this.t0();
            return this;
        }

        /**
         * Null is rejected. An empty value is treated as unset when written.
         */
        public Builder setPayload(j4.g_2 value) {
            Objects.requireNonNull(value);
            this.payload = value;
            this.t0();
            return this;
        }

        @Override
        public final Builder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        @Override
        public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            return this.E(input, extensionRegistry);
        }
    }
}
