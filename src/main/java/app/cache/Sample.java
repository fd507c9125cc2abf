package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;

/**
 * Message with a long timestamp (field 1) and an embedded TokenInfo2 value (field 2). A zero
 * timestamp and a null value both count as unset, and neither is written out.
 */
public final class Sample extends j4.q_2 implements g0_2 {
    private long timestamp;
    private TokenInfo2 value;
    private byte memoizedIsInitialized = -1;

    private Sample(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    private Sample() {
    }

    @Override
    public final t0_2 u() {
        return this.c;
    }

    /**
     * Reads tags until tag 0, or until a0 returns false for a tag that has no case of its own.
     */
    private Sample(j4.h_2 input, j4.o_2 extensionRegistry)
            throws j4.t_2 {
        this();
        // The registry is checked before any input is read, so a null registry throws
        // NullPointerException without consuming anything.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        t0_2.b_2 unknownFields = t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.E();
                // Tag 8 is field 1 (timestamp), tag 18 is field 2 (value).
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // default is listed first, but Java matches case labels by value, so tags 8
                    // and 18 still reach their own branches.
                    default: {
                        if (!a0(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 8 = (1 << 3) | 0: field 1 with wire type 0, a varint. If field 1 appears
                    // again, the later value overwrites the earlier one.
                    case 8: {
                        this.timestamp = input.u();
                        break;
                    }
                    // 18 = (2 << 3) | 2: field 2, length-delimited. If field 2 occurs more than
                    // once, each later copy is merged into the value already read rather than
                    // replacing it.
                    case 18: {
                        TokenInfo2.Builder subBuilder = null;
                        if (this.value != null) {
                            subBuilder = this.value.toBuilder();
                        }
                        this.value = input.v(TokenInfo2.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.value);
                            this.value = subBuilder.buildPartial();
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
            this.c = unknownFields.build();
            this.U();
        }
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.giftNameDescriptor;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.giftNameAccessor.d(Sample.class, Sample.Builder.class);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasValue() {
        return this.value != null;
    }

    /**
     * Never returns null. An unset value reads as TokenInfo2's default instance, so use hasValue
     * to tell unset from set-to-default.
     */
    public TokenInfo2 getValue() {
        return (this.value == null) ? TokenInfo2.getDefaultInstance() : this.value;
    }

    // No required fields, so the message is always initialized.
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

    /**
     * Writes fields in field-number order, then the unknown fields. The skip conditions here must
     * match those in b(), or the cached size will disagree with the bytes written.
     */
    @Override
    public void p(j4.i_2 output)
            throws IOException {
        if (this.timestamp != 0L) {
            output.u0(1, this.timestamp);
        }
        if (this.value != null) {
            output.w0(2, this.getValue());
        }
        this.c.p(output);
    }

    // Serialized size, cached in b after the first computation.
    @Override
    public int b() {
        // -1 means the size has not been computed yet.
        int n = this.b;
        if (n != -1) {
            return n;
        }
        n = 0;
        if (this.timestamp != 0L) {
            n += j4.i_2.x(1, this.timestamp);
        }
        if (this.value != null) {
            n += j4.i_2.E(2, this.getValue());
        }
        n += this.c.b();
        return this.b = n;
    }

    /**
     * A set value never equals an unset one, even when the set value equals TokenInfo2's default.
     * Objects of other types are passed to super.equals.
     */
    @Override
    public boolean equals(Object target) {
        if (target == this) {
            return true;
        }
        if (!(target instanceof Sample)) {
            return super.equals(target);
        }
        Sample other = (Sample) target;
        return (this.getTimestamp() == other.getTimestamp()) && (this.hasValue() == other.hasValue()) && (!this.hasValue() || this.getValue().equals(other.getValue())) && this.c.equals(other.c);
    }

    @Override
    public int hashCode() {
        // A cached 0 means "not computed", so a hash that works out to 0 is recomputed on every
        // call. Each field number is mixed in before its value, so the same value in a different
        // field gives a different hash.
        int case1 = this.a;
        if (case1 != 0) {
            return case1;
        }
        case1 = 779 + getDescriptor().hashCode();
        case1 = 37 * case1 + 1;
        case1 = 53 * case1 + j4.s_2.h(this.getTimestamp());
        if (this.hasValue()) {
            case1 = 37 * case1 + 2;
            case1 = 53 * case1 + this.getValue().hashCode();
        }
        case1 = 29 * case1 + this.c.hashCode();
        return this.a = case1;
    }

    public static j0_2<Sample> parser() {
        return PARSER;
    }

    @Override
    public j0_2<Sample> m() {
        return PARSER;
    }

    @Override
    public Sample g() {
        return DEFAULT_INSTANCE;
    }

    public static Sample.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Fields of prototype that are at their defaults are skipped by mergeFrom, so they leave the
     * new builder unchanged.
     */
    public static Sample.Builder newBuilder(Sample prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Sample.Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder without a merge.
        return (this == DEFAULT_INSTANCE) ? new Sample.Builder() : new Sample.Builder().mergeFrom(this);
    }

    @Override
    protected Sample.Builder X(j4.q_2.c_2 parent) {
        return new Sample.Builder(parent);
    }

    @Override
    public Sample.Builder d() {
        return newBuilder();
    }

    public static Sample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Sample DEFAULT_INSTANCE;
    private static final j0_2<Sample> PARSER;

    static {
        DEFAULT_INSTANCE = new Sample();
        PARSER = new j4.c_2<Sample>() {
            @Override
            public Sample c(j4.h_2 input, j4.o_2 extensionRegistry)
                    throws j4.t_2 {
                return new Sample(input, extensionRegistry);
            }
        };
    }

    public static final class Builder extends j4.q_2.b_2<Sample.Builder> implements g0_2 {
        private m0_2<TokenInfo2, TokenInfo2.Builder, Object> valueBuilder;
        private TokenInfo2 value;
        private long timestamp;

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.giftNameAccessor.d(Sample.class, Sample.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(j4.q_2.c_2 parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.giftNameDescriptor;
        }

        @Override
        public Sample g() {
            return Sample.getDefaultInstance();
        }

        @Override
        public Sample build() {
            Sample result = this.h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        @Override
        public Sample h() {
            // Copies the builder's fields into a new Sample without the o() check that build()
            // performs.
            Sample result = new Sample(this);
            result.timestamp = this.timestamp;
            if (this.valueBuilder == null) {
                result.value = this.value;
            } else {
                result.value = this.valueBuilder.b();
            }
            this.s0();
            return result;
        }

        @Override
        public Sample.Builder clone() {
            return super.clone();
        }

        @Override
        public Sample.Builder c(j4.k_2.g_2 field, Object value) {
            return super.c(field, value);
        }

        @Override
        public Sample.Builder T(d0_2 other) {
            if (other instanceof Sample) {
                return this.mergeFrom((Sample) other);
            }
            super.T(other);
            return this;
        }

        public Sample.Builder mergeFrom(Sample other) {
            // This is an identity check only. An instance equal to the default but not the same
            // object takes the field-by-field path, with the same result. A zero timestamp in
            // other never overwrites this builder's timestamp.
            if (other == Sample.getDefaultInstance()) {
                return this;
            }
            if (other.getTimestamp() != 0L) {
                this.setTimestamp(other.getTimestamp());
            }
            if (other.hasValue()) {
                this.mergeValue(other.getValue());
            }
            this.U(other.c);
            this.t0();
            return this;
        }

        @Override
        public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry)
                throws IOException {
            return this.E(input, extensionRegistry);
        }

        @Override
        public Sample.Builder E(j4.h_2 input, j4.o_2 extensionRegistry)
                throws IOException {
            // The merge is in finally, so fields read before a parse failure reach this builder
            // before the exception propagates.
            Sample parsedMessage = null;
            try {
                parsedMessage = (Sample) Sample.PARSER.c(input, extensionRegistry);
            } catch (j4.t_2 e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (Sample) e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public Sample.Builder l(j4.k_2.g_2 field, Object value) {
            return super.l(field, value);
        }

        public Sample.Builder setTimestamp(long value) {
            this.timestamp = value;
            this.t0();
            return this;
        }

        @Override
        public final Sample.Builder U(t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public final Sample.Builder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        public Sample.Builder mergeValue(TokenInfo2 value) {
            if (this.valueBuilder == null) {
                // If a value is already present, the two are merged field by field into a new
                // TokenInfo2. If none is present, the given instance is stored as is.
                if (this.value != null) {
                    this.value = TokenInfo2.newBuilder(this.value).mergeFrom(value).buildPartial();
                } else {
                    this.value = value;
                }
                this.t0();
            } else {
                this.valueBuilder.e(value);
            }
            return this;
        }
    }
}
