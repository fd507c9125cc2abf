// Stand-in for the app's obfuscated protobuf runtime: j4.k_2 is protobuf-java's Descriptors
// (b_2 = Descriptor, h_2 = FileDescriptor) as ProtoDescriptors calls it.
// A FileDescriptor is built by the real Descriptors from the serialized file data; a message type
// that the data does not hold (the app's data is empty) gets a real descriptor of its own with no
// fields, so hashCode, toString and the field accessor tables still run (they show no fields).
package j4;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class k_2 {
    private k_2() {
    }

    /** Descriptor */
    public static final class b_2 {
        final Descriptors.Descriptor real;

        b_2(Descriptors.Descriptor real) {
            this.real = real;
        }

        /** The protobuf-java Descriptor. */
        public Descriptors.Descriptor real() {
            return real;
        }
    }

    /** FileDescriptor */
    public static final class h_2 {
        final Descriptors.FileDescriptor real;
        private final List<b_2> types = new ArrayList<>();

        private h_2(Descriptors.FileDescriptor real) {
            this.real = real;
            for (Descriptors.Descriptor d : real.getMessageTypes()) {
                types.add(new b_2(d));
            }
        }

        private Descriptors.Descriptor placeholder(int index) {
            String name = "Message" + index;
            DescriptorProtos.FileDescriptorProto proto = DescriptorProtos.FileDescriptorProto.newBuilder()
                    .setName(real.getName() + "/" + name + ".proto")
                    .setPackage(real.getPackage())
                    .addMessageType(DescriptorProtos.DescriptorProto.newBuilder().setName(name))
                    .build();
            try {
                return Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0])
                        .getMessageTypes().get(0);
            } catch (Descriptors.DescriptorValidationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** internalBuildGeneratedFileFrom */
        public static h_2 s(String[] descriptorDataParts, h_2[] dependencies) {
            Descriptors.FileDescriptor[] deps = new Descriptors.FileDescriptor[dependencies.length];
            for (int i = 0; i < deps.length; i++) {
                deps[i] = dependencies[i].real;
            }
            return new h_2(Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorDataParts, deps));
        }

        /** getMessageTypes; an index past the types the data holds gets a descriptor of its own. */
        public List<b_2> n() {
            return new AbstractList<b_2>() {
                @Override
                public b_2 get(int index) {
                    synchronized (types) {
                        while (types.size() <= index) {
                            types.add(new b_2(placeholder(types.size())));
                        }
                        return types.get(index);
                    }
                }

                @Override
                public int size() {
                    return types.size();
                }
            };
        }
    }
}
