// Stand-in for the app's obfuscated protobuf runtime: j4.q_2 is protobuf-java's GeneratedMessageV3
// (b_2 = its Builder, c_2 = BuilderParent, f_2 = FieldAccessorTable) under the names the generated
// messages use. It extends the real GeneratedMessageV3, so the messages are real protobuf Messages
// (parseFrom, toByteArray, nesting in other messages); each real method hands on to the obfuscated
// one that the message implements.
package j4;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public abstract class q_2 extends GeneratedMessageV3 implements d0_2, b_2 {
    /** alwaysUseFieldBuilders */
    protected static boolean d = false;

    /** memoizedHashCode */
    protected int a;
    /** memoizedSize */
    protected int b = -1;
    /** unknownFields */
    protected t0_2 c;

    protected q_2() {
        this.c = t0_2.of(UnknownFieldSet.getDefaultInstance());
    }

    protected q_2(b_2<?> builder) {
        super(builder);
        this.c = t0_2.of(builder.getUnknownFields());
    }

    /** getUnknownFields */
    public t0_2 u() {
        return c;
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return u().real;
    }

    /** internalGetFieldAccessorTable */
    protected abstract f_2 P();

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return P().table();
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return P().descriptor.real;
    }

    /** isInitialized */
    public boolean o() {
        return true;
    }

    @Override
    public boolean isInitialized() {
        return o();
    }

    /** writeTo */
    public abstract void p(i_2 output) throws IOException;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        p(i_2.of(output));
    }

    /** getSerializedSize */
    public abstract int b();

    @Override
    public int getSerializedSize() {
        return b();
    }

    /** toByteArray */
    @Override
    public byte[] j() {
        return toByteArray();
    }

    /** getParserForType */
    public abstract j0_2<? extends q_2> m();

    @Override
    public com.google.protobuf.Parser<? extends q_2> getParserForType() {
        return m();
    }

    /** getDefaultInstanceForType */
    public abstract q_2 g();

    @Override
    public Message getDefaultInstanceForType() {
        return g();
    }

    /** newBuilderForType */
    public abstract b_2<?> d();

    @Override
    public Message.Builder newBuilderForType() {
        return d();
    }

    /** newBuilderForType(BuilderParent) */
    protected abstract b_2<?> X(c_2 parent);

    @Override
    protected Message.Builder newBuilderForType(BuilderParent parent) {
        return X(parent::markDirty);
    }

    /** A message of another type is never equal; messages of one type compare their fields. */
    @Override
    public boolean equals(Object other) {
        return other == this;
    }

    /** parseUnknownField */
    protected boolean a0(h_2 input, t0_2.b_2 unknownFields, o_2 extensionRegistry, int tag)
            throws IOException {
        return unknownFields.real.mergeFieldFrom(tag, input.real);
    }

    /** makeExtensionsImmutable */
    protected void U() {
    }

    /** writeString: the field holds a String or a g_2. */
    protected static void b0(i_2 output, int field, Object value) throws IOException {
        if (value instanceof String) {
            output.real.writeString(field, (String) value);
        } else {
            output.e0(field, (g_2) value);
        }
    }

    /** computeStringSize: the field holds a String or a g_2. */
    protected static int F(int field, Object value) {
        if (value instanceof String) {
            return CodedOutputStream.computeStringSize(field, (String) value);
        }
        return i_2.h(field, (g_2) value);
    }

    /** emptyLongList */
    protected static s_2.d_2 I() {
        return new s_2.d_2(emptyLongList());
    }

    /** newLongList */
    protected static s_2.d_2 Z() {
        return new s_2.d_2(newLongList());
    }

    /** mutableCopy(LongList) */
    protected static s_2.d_2 W(s_2.d_2 list) {
        return new s_2.d_2(mutableCopy(list.real));
    }

    /** BuilderParent */
    public interface c_2 extends BuilderParent {
    }

    /** FieldAccessorTable, holding the real one. */
    public static final class f_2 {
        final k_2.b_2 descriptor;
        private final FieldAccessorTable real;

        public f_2(k_2.b_2 descriptor, String[] camelCaseNames) {
            this.descriptor = descriptor;
            this.real = new FieldAccessorTable(descriptor.real, camelCaseNames);
        }

        /** ensureFieldAccessorsInitialized */
        public f_2 d(Class<? extends q_2> messageClass, Class<? extends b_2<?>> builderClass) {
            real.ensureFieldAccessorsInitialized(messageClass, builderClass);
            return this;
        }

        /** The same, for messages written against protobuf-java itself. */
        public FieldAccessorTable ensureFieldAccessorsInitialized(
                Class<? extends GeneratedMessageV3> messageClass,
                Class<? extends GeneratedMessageV3.Builder<?>> builderClass) {
            return real.ensureFieldAccessorsInitialized(messageClass, builderClass);
        }

        FieldAccessorTable table() {
            return real;
        }
    }

    /** GeneratedMessageV3.Builder */
    public abstract static class b_2<B extends b_2<B>> extends GeneratedMessageV3.Builder<B>
            implements d0_2.a_2 {
        protected b_2() {
        }

        protected b_2(c_2 parent) {
            super(parent);
        }

        /** internalGetFieldAccessorTable */
        protected abstract f_2 k0();

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return k0().table();
        }

        /** getDescriptorForType */
        public abstract k_2.b_2 k();

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return k().real;
        }

        /** getDefaultInstanceForType */
        public abstract q_2 g();

        @Override
        public Message getDefaultInstanceForType() {
            return g();
        }

        /** buildPartial */
        public abstract q_2 h();

        @Override
        public Message buildPartial() {
            return h();
        }

        /** setField */
        public B c(k_2.g_2 field, Object value) {
            return setField(field.real, value);
        }

        /** addRepeatedField */
        public B l(k_2.g_2 field, Object value) {
            return addRepeatedField(field.real, value);
        }

        /** mergeUnknownFields */
        public B U(t0_2 unknownFields) {
            return mergeUnknownFields(unknownFields.real);
        }

        /** setUnknownFields */
        public B y(t0_2 unknownFields) {
            return setUnknownFields(unknownFields.real);
        }

        /** mergeFrom(Message): a message of another type goes through reflection. */
        public B T(d0_2 other) {
            return super.mergeFrom(other);
        }

        @Override
        public B mergeFrom(Message other) {
            if (other instanceof d0_2) {
                return T((d0_2) other);
            }
            return super.mergeFrom(other);
        }

        /** mergeFrom(CodedInputStream, ExtensionRegistryLite) */
        public abstract B E(h_2 input, o_2 extensionRegistry) throws IOException;

        /** mergeFrom(CodedInputStream, ExtensionRegistryLite), as a MessageLite.Builder */
        public abstract e0_2.a_2 s(h_2 input, o_2 extensionRegistry) throws IOException;

        @Override
        public B mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return E(h_2.of(input), o_2.of(extensionRegistry));
        }

        /** onBuilt */
        protected void s0() {
            onBuilt();
        }

        /** onChanged */
        protected final void t0() {
            onChanged();
        }

        /** getParentForChildren */
        protected c_2 f0() {
            BuilderParent parent = getParentForChildren();
            return parent::markDirty;
        }

        /** isClean */
        protected boolean p0() {
            return isClean();
        }
    }
}
