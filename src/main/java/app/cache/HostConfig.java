package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.t0_2;

import java.io.IOException;

/**
 * HostConfig holds a key and seven scalar settings. Every instance is read-only; changes go
 * through OptionsBuilder.
 */
public final class HostConfig extends j4.q_2 implements g0_2 {
    private static final HostConfig defaultInstance = new HostConfig();
    private static final j0_2<HostConfig> PARSER = new j4.c_2<HostConfig>() {
        @Override
        public HostConfig c(j4.h_2 bStream, j4.o_2 hint) throws j4.t_2 {
            return new HostConfig(bStream, hint);
        }
    };

    private byte initialized = -1;
    private volatile Object key;
    private boolean enabled;
    private boolean hidden;
    private int limit;
    private int offset;
    private int count;
    private boolean active;
    private boolean locked;

    private HostConfig(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    /**
     * key starts as "" so the getters never see null. The other fields keep the Java defaults of
     * false and 0.
     */
    private HostConfig() {
        this.key = "";
    }

    /**
     * hint gets the same null check as in Schedule. There are no list fields, so finally only
     * stores the collected fields and calls U().
     */
    private HostConfig(j4.h_2 bStream, j4.o_2 hint) throws j4.t_2 {
        this();
        if (hint == null) {
            throw new NullPointerException();
        }

        t0_2.b_2 fields = t0_2.v();

        try {
            boolean isDone = false;
            while (!isDone) {
                int tag = bStream.E();

                switch (tag) {
                    case 0:
                        isDone = true;
                        break;
                    // When a scalar field appears more than once, each occurrence overwrites the
                    // previous value, so the last one wins.
                    case 10:
                        this.key = bStream.D();
                        break;
                    // Tags 16 to 64, in steps of 8, are fields 2 to 8 with wire type 0, e.g. 40 =
                    // 5 * 8 + 0 for offset. Tag 10 is field 1, length-delimited.
                    case 16:
                        this.enabled = bStream.l();
                        break;
                    case 24:
                        this.hidden = bStream.l();
                        break;
                    case 32:
                        this.limit = bStream.t();
                        break;
                    case 40:
                        this.offset = bStream.t();
                        break;
                    case 48:
                        this.count = bStream.t();
                        break;
                    case 56:
                        this.active = bStream.l();
                        break;
                    case 64:
                        this.locked = bStream.l();
                        break;
                    // Other tags go to a0. A false result ends the loop.
                    default: {
                        if (!a0(bStream, fields, hint, tag)) {
                            isDone = true;
                        }

                        break;
                    }
                }
            }
        } catch (j4.t_2 e) {
            throw e.i(this);
        } catch (IOException e) {
            // An IOException is rewrapped as j4.t_2, the only type the parser declares.
            throw new j4.t_2(e).i(this);
        } finally {
            this.c = fields.build();
            U();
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
    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.fontStyleDescriptor;
    }


    /**
     * <p>
     * 获取解析器
     * </p>
     *
     * @return Parser<HostConfig> 解析器
     */
    public static j0_2<HostConfig> parser() {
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
    public j0_2<HostConfig> m() {
        return PARSER;
    }


    public static OptionsBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }


    /**
     * Only the non-default values of prototype are copied. Because the builder starts at defaults,
     * the result is still a full copy.
     */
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
    public OptionsBuilder d() {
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
    protected OptionsBuilder X(j4.q_2.c_2 parent) {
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
        // The default instance skips the merge, which would return at once anyway.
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
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.fontStyleAccessor.d(HostConfig.class, HostConfig.OptionsBuilder.class);
    }


    /**
     * The size is cached in b, with -1 meaning not yet computed. Fields at their default (empty
     * key, false, 0) are left out both here and in p(). Both must skip the same set, or the length
     * will not match the bytes written. A negative limit, offset or count is non-zero and is
     * written.
     */
    @Override
    public int b() {
        int size = b;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!getKeyBytes().isEmpty()) {
            size += F(1, key);
        }
        if (enabled != false) {
            size += j4.i_2.e(2, enabled);
        }

        if (hidden != false) {
            size += j4.i_2.e(3, hidden);
        }
        if (limit != 0) {
            size += j4.i_2.v(4, limit);
        }
        if (offset != 0) {
            size += j4.i_2.v(5, offset);
        }

        if (count != 0) {
            size += j4.i_2.v(6, count);
        }
        if (active != false) {
            size += j4.i_2.e(7, active);
        }

        if (locked != false) {
            size += j4.i_2.e(8, locked);
        }
        size += c.b();
        b = size;

        return size;
    }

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
        if (!c.equals(other.c)) return false;
        return true;
    }

    /**
     * Unlike the size and write code, every field is hashed even at its default, matching equals,
     * which compares them all. The hash is cached in a, with 0 meaning not computed, so a true 0
     * is recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (a != 0) {
            return a;
        }
        int hash = 779;
        hash = (37 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getKey().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + j4.s_2.c(
                isEnabled());
        hash = (37 * hash) + 3;
        hash = (53 * hash) + j4.s_2.c(
                isHidden());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getLimit();
        hash = (37 * hash) + 5;
        hash = (53 * hash) + getOffset();
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getCount();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + j4.s_2.c(
                isActive());
        hash = (37 * hash) + 8;
        hash = (53 * hash) + j4.s_2.c(
                isLocked());
        hash = (29 * hash) + c.hashCode();
        a = hash;
        return hash;
    }

    /**
     * Nothing here sets initialized to 0. Every HostConfig therefore reports true, and the first
     * call sets initialized to 1.
     */
    @Override
    public final boolean o() {
        byte isInitialized = initialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        initialized = 1;
        return true;
    }

    @Override
    public void p(j4.i_2 output)
            throws IOException {
        if (!getKeyBytes().isEmpty()) {
            b0(output, 1, key);
        }
        if (enabled != false) {
            output.a0(2, enabled);
        }
        if (hidden != false) {
            output.a0(3, hidden);
        }
        if (limit != 0) {
            output.s0(4, limit);
        }
        if (offset != 0) {
            output.s0(5, offset);
        }
        if (count != 0) {
            output.s0(6, count);
        }
        if (active != false) {
            output.a0(7, active);
        }
        if (locked != false) {
            output.a0(8, locked);
        }
        c.p(output);
    }

    /**
     * key holds either a String or a j4.g_2. Each getter stores back the form it returns.
     */
    public String getKey() {
        Object ref = key;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            key = s;
            return s;
        }
    }

    public j4.g_2 getKeyBytes() {
        Object ref = key;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k(
                            (String) ref);
            key = b;
            return b;
        } else {
            return (j4.g_2) ref;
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
    public HostConfig g() {
        return defaultInstance;
    }

    @Override
    public final t0_2 u() {
        return c;
    }


    /**
     * The builder fields mirror HostConfig and start at the same defaults: an empty key, false and
     * 0.
     */
    public static final class OptionsBuilder extends j4.q_2.b_2<OptionsBuilder>
            implements g0_2 {
        private Object key = "";
        private boolean enabled;
        private boolean hidden;
        private int limit;
        private int offset;
        private int count;
        private boolean active;
        private boolean locked;

        private OptionsBuilder(j4.q_2.c_2 parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private OptionsBuilder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (j4.q_2.d) {
            }
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.fontStyleDescriptor;
        }

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.fontStyleAccessor.d(HostConfig.class, HostConfig.OptionsBuilder.class);
        }

        @Override
        public HostConfig build() {
            HostConfig result = h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        /**
         * All fields are copied as they stand, with key in whichever form it is held.
         */
        @Override
        public HostConfig h() {
            HostConfig result = new HostConfig(this);
            result.key = key;
            result.enabled = enabled;
            result.hidden = hidden;
            result.limit = limit;
            result.offset = offset;
            result.count = count;
            result.active = active;
            result.locked = locked;
            s0();
            return result;
        }

        @Override
        public OptionsBuilder clone() {
            return super.clone();
        }

        @Override
        public HostConfig g() {
            return HostConfig.getDefaultInstance();
        }

        @Override
        public OptionsBuilder c(
                j4.k_2.g_2 field,
                Object value) {
            return super.c(field, value);
        }

        @Override
        public OptionsBuilder l(
                j4.k_2.g_2 field,
                Object value) {
            return super.l(field, value);
        }

        @Override
        public final OptionsBuilder U(t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public final OptionsBuilder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        @Override
        public OptionsBuilder T(d0_2 other) {
            if (other instanceof HostConfig) {
                return mergeFromOptions((HostConfig) other);
            } else {
                super.T(other);
                return this;
            }
        }

        /**
         * Only non-default values of other are applied, so a false or 0 there cannot reset this
         * builder. For example, limit 5 here merged with limit 0 stays 5. To clear a field, call
         * its setter directly.
         */
        public OptionsBuilder mergeFromOptions(HostConfig other) {
            if (other == HostConfig.getDefaultInstance()) return this;
            if (!other.getKey().isEmpty()) {
                key = other.key;
                t0();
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
            U(other.c);
            t0();
            return this;
        }

        @Override
        public OptionsBuilder E(
                j4.h_2 codedInputStream,
                j4.o_2 extensionRegistryLite)
                throws IOException {
            HostConfig parsedMessage = null;
            try {
                parsedMessage = PARSER.c(codedInputStream, extensionRegistryLite);
            } catch (j4.t_2 e) {
                parsedMessage = (HostConfig) e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    mergeFromOptions(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public e0_2.a_2 s(
                j4.h_2 codedInputStream,
                j4.o_2 extensionRegistryLite)
                throws IOException {
            return E(codedInputStream, extensionRegistryLite);
        }

        public OptionsBuilder setEnabled(boolean value) {

            enabled = value;
            t0();
            return this;
        }

        public OptionsBuilder setHidden(boolean value) {

            hidden = value;
            t0();
            return this;
        }

        /**
         * There is no range check. Negative and zero values are stored as given, and a zero is
         * then left out on write.
         */
        public OptionsBuilder setLimit(int value) {

            limit = value;
            t0();
            return this;
        }

        public OptionsBuilder setOffset(int value) {

            offset = value;
            t0();
            return this;
        }

        public OptionsBuilder setCount(int value) {

            count = value;
            t0();
            return this;
        }

        public OptionsBuilder setActive(boolean value) {

            active = value;
            t0();
            return this;
        }

        public OptionsBuilder setLocked(boolean value) {

            locked = value;
            t0();
            return this;
        }

    }


}
