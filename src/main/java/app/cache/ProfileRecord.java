/*
 * Defines an immutable protobuf message with four text fields, two 64-bit integers and one 32-bit
 * integer, a byte payload, a flag and two repeated byte-string lists, together with its Builder
 * and binary parser. Records come from the private stream constructor that PARSER calls, from
 * Builder.buildPartial(), or from the no-argument constructor behind the shared default instance.
 * writeTo() and getSerializedSize() skip default values and must agree field for field. Each text
 * field holds either a String or its UTF-8 ByteString and switches form lazily as accessors are
 * called. Descriptors and accessor tables are read from ProtoDescriptors.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

    /**
     * Fields are assigned only by the constructors and by Builder.buildPartial(); after that, the
     * only writes are the cached text forms and the memoized size, hash and initialized state.
     */
    public final class ProfileRecord
        extends GeneratedMessageV3
        implements MessageOrBuilder {

        /**
         * One shared parser: each parsePartialFrom call runs the stream constructor, which throws
         * InvalidProtocolBufferException with the partly read record attached when input is
         * malformed or ends early; parser(), getParserForType() and
         * Builder.mergeFrom(CodedInputStream, ...) all use it.
         */
        private static final Parser<ProfileRecord> PARSER = new AbstractParser<ProfileRecord>() {
            @Override
            public ProfileRecord parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ProfileRecord(input, extensionRegistry);
            }
        };

        /**
         * Used by Builder.buildPartial(); the superclass takes the builder's unknown fields, and
         * buildPartial() then assigns every message field itself.
         */
        private ProfileRecord(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the protobuf defaults: empty strings, an empty payload and immutable empty lists,
         * while numbers and enabled keep Java's zero and false; the stream constructor calls this
         * first, so fields missing from the input stay at these values.
         */
        private ProfileRecord() {
            title_ = "";
            author_ = "";
            source_ = "";
            label_ = "";
            payload_ = ByteString.EMPTY;
            tags_ = Collections.emptyList();
            notes_ = Collections.emptyList();
        }

        /**
         * Returns the instance built in the static block; toBuilder() and
         * Builder.mergeFrom(ProfileRecord) compare against it by reference to skip work.
         */
        public static ProfileRecord getDefaultInstance() {
            return defaultInstance_;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoDescriptors.profileRecordDescriptor;
        }

        public static Parser<ProfileRecord> parser() {
            return PARSER;
        }

        @Override
        public ProfileRecord getDefaultInstanceForType() {
            return defaultInstance_;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // ensureFieldAccessorsInitialized readies the reflective accessors for this class and
            // its Builder before returning the table, which reflective calls such as setField rely
            // on.
            return ProtoDescriptors.profileRecordFieldAccessorTable
                .ensureFieldAccessorsInitialized(ProfileRecord.class, Builder.class);
        }

        // title
        private volatile Object title_;

        /**
         * title_ holds a String or a ByteString; a ByteString gets there through getTitleBytes()
         * or by being copied from another record by the Builder. The first call on a ByteString
         * decodes it and stores the String so later calls skip decoding; the field is volatile, so
         * other threads see one whole form or the other.
         */
        public String getTitle() {
            Object ref = title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;

                String s = bs.toStringUtf8();
                // Because each accessor stores its own form, alternating getTitle() and
                // getTitleBytes() flips the field back and forth, with one conversion per flip.
                title_ = s;
                return s;
            }
        }

        /**
         * Encodes a String form with copyFromUtf8 and caches the ByteString; writeTo() and
         * getSerializedSize() use it to test for empty text. Example: "héllo" becomes 6 bytes,
         * since é takes two.
         */
        public ByteString getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                title_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // author
        private volatile Object author_;

        /**
         * Same lazy String/ByteString caching as getTitle(), applied to author_, with
         * getAuthorBytes() as its counterpart.
         */
        public String getAuthor() {
            Object ref = author_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;

                String s = bs.toStringUtf8();
                author_ = s;
                return s;
            }
        }

        public ByteString getAuthorBytes() {
            Object ref = author_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                author_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // timestamp
        private long timestamp_;

        public long getTimestamp() {
			return timestamp_;
        }

        // elapsed
        private long elapsed_;

        public long getElapsed() {
			return elapsed_;
        }

        // source
        private volatile Object source_;

        /**
         * Same caching scheme, applied to source_.
         */
        public String getSource() {
            Object ref = source_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;

                String s = bs.toStringUtf8();
                source_ = s;
                return s;
            }
        }

        public ByteString getSourceBytes() {
            Object ref = source_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                source_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // count
        private int count_;

        public int getCount() {
			return count_;
        }

        // label
        private volatile Object label_;

        /**
         * Same caching scheme, applied to label_.
         */
        public String getLabel() {
            Object ref = label_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;

                String s = bs.toStringUtf8();
                label_ = s;
                return s;
            }
        }

        public ByteString getLabelBytes() {
            Object ref = label_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                label_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // payload
        private ByteString payload_;

        /**
         * The payload is stored and returned only as a ByteString; the parser reads it with
         * readBytes(), with no UTF-8 check and no conversion.
         */
        public ByteString getPayload() {
			return payload_;
        }

        // enabled
        private boolean enabled_;

        public boolean isEnabled() {
			return enabled_;
        }

        // tags
        private List<ByteString> tags_;

        /**
         * Returns the stored list object itself, not a copy; the parser and buildPartial() wrap
         * the lists they own with Collections.unmodifiableList, and the default is
         * Collections.emptyList().
         */
        public java.util.List<ByteString> 
            getTagsList() {
            return tags_;
        }

        public int getTagsCount() {
            return tags_.size();
        }

        // notes
        private List<ByteString> notes_;

        public java.util.List<ByteString> 
            getNotesList() {
            return notes_;
        }

        public int getNotesCount() {
            return notes_.size();
        }

        /**
         * Tri-state cache: -1 means not yet checked, 1 means initialized and 0 means not.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * No field is checked, so the first call stores 1 and every call returns true;
         * Builder.build() therefore never throws for a missing field.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field number and leaves out any field holding its empty
         * value. A zero count or a false enabled is not written and parses back as the same
         * default. Every field written here must also be counted in getSerializedSize(), or the cached size will
         * not match the bytes produced.
         */
        @Override
        public void writeTo(CodedOutputStream output)
            throws IOException {

            // getTitleBytes() may have just replaced title_ with its ByteString form, and
            // writeString accepts either form. Example: title "abc" is written as tag 10, length 3
            // and the three bytes.
            if (!getTitleBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, title_);
            }

            if (!getAuthorBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, author_);
            }

            // A zero timestamp is skipped, and the parser then leaves the default 0, so 0 and
            // unset read back the same.
            if (timestamp_ != 0L) {
                output.writeInt64(3, timestamp_);
            }

            if (elapsed_ != 0L) {
                output.writeInt64(4, elapsed_);
            }

            if (!getSourceBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, source_);
            }

            // writeInt32 sign-extends negatives to 64 bits, so count -1 takes a 10-byte varint
            // after tag 48.
            if (count_ != 0) {
                output.writeInt32(6, count_);
            }

            if (!getLabelBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, label_);
            }

            if (!payload_.isEmpty()) {
                output.writeBytes(8, payload_);
            }

            // Only true is written, as tag 72 followed by varint 1.
            if (enabled_ != false) {
                output.writeBool(9, enabled_);
            }
            // Each element becomes its own field 10 record with a tag and a length prefix, in list
            // order; an empty element is still written.
            for (int i = 0; i < tags_.size(); i++) {
                output.writeBytes(10, tags_.get(i));
            }
            // Notes follow the tags as field 11 records with tag 90, in list order.
            for (int i = 0; i < notes_.size(); i++) {
                output.writeBytes(11, notes_.get(i));
            }
            // unknownFields holds the unrecognized fields kept by the parser. They are written back after the
            // known fields, so a round trip keeps them.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize holds the cached size, and -1 means not yet computed. The cache stays valid
            // because the record never changes after construction.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Uses the same emptiness tests as writeTo(), so exactly the written fields are
            // counted.
            if (!getTitleBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, title_);
            }

            if (!getAuthorBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, author_);
            }

            if (timestamp_ != 0L) {
                // computeInt64Size counts the tag byte plus the varint. Example: timestamp 300
                // needs two varint bytes, so the field adds 3.
                size += CodedOutputStream
                    .computeInt64Size(3, timestamp_);
            }

            if (elapsed_ != 0L) {
                size += CodedOutputStream
                    .computeInt64Size(4, elapsed_);
            }

            if (!getSourceBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, source_);
            }

            if (count_ != 0) {
                // Example: count 5 adds 2 bytes (tag and one varint byte), while count -1 adds 11
                // because its varint is sign-extended to 10 bytes.
                size += CodedOutputStream
                    .computeInt32Size(6, count_);
            }

            if (!getLabelBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, label_);
            }

            if (!payload_.isEmpty()) {
                // Counts the tag, the length varint and the data: a 200-byte payload adds 1 + 2 +
                // 200 = 203.
                size += CodedOutputStream
                    .computeBytesSize(8, payload_);
            }

            if (enabled_ != false) {
                size += CodedOutputStream
                    .computeBoolSize(9, enabled_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < tags_.size(); i++) {
                    // computeBytesSizeNoTag counts the length prefix plus the data of one element,
                    // so an empty element still adds 1 for its zero length.
                    dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(tags_.get(i));
                }
                size += dataSize;
                // Tag 82 (field 10, length-delimited) fits in one byte, so each element costs one
                // tag byte on top of what computeBytesSizeNoTag counts for it. Three tags add 3 bytes beyond their
                // data size.
                size += 1 * getTagsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < notes_.size(); i++) {
                    dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(notes_.get(i));
                }
                size += dataSize;
                // Tag 90 for field 11 is also below 128, so each note likewise adds one tag byte.
                size += 1 * getNotesList().size();
            }

            // Unknown fields kept from parsing are counted at their written size, matching
            // writeTo().
            size += unknownFields.getSerializedSize();

            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
             return true;
            }
            // Any object that is not a ProfileRecord is left to the superclass comparison.
            if (!(obj instanceof ProfileRecord)) {
                return super.equals(obj);
            }
            ProfileRecord other = (ProfileRecord) obj;

            // Text fields are compared as decoded Strings, so a record holding a ByteString equals
            // one holding the equal String.
            if (!getTitle()
                .equals(other.getTitle())) return false;
            if (!getAuthor()
                .equals(other.getAuthor())) return false;
            if (getTimestamp()
                != other.getTimestamp()) return false;
            if (getElapsed()
                != other.getElapsed()) return false;
            if (!getSource()
                .equals(other.getSource())) return false;
            if (getCount()
                != other.getCount()) return false;
            if (!getLabel()
                .equals(other.getLabel())) return false;
            if (!getPayload()
                .equals(other.getPayload())) return false;
            if (isEnabled()
                != other.isEnabled()) return false;
            // List equality compares ByteStrings element by element in order, so the same tags in
            // another order make records unequal.
            if (!getTagsList()
                .equals(other.getTagsList())) return false;
            if (!getNotesList()
                .equals(other.getNotesList())) return false;
            // Retained unknown fields count too: identical known fields with different unknown
            // data are not equal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // memoizedHashCode caches the hash, and 0 means not yet computed, so a record whose hash really is 0
            // is recomputed on every call.
            if (memoizedHashCode != 0) return memoizedHashCode;

            // Mixes in the descriptor, then for each field its number with factor 37 and its value
            // with factor 53, in field order, using the same values that equals() compares.
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getTitle().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + getAuthor().hashCode();
            hash = 37 * hash + 3;
            // Internal.hashLong folds the 64-bit value into an int, and hashBoolean maps true and
            // false to two fixed constants.
            hash = 53 * hash + Internal
                .hashLong(getTimestamp());
            hash = 37 * hash + 4;
            hash = 53 * hash + Internal
                .hashLong(getElapsed());
            hash = 37 * hash + 5;
            hash = 53 * hash + getSource().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + getCount();
            hash = 37 * hash + 7;
            hash = 53 * hash + getLabel().hashCode();
            hash = 37 * hash + 8;
            hash = 53 * hash + getPayload().hashCode();
            hash = 37 * hash + 9;
            hash = 53 * hash + Internal.hashBoolean(
                isEnabled());
            // Repeated fields enter the hash only when non-empty, while scalar fields always do,
            // even at their defaults.
            if (getTagsCount() > 0) {
                hash = (37 * hash) + 10;
                hash = (53 * hash) + getTagsList().hashCode();
            }
            if (getNotesCount() > 0) {
                hash = (37 * hash) + 11;
                hash = (53 * hash) + getNotesList().hashCode();
            }
            // Unknown fields are mixed in last, with factor 29.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public Parser<ProfileRecord> getParserForType() {
            return PARSER;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Goes through toBuilder() on the default instance, which returns a fresh Builder with
         * every field at its default.
         */
        public static Builder newBuilder() {
            return defaultInstance_.toBuilder();
        }

        /**
         * Copies the non-default fields and lists of prototype into a fresh builder through
         * mergeFrom(ProfileRecord).
         */
        public static Builder newBuilder(ProfileRecord prototype) {
            return defaultInstance_.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The library uses this for nested builders; onChanged() then reports this builder's
         * changes to the parent.
         */
        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * The default instance has nothing to copy and gets an empty Builder; any other record is
         * merged into a new one, copying only its non-default fields and appending its lists.
         */
        @Override
        public Builder toBuilder() {
            return this == defaultInstance_ ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Mutable counterpart of ProfileRecord whose fields mirror the record's. Repeated lists
         * may be shared with records and other builders until a change needs a private copy, which
         * bitField0_ tracks. The builder stays usable after build(), because buildPartial() hands
         * its lists off and clears their bits.
         */
        public static final class Builder
            extends GeneratedMessageV3.Builder<Builder>
            implements MessageOrBuilder {

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoDescriptors.profileRecordDescriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoDescriptors.profileRecordFieldAccessorTable
                    .ensureFieldAccessorsInitialized(ProfileRecord.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // only reads the library flag; this message has no nested field builders
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field,
                                     Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field,
                                     Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public ProfileRecord getDefaultInstanceForType() {
                return ProfileRecord.getDefaultInstance();
            }

            /**
             * Since isInitialized() returns true for every record, this returns what
             * buildPartial() returns.
             */
            @Override
            public ProfileRecord build() {
                ProfileRecord result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies each field into a new record by reference, so text fields keep whichever form
             * the builder holds.
             */
            @Override
            public ProfileRecord buildPartial() {
                ProfileRecord result = new ProfileRecord(this);
                result.title_ = title_;
                result.author_ = author_;
                result.timestamp_ = timestamp_;
                result.elapsed_ = elapsed_;
                result.source_ = source_;
                result.count_ = count_;
                result.label_ = label_;
                result.payload_ = payload_;
                result.enabled_ = enabled_;
                // A list this builder owns is wrapped unmodifiable and its bit is cleared. The
                // record and the builder then share that list, and the builder's next change
                // copies it in ensureTagsIsMutable(), leaving the built record as it was.
                if (((bitField0_ & 1) != 0)) {
                    tags_ = Collections.unmodifiableList(tags_);
                    bitField0_ = (bitField0_ & ~1);
                }
                result.tags_ = tags_;
                // Same hand-off for notes, using bit 2.
                if (((bitField0_ & 2) != 0)) {
                    notes_ = Collections.unmodifiableList(notes_);
                    bitField0_ = (bitField0_ & ~2);
                }
                result.notes_ = notes_;
                onBuilt();
                return result;
            }


            @Override
            public Builder mergeFrom(Message other) {
                // A ProfileRecord takes the typed merge below; any other message goes to the
                // superclass's reflective merge.
                if (other instanceof ProfileRecord) {
                    return mergeFrom((ProfileRecord) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites single fields only where other holds a non-default value, so a merge
             * never resets a field to empty, zero or false. Example: a builder with title "a" and
             * count 3, merged with title "" and count 7, ends with title "a" and count 7.
             */
            public Builder mergeFrom(ProfileRecord other) {
                if (other == ProfileRecord.getDefaultInstance()) return this;
                if (!other.getTitle().isEmpty()) {
                    // Copies the stored object itself, String or ByteString, so no conversion
                    // happens here.
                    title_ = other.title_;
                    onChanged();
                }
                if (!other.getAuthor().isEmpty()) {
                    author_ = other.author_;
                    onChanged();
                }
                if (other.getTimestamp() != 0L) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.getElapsed() != 0L) {
                    setElapsed(other.getElapsed());
                }
                if (!other.getSource().isEmpty()) {
                    source_ = other.source_;
                    onChanged();
                }
                if (other.getCount() != 0) {
                    setCount(other.getCount());
                }
                if (!other.getLabel().isEmpty()) {
                    label_ = other.label_;
                    onChanged();
                }
                if (other.getPayload() != ByteString.EMPTY) {
                    setPayload(other.getPayload());
                }
                // A merge can only switch enabled on; a false in other leaves the builder's value
                // as it is.
                if (other.isEnabled()) {
                    setEnabled(other.isEnabled());
                }
                // Lists append: builder tags [a] merged with [b, c] give [a, b, c].
                if (!other.tags_.isEmpty()) {
                    // An empty builder list adopts other's list object, with bit 1 cleared, so the
                    // first later change copies it instead of writing into other's storage.
                    if (tags_.isEmpty()) {
                        tags_ = other.tags_;
                        bitField0_ = (bitField0_ & ~1);
                    } else {
                        // Otherwise the builder's list becomes a private ArrayList before the
                        // append.
                        ensureTagsIsMutable();
                        tags_.addAll(other.tags_);
                    }
                    onChanged();
                }
                if (!other.notes_.isEmpty()) {
                    if (notes_.isEmpty()) {
                        notes_ = other.notes_;
                        bitField0_ = (bitField0_ & ~2);
                    } else {
                        ensureNotesIsMutable();
                        notes_.addAll(other.notes_);
                    }
                    onChanged();
                }
                // Unknown fields of other are merged too, and onChanged() runs once more whether
                // or not any field changed.
                mergeUnknownFields((other.unknownFields));
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                throws IOException {
                ProfileRecord parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // getUnfinishedMessage() returns the partly filled record that the stream
                    // constructor attached; the finally block merges it, keeping the fields read
                    // before the error, and then the exception is rethrown, unwrapped to its
                    // IOException cause if it has one.
                    parsedMessage = (ProfileRecord) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 1 set means tags_ is an ArrayList this builder owns and may change in place, and
             * bit 2 means the same for notes_; a clear bit means the list may be shared and must
             * be copied before any change.
             */
            private int bitField0_;

            // title
            private Object title_ = "";

            // author
            private Object author_ = "";

            // timestamp
            private long timestamp_;

            /**
             * Each setter stores the value, calls onChanged() so a parent builder sees the change,
             * and returns this for chaining; any long is accepted, and 0 is then left out by
             * writeTo().
             */
            public Builder setTimestamp(long value) {

                timestamp_ = value;
                onChanged();
                return this;
            }

            // elapsed
            private long elapsed_;

            public Builder setElapsed(long value) {

                elapsed_ = value;
                onChanged();
                return this;
            }

            // source
            private Object source_ = "";

            // count
            private int count_;

            /**
             * Accepts any int, negatives included; 0 makes writeTo() leave field 6 out.
             */
            public Builder setCount(int value) {

                count_ = value;
                onChanged();
                return this;
            }

            // label
            private Object label_ = "";

            // payload
            private ByteString payload_ = ByteString.EMPTY;

            public Builder setPayload(ByteString value) {
                // Throws NullPointerException on null, so payload_ is never null; writeTo() and getSerializedSize() call
                // payload_.isEmpty() without a check.
                value.getClass();

                payload_ = value;
                onChanged();
                return this;
            }

            // enabled
            private boolean enabled_;

            /**
             * A false is stored like any other value, but writeTo() leaves it out and it reads
             * back as false.
             */
            public Builder setEnabled(boolean value) {

                enabled_ = value;
                onChanged();
                return this;
            }

            // tags
            private List<ByteString> tags_ =
                Collections.emptyList();

            private void ensureTagsIsMutable() {
                // Copy-on-write: the first change after sharing, or after buildPartial(), copies the list
                // into a new ArrayList and sets bit 1. Further changes reuse that copy.
                if (!((bitField0_ & 1) != 0)) {
                    tags_ = new ArrayList<ByteString>(tags_);
                    bitField0_ |= 1;
                 }
            }

            // notes
            private List<ByteString> notes_ =
                Collections.emptyList();

            /**
             * Notes counterpart of ensureTagsIsMutable(), using bit 2: copies notes_ into a new
             * ArrayList the first time a change needs it, then reuses that copy.
             */
            private void ensureNotesIsMutable() {
                if (!((bitField0_ & 2) != 0)) {
                    notes_ = new ArrayList<ByteString>(notes_);
                    bitField0_ |= 2;
                 }
            }

        }

        /**
         * Reads tags until tag 0, or until parseUnknownField returns false. A single field seen more than once
         * keeps its last value; repeated fields collect every occurrence in input order.
         */
        private ProfileRecord(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            // Installs the defaults first, so fields absent from the input keep empty strings,
            // zeros, false and empty lists.
            this();
            // Throws NullPointerException before reading if extensionRegistry is null; beyond that
            // the registry is only passed on to parseUnknownField.
            extensionRegistry.getClass();
            // Bits 1 and 2 record that tags_ and notes_ were replaced by fresh ArrayLists during
            // this parse, so the first element replaces the immutable default list and later
            // elements append to it.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag() returns 0 at the end of input. Each tag is the field number times
                    // 8 plus the wire type: 10 is field 1 length-delimited, 24 is field 3 varint
                    // and 82 is field 10 length-delimited.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // A known field number with another wire type, such as 26 for field 3,
                        // also lands here and is kept as an unknown field.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                                     extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // invalid UTF-8, so a parsed text field holds valid text; a field seen
                            // again overwrites the earlier value.
                            title_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 18: {
                            author_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 24: {
                            timestamp_ = input.readInt64();
                            break;
                        }
                        case 32: {
                            elapsed_ = input.readInt64();
                            break;
                        }
                        case 42: {
                            source_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 48: {
                            count_ = input.readInt32();
                            break;
                        }
                        case 58: {
                            label_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 66: {
                            // Read with readBytes(), with no UTF-8 check; a later occurrence
                            // replaces an earlier one.
                            payload_ = input.readBytes();
                            break;
                        }
                        case 72: {
                            enabled_ = input.readBool();
                            break;
                        }
                        case 82: {
                            if (!((mutable_bitField0_ & 1) != 0)) {
                                tags_ = new ArrayList<ByteString>();
                                mutable_bitField0_ |= 1;
                            }
                                // Each occurrence of field 10 appends one element, so the list
                                // keeps input order and duplicates.
                                tags_.add(input.readBytes());
                            break;
                        }
                        case 90: {
                            if (!((mutable_bitField0_ & 2) != 0)) {
                                notes_ = new ArrayList<ByteString>();
                                mutable_bitField0_ |= 2;
                            }
                                notes_.add(input.readBytes());
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Failures, including a plain IOException from the input, leave as InvalidProtocolBufferException with
                // this partly filled record passed along.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even the unfinished record attached to an
                // exception exposes unmodifiable lists.
                if (((mutable_bitField0_ & 1) != 0)) {
                    tags_ = Collections.unmodifiableList(tags_);
                }

                if (((mutable_bitField0_ & 2) != 0)) {
                    notes_ = Collections.unmodifiableList(notes_);
                }
                // Unknown fields collected so far become this record's set, for a partial record
                // as well.
                this.unknownFields =
                    unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        private static final ProfileRecord
            defaultInstance_;

        static {
            // The record with every field at its default, returned by getDefaultInstance() and
            // compared by reference in toBuilder() and Builder.mergeFrom().
            defaultInstance_ = new ProfileRecord();
         }
  }
