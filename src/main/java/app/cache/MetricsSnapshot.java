/*
 * Defines an immutable protocol buffer message holding one string label and twelve int64 numbers,
 * plus a mutable Builder that produces it. Reading goes through PARSER, which calls the private
 * stream constructor; that constructor fills fields by tag and keeps unrecognized tags in
 * unknownFields. Writing goes through writeTo and getSerializedSize, which must agree on which
 * fields they emit and skip any field left at zero or empty. The Builder copies its fields into a
 * new message in buildPartial, and it merges another message by copying only that message's
 * non-default fields. Both classes read field metadata from ProtoDescriptors.
 */
package app.cache;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.Objects;

public final class MetricsSnapshot extends GeneratedMessageV3
        implements MessageOrBuilder {

    // Use MetricsSnapshot.newBuilder() to construct.
    private MetricsSnapshot(GeneratedMessageV3.Builder<?> builder) {
        // Hands the builder to the superclass constructor. The declared fields are not read here,
        // so buildPartial assigns each one after this returns.
        super(builder);
    }

    private MetricsSnapshot() {
        // Sets label to its empty default, which writeTo, getSerializedSize and mergeFrom all
        // treat as unset. The long fields keep Java's default of 0, which those methods treat as
        // unset too.
        label = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Returns the set built at the end of parsing or taken over from the builder. equals,
        // hashCode, writeTo and getSerializedSize all include it.
        return this.unknownFields;
    }

    private MetricsSnapshot(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the no-argument constructor first, so label keeps its empty default when the stream
        // carries no field 2.
        this();
        // A null registry fails here with NullPointerException before any byte is read.
        Objects.requireNonNull(extensionRegistry);
        final UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input. Every other tag packs the field number and
                // the wire type as number * 8 + type. So 8 is field 1 as a varint, 18 is field 2
                // length-delimited (2 * 8 + 2), and 104 is field 13 as a varint (13 * 8 + 0).
                final int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8: {
                        // When a field number appears more than once, each read overwrites the
                        // last, so the final occurrence in the stream wins. The same holds for
                        // every scalar case below.
                        sampleCount = input.readInt64();
                        break;
                    }
                    case 18: {
                        // Rejects bytes that are not valid UTF-8 by throwing, so after a
                        // successful parse label holds the String form and getLabel needs no
                        // decoding.
                        label = input.readStringRequireUtf8();
                        break;
                    }
                    case 24: {
                        minValue = input.readInt64();
                        break;
                    }
                    case 32: {
                        maxValue = input.readInt64();
                        break;
                    }
                    case 40: {
                        sumValue = input.readInt64();
                        break;
                    }
                    case 48: {
                        p50Value = input.readInt64();
                        break;
                    }
                    case 56: {
                        p90Value = input.readInt64();
                        break;
                    }
                    case 64: {
                        p99Value = input.readInt64();
                        break;
                    }
                    case 72: {
                        errorCount = input.readInt64();
                        break;
                    }
                    case 80: {
                        totalBytes = input.readInt64();
                        break;
                    }
                    case 88: {
                        peakBytes = input.readInt64();
                        break;
                    }
                    case 96: {
                        averageValue = input.readInt64();
                        break;
                    }
                    case 104: {
                        lastSeen = input.readInt64();
                        break;
                    }
                    // Any tag not listed goes to parseUnknownField together with unknownFields, including a known
                    // field number sent with another wire type. A false result ends the loop just
                    // as tag 0 does.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true; // stop parsing
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception, so a caller can still recover
            // the fields read before the failure through getUnfinishedMessage. Builder.mergeFrom
            // relies on this.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps any other I/O error in InvalidProtocolBufferException, so the constructor and
            // PARSER declare only that one checked type.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Sits in finally so unknownFields is assigned even when parsing throws. The
            // unfinished message attached above then carries the unknown fields seen so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        // Builder.getDescriptorForType returns this same descriptor, and hashCode mixes it in
        // first.
        return ProtoDescriptors.userStatsDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the accessor table to this class and to Builder.
        // Reflective calls such as Builder.setField go through that table.
        return ProtoDescriptors.userStatsAccessor
                .ensureFieldAccessorsInitialized(
                        MetricsSnapshot.class, MetricsSnapshot.Builder.class);
    }

    /**
     * Each field number here matches the tag cases in the stream constructor and the numbers
     * written in writeTo, and hashCode mixes it in. Changing one changes the wire format and every
     * stored hash.
     */
    public static final int SAMPLE_COUNT_FIELD_NUMBER = 1;
    private long sampleCount;

    public long getSampleCount() {
        return sampleCount;
    }

    public static final int LABEL_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Each getter converts to its own form and stores the
     * result back, so the field can switch forms between calls. volatile makes a stored conversion
     * visible to other threads.
     */
    private volatile Object label;

    /**
     * A ByteString is decoded as UTF-8 and the result replaces it in label, so only the first call
     * after getLabelBytes pays for decoding.
     */
    public String getLabel() {
        final Object ref = label;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            final ByteString bs =
                    (ByteString) ref;
            final String s = bs.toStringUtf8();
            label = s;
            return s;
        }
    }

    /**
     * Encodes the String as UTF-8 and keeps the result. writeTo and getSerializedSize call this
     * for their emptiness check, so the encoding is done once and then reused.
     */
    public ByteString getLabelBytes() {
        final Object ref = label;
        if (ref instanceof String) {
            final ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            label = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MIN_VALUE_FIELD_NUMBER = 3;
    private long minValue;

    public long getMinValue() {
        return minValue;
    }

    public static final int MAX_VALUE_FIELD_NUMBER = 4;
    private long maxValue;

    public long getMaxValue() {
        return maxValue;
    }

    public static final int SUM_VALUE_FIELD_NUMBER = 5;
    private long sumValue;

    public long getSumValue() {
        return sumValue;
    }

    public static final int P50_VALUE_FIELD_NUMBER = 6;
    private long p50Value;

    public long getP50Value() {
        return p50Value;
    }

    public static final int P90_VALUE_FIELD_NUMBER = 7;
    private long p90Value;

    public long getP90Value() {
        return p90Value;
    }

    public static final int P99_VALUE_FIELD_NUMBER = 8;
    private long p99Value;

    public long getP99Value() {
        return p99Value;
    }

    public static final int ERROR_COUNT_FIELD_NUMBER = 9;
    private long errorCount;

    public long getErrorCount() {
        return errorCount;
    }

    public static final int TOTAL_BYTES_FIELD_NUMBER = 10;
    private long totalBytes;

    public long getTotalBytes() {
        return totalBytes;
    }

    public static final int PEAK_BYTES_FIELD_NUMBER = 11;
    private long peakBytes;

    public long getPeakBytes() {
        return peakBytes;
    }

    public static final int AVERAGE_VALUE_FIELD_NUMBER = 12;
    private long averageValue;

    public long getAverageValue() {
        return averageValue;
    }

    public static final int LAST_SEEN_FIELD_NUMBER = 13;
    private long lastSeen;

    public long getLastSeen() {
        return lastSeen;
    }

    /**
     * Three states: -1 means not yet checked, 1 means initialized, 0 means not initialized.
     */
    private byte initialized = -1;

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.initialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        // No fields are checked here, so the first call stores 1 and every later call returns true
        // from the first branch.
        this.initialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Each field is written only when it differs from its default, so a zero costs no bytes
        // and still reads back as zero. For example, sampleCount 5 writes the tag byte 8 and then
        // the varint 5, two bytes in all.
        if (sampleCount != 0L) {
            output.writeInt64(1, sampleCount);
        }
        // The emptiness check converts label to a ByteString and stores it, so writeString
        // normally receives that stored ByteString rather than the String.
        if (!getLabelBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, label);
        }
        if (minValue != 0L) {
            output.writeInt64(3, minValue);
        }
        if (maxValue != 0L) {
            output.writeInt64(4, maxValue);
        }
        if (sumValue != 0L) {
            output.writeInt64(5, sumValue);
        }
        if (p50Value != 0L) {
            output.writeInt64(6, p50Value);
        }
        if (p90Value != 0L) {
            output.writeInt64(7, p90Value);
        }
        if (p99Value != 0L) {
            output.writeInt64(8, p99Value);
        }
        if (errorCount != 0L) {
            output.writeInt64(9, errorCount);
        }
        if (totalBytes != 0L) {
            output.writeInt64(10, totalBytes);
        }
        if (peakBytes != 0L) {
            output.writeInt64(11, peakBytes);
        }
        if (averageValue != 0L) {
            output.writeInt64(12, averageValue);
        }
        if (lastSeen != 0L) {
            output.writeInt64(13, lastSeen);
        }
        // Unknown fields go last, after the numbered fields in ascending order, so data kept
        // during parsing is written out again.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds the cached size and is -1 until first computed. Every condition here must match
        // writeTo exactly, or the cached size will disagree with the bytes written.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (sampleCount != 0L) {
            // For example, sampleCount 5 adds 2 bytes, one for the tag and one for the value. A
            // negative value such as -1 adds 11 bytes, because a negative int64 is always encoded
            // as a ten-byte varint.
            size += CodedOutputStream
                    .computeInt64Size(1, sampleCount);
        }
        if (!getLabelBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, label);
        }
        if (minValue != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, minValue);
        }
        if (maxValue != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, maxValue);
        }
        if (sumValue != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, sumValue);
        }
        if (p50Value != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(6, p50Value);
        }
        if (p90Value != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(7, p90Value);
        }
        if (p99Value != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(8, p99Value);
        }
        if (errorCount != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, errorCount);
        }
        if (totalBytes != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(10, totalBytes);
        }
        if (peakBytes != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(11, peakBytes);
        }
        if (averageValue != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(12, averageValue);
        }
        if (lastSeen != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(13, lastSeen);
        }
        size += unknownFields.getSerializedSize();
        // The cached size stays valid because a built message's values do not change; label only
        // switches between two forms of the same text.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof app.cache.MetricsSnapshot)) {
            // Any object of another type goes to the superclass comparison.
            return super.equals(obj);
        }
        app.cache.MetricsSnapshot other = (app.cache.MetricsSnapshot) obj;

        if (getSampleCount()
                != other.getSampleCount()) return false;
        // Labels are compared as Strings, so two messages still compare by text when one stores a
        // ByteString and the other a String.
        if (!getLabel()
                .equals(other.getLabel())) return false;
        if (getMinValue()
                != other.getMinValue()) return false;
        if (getMaxValue()
                != other.getMaxValue()) return false;
        if (getSumValue()
                != other.getSumValue()) return false;
        if (getP50Value()
                != other.getP50Value()) return false;
        if (getP90Value()
                != other.getP90Value()) return false;
        if (getP99Value()
                != other.getP99Value()) return false;
        if (getErrorCount()
                != other.getErrorCount()) return false;
        if (getTotalBytes()
                != other.getTotalBytes()) return false;
        if (getPeakBytes()
                != other.getPeakBytes()) return false;
        if (getAverageValue()
                != other.getAverageValue()) return false;
        if (getLastSeen()
                != other.getLastSeen()) return false;
        // Unknown fields take part, so two messages with the same declared values but different
        // unparsed data are not equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // memoizedHashCode caches the hash, with 0 meaning not yet computed. A hash that comes out as 0 is
        // recomputed on each call.
        if (memoizedHashCode != 0) return memoizedHashCode;
        // Each field mixes in its number times 37 and then its value times 53. Swapping the values
        // of two fields therefore usually changes the hash. Int overflow during these steps wraps
        // under Java's rules.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + SAMPLE_COUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getSampleCount());
        hash = (37 * hash) + LABEL_FIELD_NUMBER;
        hash = (53 * hash) + getLabel().hashCode();
        hash = (37 * hash) + MIN_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getMinValue());
        hash = (37 * hash) + MAX_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getMaxValue());
        hash = (37 * hash) + SUM_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getSumValue());
        hash = (37 * hash) + P50_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getP50Value());
        hash = (37 * hash) + P90_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getP90Value());
        hash = (37 * hash) + P99_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getP99Value());
        hash = (37 * hash) + ERROR_COUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getErrorCount());
        hash = (37 * hash) + TOTAL_BYTES_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getTotalBytes());
        hash = (37 * hash) + PEAK_BYTES_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getPeakBytes());
        hash = (37 * hash) + AVERAGE_VALUE_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getAverageValue());
        hash = (37 * hash) + LAST_SEEN_FIELD_NUMBER;
        hash = (53 * hash) + Internal
                .hashLong(getLastSeen());
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    @Override
    public Builder newBuilderForType() {
        // Instance form of newBuilder for callers holding a Message. The receiver's own values are
        // not copied.
        return newBuilder();
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance takes its first branch, so this yields a fresh empty
        // Builder with no merge.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(
            MetricsSnapshot prototype) {
        // Starts from an empty builder and merges prototype, which copies only its non-default
        // fields. Because the builder starts at every default, the result still matches prototype
        // field for field.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // Skips mergeFrom for the default instance, since its fields are all defaults and would
        // merge nothing.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent
                    parent) {
        // Passes the parent to the superclass, which reports this builder's changes to that parent
        // through onChanged.
        final var builder = new Builder(parent);
        return builder;
    }

    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ProtoDescriptors.userStatsAccessor
                    .ensureFieldAccessorsInitialized(
                            MetricsSnapshot.class, MetricsSnapshot.Builder.class);
        }

        // Construct using app.cache.MetricsSnapshot.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MetricsSnapshot.getDescriptor();
        }

        @Override
        public MetricsSnapshot getDefaultInstanceForType() {
            return MetricsSnapshot.getDefaultInstance();
        }

        @Override
        public MetricsSnapshot build() {
            // Builds with buildPartial(), then rejects a result whose isInitialized() is false.
            MetricsSnapshot result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public MetricsSnapshot buildPartial() {
            // Creates the message through the private builder constructor and then copies each
            // field. label is copied in whichever form the builder holds, String or ByteString.
            MetricsSnapshot result = new MetricsSnapshot(this);
            result.sampleCount = sampleCount;
            result.label = label;
            result.minValue = minValue;
            result.maxValue = maxValue;
            result.sumValue = sumValue;
            result.p50Value = p50Value;
            result.p90Value = p90Value;
            result.p99Value = p99Value;
            result.errorCount = errorCount;
            result.totalBytes = totalBytes;
            result.peakBytes = peakBytes;
            result.averageValue = averageValue;
            result.lastSeen = lastSeen;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Uses the typed merge when other is a MetricsSnapshot. Any other Message goes through
            // the superclass's descriptor-based merge.
            if (other instanceof MetricsSnapshot) {
                return mergeFrom((MetricsSnapshot) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(MetricsSnapshot other) {
            // Merging the default instance returns at once, because all of its fields are
            // defaults.
            if (other == MetricsSnapshot.getDefaultInstance()) return this;
            // A field is copied only when it is non-default in other, so a merge can never reset a
            // builder field to 0 or empty. For example, a builder with sampleCount 7 keeps 7 when
            // other has 0, and becomes 3 when other has 3.
            if (other.getSampleCount() != 0L) {
                setSampleCount(other.getSampleCount());
            }
            if (!other.getLabel().isEmpty()) {
                // getLabel in the condition has already stored the decoded String in other.label,
                // so this copies that stored object directly.
                label = other.label;
                onChanged();
            }
            if (other.getMinValue() != 0L) {
                setMinValue(other.getMinValue());
            }
            if (other.getMaxValue() != 0L) {
                setMaxValue(other.getMaxValue());
            }
            if (other.getSumValue() != 0L) {
                setSumValue(other.getSumValue());
            }
            if (other.getP50Value() != 0L) {
                setP50Value(other.getP50Value());
            }
            if (other.getP90Value() != 0L) {
                setP90Value(other.getP90Value());
            }
            if (other.getP99Value() != 0L) {
                setP99Value(other.getP99Value());
            }
            if (other.getErrorCount() != 0L) {
                setErrorCount(other.getErrorCount());
            }
            if (other.getTotalBytes() != 0L) {
                setTotalBytes(other.getTotalBytes());
            }
            if (other.getPeakBytes() != 0L) {
                setPeakBytes(other.getPeakBytes());
            }
            if (other.getAverageValue() != 0L) {
                setAverageValue(other.getAverageValue());
            }
            if (other.getLastSeen() != 0L) {
                setLastSeen(other.getLastSeen());
            }
            // Merges other's unknown fields into the builder's own rather than replacing them.
            mergeUnknownFields(other.unknownFields);
            // Runs even when every field of other was a default, so the parent is notified on
            // every merge that gets past the first check.
            onChanged();
            return this;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            MetricsSnapshot parsedMessage = null;
            try {
                // Parses a complete new message first and then merges it, so fields absent from
                // the stream keep the builder's existing values.
                parsedMessage = MetricsSnapshot.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error, the fields read before it are taken from the exception. The
                // finally block merges them into this builder before the exception propagates, so
                // the builder ends up holding the partial result.
                parsedMessage = (MetricsSnapshot) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when an I/O error caused
                // the failure, and otherwise returns this parse exception to be thrown.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private long sampleCount;

        public Builder setSampleCount(long value) {

            // Every setter accepts any value, including 0, and 0 makes writeTo omit the field. The
            // setters below follow the same pattern.
            sampleCount = value;
            // onChanged reports the change to a parent builder when one was given, and the other
            // setters call it the same way.
            onChanged();
            return this;
        }

        /**
         * Starts at the empty default. buildPartial copies it as it is, and mergeFrom replaces it
         * with other's stored form when other's label is not empty.
         */
        private Object label = "";

        private long minValue;

        public Builder setMinValue(long value) {

            minValue = value;
            onChanged();
            return this;
        }

        private long maxValue;

        public Builder setMaxValue(long value) {

            maxValue = value;
            onChanged();
            return this;
        }

        private long sumValue;

        public Builder setSumValue(long value) {

            sumValue = value;
            onChanged();
            return this;
        }

        private long p50Value;

        public Builder setP50Value(long value) {

            p50Value = value;
            onChanged();
            return this;
        }

        private long p90Value;

        public Builder setP90Value(long value) {

            p90Value = value;
            onChanged();
            return this;
        }

        private long p99Value;

        public Builder setP99Value(long value) {

            p99Value = value;
            onChanged();
            return this;
        }

        private long errorCount;

        public Builder setErrorCount(long value) {

            errorCount = value;
            onChanged();
            return this;
        }

        private long totalBytes;

        public Builder setTotalBytes(long value) {

            totalBytes = value;
            onChanged();
            return this;
        }

        private long peakBytes;

        public Builder setPeakBytes(long value) {

            peakBytes = value;
            onChanged();
            return this;
        }

        private long averageValue;

        public Builder setAverageValue(long value) {

            averageValue = value;
            onChanged();
            return this;
        }

        private long lastSeen;

        public Builder setLastSeen(long value) {

            lastSeen = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }
    }

    private static final MetricsSnapshot DEFAULT_INSTANCE;
    static {
        // Built with the no-argument constructor, so every long is 0 and label is empty.
        // getDefaultInstance, newBuilder and toBuilder all refer to this single object, and the
        // identity checks in toBuilder and Builder.mergeFrom compare against it.
        DEFAULT_INSTANCE = new MetricsSnapshot();
    }

    public static MetricsSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<MetricsSnapshot>
            PARSER = new AbstractParser<>() {
        @Override
        public MetricsSnapshot parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse through PARSER ends in the stream constructor, which throws with the
            // partial message attached when input fails.
            return new MetricsSnapshot(input, extensionRegistry);
        }
    };

    public static Parser<MetricsSnapshot> parser() {
        // Returns the same PARSER object that getParserForType returns.
        return PARSER;
    }

    @Override
    public Parser<MetricsSnapshot> getParserForType() {
        return PARSER;
    }

    @Override
    public app.cache.MetricsSnapshot getDefaultInstanceForType() {
        // Returns the same object as the static getDefaultInstance, here through the instance
        // method that Message callers use.
        return DEFAULT_INSTANCE;
    }

}
