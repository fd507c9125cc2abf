package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.t0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

    /**
     * Immutable record with nine single fields numbered 1 to 9 and two repeated byte fields, tags
     * (10) and notes (11). Instances come only from the parser, the Builder or the shared default
     * instance. Size and hash are cached on first use, which relies on no field changing after
     * construction.
     */
    public final class ProfileRecord
        extends j4.q_2
        implements g0_2 {

        /**
         * Each parse call builds a fresh instance straight from the input; the parsing constructor
         * handles failures.
         */
        private static final j0_2<ProfileRecord> PARSER = new j4.c_2<ProfileRecord>() {
            @Override
            public ProfileRecord c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
                return new ProfileRecord(input, extensionRegistry);
            }
        };

        private ProfileRecord(j4.q_2.b_2<?> builder) {
            super(builder);
        }

        /**
         * Gives every field its empty value, so a field missing from the input, or never set,
         * reads as "", 0, false, the empty payload or an empty list, never null.
         */
        private ProfileRecord() {
            title_ = "";
            author_ = "";
            source_ = "";
            label_ = "";
            payload_ = j4.g_2.b;
            tags_ = Collections.emptyList();
            notes_ = Collections.emptyList();
        }

        public static ProfileRecord getDefaultInstance() {
            return defaultInstance_;
        }

        public static final j4.k_2.b_2 getDescriptor() {
            return ProtoDescriptors.profileRecordDescriptor;
        }

        public static j0_2<ProfileRecord> parser() {
            return PARSER;
        }

        @Override
        public ProfileRecord g() {
            return defaultInstance_;
        }

        @Override
        protected j4.q_2.f_2 P() {
            return ProtoDescriptors.profileRecordFieldAccessorTable
                .d(ProfileRecord.class, Builder.class);
        }

        // title
        private volatile Object title_;

        /**
         * title_ holds either a String or the byte form read from the input. The first call
         * converts the bytes and keeps the String, so later calls skip the conversion. The field
         * is volatile so the cached form is visible to other threads; two threads racing here only
         * convert the same bytes twice.
         */
        public String getTitle() {
            Object ref = title_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                j4.g_2 bs =
                    (j4.g_2) ref;

                String s = bs.A();
                title_ = s;
                return s;
            }
        }

        /**
         * The reverse of getTitle: converts a String once and keeps the byte form. Serialization
         * calls this, so after writing, title_ may hold bytes again and the next getTitle converts
         * once more.
         */
        public j4.g_2 getTitleBytes() {
            Object ref = title_;
            if (ref instanceof String) {
                j4.g_2 b =
                    j4.g_2.k(
                        (String) ref);
                title_ = b;
                return b;
            } else {
                return (j4.g_2) ref;
            }
        }

        // author
        private volatile Object author_;

        /**
         * Same cached two-form scheme as title; source and label work the same way.
         */
        public String getAuthor() {
            Object ref = author_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                j4.g_2 bs =
                    (j4.g_2) ref;

                String s = bs.A();
                author_ = s;
                return s;
            }
        }

        public j4.g_2 getAuthorBytes() {
            Object ref = author_;
            if (ref instanceof String) {
                j4.g_2 b =
                    j4.g_2.k(
                        (String) ref);
                author_ = b;
                return b;
            } else {
                return (j4.g_2) ref;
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

        public String getSource() {
            Object ref = source_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                j4.g_2 bs =
                    (j4.g_2) ref;

                String s = bs.A();
                source_ = s;
                return s;
            }
        }

        public j4.g_2 getSourceBytes() {
            Object ref = source_;
            if (ref instanceof String) {
                j4.g_2 b =
                    j4.g_2.k(
                        (String) ref);
                source_ = b;
                return b;
            } else {
                return (j4.g_2) ref;
            }
        }

        // count
        private int count_;

        public int getCount() {
			return count_;
        }

        // label
        private volatile Object label_;

        public String getLabel() {
            Object ref = label_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                j4.g_2 bs =
                    (j4.g_2) ref;

                String s = bs.A();
                label_ = s;
                return s;
            }
        }

        public j4.g_2 getLabelBytes() {
            Object ref = label_;
            if (ref instanceof String) {
                j4.g_2 b =
                    j4.g_2.k(
                        (String) ref);
                label_ = b;
                return b;
            } else {
                return (j4.g_2) ref;
            }
        }

        // payload
        private j4.g_2 payload_;

        public j4.g_2 getPayload() {
			return payload_;
        }

        // enabled
        private boolean enabled_;

        public boolean isEnabled() {
			return enabled_;
        }

        // tags
        private List<j4.g_2> tags_;

        public java.util.List<j4.g_2> 
            getTagsList() {
            return tags_;
        }

        public int getTagsCount() {
            return tags_.size();
        }

        // notes
        private List<j4.g_2> notes_;

        public java.util.List<j4.g_2> 
            getNotesList() {
            return notes_;
        }

        public int getNotesCount() {
            return notes_.size();
        }

        /**
         * -1 means not yet checked, 1 means passed, 0 means failed.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean o() {
            // There are no field checks here, so the first call stores 1 and every call returns
            // true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field number and leaves out any field holding its empty
         * value. A zero count or a false enabled is not written and parses back as the same
         * default. Every field written here must also be counted in b(), or the cached size will
         * not match the bytes produced.
         */
        @Override
        public void p(j4.i_2 output)
            throws IOException {

            if (!getTitleBytes().isEmpty()) {
                j4.q_2.b0(output, 1, title_);
            }

            if (!getAuthorBytes().isEmpty()) {
                j4.q_2.b0(output, 2, author_);
            }

            if (timestamp_ != 0L) {
                output.u0(3, timestamp_);
            }

            if (elapsed_ != 0L) {
                output.u0(4, elapsed_);
            }

            if (!getSourceBytes().isEmpty()) {
                j4.q_2.b0(output, 5, source_);
            }

            if (count_ != 0) {
                output.s0(6, count_);
            }

            if (!getLabelBytes().isEmpty()) {
                j4.q_2.b0(output, 7, label_);
            }

            if (!payload_.isEmpty()) {
                output.e0(8, payload_);
            }

            if (enabled_ != false) {
                output.a0(9, enabled_);
            }
            // Each element is written with its own tag, including empty elements; an empty list
            // writes nothing.
            for (int i = 0; i < tags_.size(); i++) {
                output.e0(10, tags_.get(i));
            }
            for (int i = 0; i < notes_.size(); i++) {
                output.e0(11, notes_.get(i));
            }
            // c holds the unrecognized fields kept by the parser. They are written back after the
            // known fields, so a round trip keeps them.
            c.p(output);
        }

        @Override
        public int b() {
            // b holds the cached size, and -1 means not yet computed. The cache stays valid
            // because the record never changes after construction.
            int size = b;
            if (size != -1) return size;

            size = 0;
            if (!getTitleBytes().isEmpty()) {
                size += j4.q_2.F(1, title_);
            }

            if (!getAuthorBytes().isEmpty()) {
                size += j4.q_2.F(2, author_);
            }

            if (timestamp_ != 0L) {
                size += j4.i_2
                    .x(3, timestamp_);
            }

            if (elapsed_ != 0L) {
                size += j4.i_2
                    .x(4, elapsed_);
            }

            if (!getSourceBytes().isEmpty()) {
                size += j4.q_2.F(5, source_);
            }

            if (count_ != 0) {
                size += j4.i_2
                    .v(6, count_);
            }

            if (!getLabelBytes().isEmpty()) {
                size += j4.q_2.F(7, label_);
            }

            if (!payload_.isEmpty()) {
                size += j4.i_2
                    .h(8, payload_);
            }

            if (enabled_ != false) {
                size += j4.i_2
                    .e(9, enabled_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < tags_.size(); i++) {
                    dataSize += j4.i_2
                        .i(tags_.get(i));
                }
                size += dataSize;
                // Tag 82 (field 10, length-delimited) fits in one byte, so each element costs one
                // tag byte on top of what i() counts for it. Three tags add 3 bytes beyond their
                // data size.
                size += 1 * getTagsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < notes_.size(); i++) {
                    dataSize += j4.i_2
                        .i(notes_.get(i));
                }
                size += dataSize;
                size += 1 * getNotesList().size();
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
            if (!(obj instanceof ProfileRecord)) {
                return super.equals(obj);
            }
            ProfileRecord other = (ProfileRecord) obj;

            // Strings are compared through their getters, so a record holding bytes and one
            // holding the String form compare equal when the text matches. These calls may also
            // cache the converted form.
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
            if (!getTagsList()
                .equals(other.getTagsList())) return false;
            if (!getNotesList()
                .equals(other.getNotesList())) return false;
            // Unknown fields take part in equality, so records with identical known fields but
            // different unrecognized data are not equal.
            if (!c.equals(other.c)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // a caches the hash, and 0 means not yet computed, so a record whose hash really is 0
            // is recomputed on every call.
            if (a != 0) return a;

            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getTitle().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + getAuthor().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + j4.s_2
                .h(getTimestamp());
            hash = 37 * hash + 4;
            hash = 53 * hash + j4.s_2
                .h(getElapsed());
            hash = 37 * hash + 5;
            hash = 53 * hash + getSource().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + getCount();
            hash = 37 * hash + 7;
            hash = 53 * hash + getLabel().hashCode();
            hash = 37 * hash + 8;
            hash = 53 * hash + getPayload().hashCode();
            hash = 37 * hash + 9;
            hash = 53 * hash + j4.s_2.c(
                isEnabled());
            // Lists are mixed in only when non-empty, while the single fields always are. Empty
            // lists on both sides still compare equal, so equal records keep equal hashes.
            if (getTagsCount() > 0) {
                hash = (37 * hash) + 10;
                hash = (53 * hash) + getTagsList().hashCode();
            }
            if (getNotesCount() > 0) {
                hash = (37 * hash) + 11;
                hash = (53 * hash) + getNotesList().hashCode();
            }
            hash = (29 * hash) + c.hashCode();
            a = hash;
            return hash;
        }

        @Override
        public j0_2<ProfileRecord> m() {
            return PARSER;
        }

        @Override
        public final t0_2 u() {
            return this.c;
        }

        public static Builder newBuilder() {
            return defaultInstance_.toBuilder();
        }

        /**
         * Starts from an empty builder and merges prototype, so only non-default fields of
         * prototype are copied.
         */
        public static Builder newBuilder(ProfileRecord prototype) {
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
            // The default instance has nothing to merge, so it gets a plain new builder.
            return this == defaultInstance_ ? new Builder() : new Builder().mergeFrom(this);
        }

        public static final class Builder
            extends j4.q_2.b_2<Builder>
            implements g0_2 {

            @Override
            public j4.k_2.b_2 k() {
                return ProtoDescriptors.profileRecordDescriptor;
            }

            @Override
            protected j4.q_2.f_2 k0() {
                return ProtoDescriptors.profileRecordFieldAccessorTable
                    .d(ProfileRecord.class, Builder.class);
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
            public ProfileRecord g() {
                return ProfileRecord.getDefaultInstance();
            }

            @Override
            public ProfileRecord build() {
                ProfileRecord result = h();
                if (!result.o()) {
                    throw j4.a_2.a_3.W(result);
                }
                return result;
            }

            /**
             * Builds without the check in build(). Field values are handed over as they are, so a
             * text field may stay in byte form.
             */
            @Override
            public ProfileRecord h() {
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
                // Bit 1 set means the builder owns a private mutable tags list. It is wrapped
                // read-only and the bit is cleared, so the record and the builder then share it.
                // Any later change through the builder copies first (see ensureTagsIsMutable),
                // which leaves this record untouched.
                if (((bitField0_ & 1) != 0)) {
                    tags_ = Collections.unmodifiableList(tags_);
                    bitField0_ = (bitField0_ & ~1);
                }
                result.tags_ = tags_;
                if (((bitField0_ & 2) != 0)) {
                    notes_ = Collections.unmodifiableList(notes_);
                    bitField0_ = (bitField0_ & ~2);
                }
                result.notes_ = notes_;
                s0();
                return result;
            }


            @Override
            public Builder T(d0_2 other) {
                if (other instanceof ProfileRecord) {
                    return mergeFrom((ProfileRecord) other);
                } else {
                    super.T(other);
                    return this;
                }
            }

            public Builder mergeFrom(ProfileRecord other) {
                // Merging the default instance changes nothing, so this returns at once.
                if (other == ProfileRecord.getDefaultInstance()) return this;
                // A single field is copied only when other holds a non-empty value, so merging can
                // never reset a field here back to "", 0 or false.
                if (!other.getTitle().isEmpty()) {
                    // The raw field is copied in whichever form it is held, which avoids a
                    // conversion.
                    title_ = other.title_;
                    t0();
                }
                if (!other.getAuthor().isEmpty()) {
                    author_ = other.author_;
                    t0();
                }
                if (other.getTimestamp() != 0L) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.getElapsed() != 0L) {
                    setElapsed(other.getElapsed());
                }
                if (!other.getSource().isEmpty()) {
                    source_ = other.source_;
                    t0();
                }
                if (other.getCount() != 0) {
                    setCount(other.getCount());
                }
                if (!other.getLabel().isEmpty()) {
                    label_ = other.label_;
                    t0();
                }
                if (other.getPayload() != j4.g_2.b) {
                    setPayload(other.getPayload());
                }
                if (other.isEnabled()) {
                    setEnabled(other.isEnabled());
                }
                if (!other.tags_.isEmpty()) {
                    // An empty builder list adopts other's list and clears bit 1, so the list
                    // stays shared until the next change copies it. Otherwise other's elements are
                    // appended after the existing ones, so merging two records concatenates their
                    // tags.
                    if (tags_.isEmpty()) {
                        tags_ = other.tags_;
                        bitField0_ = (bitField0_ & ~1);
                    } else {
                        ensureTagsIsMutable();
                        tags_.addAll(other.tags_);
                    }
                    t0();
                }
                if (!other.notes_.isEmpty()) {
                    if (notes_.isEmpty()) {
                        notes_ = other.notes_;
                        bitField0_ = (bitField0_ & ~2);
                    } else {
                        ensureNotesIsMutable();
                        notes_.addAll(other.notes_);
                    }
                    t0();
                }
                // Unknown fields of other are merged in as well.
                U((other.c));
                t0();
                return this;
            }

            /**
             * Parses a whole record from input and merges it in. Fields already set here survive
             * unless the input holds non-default values for them.
             */
            @Override
            public Builder E(
                    j4.h_2 input,
                    j4.o_2 extensionRegistry)
                throws IOException {
                ProfileRecord parsedMessage = null;
                try {
                    parsedMessage = PARSER.c(input, extensionRegistry);
                } catch (j4.t_2 e) {
                    // On a parse failure the partial record carried by the exception is kept. The
                    // finally block merges it before the exception leaves, so the builder keeps
                    // whatever was read before the error.
                    parsedMessage = (ProfileRecord) e.a();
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

            private int bitField0_;

            // title
            private Object title_ = "";

            // author
            private Object author_ = "";

            // timestamp
            private long timestamp_;

            public Builder setTimestamp(long value) {

                timestamp_ = value;
                t0();
                return this;
            }

            // elapsed
            private long elapsed_;

            public Builder setElapsed(long value) {

                elapsed_ = value;
                t0();
                return this;
            }

            // source
            private Object source_ = "";

            // count
            private int count_;

            public Builder setCount(int value) {

                count_ = value;
                t0();
                return this;
            }

            // label
            private Object label_ = "";

            // payload
            private j4.g_2 payload_ = j4.g_2.b;

            public Builder setPayload(j4.g_2 value) {
                // Throws NullPointerException on null, so payload_ is never null; p() and b() call
                // payload_.isEmpty() without a check.
                value.getClass();

                payload_ = value;
                t0();
                return this;
            }

            // enabled
            private boolean enabled_;

            public Builder setEnabled(boolean value) {

                enabled_ = value;
                t0();
                return this;
            }

            // tags
            private List<j4.g_2> tags_ =
                Collections.emptyList();

            private void ensureTagsIsMutable() {
                // Copy-on-write: the first change after sharing, or after h(), copies the list
                // into a new ArrayList and sets bit 1. Further changes reuse that copy.
                if (!((bitField0_ & 1) != 0)) {
                    tags_ = new ArrayList<j4.g_2>(tags_);
                    bitField0_ |= 1;
                 }
            }

            // notes
            private List<j4.g_2> notes_ =
                Collections.emptyList();

            private void ensureNotesIsMutable() {
                if (!((bitField0_ & 2) != 0)) {
                    notes_ = new ArrayList<j4.g_2>(notes_);
                    bitField0_ |= 2;
                 }
            }

        }

        /**
         * Reads tags until tag 0, or until a0 returns false. A single field seen more than once
         * keeps its last value; repeated fields collect every occurrence in input order.
         */
        private ProfileRecord(
                j4.h_2 input,
                j4.o_2 extensionRegistry)
            throws j4.t_2 {
            this();
            // Throws NullPointerException on a null registry before any input is read.
            extensionRegistry.getClass();
            int mutable_bitField0_ = 0;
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
                            if (!a0(input, unknownFields,
                                                     extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // A tag is the field number times 8 plus the wire type: 10 = 1·8+2 for the
                        // length-delimited title, 24 = 3·8+0 for the varint timestamp.
                        case 10: {
                            title_ = input.D();
                            break;
                        }
                        case 18: {
                            author_ = input.D();
                            break;
                        }
                        case 24: {
                            timestamp_ = input.u();
                            break;
                        }
                        case 32: {
                            elapsed_ = input.u();
                            break;
                        }
                        case 42: {
                            source_ = input.D();
                            break;
                        }
                        case 48: {
                            count_ = input.t();
                            break;
                        }
                        case 58: {
                            label_ = input.D();
                            break;
                        }
                        case 66: {
                            payload_ = input.m();
                            break;
                        }
                        case 72: {
                            enabled_ = input.l();
                            break;
                        }
                        case 82: {
                            // The list is created on its first element, and bit 1 of
                            // mutable_bitField0_ records that. A record with no tags keeps the
                            // shared empty list.
                            if (!((mutable_bitField0_ & 1) != 0)) {
                                tags_ = new ArrayList<j4.g_2>();
                                mutable_bitField0_ |= 1;
                            }
                                tags_.add(input.m());
                            break;
                        }
                        case 90: {
                            if (!((mutable_bitField0_ & 2) != 0)) {
                                notes_ = new ArrayList<j4.g_2>();
                                mutable_bitField0_ |= 2;
                            }
                                notes_.add(input.m());
                            break;
                        }
                    }
                }
            } catch (j4.t_2 e) {
                // Failures, including a plain IOException from the input, leave as j4.t_2 with
                // this partly filled record passed along.
                throw e.i(this);
            } catch (IOException e) {
                throw new j4.t_2(e).i(this);
            } finally {
                // Runs on success and on failure alike, so even a partly parsed record passed
                // along with an exception has read-only lists and its unknown fields set.
                if (((mutable_bitField0_ & 1) != 0)) {
                    tags_ = Collections.unmodifiableList(tags_);
                }

                if (((mutable_bitField0_ & 2) != 0)) {
                    notes_ = Collections.unmodifiableList(notes_);
                }
                this.c =
                    unknownFields.build();
                U();
            }
        }

        private static final ProfileRecord
            defaultInstance_;

        static {
            // Built once with every field empty; mergeFrom and toBuilder test for it by identity.
            defaultInstance_ = new ProfileRecord();
         }
  }
