package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.t0_2;

import java.io.IOException;
import java.util.Objects;

/**
 * Message with two text fields, name (1) and value (2). An empty string counts as unset and is not
 * written.
 */
public final class Attribute extends j4.q_2 implements g0_2 {
    private static final Attribute DEFAULT_INSTANCE;
    private static final j0_2<Attribute> PARSER;
    /**
     * Each holds a String or a j4.g_2 with the same text, switched by the getters below.
     */
    private volatile Object name;
    private volatile Object value;
    private byte memoizedIsInitialized = -1;

    private Attribute(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    private Attribute() {
        this.name = "";
        this.value = "";
    }

    @Override
    public final t0_2 u() {
        return this.c;
    }

    /**
     * Reads until tag 0 or a tag that a0 refuses. A repeated name or value keeps the last one
     * read.
     */
    private Attribute(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
        this();
        Objects.requireNonNull(extensionRegistry);
        t0_2.b_2 unknownFields = t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is (field number << 3) | wire type.
                int tag = input.E();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 = (1 << 3) | 2, field 1, length-delimited.
                    case 10: {
                        this.name = input.D();
                        break;
                    }
                    // 18 = (2 << 3) | 2, field 2, length-delimited.
                    case 18: {
                        this.value = input.D();
                        break;
                    }
                    default: {
                        if (a0(input, unknownFields, extensionRegistry, tag)) break;
                        done = true;
                    }
                }
            }
        } catch (j4.t_2 e) {
            // The exception is handed this partly filled instance, which Builder.E merges.
            throw e.i(this);
        } catch (IOException e) {
            throw new j4.t_2(e).i(this);
        } finally {
            // Runs on failure too, so a partial instance still carries its unknown fields.
            this.c = unknownFields.build();
            U();
        }
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.keyValueDescriptor;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.keyValueAccessor.d(Attribute.class, Builder.class);
    }

    /**
     * Converts stored bytes once and keeps the String. Alternating with getNameBytes converts on
     * every switch.
     */
    public String getName() {
        Object ref = this.name;
        if (ref instanceof String) {
            return (String)ref;
        }
        j4.g_2 bs = (j4.g_2)ref;
        String s = bs.A();
        this.name = s;
        return s;
    }

    /**
     * p() and b() call this and getValueBytes, so writing leaves both fields in byte form.
     */
    public j4.g_2 getNameBytes() {
        Object ref = this.name;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.name = b;
            return b;
        }
        return (j4.g_2) ref;
    }

    public String getValue() {
        Object ref = this.value;
        if (ref instanceof String) {
            return (String)ref;
        }
        j4.g_2 bs = (j4.g_2)ref;
        String s = bs.A();
        this.value = s;
        return s;
    }

    public j4.g_2 getValueBytes() {
        Object ref = this.value;
        if (ref instanceof String) {
            j4.g_2 b = j4.g_2.k((String) ref);
            this.value = b;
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
        if (!this.getNameBytes().isEmpty()) {
            j4.q_2.b0(output, 1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            j4.q_2.b0(output, 2, this.value);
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
        if (!this.getNameBytes().isEmpty()) {
            size += j4.q_2.F(1, this.name);
        }
        if (!this.getValueBytes().isEmpty()) {
            size += j4.q_2.F(2, this.value);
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
        if (!(obj instanceof Attribute)) {
            return super.equals(obj);
        }
        Attribute other = (Attribute)obj;
        if (!this.getName().equals(other.getName())) {
            return false;
        }
        if (!this.getValue().equals(other.getValue())) {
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
        hash = hash + Attribute.getDescriptor().hashCode();
        hash = 37 * hash + 1;
        hash = 53 * hash + this.getName().hashCode();
        hash = 37 * hash + 2;
        hash = 53 * hash + this.getValue().hashCode();
        hash = 29 * hash + this.c.hashCode();
        this.a = hash;
        return hash;
    }

    public static j0_2<Attribute> parser() {
        return PARSER;
    }

    @Override
    public j0_2<Attribute> m() {
        return PARSER;
    }

    @Override
    public Attribute g() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder d() {
        return Attribute.newBuilder();
    }

    @Override
    protected Builder X(j4.q_2.c_2 parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so newBuilder always gets an empty Builder.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Attribute getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Holds empty strings. mergeFrom and toBuilder compare against it by reference.
        DEFAULT_INSTANCE = new Attribute();
        PARSER = new j4.c_2<Attribute>() {
            @Override
            public Attribute c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
                return new Attribute(input, extensionRegistry);
            }
        };
    }

    public static final class Builder
    extends j4.q_2.b_2<Builder>
    implements g0_2 {
        private Object name;
        private Object value;

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.keyValueAccessor.d(Attribute.class, Builder.class);
        }

        private Builder() {
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(j4.q_2.c_2 parent) {
            super(parent);
            this.name = "";
            this.value = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // Attribute has no message fields, so there is nothing to create early.
            if (j4.q_2.d) {
                // no repeated message fields that need field builders
            }
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.keyValueDescriptor;
        }

        @Override
        public Attribute g() {
            return Attribute.getDefaultInstance();
        }

        @Override
        public Attribute build() {
            Attribute result = this.h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        @Override
        public Attribute h() {
            Attribute result = new Attribute(this);
            result.name = this.name;
            result.value = this.value;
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
            if (other instanceof Attribute) {
                return this.mergeFrom((Attribute)other);
            }
            super.T(other);
            return this;
        }

        /**
         * Only non-empty strings are copied, so merging never clears a name or value already set.
         * The raw field is copied without conversion.
         */
        public Builder mergeFrom(Attribute other) {
            if (other == Attribute.getDefaultInstance()) {
                return this;
            }
            if (!other.getName().isEmpty()) {
                this.name = other.name;
                this.t0();
            }
            if (!other.getValue().isEmpty()) {
                this.value = other.value;
                this.t0();
            }
            this.U(other.c);
            this.t0();
            return this;
        }

        @Override
        public Builder E(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            Attribute parsedMessage = null;
            try {
                parsedMessage = (Attribute)PARSER.c(input, extensionRegistry);
                return this;
            } catch (j4.t_2 e) {
                parsedMessage = (Attribute)e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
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
