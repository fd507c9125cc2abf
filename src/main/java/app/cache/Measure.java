package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;

/**
 * Message with an embedded ProfileRecord detail (field 1) and a float weight (field 2). A null
 * detail and a weight of 0F count as unset. -0.0F == 0F in Java, so a negative zero is treated as
 * unset too.
 */
public final class Measure extends j4.q_2 implements g0_2 {
    private float weight;
    private ProfileRecord detail;
    private byte memoizedIsInitialized = -1;

    private Measure(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    private Measure() {
    }

    @Override
    public final t0_2 u() {
        return this.c;
    }

    private Measure(j4.h_2 input, j4.o_2 extensionRegistry)
            throws j4.t_2 {
        // Reads tags until tag 0, or until a0 returns false for an unmatched tag. A null registry
        // is rejected before reading.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        t0_2.b_2 unknownFields = t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.E();
                // Tag 10 is field 1 (detail), tag 21 is field 2 (weight, fixed32 float).
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // default is listed first, but Java matches labels by value, so tags 10 and 21
                    // still reach their branches.
                    default: {
                        if (!a0(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 10 = (1 << 3) | 2. A repeated field 1 is merged into the detail already read
                    // instead of replacing it.
                    case 10: {
                        ProfileRecord.Builder subBuilder = null;
                        if (this.detail != null) {
                            subBuilder = this.detail.toBuilder();
                        }
                        this.detail = input.v(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.detail);
                            this.detail = subBuilder.buildPartial();
                        }
                        break;
                    }
                    // 21 = (2 << 3) | 5. If weight appears again, the later value overwrites the
                    // earlier one.
                    case 21: {
                        this.weight = input.r();
                        break;
                    }
                }
            }
        } catch (j4.t_2 e) {
            throw e.i(this);
        } catch (IOException e) {
            throw new j4.t_2(e).i(this);
        } finally {
            // Runs on every path, so the instance passed to e.i(this) holds the unknown fields
            // read so far.
            this.c = unknownFields.build();
            this.U();
        }
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.imageScaleDescriptor;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.imageScaleAccessor.d(Measure.class, Builder.class);
    }

    public boolean hasDetail() {
        return this.detail != null;
    }

    public ProfileRecord getDetail() {
        // Never returns null. Use hasDetail to tell an unset detail from one set to the default.
        return (this.detail == null) ? ProfileRecord.getDefaultInstance() : this.detail;
    }

    public float getWeight() {
        return weight;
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

    @Override
    public void p(j4.i_2 output)
            throws IOException {
        // Writes detail then weight, in field-number order. The skip conditions must match b(), or
        // the cached size will disagree with the output.
        if (this.detail != null) {
            output.w0(1, this.getDetail());
        }
        if (this.weight != 0F) {
            output.o0(2, weight);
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
        if (this.detail != null) {
            n += j4.i_2.E(1, this.getDetail());
        }
        if (this.weight != 0F) {
            n += j4.i_2.r(2, this.weight);
        }
        n += this.c.b();
        return this.b = n;
    }

    @Override
    public boolean equals(Object target) {
        if (target == this) {
            return true;
        }
        if (!(target instanceof Measure)) {
            return super.equals(target);
        }
        Measure other = (Measure) target;
        // Weights are compared by bit pattern, unlike ==, so NaN equals NaN and 0.0F differs from
        // -0.0F.
        return (this.hasDetail() == other.hasDetail()) && (!this.hasDetail() || this.getDetail().equals(other.getDetail())) && java.lang.Float.floatToIntBits(this.getWeight()) == java.lang.Float.floatToIntBits(other.getWeight()) && this.c.equals(other.c);
    }

    @Override
    public int hashCode() {
        // A cached 0 means "not computed". Weight is always hashed, even at zero, using the same
        // bits as equals so equal messages hash alike. Detail is hashed only when set.
        int case1 = this.a;
        if (case1 != 0) {
            return case1;
        }
        case1 = 779 + getDescriptor().hashCode();
        if (this.hasDetail()) {
            case1 = 37 * case1 + 1;
            case1 = 53 * case1 + this.getDetail().hashCode();
        }
        case1 = 37 * case1 + 2;
        case1 = 53 * case1 + java.lang.Float.floatToIntBits(weight);
        case1 = 29 * case1 + this.c.hashCode();
        return this.a = case1;
    }

    public static j0_2<Measure> parser() {
        return PARSER;
    }

    @Override
    public j0_2<Measure> m() {
        return PARSER;
    }

    @Override
    public Measure g() {
        return DEFAULT_INSTANCE;
    }

    public static Measure.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Measure.Builder newBuilder(Measure prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Measure.Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Measure.Builder() : new Measure.Builder().mergeFrom(this);
    }

    @Override
    protected Measure.Builder X(j4.q_2.c_2 parent) {
        return new Measure.Builder(parent);
    }

    @Override
    public Measure.Builder d() {
        return newBuilder();
    }

    public static Measure getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Measure DEFAULT_INSTANCE;
    private static final j0_2<Measure> PARSER;

    static {
        DEFAULT_INSTANCE = new Measure();
        PARSER = new j4.c_2<Measure>() {
            @Override
            public Measure c(j4.h_2 input, j4.o_2 extensionRegistry)
                    throws j4.t_2 {
                return new Measure(input, extensionRegistry);
            }
        };
    }

    public static final class Builder extends j4.q_2.b_2<Builder> implements g0_2 {
        private m0_2<ProfileRecord, ProfileRecord.Builder, Object> detailBuilder;
        private ProfileRecord detail;
        private float weight;

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.imageScaleAccessor.d(Measure.class, Builder.class);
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
            return ProtoDescriptors.imageScaleDescriptor;
        }

        @Override
        public Measure g() {
            return Measure.getDefaultInstance();
        }

        @Override
        public Measure build() {
            Measure result = this.h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        @Override
        public Measure h() {
            // Copies the builder's fields into a new Measure without the o() check that build()
            // performs.
            Measure result = new Measure(this);
            if (this.detailBuilder == null) {
                result.detail = this.detail;
            } else {
                result.detail = this.detailBuilder.b();
            }
            result.weight = weight;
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
        public Builder T(d0_2 other) {
            if (other instanceof Measure) {
                return this.mergeFrom((Measure) other);
            }
            super.T(other);
            return this;
        }

        public Builder mergeFrom(Measure other) {
            // This is an identity check only. A weight of 0F or -0.0F in other does not overwrite
            // this builder's weight, and detail is merged rather than replaced.
            if (other == Measure.getDefaultInstance()) {
                return this;
            }
            if (other.hasDetail()) {
                this.mergeDetail(other.getDetail());
            }
            if (other.getWeight() !=0F) {
                this.setWeight(other.getWeight());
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
        public Builder E(j4.h_2 input, j4.o_2 extensionRegistry)
                throws IOException {
            // The merge is in finally, so fields read before a parse failure reach this builder
            // before the exception propagates.
            Measure parsedMessage = null;
            try {
                parsedMessage = (Measure) Measure.PARSER.c(input, extensionRegistry);
            } catch (j4.t_2 e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (Measure) e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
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
        public final Builder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        public Builder mergeDetail(ProfileRecord value) {
            if (this.detailBuilder == null) {
                // If a detail is already present, the two are merged field by field into a new
                // ProfileRecord. If none is present, the given instance is stored as is.
                if (this.detail != null) {
                    this.detail = ProfileRecord.newBuilder(this.detail).mergeFrom(value).buildPartial();
                } else {
                    this.detail = value;
                }
                this.t0();
            } else {
                this.detailBuilder.e(value);
            }
            return this;
        }

        public Builder setWeight(float value) {
            weight = value;
            this.t0();
            return this;
        }
    }
}
