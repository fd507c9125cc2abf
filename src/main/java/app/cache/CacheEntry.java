package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;

public final class CacheEntry extends j4.q_2
        implements g0_2 {

    /**
     * The builder starts from the default instance, which toBuilder turns into a fresh builder.
     */
    public static CacheEntry.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static CacheEntry parseFrom(j4.g_2 data) throws j4.t_2 {
        return PARSER.e(data);
    }

    public static CacheEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.cacheEntryDescriptor;
    }

    private CacheEntry(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    /**
     * Empty defaults let the getters and the writer run without null checks. All empty byte fields
     * share one instance.
     */
    private CacheEntry() {
        title = "";
        j4.g_2 empty = j4.g_2.b;
        tagBytes = empty;
        keyBytes = empty;
        label = "";
        valueBytes = empty;
        extraBytes = empty;
    }

    /**
     * Parsing continues until tag 0 or until a0 returns false. Fields absent from the input keep
     * the empty defaults set by this().
     */
    private CacheEntry(j4.h_2 input, j4.o_2 extensionRegistry)
            throws j4.t_2 {
        this();
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        t0_2.b_2 unknownFields =
                t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                // Each tag packs the field number and the wire type as (field << 3) | type. So 10
                // is field 1 with type 2 (length-delimited), 16 is field 2 with type 0 (varint),
                // and 42 is field 5 with type 2. A tag of 0 means the input has ended.
                int tag = input.E();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // When field 1 appears more than once, each later copy is merged into the
                    // header already read instead of replacing it. Field 5 behaves the same way
                    // below.
                    case 10: {
                        Preferences.PreferencesBuilder subBuilder = null;

                        if (header != null) {
                            subBuilder = header.toBuilder();
                        }
                        header = input.v(Preferences.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(header);
                            header = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 16: {
                        size = input.u();
                        break;
                    }
                    case 24: {
                        count = input.u();
                        break;
                    }
                    case 32: {
                        offset = input.u();
                        break;
                    }
                    case 42: {
                        HostConfig.OptionsBuilder subBuilder = null;

                        if (meta != null) {
                            subBuilder = meta.toBuilder();
                        }
                        meta = input.v(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(meta);
                            meta = subBuilder.buildPartial();
                        }
                        break;
                    }
                    case 50: {

                        title = input.D();
                        break;
                    }
                    case 58: {

                        tagBytes = input.m();
                        break;
                    }
                    case 66: {

                        keyBytes = input.m();
                        break;
                    }
                    case 72: {

                        stamp = input.u();
                        break;
                    }
                    case 82: {
                        String s = input.D();

                        label = s;
                        break;
                    }
                    case 90: {

                        valueBytes = input.m();
                        break;
                    }
                    case 98: {

                        extraBytes = input.m();
                        break;
                    }
                    // Unrecognised tags go to a0 along with unknownFields. A false result stops
                    // the loop just as tag 0 does.
                    default: {
                        if (!a0(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (j4.t_2 e) {
            throw e.i(this);
        } catch (IOException e) {
            throw new j4.t_2(e).i(this);
        } finally {
            c = unknownFields.build();
            U();
        }
    }


    @Override
    protected j4.q_2.f_2
    P() {
        return ProtoDescriptors.cacheEntryAccessor.d(
                CacheEntry.class, CacheEntry.Builder.class);
    }

    private Preferences header;

    public boolean hasHeader() {
        return header != null;
    }

    /**
     * When unset, this returns the default instance rather than null; use hasHeader to tell the
     * two cases apart.
     */
    public Preferences getHeader() {
        return header == null ? Preferences.defaultInstance() : header;
    }


    private long size;

    public long getSize() {
        return size;
    }

    private long count;

    public long getCount() {
        return count;
    }

    private long offset;

    public long getOffset() {
        return offset;
    }

    private HostConfig meta;

    public boolean hasMeta() {
        return meta != null;
    }

    public HostConfig getMeta() {
        return meta == null ? HostConfig.getDefaultInstance() : meta;
    }

    // Holds either a String or its j4.g_2 bytes; converted lazily on access.
    private volatile Object title;

    public String getTitle() {
        Object ref = title;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            title = s;
            return s;
        }
    }

    /**
     * This replaces a stored String with its encoded bytes, so title switches between the two
     * forms depending on which getter ran last. p and b pass the field itself, whichever form it
     * holds.
     */
    public j4.g_2
    getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            title = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    private j4.g_2 tagBytes;

    public j4.g_2 getTagBytes() {
        return tagBytes;
    }

    private j4.g_2 keyBytes;

    public j4.g_2 getKeyBytes() {
        return keyBytes;
    }

    private long stamp;

    public long getStamp() {
        return stamp;
    }

    // Holds either a String or its j4.g_2 bytes; converted lazily on access.
    private volatile Object label;

    public String getLabel() {
        Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            label = s;
            return s;
        }
    }

    public j4.g_2
    getLabelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            label = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    private j4.g_2 valueBytes;

    public j4.g_2 getValueBytes() {
        return valueBytes;
    }

    private j4.g_2 extraBytes;

    public j4.g_2 getExtraBytes() {
        return extraBytes;
    }

    private byte memoizedIsInitialized = -1;

    /**
     * Nothing here records 0, so the first call stores 1 and every call returns true.
     */
    @Override
    public final boolean o() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields are written in increasing field number. Zero numbers and empty strings or bytes are
     * skipped, so they read back as defaults. Header and meta are written whenever set, even if
     * empty, which keeps hasHeader and hasMeta intact across a round trip.
     */
    @Override
    public void p(j4.i_2 output)
            throws IOException {
        if (header != null) {
            output.w0(1, getHeader());
        }
        if (size != 0L) {
            output.u0(2, size);
        }
        if (count != 0L) {
            output.u0(3, count);
        }
        if (offset != 0L) {
            output.u0(4, offset);
        }
        if (meta != null) {
            output.w0(5, getMeta());
        }
        if (!getTitleBytes().isEmpty()) {
            j4.q_2.b0(output, 6, title);
        }
        if (!tagBytes.isEmpty()) {
            output.e0(7, tagBytes);
        }
        if (!keyBytes.isEmpty()) {
            output.e0(8, keyBytes);
        }
        if (stamp != 0L) {
            output.u0(9, stamp);
        }
        if (!getLabelBytes().isEmpty()) {
            j4.q_2.b0(output, 10, label);
        }
        if (!valueBytes.isEmpty()) {
            output.e0(11, valueBytes);
        }
        if (!extraBytes.isEmpty()) {
            output.e0(12, extraBytes);
        }
        c.p(output);
    }

    /**
     * The result is cached in b, where -1 means not yet computed. Each condition here must match p
     * field for field, or the reported size will disagree with the bytes written. The local size
     * shadows the field, which is why this.size is needed.
     */
    @Override
    public int b() {
        int size = b;
        if (size != -1) return size;

        size = 0;
        if (header != null) {
            size += j4.i_2
                    .E(1, getHeader());
        }
        if (this.size != 0L) {
            size += j4.i_2
                    .x(2, this.size);
        }
        if (count != 0L) {
            size += j4.i_2
                    .x(3, count);
        }
        if (offset != 0L) {
            size += j4.i_2
                    .x(4, offset);
        }
        if (meta != null) {
            size += j4.i_2
                    .E(5, getMeta());
        }
        if (!getTitleBytes().isEmpty()) {
            size += j4.q_2.F(6, title);
        }
        if (!tagBytes.isEmpty()) {
            size += j4.i_2
                    .h(7, tagBytes);
        }
        if (!keyBytes.isEmpty()) {
            size += j4.i_2
                    .h(8, keyBytes);
        }
        if (stamp != 0L) {
            size += j4.i_2
                    .x(9, stamp);
        }
        if (!getLabelBytes().isEmpty()) {
            size += j4.q_2.F(10, label);
        }
        if (!valueBytes.isEmpty()) {
            size += j4.i_2
                    .h(11, valueBytes);
        }
        if (!extraBytes.isEmpty()) {
            size += j4.i_2
                    .h(12, extraBytes);
        }
        size += c.b();
        b = size;
        return size;
    }

    /**
     * Titles and labels are compared as text rather than by stored form, so a title held as bytes
     * equals the same title held as a String. Unknown fields in c must also match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of other types are left to super.equals.
        if (!(obj instanceof CacheEntry)) {
            return super.equals(obj);
        }
        CacheEntry other = (CacheEntry) obj;

        if (hasHeader() != other.hasHeader()) return false;
        if (hasHeader()) {
            if (!getHeader()
                    .equals(other.getHeader())) return false;
        }
        if (getSize()
                != other.getSize()) return false;
        if (getCount()
                != other.getCount()) return false;
        if (getOffset()
                != other.getOffset()) return false;
        if (hasMeta() != other.hasMeta()) return false;
        if (hasMeta()) {
            if (!getMeta()
                    .equals(other.getMeta())) return false;
        }
        if (!getTitle()
                .equals(other.getTitle())) return false;
        if (!getTagBytes()
                .equals(other.getTagBytes())) return false;
        if (!getKeyBytes()
                .equals(other.getKeyBytes())) return false;
        if (getStamp()
                != other.getStamp()) return false;
        if (!getLabel()
                .equals(other.getLabel())) return false;
        if (!getValueBytes()
                .equals(other.getValueBytes())) return false;
        if (!getExtraBytes()
                .equals(other.getExtraBytes())) return false;
        if (!c.equals(other.c)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in a, where 0 means not yet computed. A hash that happens to come out
        // as 0 is recomputed on every call.
        if (a != 0) {
            return a;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Header and meta contribute only when present, matching equals. Each field number is
        // mixed in before its value, so equal values in different fields hash differently.
        if (hasHeader()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getHeader().hashCode();
        }
        hash = (37 * hash) + 2;
        hash = (53 * hash) + j4.s_2.h(getSize());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + j4.s_2.h(getCount());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + j4.s_2.h(getOffset());
        if (hasMeta()) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getMeta().hashCode();
        }
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getTitle().hashCode();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + getTagBytes().hashCode();
        hash = (37 * hash) + 8;
        hash = (53 * hash) + getKeyBytes().hashCode();
        hash = (37 * hash) + 9;
        hash = (53 * hash) + j4.s_2.h(getStamp());
        hash = (37 * hash) + 10;
        hash = (53 * hash) + getLabel().hashCode();
        hash = (37 * hash) + 11;
        hash = (53 * hash) + getValueBytes().hashCode();
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getExtraBytes().hashCode();
        hash = (29 * hash) + c.hashCode();
        a = hash;
        return hash;
    }


    @Override
    public CacheEntry.Builder d() {
        return newBuilder();
    }

    /**
     * The default instance needs no merge, since a fresh builder already holds its values.
     */
    @Override
    public CacheEntry.Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFromMessage(this);
    }

    @Override
    protected CacheEntry.Builder X(
            j4.q_2.c_2 parent) {
        CacheEntry.Builder builder = new CacheEntry.Builder(parent);
        return builder;
    }

    public static final class Builder extends
            j4.q_2.b_2<
                    CacheEntry.Builder> implements g0_2 {

        @Override
        protected j4.q_2.f_2
        k0() {
            return ProtoDescriptors.cacheEntryAccessor
                    .d(
                            CacheEntry.class, CacheEntry.Builder.class);
        }

        private Builder() {
            j4.g_2 b =
                    j4.g_2.b;
            tagBytes = b;
            keyBytes = b;
            label = "";
            valueBytes = b;
            extraBytes = b;
            maybeForceBuilderInitialization();
        }

        private Builder(
                j4.q_2.c_2 parent) {
            super(parent);
            j4.g_2 b =
                    j4.g_2.b;
            tagBytes = b;
            keyBytes = b;
            label = "";
            valueBytes = b;
            extraBytes = b;
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (j4.q_2.d) {
            }
        }

        @Override
        public j4.k_2.b_2
        k() {
            return ProtoDescriptors.cacheEntryDescriptor;
        }

        @Override
        public CacheEntry g() {
            return CacheEntry.getDefaultInstance();
        }

        @Override
        public CacheEntry build() {
            CacheEntry result = h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        /**
         * Unlike build, this skips the o() check. When headerBuilder or metaBuilder exists, its
         * result takes priority over the plain field.
         */
        @Override
        public CacheEntry h() {
            CacheEntry result = new CacheEntry(this);
            if (headerBuilder == null) {
                result.header = header;
            } else {
                result.header = headerBuilder.b();
            }
            result.size = size;
            result.count = count;
            result.offset = offset;
            if (metaBuilder == null) {
                result.meta = meta;
            } else {
                result.meta = metaBuilder.b();
            }
            result.title = title;
            result.tagBytes = tagBytes;
            result.keyBytes = keyBytes;
            result.stamp = stamp;
            result.label = label;
            result.valueBytes = valueBytes;
            result.extraBytes = extraBytes;
            s0();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public CacheEntry.Builder c(
                j4.k_2.g_2 field,
                Object value) {
            return super.c(field, value);
        }

        @Override
        public CacheEntry.Builder l(
                j4.k_2.g_2 field,
                Object value) {
            return super.l(field, value);
        }

        @Override
        public CacheEntry.Builder T(d0_2 other) {
            if (other instanceof CacheEntry) {
                return mergeFromMessage((CacheEntry) other);
            } else {
                super.T(other);
                return this;
            }
        }

        /**
         * Zero numbers and empty strings in other never overwrite values here, so a merge cannot
         * reset a field to its default. Sub-messages are merged; every other field is replaced.
         */
        public CacheEntry.Builder mergeFromMessage(CacheEntry other) {
            if (other == CacheEntry.getDefaultInstance()) {
                return this;
            }
            if (other.hasHeader()) {
                mergeHeader(other.getHeader());
            }
            if (other.getSize() != 0L) {
                setSize(other.getSize());
            }
            if (other.getCount() != 0L) {
                setCount(other.getCount());
            }
            if (other.getOffset() != 0L) {
                setOffset(other.getOffset());
            }
            if (other.hasMeta()) {
                mergeMeta(other.getMeta());
            }
            if (!other
                    .getTitle()
                    .isEmpty()) {
                // The stored form, String or bytes, is copied without conversion.
                title = other.title;
                t0();
            }
            // This checks identity with the shared empty value j4.g_2.b, so any other empty
            // instance is still copied.
            if (other.getTagBytes() != j4.g_2.b) {
                setTagBytes(other.getTagBytes());
            }
            if (other.getKeyBytes() != j4.g_2.b) {
                setKeyBytes(other.getKeyBytes());
            }
            if (other.getStamp() != 0L) {
                setStamp(other.getStamp());
            }
            if (!other
                    .getLabel()
                    .isEmpty()) {
                label = other.label;
                t0();
            }
            if (other.getValueBytes() != j4.g_2.b) {
                setValueBytes(other.getValueBytes());
            }
            if (other.getExtraBytes() != j4.g_2.b) {
                setExtraBytes(other.getExtraBytes());
            }
            U(other.c);
            t0();
            return this;
        }

        @Override
        public CacheEntry.Builder E(
                j4.h_2 input,
                j4.o_2 extensionRegistry)
                throws IOException {
            CacheEntry parsedMessage = null;
            try {
                parsedMessage = PARSER.c(input, extensionRegistry);
            } catch (j4.t_2 e) {
                parsedMessage = (CacheEntry) e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public e0_2.a_2 s(
                j4.h_2 input,
                j4.o_2 extensionRegistry)
                throws IOException {
            return E(input, extensionRegistry);
        }

        private Preferences header;
        private m0_2<Preferences, Preferences.PreferencesBuilder, Object> headerBuilder;

        /**
         * If a header is already set, value is merged into a copy of it; otherwise value is taken
         * as is.
         */
        public CacheEntry.Builder mergeHeader(Preferences value) {
            if (headerBuilder == null) {
                if (header != null) {
                    header = Preferences.newBuilderFrom(header).mergeFrom(value).buildPartial();
                } else {
                    header = value;
                }
                t0();
            } else {
                headerBuilder.e(value);
            }

            return this;
        }

        private long size;

        public CacheEntry.Builder setSize(long value) {

            size = value;
            t0();
            return this;
        }

        private long count;

        public CacheEntry.Builder setCount(long value) {

            count = value;
            t0();
            return this;
        }

        private long offset;

        public CacheEntry.Builder setOffset(long value) {

            offset = value;
            t0();
            return this;
        }

        private HostConfig meta;
        private m0_2<HostConfig, HostConfig.OptionsBuilder, Object> metaBuilder;

        public CacheEntry.Builder mergeMeta(HostConfig value) {
            if (metaBuilder == null) {
                if (meta != null) {
                    meta = HostConfig.newBuilderFrom(meta).mergeFrom(value).buildPartial();
                } else {
                    meta = value;
                }
                t0();
            } else {
                metaBuilder.e(value);
            }

            return this;
        }

        private long stamp;

        public CacheEntry.Builder setStamp(long value) {

            stamp = value;
            t0();
            return this;
        }

        private Object title = "";

        private j4.g_2 tagBytes;

        /**
         * Null is refused. An empty value is accepted and is later omitted when writing.
         */
        public CacheEntry.Builder setTagBytes(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tagBytes = value;
            t0();
            return this;
        }

        private j4.g_2 keyBytes;

        public CacheEntry.Builder setKeyBytes(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            keyBytes = value;
            t0();
            return this;
        }

        private Object label;

        private j4.g_2 valueBytes;

        public CacheEntry.Builder setValueBytes(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            valueBytes = value;
            t0();
            return this;
        }

        private j4.g_2 extraBytes;

        public CacheEntry.Builder setExtraBytes(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            extraBytes = value;
            t0();
            return this;
        }

        @Override
        public final CacheEntry.Builder y(
                t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        @Override
        public final CacheEntry.Builder U(
                t0_2 unknownFields) {
            return super.U(unknownFields);
        }

    }

    @Override
    public final t0_2 u() {
        return c;
    }

    @Override
    public CacheEntry g() {
        return DEFAULT_INSTANCE;
    }


    /**
     * This instance is shared by getDefaultInstance, toBuilder and the identity checks in
     * mergeFromMessage. It is created before PARSER.
     */
    private static final CacheEntry DEFAULT_INSTANCE = new CacheEntry();

    private static final j0_2<CacheEntry> PARSER = new j4.c_2<CacheEntry>() {
        @Override
        public CacheEntry c(j4.h_2 input, j4.o_2 extensionRegistry)
                throws j4.t_2 {
            return new CacheEntry(input, extensionRegistry);
        }
    };

    @Override
    public j0_2<CacheEntry> m() {
        return PARSER;
    }


}
