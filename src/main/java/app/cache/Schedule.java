package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.l0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schedule holds a title, a tag, an optional HostConfig and a list of RequestOptions. Every
 * instance is read-only once built or parsed; changes go through RequestBuilder.
 */
public final class Schedule extends j4.q_2 implements g0_2 {
    private static final Schedule defaultInstance = new Schedule();
    private static final j0_2<Schedule> PARSER =

            new j4.c_2<Schedule>() {
                @Override
                public Schedule c(
                        j4.h_2 bStream,
                        j4.o_2 hint)
                        throws j4.t_2 {
                    return new Schedule(bStream, hint);
                }
            };

    /**
     * Starts at -1 for unknown. Only o() writes it, and only ever sets it to 1.
     */
    private byte initialized = -1;
    private volatile Object title, tag;
    private HostConfig options;
    private List<RequestOptions> items;

    private Schedule(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    /**
     * The defaults keep title, tag and items non-null, so the getters and the size and write code
     * need no null checks.
     */
    private Schedule() {
        this.title = "";
        this.tag = "";
        this.items = Collections.emptyList();
    }

    private Schedule(
            j4.h_2 codedInputStream, j4.o_2 hint)
            throws j4.t_2 {
        this();
        // hint is checked before any input is read, so a null fails without consuming the stream.
        if (hint == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        t0_2.b_2 fields = t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                int tag = codedInputStream.E();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // A tag is the field number times 8 plus the wire type. Tags 10, 18, 26 and 34
                    // are fields 1 to 4, all length-delimited, e.g. 26 = 3 * 8 + 2.
                    case 10:
                        this.title = codedInputStream.D();
                        break;
                    case 18:
                        this.tag = codedInputStream.D();
                        break;
                    case 26:
                        // A second field-3 record is merged onto the options already read instead
                        // of replacing them. The earlier value must be captured before options is
                        // overwritten.
                        HostConfig.OptionsBuilder subBuilder = options != null ? options.toBuilder() : null;
                        options = codedInputStream.v(HostConfig.parser(), hint);
                        if (subBuilder != null) {
                            subBuilder.mergeFromOptions(options);
                            options = subBuilder.buildPartial();
                        }
                        break;
                    case 34:
                        // Bit 1 records that items now holds a fresh ArrayList. Until then items
                        // is the shared empty list from the constructor, which rejects add.
                        if ((mutable_bitField0_ & 1) == 0) {
                            items = new ArrayList<RequestOptions>();
                            mutable_bitField0_ |= 1;
                        }
                        items.add(
                                codedInputStream.v(RequestOptions.parser(), hint));
                        break;
                    // Any other tag goes to a0. A false result ends the loop, just as tag 0 does.
                    default: {
                        if (!a0(codedInputStream, fields, hint, tag)) {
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
            // This also runs on failure, so even a partly parsed Schedule ends with a read-only
            // items list and its collected fields.
            if ((mutable_bitField0_ & 1) != 0) {
                items = Collections.unmodifiableList(items);
            }
            this.c = fields.build();
            U();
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
    public static final j4.k_2.b_2 getDescriptor() {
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
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.patternPiecesAccessor.d(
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
    public static j0_2<Schedule> parser() {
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
    public j0_2<Schedule> m() {
        return PARSER;
    }

    public static RequestBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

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
    public RequestBuilder d() {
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
    protected RequestBuilder X(j4.q_2.c_2 parent) {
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
        // The default instance skips the merge, which would return at once anyway.
        return this == defaultInstance ? new RequestBuilder() : new RequestBuilder().mergeFromRequest(this);
    }

    /**
     * The size is cached in b, with -1 meaning not yet computed. This method must skip the same
     * fields as p() (empty title or tag, null options), or the computed length will not match the
     * bytes written.
     */
    @Override
    public int b() {
        int size = b;
        if (size != -1) return size;
        size = 0;
        if (!getTitleBytes().isEmpty()) {
            size += F(1, title);
        }
        if (!getTagBytes().isEmpty()) {
            size += F(2, tag);
        }
        if (options != null) {
            size += j4.i_2
                    .E(3, getOptions());
        }
        for (int i = 0; i < items.size(); i++) {
            size += j4.i_2
                    .E(4, items.get(i));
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
        if (!(obj instanceof Schedule)) {
            return super.equals(obj);
        }
        Schedule other = (Schedule) obj;
        if (!getTitle()
                .equals(other.getTitle())) return false;
        if (!getTag()
                .equals(other.getTag())) return false;
        // Presence is compared first. A Schedule without options is therefore not equal to one
        // holding an all-default HostConfig.
        if (hasOptions() != other.hasOptions()) return false;
        if (hasOptions()) {
            if (!getOptions()
                    .equals(other.getOptions())) return false;
        }
        if (!getItemsList()
                .equals(other.getItemsList())) return false;
        if (!c.equals(other.c)) return false;
        return true;
    }

    /**
     * The hash is cached in a, with 0 meaning not yet computed. A result that happens to be 0 is
     * recomputed on every call. Items only add to the hash when the list is non-empty.
     */
    @Override
    public int hashCode() {
        if (a != 0) {
            return a;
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
        hash = (29 * hash) + c.hashCode();
        a = hash;
        return hash;
    }

    /**
     * initialized starts at -1 and nothing here sets it to 0, so this returns true for every
     * Schedule.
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
        if (!getTitleBytes().isEmpty()) {
            b0(output, 1, title);
        }
        if (!getTagBytes().isEmpty()) {
            b0(output, 2, tag);
        }
        if (options != null) {
            output.w0(3, getOptions());
        }
        for (int i = 0; i < items.size(); i++) {
            output.w0(4, items.get(i));
        }
        c.p(output);
    }

    /**
     * title holds either a String or a j4.g_2. Each getter converts to the form it returns and
     * stores that form back, so alternating calls switch the stored form.
     */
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

    public j4.g_2 getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k(
                            (String) ref);
            title = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    public String getTag() {
        Object ref = tag;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            tag = s;
            return s;
        }
    }

    public j4.g_2 getTagBytes() {
        Object ref = tag;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k(
                            (String) ref);
            tag = b;
            return b;
        } else {
            return (j4.g_2) ref;
        }
    }

    /**
     * This never returns null. Use hasOptions to tell an absent options from a default one.
     */
    public HostConfig getOptions() {
        return options == null ? HostConfig.getDefaultInstance() : options;
    }

    public List<RequestOptions> getItemsList() {
        return items;
    }

    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Schedule g() {
        return defaultInstance;
    }

    @Override
    public final t0_2 u() {
        return c;
    }

    public boolean hasOptions() {
        return options != null;
    }

    public static final class RequestBuilder extends j4.q_2.b_2<RequestBuilder> implements g0_2 {
        /**
         * When bit 0x1 is set, items is an ArrayList this builder owns. When it is clear, items
         * may be shared with a message or be the empty list, and it must be copied before any
         * change.
         */
        private int bitField0;
        private Object title = "";
        private Object tag = "";
        private HostConfig optionsValue;
        private m0_2<HostConfig, HostConfig.OptionsBuilder, Object> optionsBuilder;
        private List<RequestOptions> items = Collections.emptyList();
        private l0_2<RequestOptions, RequestOptions.RequestOptionsBuilder, Object> itemsBuilder;

        private RequestBuilder(j4.q_2.c_2 parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private RequestBuilder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (j4.q_2.d) {
                getItemsFieldBuilder();
            }
        }

        private void ensureItemsMutable() {
            if ((bitField0 & 0x00000001) == 0) {
                items = new ArrayList<RequestOptions>(items);
                bitField0 |= 0x00000001;
            }
        }

        /**
         * This hands the current list and its ownership bit to the field builder, then sets items
         * to null. From then on every read of the items must go through itemsBuilder.
         */
        private l0_2<RequestOptions, RequestOptions.RequestOptionsBuilder, Object> getItemsFieldBuilder() {
            if (itemsBuilder == null) {
                itemsBuilder = new l0_2<RequestOptions, RequestOptions.RequestOptionsBuilder, Object>(
                        items,
                        (bitField0 & 0x00000001) != 0,
                        f0(),
                        p0());
                items = null;
            }
            return itemsBuilder;
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.patternPiecesDescriptor;
        }

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.patternPiecesAccessor.d(
                    Schedule.class,
                    Schedule.RequestBuilder.class);
        }

        @Override
        public Schedule build() {
            Schedule result = h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        @Override
        public Schedule h() {
            Schedule result = new Schedule(this);
            result.title = title;
            result.tag = tag;
            if (optionsBuilder == null) {
                result.options = optionsValue;
            } else {
                result.options = optionsBuilder.b();
            }
            if (itemsBuilder == null) {
                // The owned list is wrapped read-only and bit 1 is cleared. A later change to this
                // builder then copies the list first, leaving the built Schedule's items
                // untouched.
                if ((bitField0 & 0x00000001) != 0) {
                    items = Collections.unmodifiableList(items);
                    bitField0 = (bitField0 & ~0x00000001);
                }
                result.items = items;
            } else {
                result.items = itemsBuilder.d();
            }
            s0();
            return result;
        }

        @Override
        public RequestBuilder clone() {
            return super.clone();
        }

        @Override
        public Schedule g() {
            return Schedule.getDefaultInstance();
        }

        @Override
        public RequestBuilder c(
                j4.k_2.g_2 field,
                Object value) {
            return super.c(field, value);
        }

        @Override
        public RequestBuilder l(
                j4.k_2.g_2 field,
                Object value) {
            return super.l(field, value);
        }

        @Override
        public final RequestBuilder U(t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public final RequestBuilder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        @Override
        public RequestBuilder T(d0_2 other) {
            if (other instanceof Schedule) {
                return mergeFromRequest((Schedule) other);
            } else {
                super.T(other);
                return this;
            }
        }

        public RequestBuilder mergeFromRequest(Schedule other) {
            // Merging the default instance changes nothing, so the method returns at once.
            if (other == Schedule.getDefaultInstance()) return this;
            // An empty title or tag in other never clears a value already set here. The raw field
            // is copied, so its String or byte form is kept.
            if (!other.getTitle().isEmpty()) {
                title = other.title;
                t0();
            }
            if (!other.getTag().isEmpty()) {
                tag = other.tag;
                t0();
            }
            if (other.hasOptions()) {
                mergeOptions(other.getOptions());
            }
            if (itemsBuilder == null) {
                if (!other.items.isEmpty()) {
                    // An empty builder list adopts the other message's list by reference, with the
                    // ownership bit cleared. Otherwise the list is copied and extended, e.g. [a]
                    // merged with [b, c] gives [a, b, c].
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000001);
                    } else {
                        ensureItemsMutable();
                        items.addAll(other.items);
                    }
                    t0();
                }
            } else {
                if (!other.items.isEmpty()) {
                    if (itemsBuilder.i()) {
                        itemsBuilder.e();
                        itemsBuilder = null;
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000001);
                        itemsBuilder =
                                j4.q_2.d
                                        ? getItemsFieldBuilder() : null;
                    } else {
                        itemsBuilder.b(other.items);
                    }
                }
            }
            U(other.c);
            t0();
            return this;
        }

        @Override
        public RequestBuilder E(
                j4.h_2 codedInputStream,
                j4.o_2 extensionRegistryLite)
                throws IOException {
            Schedule parsedMessage = null;
            try {
                parsedMessage = PARSER.c(codedInputStream, extensionRegistryLite);
            } catch (j4.t_2 e) {
                parsedMessage = (Schedule) e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    mergeFromRequest(parsedMessage);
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

        /**
         * Without optionsBuilder, an existing value is combined field by field with value through
         * a HostConfig builder. When nothing is stored yet, value is kept by reference.
         */
        public RequestBuilder mergeOptions(HostConfig value) {
            if (optionsBuilder == null) {
                if (optionsValue != null) {
                    optionsValue =
                            HostConfig.newBuilderFrom(optionsValue).mergeFromOptions(value).buildPartial();
                } else {
                    optionsValue = value;
                }
                t0();
            } else {
                optionsBuilder.e(value);
            }

            return this;
        }

    }

}
