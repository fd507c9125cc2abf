/*
 * Holds a set of request options as a protocol buffer message with one 32-bit integer, three text
 * fields and six nested messages, and reads and writes it in the protobuf wire format. Bytes come
 * in through PARSER, which runs the stream constructor; that constructor fills fields tag by tag
 * and keeps unrecognised tags in the unknown field set. Values are assembled in the nested
 * RequestOptionsBuilder, whose buildPartial copies its fields into a new message, while toBuilder
 * goes the other way by merging a message into a fresh builder. writeTo and getSerializedSize skip
 * the same default values and must stay in step, and both the size and the hash code are cached on
 * the instance after first use.
 */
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
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class RequestOptions extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message: priority 0, the three strings empty and every nested message null.
     * Code elsewhere compares against it by identity, in toBuilder and in the builder's mergeFrom,
     * so it must stay a single instance.
     */
    private static final RequestOptions defaultInstance = new RequestOptions();
    /**
     * Every parse entry point ends in the stream constructor; parsePartialFrom does not check
     * initialization itself, and the partial message is attached to any parse exception.
     */
    private static final Parser<RequestOptions> PARSER = new AbstractParser<RequestOptions>() {
        @Override
        public RequestOptions parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new RequestOptions(input, extensionRegistry);
        }
    };
    /**
     * A null nested message means the field is absent. The has methods test for null, and the
     * getters swap in the type's default instance, so callers never see null.
     */
    private ConfigOptions cacheSettings;
    private HostConfig hostConfig;
    private Label logSettings;
    private Measure metricSettings;
    /**
     * Cached result of isInitialized: -1 means not yet computed and 1 means initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * Zero is the default: it is neither written nor used to overwrite a value when merging.
     */
    private int priority;
    private Sample retryPolicy;
    /**
     * Each of the three text fields holds either a String or a ByteString; the accessors convert
     * between them lazily and store the converted form back into the field.
     */
    private Object serviceName;
    private Object serviceVersion;
    private Object environment;
    private TextPair traceSettings;

    /**
     * Used only by the builder's buildPartial, which assigns every field itself right after this
     * call returns.
     */
    private RequestOptions(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
    }

    /**
     * Starts from the default state that the stream constructor then overwrites field by field.
     */
    private RequestOptions() {
        memoizedIsInitialized = -1;
        serviceName = "";
        serviceVersion = "";
        environment = "";
    }

    /**
     * Reads tags until the input ends or an end-group tag is reached. Each tag is (field number <<
     * 3) | wire type; for example, field 3 as a length-delimited value gives 3*8+2 = 26.
     */
    private RequestOptions(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // throws NullPointerException when no registry is given
        extensionRegistry.getClass();
        // Collects every tag the switch does not know, so those bytes are written back unchanged
        // by writeTo.
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while(!done) {
                int tag = input.readTag();
                switch(tag) {
                // Tag 0 means the input has no more bytes.
                case 0:
                    done = true;
                    continue;
                // 8 = field 1 with wire type 0 (varint). A repeated occurrence simply overwrites
                // the earlier value.
                case 8:
                    priority = input.readInt32();
                    continue;
                // 18 = field 2 with wire type 2. If the field already holds a message, that value
                // is turned into a builder first, so a second occurrence is merged into the first
                // rather than replacing it.
                case 18: {
                    HostConfig.OptionsBuilder subBuilder = null;
                    HostConfig hostConfig = this.hostConfig;
                    if(hostConfig != null) {
                        subBuilder = hostConfig.toBuilder();
                    }
                    this.hostConfig = input.readMessage(HostConfig.parser(), extensionRegistry);
                    if(subBuilder == null) {
                        continue;
                    }
                    // Merges the newly read message on top of the earlier one; fields set in the
                    // new message win.
                    subBuilder.mergeFrom(this.hostConfig);
                    this.hostConfig = subBuilder.buildPartial();
                    continue;
                }
                case 26:
                    // Invalid UTF-8 makes readStringRequireUtf8 throw, which aborts the parse. For
                    // string fields the last occurrence wins.
                    this.serviceName = input.readStringRequireUtf8();
                    continue;
                // 90 = field 11 * 8 + 2.
                case 90:
                    this.serviceVersion = input.readStringRequireUtf8();
                    continue;
                // 170 = field 21 * 8 + 2. Tags 178, 186, 194 and 202 are fields 22 to 25 in the
                // same way, and each uses the same read-then-merge pattern.
                case 170: {
                    ConfigOptions.Builder subBuilder = null;
                    ConfigOptions cacheSettings = this.cacheSettings;
                    if(cacheSettings != null) {
                        subBuilder = cacheSettings.toBuilder();
                    }
                    this.cacheSettings = input.readMessage(ConfigOptions.parser(), extensionRegistry);
                    if(subBuilder == null) {
                        continue;
                    }
                    // ConfigOptions merges through mergeConfigOptions, not mergeFrom, as in the
                    // builder's mergeCacheSettings.
                    subBuilder.mergeConfigOptions(this.cacheSettings);
                    this.cacheSettings = subBuilder.buildPartial();
                    continue;
                }
                case 178: {
                    Sample.Builder subBuilder = null;
                    Sample retryPolicy = this.retryPolicy;
                    if(retryPolicy != null) {
                        subBuilder = retryPolicy.toBuilder();
                    }
                    this.retryPolicy = input.readMessage(Sample.parser(), extensionRegistry);
                    if(subBuilder == null) {
                        continue;
                    }
                    subBuilder.mergeFrom(this.retryPolicy);
                    this.retryPolicy = subBuilder.buildPartial();
                    continue;
                }
                case 186: {
                    Label.Builder subBuilder = null;
                    Label logSettings = this.logSettings;
                    if(logSettings != null) {
                        subBuilder = logSettings.toBuilder();
                    }
                    this.logSettings = input.readMessage(Label.parser(), extensionRegistry);
                    if(subBuilder == null) {
                        continue;
                    }
                    subBuilder.mergeFrom(this.logSettings);
                    this.logSettings = subBuilder.buildPartial();
                    continue;
                }
                case 194: {
                    TextPair.Builder subBuilder = null;
                    TextPair traceSettings = this.traceSettings;
                    if(traceSettings != null) {
                        subBuilder = traceSettings.toBuilder();
                    }
                    this.traceSettings = input.readMessage(TextPair.parser(), extensionRegistry);
                    if(subBuilder == null) {
                        continue;
                    }
                    subBuilder.mergeFrom(this.traceSettings);
                    this.traceSettings = subBuilder.buildPartial();
                    continue;
                }
                case 202: {
                    Measure.Builder subBuilder = null;
                    Measure metricSettings = this.metricSettings;
                    if(metricSettings != null) {
                        subBuilder = metricSettings.toBuilder();
                    }
                    this.metricSettings = input.readMessage(Measure.parser(), extensionRegistry);
                    if(subBuilder == null) {
                        continue;
                    }
                    subBuilder.mergeFrom(this.metricSettings);
                    this.metricSettings = subBuilder.buildPartial();
                    continue;
                }
                // 802 = field 100 * 8 + 2. As a varint, the tag needs two bytes.
                case 802:
                    this.environment = input.readStringRequireUtf8();
                    continue;
                default: {
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message. Otherwise the field is kept in unknownFields and the loop goes on.
                    if(!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                        continue;
                    }
                    continue;
                }
                }
            }
        }
        catch(InvalidProtocolBufferException e) {
            // Attaches this partially filled message, so callers such as the builder's mergeFrom
            // can still use the fields read so far.
            throw e.setUnfinishedMessage(this);
        }
        catch(IOException e2) {
            // Plain I/O errors are wrapped so every parse failure leaves as
            // InvalidProtocolBufferException carrying the partial message.
            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
        }
        finally {
            // Runs on failure too, so the partial message attached to an exception still has its
            // unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.requestOptionsDescriptor;
    }

    public static RequestOptions getDefaultInstance() {
        return RequestOptions.defaultInstance;
    }

    public static Parser<RequestOptions> parser() {
        return RequestOptions.PARSER;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Links the descriptor's fields to this class and its builder for reflective access such
        // as setField.
        return ProtoDescriptors.requestOptionsFieldAccessorTable.ensureFieldAccessorsInitialized(RequestOptions.class, RequestOptionsBuilder.class);
    }

    public static RequestOptionsBuilder newBuilder() {
        // Because toBuilder returns an empty builder for the default instance, this always starts
        // with every field at its default.
        return RequestOptions.defaultInstance.toBuilder();
    }

    @Override
    public RequestOptionsBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected RequestOptionsBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // A builder with a parent reports its changes to that parent, for use when this message is
        // nested in another builder.
        return new RequestOptionsBuilder(parent);
    }

    @Override
    public RequestOptionsBuilder toBuilder() {
        // Any other instance is copied into the new builder through mergeFrom(RequestOptions),
        // which copies only non-default fields; the fields left out already have their default
        // value, so the copy is complete.
        return this == defaultInstance ? new RequestOptionsBuilder() : new RequestOptionsBuilder().mergeFrom(this);
    }

    public int getPriority() {
        return priority;
    }

    public boolean hasHostConfig() {
        return hostConfig != null;
    }

    /**
     * Returns the shared default HostConfig when the field is absent; use hasHostConfig to tell
     * absent apart from set-to-default.
     */
    public HostConfig getHostConfig() {
        HostConfig hostConfig = this.hostConfig;
        if(hostConfig == null) {
            hostConfig = HostConfig.getDefaultInstance();
        }
        return hostConfig;
    }

    public String getServiceName() {
        // After parsing the field may hold a ByteString; the first call decodes it as UTF-8 and
        // keeps the String so later calls skip the decoding.
        Object ref = serviceName;
        if(ref instanceof String) {
            return (String)ref;
        }
        String bs = ((ByteString)ref).toStringUtf8();
        serviceName = bs;
        return bs;
    }

    public ByteString getServiceNameBytes() {
        // Reverse of getServiceName: encodes the String once and caches the ByteString form.
        // Either accessor may switch the stored type, but the value it represents stays the same.
        Object ref = serviceName;
        if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            serviceName = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Same lazy String caching as getServiceName.
     */
    public String getServiceVersion() {
        Object ref = serviceVersion;
        if(ref instanceof String) {
            return (String)ref;
        }
        String bs = ((ByteString)ref).toStringUtf8();
        serviceVersion = bs;
        return bs;
    }

    /**
     * Same lazy ByteString caching as getServiceNameBytes.
     */
    public ByteString getServiceVersionBytes() {
        Object ref = serviceVersion;
        if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            serviceVersion = b;
            return b;
        }
        return (ByteString)ref;
    }

    public boolean hasCacheSettings() {
        return cacheSettings != null;
    }

    /**
     * Like getHostConfig: never returns null. The other nested-message getters below follow the
     * same pattern.
     */
    public ConfigOptions getCacheSettings() {
        ConfigOptions cacheSettings = this.cacheSettings;
        return (cacheSettings == null ? ConfigOptions.getDefaultInstance() : cacheSettings);
    }

    public boolean hasRetryPolicy() {
        return retryPolicy != null;
    }

    public Sample getRetryPolicy() {
        Sample retryPolicy = this.retryPolicy;
        return (retryPolicy == null ? Sample.getDefaultInstance() : retryPolicy);
    }

    public boolean hasLogSettings() {
        return logSettings != null;
    }

    public Label getLogSettings() {
        Label logSettings = this.logSettings;
        return (logSettings == null ? Label.getDefaultInstance() : logSettings);
    }

    public boolean hasMetricSettings() {
        return metricSettings != null;
    }

    public Measure getMetricSettings() {
        Measure metricSettings = this.metricSettings;
        return (metricSettings == null ? Measure.getDefaultInstance() : metricSettings);
    }

    public boolean hasTraceSettings() {
        return traceSettings != null;
    }

    public TextPair getTraceSettings() {
        TextPair traceSettings = this.traceSettings;
        return (traceSettings == null ? TextPair.getDefaultInstance() : traceSettings);
    }

    /**
     * Same lazy String caching as getServiceName, for field 100.
     */
    public String getEnvironment() {
        Object ref = environment;
        if(ref instanceof String) {
            return (String)ref;
        }
        String bs = ((ByteString)ref).toStringUtf8();
        environment = bs;
        return bs;
    }

    /**
     * Same lazy ByteString caching as getServiceNameBytes.
     */
    public ByteString getEnvironmentBytes() {
        Object ref = environment;
        if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            environment = b;
            return b;
        }
        return (ByteString)ref;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending field number and only when they differ from the default,
        // so the default instance serializes to no bytes apart from its unknown fields.
        if(priority != 0) {
            output.writeInt32(1, priority);
        }
        if(hostConfig != null) {
            output.writeMessage(2, getHostConfig());
        }
        // The emptiness test goes through the Bytes accessor, which also leaves the field cached
        // as a ByteString for writeString.
        if(!this.getServiceNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, serviceName);
        }
        if(!this.getServiceVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 11, serviceVersion);
        }
        if(cacheSettings != null) {
            output.writeMessage(21, this.getCacheSettings());
        }
        if(retryPolicy != null) {
            output.writeMessage(22, this.getRetryPolicy());
        }
        if(logSettings != null) {
            output.writeMessage(23, this.getLogSettings());
        }
        if(traceSettings != null) {
            output.writeMessage(24, this.getTraceSettings());
        }
        if(metricSettings != null) {
            output.writeMessage(25, this.getMetricSettings());
        }
        if(!this.getEnvironmentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 100, environment);
        }
        // Unknown fields go last, so bytes the parser did not recognise survive a read-write round
        // trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call. The cached value stays valid because the
        // message's fields are not reassigned after it is built.
        int size = memoizedSize;
        if(size != -1) {
            return size;
        }
        size = 0;
        // Each condition here must match the one in writeTo, or the computed length would disagree
        // with the bytes written. For example, priority 5 adds 2 bytes (1 for tag 8, 1 for the
        // varint), while a negative priority adds 11 because int32 negatives are encoded as
        // 10-byte varints.
        if(priority != 0) {
            size += CodedOutputStream.computeInt32Size(1, priority);
        }
        if(hostConfig != null) {
            size += CodedOutputStream.computeMessageSize(2, this.getHostConfig());
        }
        if(!this.getServiceNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, serviceName);
        }
        if(!this.getServiceVersionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(11, serviceVersion);
        }
        if(cacheSettings != null) {
            size += CodedOutputStream.computeMessageSize(21, this.getCacheSettings());
        }
        if(retryPolicy != null) {
            size += CodedOutputStream.computeMessageSize(22, this.getRetryPolicy());
        }
        if(logSettings != null) {
            size += CodedOutputStream.computeMessageSize(23, this.getLogSettings());
        }
        if(traceSettings != null) {
            size += CodedOutputStream.computeMessageSize(24, this.getTraceSettings());
        }
        if(metricSettings != null) {
            size += CodedOutputStream.computeMessageSize(25, this.getMetricSettings());
        }
        if(!this.getEnvironmentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(100, environment);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        // Objects of another class go to the superclass comparison, which compares through
        // descriptors instead of fields.
        if(!(obj instanceof RequestOptions)) {
            return super.equals(obj);
        }
        RequestOptions other = (RequestOptions)obj;
        if(this.getPriority() != other.getPriority()) {
            return false;
        }
        // Presence is compared first, so an absent field and a field set to its default instance
        // count as different.
        if(this.hasHostConfig() != other.hasHostConfig()) {
            return false;
        }
        if(this.hasHostConfig() && !this.getHostConfig().equals(other.getHostConfig())) {
            return false;
        }
        // Strings are compared by value whatever their stored form; getServiceName converts a
        // ByteString first, so equal bytes and equal text match.
        if(!this.getServiceName().equals(other.getServiceName())) {
            return false;
        }
        if(!this.getServiceVersion().equals(other.getServiceVersion())) {
            return false;
        }
        if(this.hasCacheSettings() != other.hasCacheSettings()) {
            return false;
        }
        if(this.hasCacheSettings() && !this.getCacheSettings().equals(other.getCacheSettings())) {
            return false;
        }
        if(this.hasRetryPolicy() != other.hasRetryPolicy()) {
            return false;
        }
        if(this.hasRetryPolicy() && !this.getRetryPolicy().equals(other.getRetryPolicy())) {
            return false;
        }
        if(this.hasLogSettings() != other.hasLogSettings()) {
            return false;
        }
        if(this.hasLogSettings() && !this.getLogSettings().equals(other.getLogSettings())) {
            return false;
        }
        if(this.hasTraceSettings() != other.hasTraceSettings()) {
            return false;
        }
        if(this.hasTraceSettings() && !this.getTraceSettings().equals(other.getTraceSettings())) {
            return false;
        }
        if(this.hasMetricSettings() != other.hasMetricSettings()) {
            return false;
        }
        if(this.hasMetricSettings() && !this.getMetricSettings().equals(other.getMetricSettings())) {
            return false;
        }
        if(!this.getEnvironment().equals(other.getEnvironment())) {
            return false;
        }
        // Two messages with equal known fields are still unequal if their unknown fields differ.
        return unknownFields.equals(other.unknownFields);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed. A hash that happens to come out as 0 is recomputed on every
        // call, which is slower but still correct.
        int hash = memoizedHashCode;
        if(hash != 0) {
            return hash;
        }
        // Each field mixes in its number with 37 and then its value with 53. For example, priority
        // 5 turns the running value h into 53*(37*h + 1) + 5.
        hash = 779 + getDescriptor().hashCode();
        hash = 37 * hash + 1;
        // Scalar and string fields are always mixed in, even at their default, while nested
        // messages count only when present, which matches how equals treats presence.
        hash = 53 * hash + this.getPriority();
        if(this.hasHostConfig()) {
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getHostConfig().hashCode();
        }
        hash = 37 * hash + 3;
        hash = 53 * hash + this.getServiceName().hashCode();
        hash = 37 * hash + 11;
        hash = 53 * hash + this.getServiceVersion().hashCode();
        if(this.hasCacheSettings()) {
            hash = 37 * hash + 21;
            hash = 53 * hash + this.getCacheSettings().hashCode();
        }
        if(this.hasRetryPolicy()) {
            hash = 37 * hash + 22;
            hash = 53 * hash + this.getRetryPolicy().hashCode();
        }
        if(this.hasLogSettings()) {
            hash = 37 * hash + 23;
            hash = 53 * hash + this.getLogSettings().hashCode();
        }
        if(this.hasTraceSettings()) {
            hash = 37 * hash + 24;
            hash = 53 * hash + this.getTraceSettings().hashCode();
        }
        if(this.hasMetricSettings()) {
            hash = 37 * hash + 25;
            hash = 53 * hash + this.getMetricSettings().hashCode();
        }
        hash = 37 * hash + 100;
        hash = 53 * hash + this.getEnvironment().hashCode();
        // Unknown fields join the hash through 29, matching their part in equals.
        hash = 29 * hash + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public Parser<RequestOptions> getParserForType() {
        return RequestOptions.PARSER;
    }

    @Override
    public RequestOptions getDefaultInstanceForType() {
        return RequestOptions.defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the check always ends true; the byte caches the
        // answer after the first call.
        byte isInitialized = memoizedIsInitialized;
        if(isInitialized == 1) {
            return true;
        }
        if(isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Mutable counterpart of RequestOptions. Each nested message is kept either as a plain value
     * or, once a SingleFieldBuilderV3 exists for it, inside that field builder, and buildPartial
     * reads whichever of the two is in use.
     */
    public static final class RequestOptionsBuilder extends GeneratedMessageV3.Builder<RequestOptionsBuilder> implements MessageOrBuilder {
        private ConfigOptions cacheSettings;
        private SingleFieldBuilderV3<ConfigOptions, ConfigOptions.Builder, MessageOrBuilder> cacheSettingsBuilder;
        private HostConfig hostConfig;
        private SingleFieldBuilderV3<HostConfig, HostConfig.OptionsBuilder, MessageOrBuilder> hostConfigBuilder;
        private Label logSettings;
        private SingleFieldBuilderV3<Label, Label.Builder, MessageOrBuilder> logSettingsBuilder;
        private Measure metricSettings;
        private SingleFieldBuilderV3<Measure, Measure.Builder, MessageOrBuilder> metricSettingsBuilder;
        private int priority;
        private Sample retryPolicy;
        private SingleFieldBuilderV3<Sample, Sample.Builder, MessageOrBuilder> retryPolicyBuilder;
        private Object serviceName;
        private Object serviceVersion;
        private Object environment;
        private TextPair traceSettings;
        private SingleFieldBuilderV3<TextPair, TextPair.Builder, MessageOrBuilder> traceSettingsBuilder;

        /**
         * The strings start empty, not null, so buildPartial never copies a null into a message.
         */
        private RequestOptionsBuilder() {
            serviceName = "";
            serviceVersion = "";
            environment = "";
            initFieldBuilders();
        }

        /**
         * Same defaults as the no-argument constructor, with change notifications forwarded to the
         * parent builder.
         */
        private RequestOptionsBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            serviceName = "";
            serviceVersion = "";
            environment = "";
            initFieldBuilders();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.requestOptionsFieldAccessorTable.ensureFieldAccessorsInitialized(RequestOptions.class, RequestOptionsBuilder.class);
        }

        private void initFieldBuilders() {
            // field builders are never created up front
            if(GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.requestOptionsDescriptor;
        }

        @Override
        public RequestOptions getDefaultInstanceForType() {
            return RequestOptions.getDefaultInstance();
        }

        @Override
        public RequestOptions build() {
            // Throws if the result is not initialized; with no required fields, isInitialized
            // currently always returns true, so this returns the same as buildPartial.
            RequestOptions result = this.buildPartial();
            if(!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public RequestOptions buildPartial() {
            // Creates a new message on each call, so later changes to this builder do not reach
            // results already returned.
            RequestOptions result = new RequestOptions(this);
            result.priority = priority;
            // A field builder, when present, takes over from the plain field; its build result is
            // used instead. The same choice repeats for every nested message below.
            if(hostConfigBuilder == null) {
                result.hostConfig = hostConfig;
            }
            else {
                result.hostConfig = hostConfigBuilder.build();
            }
            // Copies the raw String or ByteString object unchanged, so the message decides lazily
            // which form to keep.
            result.serviceName = serviceName;
            result.serviceVersion = serviceVersion;
            if(cacheSettingsBuilder == null) {
                result.cacheSettings = cacheSettings;
            }
            else {
                result.cacheSettings = cacheSettingsBuilder.build();
            }
            if(retryPolicyBuilder == null) {
                result.retryPolicy = retryPolicy;
            }
            else {
                result.retryPolicy = retryPolicyBuilder.build();
            }
            if(logSettingsBuilder == null) {
                result.logSettings = logSettings;
            }
            else {
                result.logSettings = logSettingsBuilder.build();
            }
            if(traceSettingsBuilder == null) {
                result.traceSettings = traceSettings;
            }
            else {
                result.traceSettings = traceSettingsBuilder.build();
            }
            if(metricSettingsBuilder == null) {
                result.metricSettings = metricSettings;
            }
            else {
                result.metricSettings = metricSettingsBuilder.build();
            }
            result.environment = environment;
            // Lets the base builder record that a message was built before any further change is
            // reported.
            this.onBuilt();
            return result;
        }

        @Override
        public RequestOptionsBuilder mergeFrom(Message other) {
            // Messages of this exact type take the field-by-field path; any other message type
            // goes to the base class merge, which works from descriptors.
            if(other instanceof RequestOptions) {
                return this.mergeFrom(((RequestOptions)other));
            }
            super.mergeFrom(other);
            return this;
        }

        public RequestOptionsBuilder mergeFrom(RequestOptions other) {
            // Merging the default instance would change nothing, so the identity check returns
            // early.
            if(other == RequestOptions.getDefaultInstance()) {
                return this;
            }
            // Proto3-style merge: a zero priority or empty string in other never overwrites a
            // value here, so merging cannot clear a scalar field.
            if(other.getPriority() != 0) {
                this.setPriority(other.getPriority());
            }
            if(other.hasHostConfig()) {
                // Nested messages are merged recursively, not replaced: fields set in other win
                // and the rest keep this builder's values.
                this.mergeHostConfig(other.getHostConfig());
            }
            if(!other.getServiceName().isEmpty()) {
                // Copies the raw stored object, String or ByteString, without converting it.
                serviceName = other.serviceName;
                this.onChanged();
            }
            if(!other.getServiceVersion().isEmpty()) {
                serviceVersion = other.serviceVersion;
                this.onChanged();
            }
            if(other.hasCacheSettings()) {
                this.mergeCacheSettings(other.getCacheSettings());
            }
            if(other.hasRetryPolicy()) {
                this.mergeRetryPolicy(other.getRetryPolicy());
            }
            if(other.hasLogSettings()) {
                this.mergeLogSettings(other.getLogSettings());
            }
            if(other.hasTraceSettings()) {
                this.mergeTraceSettings(other.getTraceSettings());
            }
            if(other.hasMetricSettings()) {
                this.mergeMetricSettings(other.getMetricSettings());
            }
            if(!other.getEnvironment().isEmpty()) {
                environment = other.environment;
                this.onChanged();
            }
            // Unknown fields from other are added to this builder's set.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
        }

        @Override
        public RequestOptionsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Parses a whole message first and then merges it, so fields in the stream are merged
            // on top of what the builder already holds.
            RequestOptions parsedMessage = null;
            try {
                parsedMessage = RequestOptions.PARSER.parsePartialFrom(input, extensionRegistry);
            }
            catch(InvalidProtocolBufferException e) {
                // On a parse error the fields read so far are still merged in the finally block
                // before the exception leaves.
                parsedMessage = (RequestOptions)e.getUnfinishedMessage();
                // Rethrows the underlying IOException when the protobuf exception wraps one, else
                // the protobuf exception itself.
                throw e.unwrapIOException();
            }
            finally {
                if(parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public RequestOptionsBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public RequestOptionsBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public final RequestOptionsBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final RequestOptionsBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public RequestOptionsBuilder clone() {
            return super.clone();
        }

        /**
         * Setting 0 is the same as leaving the field unset: writeTo omits it and equals cannot
         * tell the two apart.
         */
        public RequestOptionsBuilder setPriority(int value) {
            priority = value;
            this.onChanged();
            return this;
        }

        /**
         * If the builder has no HostConfig yet, value is stored as is; otherwise the old value is
         * copied into a builder and value merged on top. With a field builder present the merge
         * goes to it instead.
         */
        public RequestOptionsBuilder mergeHostConfig(HostConfig value) {
            if(hostConfigBuilder == null) {
                HostConfig hostConfig = this.hostConfig;
                if(hostConfig != null) {
                    this.hostConfig = HostConfig.newBuilderFrom(hostConfig).mergeFrom(value).buildPartial();
                }
                else {
                    this.hostConfig = value;
                }
                this.onChanged();
            }
            else {
                hostConfigBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rule as mergeHostConfig, using ConfigOptions.newBuilder and
         * mergeConfigOptions.
         */
        public RequestOptionsBuilder mergeCacheSettings(ConfigOptions value) {
            if(cacheSettingsBuilder == null) {
                ConfigOptions cacheSettings = this.cacheSettings;
                if(cacheSettings != null) {
                    this.cacheSettings = ConfigOptions.newBuilder(cacheSettings).mergeConfigOptions(value).buildPartial();
                }
                else {
                    this.cacheSettings = value;
                }
                this.onChanged();
            }
            else {
                cacheSettingsBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rule as mergeHostConfig, for the field 22 message.
         */
        public RequestOptionsBuilder mergeRetryPolicy(Sample value) {
            if(retryPolicyBuilder == null) {
                Sample retryPolicy = this.retryPolicy;
                if(retryPolicy != null) {
                    this.retryPolicy = Sample.newBuilder(retryPolicy).mergeFrom(value).buildPartial();
                }
                else {
                    this.retryPolicy = value;
                }
                this.onChanged();
            }
            else {
                retryPolicyBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rule as mergeHostConfig, for the field 23 message.
         */
        public RequestOptionsBuilder mergeLogSettings(Label value) {
            if(logSettingsBuilder == null) {
                Label logSettings = this.logSettings;
                if(logSettings != null) {
                    this.logSettings = Label.newBuilder(logSettings).mergeFrom(value).buildPartial();
                }
                else {
                    this.logSettings = value;
                }
                this.onChanged();
            }
            else {
                logSettingsBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rule as mergeHostConfig, for the field 24 message.
         */
        public RequestOptionsBuilder mergeTraceSettings(TextPair value) {
            if(traceSettingsBuilder == null) {
                TextPair traceSettings = this.traceSettings;
                if(traceSettings != null) {
                    this.traceSettings = TextPair.newBuilder(traceSettings).mergeFrom(value).buildPartial();
                }
                else {
                    this.traceSettings = value;
                }
                this.onChanged();
            }
            else {
                traceSettingsBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Same merge rule as mergeHostConfig, for the field 25 message.
         */
        public RequestOptionsBuilder mergeMetricSettings(Measure value) {
            if(metricSettingsBuilder == null) {
                Measure metricSettings = this.metricSettings;
                if(metricSettings != null) {
                    this.metricSettings = Measure.newBuilder(metricSettings).mergeFrom(value).buildPartial();
                }
                else {
                    this.metricSettings = value;
                }
                this.onChanged();
            }
            else {
                metricSettingsBuilder.mergeFrom(value);
            }
            return this;
        }
    }

}
