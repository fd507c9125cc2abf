package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.t0_2;

import java.io.IOException;

    /**
     * Immutable record with two text fields, name (1) and value (2). It follows the same scheme as
     * ProfileRecord: parsed, built or the shared default, with size and hash cached after
     * construction.
     */
    public final class TokenInfo2
        extends j4.q_2
        implements g0_2 {

        private static final j0_2<TokenInfo2> PARSER = new j4.c_2<TokenInfo2>() {
            @Override
            public TokenInfo2 c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
                return new TokenInfo2(input, extensionRegistry);
            }
        };

        private TokenInfo2(j4.q_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Both fields start as "", so a missing field never reads as null.
         */
        private TokenInfo2() {
            name_ = "";
            value_ = "";
        }

        public static TokenInfo2 getDefaultInstance() {
            return defaultInstance_;
        }

        public static final j4.k_2.b_2 getDescriptor() {
            return ProtoDescriptors.tokenInfoDescriptor;
        }

        public static j0_2<TokenInfo2> parser() {
            return PARSER;
        }

        @Override
        public TokenInfo2 g() {
            return defaultInstance_;
        }

        @Override
        protected j4.q_2.f_2 P() {
            return ProtoDescriptors.tokenInfoFieldAccessorTable
                .d(TokenInfo2.class, Builder.class);
        }

        // name
        private volatile Object name_;

        /**
         * name_ holds either a String or bytes. Each getter converts once and caches the result in
         * the field, and volatile makes the cached form visible to other threads. getNameBytes
         * does the reverse, so the field may switch forms between calls.
         */
        public String getName() {
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                j4.g_2 bs =
                    (j4.g_2) ref;

                String s = bs.A();
                name_ = s;
                return s;
            }
        }

        public j4.g_2 getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                j4.g_2 b =
                    j4.g_2.k(
                        (String) ref);
                name_ = b;
                return b;
            } else {
                return (j4.g_2) ref;
            }
        }

        // value
        private volatile Object value_;

        public String getValue() {
            Object ref = value_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                j4.g_2 bs =
                    (j4.g_2) ref;

                String s = bs.A();
                value_ = s;
                return s;
            }
        }

        public j4.g_2 getValueBytes() {
            Object ref = value_;
            if (ref instanceof String) {
                j4.g_2 b =
                    j4.g_2.k(
                        (String) ref);
                value_ = b;
                return b;
            } else {
                return (j4.g_2) ref;
            }
        }

        /**
         * -1 means unchecked and 1 means passed; with no checks to run, the first call stores 1.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean o() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void p(j4.i_2 output)
            throws IOException {

            // Empty strings are not written and read back as "". p() and b() must stay in step
            // field for field, or the cached size will not match the output.
            if (!getNameBytes().isEmpty()) {
                j4.q_2.b0(output, 1, name_);
            }

            if (!getValueBytes().isEmpty()) {
                j4.q_2.b0(output, 2, value_);
            }
            // Unknown fields kept by the parser are written after the known ones.
            c.p(output);
        }

        @Override
        public int b() {
            // -1 means not computed. The cache stays valid because the record never changes once
            // built.
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (!getNameBytes().isEmpty()) {
                size += j4.q_2.F(1, name_);
            }

            if (!getValueBytes().isEmpty()) {
                size += j4.q_2.F(2, value_);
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
            if (!(obj instanceof TokenInfo2)) {
                return super.equals(obj);
            }
            TokenInfo2 other = (TokenInfo2) obj;

            if (!getName()
                .equals(other.getName())) return false;
            if (!getValue()
                .equals(other.getValue())) return false;
            // Unknown fields count toward equality.
            if (!c.equals(other.c)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not computed, so a true hash of 0 is recomputed on each call.
            if (a != 0) return a;

            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getName().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + getValue().hashCode();
            hash = (29 * hash) + c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public j0_2<TokenInfo2> m() {
            return PARSER;
        }

        @Override
        public final t0_2 u() {
            return this.c;
        }

        public static Builder newBuilder() {
            return defaultInstance_.toBuilder();
        }

        public static Builder newBuilder(TokenInfo2 prototype) {
            return defaultInstance_.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder d() {
            return newBuilder();
        }

        @Override
        protected Builder X(j4.q_2.c_2 parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance_ ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder
            extends j4.q_2.b_2<Builder>
            implements g0_2 {

            @Override
            public j4.k_2.b_2 k() {
                return ProtoDescriptors.tokenInfoDescriptor;
            }

            @Override
            protected j4.q_2.f_2 k0() {
                return ProtoDescriptors.tokenInfoFieldAccessorTable
                    .d(TokenInfo2.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(j4.q_2.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // only reads the library flag; this message has no nested field builders
                if (j4.q_2.d) {
                }
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder c(j4.k_2.g_2 field,
                                     Object value) {
                return super.c(field, value);
            }

            @Override
            public Builder l(j4.k_2.g_2 field,
                                     Object value) {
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

            @Override
            public TokenInfo2 g() {
                return TokenInfo2.getDefaultInstance();
            }

            @Override
            public TokenInfo2 build() {
                TokenInfo2 result = h();
                if (!result.o()) {
                    throw j4.a_2.a_3.W(result);
                }
                return result;
            }

            @Override
            public TokenInfo2 h() {
                TokenInfo2 result = new TokenInfo2(this);
                // Values are handed over in whatever form the builder holds.
                result.name_ = name_;
                result.value_ = value_;
                s0();
                return result;
            }


            @Override
            public Builder T(d0_2 other) {
                if (other instanceof TokenInfo2) {
                    return mergeFrom((TokenInfo2) other);
                } else {
                    super.T(other);
                    return this;
                }
            }

            public Builder mergeFrom(TokenInfo2 other) {
                if (other == TokenInfo2.getDefaultInstance()) return this;
                // Only non-empty values overwrite, so merging cannot clear a field back to "".
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    t0();
                }
                if (!other.getValue().isEmpty()) {
                    value_ = other.value_;
                    t0();
                }
                U((other.c));
                t0();
                return this;
            }

            @Override
            public Builder E(
                    j4.h_2 input,
                    j4.o_2 extensionRegistry)
                throws IOException {
                TokenInfo2 parsedMessage = null;
                try {
                    // On failure the partly read record from the exception is merged in the
                    // finally block before the exception propagates, so the builder keeps what was
                    // read.
                    parsedMessage = PARSER.c(input, extensionRegistry);
                } catch (j4.t_2 e) {
                    parsedMessage = (TokenInfo2) e.a();
                    throw e.k();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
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

            // name
            private Object name_ = "";

            // value
            private Object value_ = "";

        }

        private TokenInfo2(
                j4.h_2 input,
                j4.o_2 extensionRegistry)
            throws j4.t_2 {
            this();
            // Throws NullPointerException on a null registry.
            extensionRegistry.getClass();
            t0_2.b_2 unknownFields = t0_2.v();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.E();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognized tags are handed to a0, and a false return ends the
                            // loop.
                            if (!a0(input, unknownFields,
                                                     extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 = field 1·8 + 2 (length-delimited); tag 18 = field 2·8 + 2.
                        case 10: {
                            name_ = input.D();
                            break;
                        }
                        case 18: {
                            value_ = input.D();
                            break;
                        }
                    }
                }
            } catch (j4.t_2 e) {
                throw e.i(this);
            } catch (IOException e) {
                throw new j4.t_2(e).i(this);
            } finally {
                // Runs on failure too, so a partial record thrown with the exception still carries
                // the unknown fields seen so far.
                this.c =
                    unknownFields.build();
                U();
            }
        }

        private static final TokenInfo2
            defaultInstance_;

        static {
            // Shared empty instance, tested by identity in mergeFrom and toBuilder.
            defaultInstance_ = new TokenInfo2();
         }
  }
