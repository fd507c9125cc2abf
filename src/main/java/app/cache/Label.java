package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.t0_2;

import java.io.IOException;

/**
 * Message with one string field, text (field 1). An empty string counts as unset: it is neither
 * written nor merged.
 */
public final class Label extends j4.q_2 implements g0_2 {
    // Holds either a String or a j4.g_2, converted lazily by the getters.
    private volatile Object text;
    private byte memoizedIsInitialized = -1;

    private Label(j4.q_2.b_2<?> builder) {
        super(builder);
    }

    private Label() {
        // Text starts as "", so a parsed message without field 1 reads back as an empty string,
        // never null.
        this.text = "";
    }

    @Override
    public final t0_2 u() {
        return this.c;
    }

    /**
     * Reads tags until tag 0, or until a0 returns false for a tag with no case of its own. A null
     * registry is rejected before any input is read.
     */
    private Label(j4.h_2 input, j4.o_2 extensionRegistry)
            throws j4.t_2 {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        t0_2.b_2 unknownFields = t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.E();
                // Tag 10 is field 1 (text).
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // default precedes case 10, but Java matches labels by value, so tag 10 still
                    // reaches its own branch.
                    default: {
                        if (!a0(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // 10 = (1 << 3) | 2: field 1, length-delimited. The result is stored as is and
                    // only turned into a String by getText. A repeated field 1 keeps the last
                    // value.
                    case 10: {
                        this.text = input.D();
                        break;
                    }
                }
            }
        } catch (j4.t_2 e) {
            throw e.i(this);
        } catch (IOException e) {
            throw new j4.t_2(e).i(this);
        } finally {
            // Runs on every path, so the instance passed to e.i(this) carries the unknown fields
            // read so far.
            this.c = unknownFields.build();
            this.U();
        }
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.colorDescriptor;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.colorAccessor.d(Label.class, Label.Builder.class);
    }

    public String getText() {
        // The stored form is replaced by the String produced here, so later calls skip the
        // conversion. Both forms hold the same text, so whichever form a concurrent caller stores,
        // the getters return the same content.
        final Object ref = this.text;
        if (ref instanceof String) {
            return (String) ref;
        }
        final j4.g_2 bs = (j4.g_2) ref;
        final String s = bs.A();
        this.text = s;
        return s;
    }

    public j4.g_2 getTextBytes() {
        // This mirrors getText: the byte form replaces the String, so each getter switches the
        // field's representation.
        final Object ref = this.text;
        if (ref instanceof String) {
            final j4.g_2 b = j4.g_2.k((String) ref);
            this.text = b;
            return b;
        }
        return (j4.g_2) ref;
    }

    // No required fields, so the message is always initialized.
    @Override
    public final boolean o() {
        final byte isInitialized = this.memoizedIsInitialized;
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
    public void p(final j4.i_2 output)
            throws IOException {
        // getTextBytes() leaves text in its byte form here as a side effect. The empty check must
        // match the one in b(), or the cached size will disagree with the output.
        if (!this.getTextBytes().isEmpty()) {
            j4.q_2.b0(output, 1, this.text);
        }
        this.c.p(output);
    }

    // Serialized size, cached in b after the first computation.
    @Override
    public int b() {
        // -1 means the size has not been computed yet.
        int serializedSize = this.b;
        if (serializedSize != -1) {
            return serializedSize;
        }
        serializedSize = 0;
        if (!this.getTextBytes().isEmpty()) {
            serializedSize += j4.q_2.F(1, this.text);
        }
        serializedSize += this.c.b();
        return this.b = serializedSize;
    }

    @Override
    public boolean equals(final Object target) {
        if (target == this) {
            return true;
        }
        if (!(target instanceof Label)) {
            return super.equals(target);
        }
        final Label other = (Label) target;
        // Comparing through getText switches both messages' text to its String form.
        return this.getText().equals(other.getText()) && this.c.equals(other.c);
    }

    @Override
    public int hashCode() {
        // A cached 0 means "not computed", so a hash of 0 is recomputed each time. Text is always
        // hashed, including when empty.
        int a = this.a;
        if (a != 0) {
            return a;
        }
        a = 779 + getDescriptor().hashCode();
        a = (37 * a + 1);
        a = (53 * a + this.getText().hashCode());
        a = (29 * a + this.c.hashCode());
        return this.a = a;
    }

    public static j0_2<Label> parser() {
        return Label.PARSER;
    }

    @Override
    public j0_2<Label> m() {
        return Label.PARSER;
    }

    @Override
    public Label g() {
        return Label.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return Label.DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Label prototype) {
        return Label.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Label.Builder toBuilder() {
        return (this == Label.DEFAULT_INSTANCE) ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Label.Builder X(final j4.q_2.c_2 parent) {
        return new Builder(parent);
    }

    @Override
    public Label.Builder d() {
        return newBuilder();
    }

    public static Label getDefaultInstance() {
        return Label.DEFAULT_INSTANCE;
    }

    private static final Label DEFAULT_INSTANCE;
    private static final j0_2<Label> PARSER;

    static {
        DEFAULT_INSTANCE = new Label();
        PARSER = new j4.c_2<Label>() {
            @Override
            public Label c(final j4.h_2 input, final j4.o_2 extensionRegistry)
                    throws j4.t_2 {
                return new Label(input, extensionRegistry);
            }
        };
    }

    public static final class Builder extends j4.q_2.b_2<Label.Builder> implements g0_2 {
        private Object text;

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.colorAccessor.d(Label.class, Label.Builder.class);
        }

        private Builder() {
            this.text = "";
            this.maybeForceBuilderInitialization();
        }

        private Builder(final j4.q_2.c_2 parent) {
            super(parent);
            this.text = "";
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public j4.k_2.b_2 k() {
            return ProtoDescriptors.colorDescriptor;
        }

        @Override
        public Label g() {
            return Label.getDefaultInstance();
        }

        @Override
        public Label build() {
            final Label result = this.h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        @Override
        public Label h() {
            final Label result = new Label(this);
            // The builder's text object is shared with the new message in whatever form it holds,
            // and there is no o() check.
            result.text = this.text;
            this.s0();
            return result;
        }

        @Override
        public Label.Builder clone() {
            return super.clone();
        }

        @Override
        public Label.Builder c(final j4.k_2.g_2 field, final Object value) {
            return super.c(field, value);
        }

        @Override
        public Label.Builder T(final d0_2 other) {
            if (other instanceof Label) {
                return this.mergeFrom((Label) other);
            }
            super.T(other);
            return this;
        }

        public Label.Builder mergeFrom(final Label other) {
            if (other == Label.getDefaultInstance()) {
                return this;
            }
            // getText() has just put other's text into String form, and that String is what gets
            // copied. An empty text in other leaves this builder's text unchanged, so a merge
            // cannot clear it.
            if (!other.getText().isEmpty()) {
                this.text = other.text;
                this.t0();
            }
            this.U(other.c);
            this.t0();
            return this;
        }

        @Override
        public e0_2.a_2 s(final j4.h_2 input, final j4.o_2 extensionRegistry)
                throws IOException {
            return this.E(input, extensionRegistry);
        }

        @Override
        public Label.Builder E(final j4.h_2 input, final j4.o_2 extensionRegistry)
                throws IOException {
            Label parsedMessage = null;
            try {
                parsedMessage = (Label) Label.PARSER.c(input, extensionRegistry);
            } catch (j4.t_2 e) {
                // Keep whatever was parsed before the failure.
                parsedMessage = (Label) e.a();
                throw e.k();
            } finally {
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public Label.Builder l(final j4.k_2.g_2 field, final Object value) {
            return super.l(field, value);
        }

        @Override
        public final Label.Builder U(final t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public final Label.Builder y(final t0_2 unknownFields) {
            return super.y(unknownFields);
        }
    }
}
