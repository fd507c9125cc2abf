package app.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * One item of a Settings2 list: a key (field 1, the message's method name) and its payload
 * (field 2, the encoded message). Other fields are kept as unknown fields.
 */
public final class Rule extends GeneratedMessageV3 {
    private static final Rule DEFAULT_INSTANCE = new Rule();
    private static final Parser<Rule> PARSER = new AbstractParser<Rule>() {
        @Override
        public Rule parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = new Builder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    private String key = "";
    private ByteString payload = ByteString.EMPTY;

    private Rule() {
    }

    private Rule(Builder builder) {
        super(builder);
    }

    public static Rule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Rule> parser() {
        return PARSER;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.requestDescriptor;
    }

    public String getKey() {
        return key;
    }

    public ByteString getPayload() {
        return payload;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.requestAccessor.ensureFieldAccessorsInitialized(Rule.class, Builder.class);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!key.isEmpty()) {
            output.writeString(1, key);
        }
        if (!payload.isEmpty()) {
            output.writeBytes(2, payload);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!key.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, key);
        }
        if (!payload.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, payload);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Rule)) {
            return super.equals(obj);
        }
        Rule other = (Rule) obj;
        return key.equals(other.key) && payload.equals(other.payload)
                && getUnknownFields().equals(other.getUnknownFields());
    }

    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        hash = 53 * hash + key.hashCode();
        hash = 53 * hash + payload.hashCode();
        hash = 29 * hash + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public Parser<Rule> getParserForType() {
        return PARSER;
    }

    @Override
    public Rule getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder();
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    public Builder toBuilder() {
        return new Builder().mergeFrom(this);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
        private String key = "";
        private ByteString payload = ByteString.EMPTY;

        private Builder() {
        }

        private Builder(BuilderParent parent) {
            super(parent);
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.requestAccessor.ensureFieldAccessorsInitialized(Rule.class, Builder.class);
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public Rule getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Rule build() {
            return buildPartial();
        }

        @Override
        public Rule buildPartial() {
            Rule result = new Rule(this);
            result.key = key;
            result.payload = payload;
            onBuilt();
            return result;
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof Rule) {
                return mergeFrom((Rule) other);
            }
            return super.mergeFrom(other);
        }

        public Builder mergeFrom(Rule other) {
            if (other == DEFAULT_INSTANCE) {
                return this;
            }
            if (!other.key.isEmpty()) {
                key = other.key;
            }
            if (!other.payload.isEmpty()) {
                payload = other.payload;
            }
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        key = input.readStringRequireUtf8();
                        break;
                    case 18:
                        payload = input.readBytes();
                        break;
                    default:
                        if (!unknownFields.mergeFieldFrom(tag, input)) {
                            done = true;
                        }
                        break;
                }
            }
            setUnknownFields(unknownFields.build());
            onChanged();
            return this;
        }
    }
}
