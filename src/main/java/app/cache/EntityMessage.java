/*
 * Defines an immutable protobuf message with many scalar, string, bytes, repeated and
 * nested-message fields, together with its nested builder. Data arrives in three ways: the parsing
 * constructor reads tags from a CodedInputStream, EntityBuilder collects values through setters
 * and merges and hands them over in buildPartial(), and toBuilder() or newBuilder(prototype) copy
 * a message back into a builder through mergeFromMessage. Output goes through getSerializedSize(),
 * which must run before writeTo() because it fills in the packed-run lengths. equals() and
 * hashCode() walk the same field set in field-number order, and string fields switch lazily
 * between String and ByteString form as getters run.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable message built by EntityBuilder or by the parsing constructor. String fields are stored
 * as Object, holding either a String or a ByteString, and are converted when read. The serialized size
 * and the hash code are each computed once and then reused.
 */
public final class EntityMessage extends GeneratedMessageV3 implements MessageOrBuilder {

    /**
     * Mutable counterpart of EntityMessage. It collects field values through setters and merges,
     * then copies them into a new message in buildPartial(). Each message field has a builder
     * field with the same name and default. Nested message fields pair a plain value with an
     * optional SingleFieldBuilderV3. Repeated fields stay shared with built messages or merge
     * sources until this builder changes them, and bitField0 records which lists it already owns.
     */
    public static final class EntityBuilder extends GeneratedMessageV3.Builder<EntityBuilder> implements MessageOrBuilder {

        /**
         * Ownership bits for the repeated lists: 0x1 items, 0x2 entries, 0x4 numbers, 0x8 records,
         * 0x10 values. A set bit means this builder made its own copy and may change it in place.
         * A clear bit means the list may also be held by a built message or a merge source.
         * buildPartial() clears a bit when it hands the list out, and the share branch of
         * mergeFromMessage clears it when it adopts the source's list.
         */
        private int bitField0;

        /**
         * String fields are typed Object so they can hold either a String or a ByteString. A merge
         * copies whichever form the source holds at that moment.
         */
        private Object name = "";
        /**
         * ByteString.EMPTY is the unset value for every bytes field. mergeFromMessage tests against this
         * exact instance.
         */
        private ByteString data = ByteString.EMPTY;
        private Object keyOne = "";
        private Object keyTwo = "";
        private Object keyThree = "";
        private Object keyFour = "";
        /**
         * Starts as the shared Collections.emptyList() with bit 0x1 clear. The first change
         * therefore copies it into a new ArrayList instead of adding to the immutable empty list,
         * which would throw UnsupportedOperationException.
         */
        private List<ByteString> items = Collections.emptyList();
        private Object caption = "";
        private ByteString footer = ByteString.EMPTY;
        private Object footnote = "";
        private Object title = "";
        private Object description = "";
        private Object note = "";
        private ByteString header = ByteString.EMPTY;
        private Object comment = "";
        private List<ByteString> entries = Collections.emptyList();
        private Object remark = "";
        private Object extra = "";
        /**
         * An Internal.LongList is read and written as primitive longs through getLong and addLong.
         * It starts as the shared empty list with bit 0x4 clear, and ensureNumbersIsMutable()
         * replaces it with a mutableCopy before any in-place change.
         */
        private Internal.LongList numbers = GeneratedMessageV3.emptyLongList();
        private ByteString rawBlob = ByteString.EMPTY;
        private ByteString rawBlobTwo = ByteString.EMPTY;
        private List<ByteString> records = Collections.emptyList();
        private Internal.LongList values = GeneratedMessageV3.emptyLongList();
        private ByteString payloadA = ByteString.EMPTY;
        private ByteString payloadB = ByteString.EMPTY;
        private ByteString payloadC = ByteString.EMPTY;
        private ByteString payloadD = ByteString.EMPTY;
        private ByteString payloadE = ByteString.EMPTY;
        private ByteString payloadF = ByteString.EMPTY;
        /**
         * When settingsBuilder is non-null, buildPartial() takes the value from it and ignores settings. The
         * same pairing holds for primary, bounds, extent, owner and detail.
         */
        private Schedule settings;
        private SingleFieldBuilderV3<Schedule, Schedule.RequestBuilder, MessageOrBuilder> settingsBuilder;
        private boolean starred;
        private boolean open;
        private boolean selected;
        private boolean checked;
        private boolean ready;
        private boolean visible;
        private boolean locked;
        private boolean hidden;
        private boolean archived;
        private boolean pinned;
        private boolean tagged;
        private boolean enabled;
        private boolean flagP;
        private boolean active;
        private boolean flagged;
        /**
         * Booleans, ints and longs start at false, 0 and 0L. mergeFromMessage treats exactly these
         * values as unset, so a source field holding one of them is never copied into this
         * builder.
         */
        private int maxLevel;
        private int minLevel;
        private int rank;
        private int weight;
        private int kind;
        private int count;
        private int mode;
        private int limit;
        private int priority;
        private long timeC;
        private long timeB;
        private long seed;
        private long startTime;
        private long endTime;
        private long offset;
        private long version;
        private long lower;
        private long upper;
        private long created;
        private long lastUsed;
        private long tick;
        private long stamp;
        private ProfileRecord primary;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> primaryBuilder;
        private ProfileRecord bounds;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> boundsBuilder;
        private ProfileRecord extent;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> extentBuilder;
        private ProfileRecord owner;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> ownerBuilder;
        private ProfileRecord detail;
        private SingleFieldBuilderV3<ProfileRecord, ProfileRecord.Builder, MessageOrBuilder> detailBuilder;

        private EntityBuilder() {
            maybeForceBuilderInitialization();
        }

        /**
         * Used by newBuilderForType(parent) when this builder is nested inside another builder.
         * super(parent) records the parent that onChanged() reports to, so edits here mark the
         * enclosing builder as changed too.
         */
        private EntityBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // Passing both classes lets the accessor table bind reflective getters and setters for
            // the message and this builder. ensureFieldAccessorsInitialized sets the table up on
            // first use and then returns it, so the builder and the message share one table.
            return ProtoDescriptors.giftInfoAccessor
                    .ensureFieldAccessorsInitialized(EntityMessage.class, EntityMessage.EntityBuilder.class);
        }

        /**
         * Copy-on-write: the first change after a merge or a build copies the list through
         * GeneratedMessageV3.mutableCopy and sets bit 0x4. A list shared with a built message or a merge source is
         * therefore not changed in place, as long as every change goes through here first.
         */
        private void ensureNumbersIsMutable() {
            if ((bitField0 & 0x00000004) == 0) {
                this.numbers = GeneratedMessageV3.mutableCopy(numbers);
                this.bitField0 |= 0x00000004;
            }
        }

        /**
         * Same copy-before-change rule for entries under bit 0x2. The ArrayList constructor copies
         * the current elements, so a shared list, including an unmodifiable one handed out by
         * buildPartial(), stays as it was while this builder works on its own copy.
         */
        private void ensureEntriesIsMutable() {
            if ((bitField0 &
                    0x00000002) == 0) {
                this.entries = new ArrayList<ByteString>(entries);
                this.bitField0 |=
                        0x00000002;
            }
        }

        /**
         * Records follow the same rule under bit 0x8. Once the bit is set, later calls return at
         * once and keep changing the same owned ArrayList.
         */
        private void ensureRecordsIsMutable() {
            if ((bitField0 & 0x00000008) == 0) {
                this.records = new ArrayList<ByteString>(records);
                this.bitField0 |= 0x00000008;
            }
        }

        /**
         * Same rule for values and bit 0x10, copied through GeneratedMessageV3.mutableCopy.
         */
        private void ensureValuesIsMutable() {
            if ((bitField0 &
                    0x00000010) == 0) {
                this.values = GeneratedMessageV3.mutableCopy(values);
                this.bitField0 |=
                        0x00000010;
            }
        }

        /**
         * Items follow the same rule under bit 0x1. Calling this before every in-place change to
         * items is what keeps messages that share the old list from seeing the change.
         */
        private void ensureItemsIsMutable() {
            if ((bitField0 &
                    0x00000001) == 0) {
                this.items = new ArrayList<ByteString>(items);
                this.bitField0 |=
                        0x00000001;
            }
        }

        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        @Override
        public EntityBuilder clone() {
            return super.clone();
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {

            return ProtoDescriptors.giftInfoDescriptor;
        }

        @Override
        public EntityMessage getDefaultInstanceForType() {
            return EntityMessage.getDefaultInstance();
        }

        /**
         * Like buildPartial(), but a result for which isInitialized() is false is not returned. Instead, what
         * newUninitializedMessageException builds from it is thrown.
         */
        @Override
        public EntityMessage build() {
            // buildPartial() runs first, so the lists are frozen and handed over before the check.
            // isInitialized() as written here stores 1 and returns true, so result is returned.
            EntityMessage result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Builds without the isInitialized() check. Each repeated list is frozen and its ownership bit cleared
         * before it is handed to the result. The result and this builder then share one list, and
         * the builder's next change copies it first. Moving a list assignment above its freeze
         * step would hand out a list the builder can still change.
         */
        @Override
        public EntityMessage buildPartial() {
            // The builder-taking constructor leaves every field unset, so each assignment below is
            // needed. A string field left out would stay null, and its getter would then fail on
            // the ByteString branch. A left-out ByteString or list field would break sizing and
            // writing in the same way.
            EntityMessage result = new EntityMessage(
                    this);

            // When primaryBuilder is set, its build() produces the value. Otherwise the plain
            // primary reference is copied, null included, and a null result makes hasPrimary()
            // false and getPrimary() return the default ProfileRecord.
            if (primaryBuilder == null) {
                result.primary = primary;
            } else {
                result.primary = primaryBuilder.build();
            }
            // String fields are copied in whichever form, String or ByteString, this builder holds
            // at the moment. The message getters convert on demand, so the result behaves the same
            // either way.
            result.name = name;
            result.starred = starred;
            result.timeC = timeC;
            result.timeB = timeB;
            result.data = data;
            result.open = open;
            result.selected = selected;
            result.checked = checked;
            result.ready = ready;
            result.maxLevel = maxLevel;
            result.minLevel = minLevel;
            result.flagP = flagP;
            result.seed = seed;
            if (boundsBuilder == null) {
                result.bounds = bounds;
            } else {
                result.bounds = boundsBuilder.build();
            }
            result.keyOne = keyOne;
            result.keyTwo = keyTwo;
            result.keyThree = keyThree;
            result.tagged = tagged;
            if (extentBuilder == null) {
                result.extent = extent;
            } else {
                result.extent = extentBuilder.build();
            }
            result.rank = rank;
            result.weight = weight;
            result.keyFour = keyFour;
            // Worked case: after a merge appended into an owned copy, bit 0x1 is set. The list is
            // wrapped unmodifiable and the bit cleared, so a later append copies the wrapped list
            // into a new ArrayList first, and the built message keeps its elements. With the bit
            // clear, the list is already shared or empty and is passed through unchanged.
            if ((bitField0 & 0x00000001) != 0) {
                items = Collections.unmodifiableList(items);
                bitField0 = (bitField0 & ~0x00000001);
            }
            result.items = items;
            result.lower = lower;
            result.upper = upper;
            result.kind = kind;
            result.caption = caption;
            result.footer = footer;
            result.footnote = footnote;
            result.version = version;
            result.title = title;
            result.visible = visible;
            result.locked = locked;
            result.description = description;
            result.hidden = hidden;
            result.created = created;
            result.lastUsed = lastUsed;
            result.archived = archived;
            result.note = note;
            result.tick = tick;
            result.header = header;
            result.comment = comment;
            if ((bitField0 & 0x00000002) != 0) {
                entries = Collections.unmodifiableList(entries);
                bitField0 = (bitField0 & ~0x00000002);
            }
            result.entries = entries;
            result.pinned = pinned;
            if (ownerBuilder == null) {
                result.owner = owner;
            } else {
                result.owner = ownerBuilder.build();
            }
            result.count = count;
            result.stamp = stamp;
            result.remark = remark;
            if (detailBuilder == null) {
                result.detail = detail;
            } else {
                result.detail = detailBuilder.build();
            }
            result.extra = extra;
            result.active = active;
            result.offset = offset;
            // numbers and values follow the same ownership rule, with getSerializedSize() on the list in place of
            // an unmodifiable wrapper.
            if ((bitField0 & 0x00000004) != 0) {
                // Unlike the ByteString lists, the LongList is not wrapped. makeImmutable()
                // freezes this same object in place, and clearing bit 0x4 forces
                // ensureNumbersIsMutable() to copy it before the builder changes numbers again.
                numbers.makeImmutable();
                bitField0 = (bitField0 & ~0x00000004);
            }
            result.numbers = numbers;
            result.rawBlob = rawBlob;
            result.rawBlobTwo = rawBlobTwo;
            result.mode = mode;
            if ((bitField0 & 0x00000008) != 0) {
                records = Collections.unmodifiableList(records);
                bitField0 = (bitField0 & ~0x00000008);
            }
            result.records = records;
            if (settingsBuilder == null) {
                result.settings = settings;
            } else {
                result.settings = settingsBuilder.build();
            }
            result.limit = limit;
            if ((bitField0 & 0x00000010) != 0) {
                values.makeImmutable();
                bitField0 = (bitField0 & ~0x00000010);
            }
            result.values = values;
            result.flagged = flagged;
            result.payloadA = payloadA;
            result.payloadB = payloadB;
            result.enabled = enabled;
            result.endTime = endTime;
            result.startTime = startTime;
            result.payloadC = payloadC;
            result.payloadD = payloadD;
            result.payloadE = payloadE;
            result.priority = priority;
            result.payloadF = payloadF;
            onBuilt();
            return result;
        }

        @Override
        public EntityBuilder mergeFrom(Message other) {
            // An EntityMessage takes the typed field-by-field path in mergeFromMessage. Any other
            // Message goes to the base class merge, which works through the message's descriptor
            // and reflective field access.
            if (other instanceof EntityMessage) {

                return mergeFromMessage((EntityMessage) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Merge rule: a scalar, string or bytes field is copied only when it differs from its
         * default (non-zero, true, non-empty, or not the ByteString.EMPTY instance). Merging can set a
         * field but never reset it: for example, merging a source whose starred is false leaves
         * starred true here. Sub-messages are merged recursively, and repeated fields are appended
         * after this builder's elements.
         */
        public EntityBuilder mergeFromMessage(EntityMessage other) {
            // Compared by identity. The default instance holds only defaults, so returning early
            // skips the whole pass, including the calls to mergeUnknownFields and onChanged at the end.
            if (other == EntityMessage.getDefaultInstance()) {

                return this;
            }
            // A present sub-message is merged into the current one through mergePrimary rather
            // than swapped in, so fields set only on this side survive. An absent primary in the
            // source leaves this builder's primary as it was.
            if (other.hasPrimary()) {
                mergePrimary(other.getPrimary());
            }
            // The emptiness test reads the source through getName(), which converts and caches a
            // String, but the raw field other.name is what gets copied. Example: a source whose
            // name still holds a non-empty ByteString passes the test, and this builder then holds
            // that ByteString.
            if (!other.getName().isEmpty()) {
                name = other.name;
                onChanged();
            }
            // The test passes only when the source holds true, so setStarred is called with true
            // and a false in the source never clears this builder's flag.
            if (other.isStarred()) {
                setStarred(other.isStarred());
            }
            if (other.getTimeC() != 0L) {
                setTimeC(other.getTimeC());
            }
            if (other.getTimeB() != 0L) {
                setTimeB(other.getTimeB());
            }
            // Compared by identity with ByteString.EMPTY rather than by content. The same test is used for
            // every bytes field in this method.
            if (other.getData() != ByteString.EMPTY) {
                setData(other.getData());
            }
            if (other.isOpen()) {
                setOpen(other.isOpen());
            }
            if (other.isSelected()) {
                setSelected(other.isSelected());
            }
            if (other.isChecked()) {
                setChecked(other.isChecked());
            }
            if (other.isReady()) {
                setReady(other.isReady());
            }
            if (other.getMaxLevel() !=
                    0) {
                setMaxLevel(other.getMaxLevel());
            }
            if (other.getMinLevel() != 0) {
                setMinLevel(other.getMinLevel());
            }
            if (other.isFlagP()) {
                setFlagP(other.isFlagP());
            }
            if (other.getSeed() != 0L) {
                setSeed(other.getSeed());
            }
            if (other.hasBounds()) {
                mergeBounds(other.getBounds());
            }
            if (!other.getKeyOne().isEmpty()) {
                keyOne = other.keyOne;
                onChanged();
            }
            if (!other.getKeyTwo().isEmpty()) {
                keyTwo = other.keyTwo;
                onChanged();
            }
            if (!other.getKeyThree().isEmpty()) {
                keyThree = other.keyThree;
                onChanged();
            }
            if (other.isTagged()) {
                setTagged(other.isTagged());
            }
            if (other.hasExtent()) {
                mergeExtent(other.getExtent());
            }
            if (other.getRank() != 0) {


                setRank(other.getRank());
            }
            if (other.getWeight() !=
                    0) {
                setWeight(other.getWeight());
            }
            if (!other.getKeyFour().isEmpty()) {
                keyFour = other.keyFour;
                onChanged();
            }
            // Share-or-append for items. When this builder's list is empty, it adopts the source's
            // list and clears bit 0x1, so no copy is made until a later change. Otherwise
            // ensureItemsIsMutable() copies first and addAll appends. Example: this builder holds
            // [a] and the source holds [b, c]; the result is [a, b, c] in a list this builder
            // owns.
            if (!other.items.isEmpty()) {
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(other.items);
                }
                onChanged();
            }
            if (other.getLower() != 0L) {
                setLower(other.getLower());
            }
            if (other.getUpper() != 0L) {
                setUpper(other.getUpper());
            }
            if (other.getKind() != 0) {
                setKind(other.getKind());
            }
            if (!other.getCaption().isEmpty()) {
                caption = other.caption;
                onChanged();
            }
            if (other.getFooter() != ByteString.EMPTY) {
                setFooter(other.getFooter());
            }
            if (!other.getFootnote().isEmpty()) {
                footnote = other.footnote;
                onChanged();
            }
            if (other.getVersion() != 0L) {
                setVersion(other.getVersion());
            }
            if (!other.getTitle().isEmpty()) {
                title = other.title;
                onChanged();
            }
            if (other.isVisible()) {
                setVisible(other.isVisible());
            }
            if (other.isLocked()) {
                setLocked(other.isLocked());
            }
            if (!other.getDescription().isEmpty()) {
                description = other.description;
                onChanged();
            }
            if (other.isHidden()) {
                setHidden(other.isHidden());
            }
            if (other.getCreated() != 0L) {
                setCreated(other.getCreated());
            }
            if (other.getLastUsed() != 0L) {


                setLastUsed(other.getLastUsed());
            }
            if (other.isArchived()) {
                setArchived(other.isArchived());
            }
            if (!other.getNote().isEmpty()) {
                note = other.note;
                onChanged();
            }
            if (other.getTick() != 0L) {
                setTick(other.getTick());
            }
            if (other.getHeader() !=
                    ByteString.EMPTY) {
                setHeader(other.getHeader());
            }
            if (!other.getComment().isEmpty()) {
                comment = other.comment;
                onChanged();
            }
            // Same share-or-append rule for entries under bit 0x2. Source elements always go after
            // this builder's own, so merge order decides element order.
            if (!other.entries.isEmpty()) {
                if (entries.isEmpty()) {
                    entries = other.entries;
                    bitField0 = (bitField0 & ~0x00000002);
                } else {
                    ensureEntriesIsMutable();
                    entries.addAll(other.entries);
                }
                onChanged();
            }
            if (other.isPinned()) {
                setPinned(other.isPinned());
            }
            if (other.hasOwner()) {
                mergeOwner(other.getOwner());
            }
            if (other.getCount() != 0) {
                setCount(other.getCount());
            }
            if (other.getStamp() != 0L) {
                setStamp(other.getStamp());
            }
            if (!other.getRemark().isEmpty()) {
                remark = other.remark;
                onChanged();
            }
            if (other.hasDetail()) {
                mergeDetail(other.getDetail());
            }
            if (!other.getExtra().isEmpty()) {
                extra = other.extra;
                onChanged();
            }
            if (other.isActive()) {
                setActive(other.isActive());
            }
            if (other.getOffset() != 0L) {
                setOffset(other.getOffset());
            }
            // Same share-or-append rule, with bit 0x4. A shared list is copied through GeneratedMessageV3.mutableCopy on
            // the next change.
            if (!other.numbers.isEmpty()) {
                if (numbers.isEmpty()) {
                    numbers = other.numbers;
                    bitField0 = (bitField0 & ~0x00000004);
                } else {
                    ensureNumbersIsMutable();
                    numbers.addAll(other.numbers);
                }
                onChanged();
            }
            if (other.getRawBlob() != ByteString.EMPTY) {
                setRawBlob(other.getRawBlob());
            }
            if (other.getRawBlobTwo() != ByteString.EMPTY) {
                setRawBlobTwo(other.getRawBlobTwo());
            }
            if (other.getMode() != 0) {
                setMode(other.getMode());
            }
            // Records use the same rule under bit 0x8. An adopted list is the source message's own
            // unmodifiable list, so the bit must be cleared for the next change to copy it.
            if (!other.records.isEmpty()) {
                if (records.isEmpty()) {
                    records = other.records;
                    bitField0 = (bitField0 & ~0x00000008);
                } else {
                    ensureRecordsIsMutable();
                    records.addAll(other.records);
                }
                onChanged();
            }
            if (other.hasSettings()) {
                mergeSettings(other.getSettings());
            }
            if (other.getLimit() != 0) {
                setLimit(other.getLimit());
            }
            // Values use the same rule under bit 0x10. The adopted list is a frozen LongList, and
            // ensureValuesIsMutable() makes a mutableCopy before the next in-place change.
            if (!other.values.isEmpty()) {
                if (values.isEmpty()) {
                    values = other.values;
                    bitField0 = (bitField0 & ~0x00000010);
                } else {
                    ensureValuesIsMutable();
                    values.addAll(other.values);
                }
                onChanged();
            }
            if (other.isFlagged()) {
                setFlagged(other.isFlagged());
            }
            if (other.getPayloadA() != ByteString.EMPTY) {
                setPayloadA(other.getPayloadA());
            }
            if (other.getPayloadB() != ByteString.EMPTY) {
                setPayloadB(other.getPayloadB());
            }
            if (other.isEnabled()) {
                setEnabled(other.isEnabled());
            }
            if (other.getEndTime() != 0L) {
                setEndTime(other.getEndTime());
            }
            if (other.getStartTime() != 0L) {
                setStartTime(other.getStartTime());
            }
            if (other.getPayloadC() != ByteString.EMPTY) {
                setPayloadC(other.getPayloadC());
            }
            if (other.getPayloadD() != ByteString.EMPTY) {
                setPayloadD(other.getPayloadD());
            }
            if (other.getPayloadE() != ByteString.EMPTY) {
                setPayloadE(other.getPayloadE());
            }
            if (other.getPriority() != 0) {
                setPriority(other.getPriority());
            }
            if (other.getPayloadF() != ByteString.EMPTY) {
                setPayloadF(other.getPayloadF());
            }
            // Runs after every field, so the source's unknownFields is passed on even when no known field
            // differed from its default.
            mergeUnknownFields(other.unknownFields);
            // This onChanged() runs whenever the source is not the default instance, even if every
            // one of its fields held a default and nothing above changed.
            onChanged();
            return this;
        }

        /**
         * Parses a whole message first and then merges it, so fields already set here follow the
         * mergeFromMessage rule rather than being replaced. On InvalidProtocolBufferException the message from e.getUnfinishedMessage() is
         * merged in the finally block before e.unwrapIOException() is thrown, so fields read before the failure
         * reach this builder.
         */
        @Override
        public EntityBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            EntityMessage parsedMessage = null;
            try {
                // parsePartialFrom runs the parsing constructor without an isInitialized() check,
                // so a newly parsed message is produced first and only then merged field by field
                // into this builder.
                parsedMessage = EntityMessage.parser().parsePartialFrom(input,
                        extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // getUnfinishedMessage() gives the object that the parsing constructor attached
                // with setUnfinishedMessage(this). It holds every field read before the error,
                // with its lists already frozen.
                parsedMessage = (EntityMessage) e.getUnfinishedMessage();
                // unwrapIOException() returns the underlying IOException when the parser wrapped
                // one, and otherwise the exception itself. It leaves this method only after the
                // finally block has merged the partial message.
                throw e.unwrapIOException();
            } finally {
                // parsedMessage stays null if setField(...) threw anything other than InvalidProtocolBufferException, or if e.getUnfinishedMessage()
                // gave null. In that case nothing is merged.
                if (parsedMessage != null) {
                    mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }

        @Override

        public final EntityBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final EntityBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * This override and the ones around it only delegate to the base class. They exist so that
         * the return type is EntityBuilder and calls can be chained without a cast.
         */
        @Override
        public EntityBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public EntityBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        /**
         * Merge rather than replace. With an existing primary, a temporary ProfileRecord builder
         * starts from it, takes in value, and buildPartial() gives the new stored value. With no
         * primary, value itself is stored. When primaryBuilder exists, the merge goes to it, and
         * this method makes no onChanged() call of its own on that path.
         */
        public EntityBuilder mergePrimary(ProfileRecord value) {
            if (primaryBuilder == null) {
                if (primary !=
                        null) {
                    primary = ProfileRecord.newBuilder(primary).mergeFrom(value).buildPartial();
                } else {
                    primary = value;
                }
                onChanged();
            } else {
                primaryBuilder.mergeFrom(value);
            }
            return this;
        }

        /**
         * Unlike mergeFromMessage, setters store any value, the default included. So
         * setStarred(false) clears a flag that an earlier merge had set.
         */
        public EntityBuilder setStarred(boolean value) {
            starred = value;
            onChanged();
            return this;
        }

        public EntityBuilder setTimeC(long value) {
            timeC = value;
            onChanged();
            return this;
        }

        public EntityBuilder setTimeB(long value) {
            timeB = value;
            onChanged();
            return this;
        }

        /**
         * Null is rejected because a bytes field always holds a ByteString, and unset means ByteString.EMPTY.
         * The other bytes setters below apply the same check.
         */
        public EntityBuilder setData(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            data = value;
            onChanged();
            return this;
        }

        public EntityBuilder setOpen(boolean value) {
            open = value;
            onChanged();
            return this;
        }

        public EntityBuilder setSelected(boolean value) {
            selected = value;
            onChanged();
            return this;
        }

        public EntityBuilder setChecked(boolean value) {
            checked = value;
            onChanged();
            return this;
        }

        public EntityBuilder setReady(boolean value) {
            ready = value;
            onChanged();
            return this;
        }

        /**
         * No range check is made, so negative values are stored as well. A negative int32 still
         * serializes, because getSerializedSize() and writeTo() test only for non-zero, and on the
         * wire it takes ten bytes as a sign-extended varint.
         */
        public EntityBuilder setMaxLevel(int value) {

            maxLevel = value;
            onChanged();
            return this;
        }

        public EntityBuilder setMinLevel(int value) {
            minLevel = value;
            onChanged();
            return this;
        }

        public EntityBuilder setFlagP(boolean value) {
            flagP = value;
            onChanged();
            return this;
        }

        public EntityBuilder setSeed(long value) {
            seed = value;
            onChanged();
            return this;
        }

        /**
         * Same merge-or-store rule as mergePrimary, applied to bounds and boundsBuilder.
         * mergeExtent, mergeOwner and mergeDetail below follow it for their own pairs.
         */
        public EntityBuilder mergeBounds(ProfileRecord value) {
            if (boundsBuilder == null) {
                if (bounds != null) {
                    bounds =
                            ProfileRecord.newBuilder(bounds).mergeFrom(value).buildPartial();
                } else {
                    bounds = value;
                }
                onChanged();
            } else {

                boundsBuilder.mergeFrom(value);
            }
            return this;
        }

        public EntityBuilder setTagged(boolean value) {
            tagged = value;
            onChanged();
            return this;
        }

        public EntityBuilder mergeExtent(ProfileRecord value) {
            if (extentBuilder == null) {
                if (extent !=
                        null) {
                    extent =
                            ProfileRecord.newBuilder(extent).mergeFrom(value).buildPartial();
                } else {

                    extent = value;
                }
                onChanged();
            } else {

                extentBuilder.mergeFrom(value);
            }
            return this;
        }

        public EntityBuilder setRank(int value) {

            rank = value;
            onChanged();
            return this;
        }

        public EntityBuilder setWeight(int value) {

            weight = value;
            onChanged();
            return this;
        }

        public EntityBuilder setLower(long value) {
            lower = value;
            onChanged();
            return this;
        }

        public EntityBuilder setUpper(long value) {
            upper = value;
            onChanged();
            return this;
        }

        public EntityBuilder setKind(int value) {
            kind = value;
            onChanged();
            return this;
        }

        public EntityBuilder setFooter(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            footer = value;
            onChanged();
            return this;
        }

        public EntityBuilder setVersion(long value) {
            version = value;
            onChanged();
            return this;
        }

        public EntityBuilder setVisible(boolean value) {
            visible = value;
            onChanged();
            return this;
        }

        public EntityBuilder setLocked(boolean value) {
            locked = value;
            onChanged();
            return this;
        }

        public EntityBuilder setHidden(boolean value) {
            hidden = value;
            onChanged();
            return this;
        }

        public EntityBuilder setCreated(long value) {
            created = value;
            onChanged();
            return this;
        }

        public EntityBuilder setLastUsed(long value) {
            lastUsed = value;
            onChanged();
            return this;
        }

        public EntityBuilder setArchived(boolean value) {
            archived = value;
            onChanged();
            return this;
        }

        public EntityBuilder setTick(long value) {

            tick = value;
            onChanged();
            return this;
        }

        public EntityBuilder setHeader(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            header = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPinned(boolean value) {
            pinned = value;
            onChanged();
            return this;
        }

        public EntityBuilder mergeOwner(ProfileRecord value) {
            if (ownerBuilder == null) {
                if (owner !=
                        null) {
                    owner =
                            ProfileRecord.newBuilder(owner).mergeFrom(value).buildPartial();
                } else {
                    owner = value;
                }
                onChanged();
            } else {

                ownerBuilder.mergeFrom(value);
            }
            return this;
        }

        public EntityBuilder setCount(int value) {

            count = value;
            onChanged();
            return this;
        }

        public EntityBuilder setStamp(long value) {
            stamp = value;
            onChanged();
            return this;
        }

        public EntityBuilder mergeDetail(ProfileRecord value) {
            if (detailBuilder == null) {
                if (detail != null) {
                    detail =
                            ProfileRecord.newBuilder(detail).mergeFrom(value).buildPartial();
                } else {

                    detail = value;
                }
                onChanged();
            } else {

                detailBuilder.mergeFrom(value);
            }
            return this;
        }

        public EntityBuilder setActive(boolean value) {
            active = value;
            onChanged();
            return this;
        }

        public EntityBuilder setOffset(long value) {
            offset = value;
            onChanged();
            return this;
        }

        public EntityBuilder setRawBlob(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            rawBlob = value;
            onChanged();
            return this;
        }

        public EntityBuilder setRawBlobTwo(ByteString value) {
            if (value ==
                    null) {
                throw new NullPointerException();
            }

            rawBlobTwo = value;
            onChanged();
            return this;
        }


        public EntityBuilder setMode(int value) {
            mode = value;
            onChanged();
            return this;
        }

        /**
         * Same rule as mergePrimary, but the temporary builder comes from Schedule.newBuilderFrom
         * and the merged result is a Schedule.
         */
        public EntityBuilder mergeSettings(Schedule value) {
            if (settingsBuilder == null) {
                if (settings !=
                        null) {
                    settings =
                            Schedule.newBuilderFrom(settings).mergeFrom(value).buildPartial();
                } else {

                    settings = value;
                }
                onChanged();
            } else {

                settingsBuilder.mergeFrom(value);
            }
            return this;
        }

        public EntityBuilder setLimit(int value) {

            limit = value;
            onChanged();
            return this;
        }

        public EntityBuilder setFlagged(boolean value) {
            flagged = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPayloadA(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadA = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPayloadB(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadB = value;
            onChanged();
            return this;
        }

        public EntityBuilder setEnabled(boolean value) {
            enabled = value;
            onChanged();
            return this;
        }

        public EntityBuilder setEndTime(long value) {
            endTime = value;
            onChanged();
            return this;
        }

        public EntityBuilder setStartTime(long value) {
            startTime = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPayloadC(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadC = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPayloadD(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadD = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPayloadE(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadE = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPriority(int value) {

            priority = value;
            onChanged();
            return this;
        }

        public EntityBuilder setPayloadF(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadF = value;
            onChanged();
            return this;
        }
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * note holds a String or a ByteString. When it holds the ByteString form, this call converts it with
     * A() and stores the String, so the next call returns without converting.
     */
    public String getNote() {
        Object ref = note;
        // Fast path: once the String form is cached, the call neither converts nor writes the
        // field.
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // Storing s replaces the ByteString form, and because the field is volatile other
            // threads see the new form. Two threads may both convert and both store, but each
            // stores a String with the same text.
            note = s;
            return s;
        }
    }

    /**
     * Converse of getNote(): stores the ByteString form. Calling the two getters alternately converts
     * on every call. getSerializedSize() and writeTo() call the bytes getters, so after sizing, these fields hold their
     * ByteString form.
     */
    public ByteString getNoteBytes() {
        Object ref = note;
        if (ref instanceof String) {


            // copyFromUtf8 encodes the String as UTF-8. For example, a note consisting of the
            // single character é becomes two bytes, so getNoteBytes().size() can be larger than
            // getNote().length().
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            note = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    /**
     * Bytes fields have a single form, so getters like this one return the stored reference
     * without conversion. An unset field returns ByteString.EMPTY.
     */
    public ByteString getPayloadD() {
        return payloadD;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public long getLower() {
        return lower;
    }

    public ByteString getPayloadA() {
        return payloadA;
    }

    public ByteString getPayloadF() {
        return payloadF;
    }

    public int getCount() {
        return count;
    }

    public boolean isStarred() {
        return starred;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the stored list itself. In every path shown, that list is Collections.emptyList() or
     * an unmodifiable wrapper, so a caller's add or set throws UnsupportedOperationException
     * instead of changing the message.
     */
    public List<ByteString> getItemsList() {
        return items;
    }

    public String getFootnote() {
        Object ref = footnote;
        if (ref instanceof String) {

            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            footnote = s;
            return s;
        }
    }

    public ByteString getFootnoteBytes() {
        Object ref = footnote;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            footnote = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public boolean isTagged() {
        return tagged;
    }

    public ByteString getRawBlobTwo() {
        return rawBlobTwo;
    }

    public String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {

            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            name = s;
            return s;
        }
    }

    public int getKind() {
        return kind;
    }

    @Override
    public EntityMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Leaves all fields unset. EntityBuilder.buildPartial() assigns every one right after construction.
     */
    private EntityMessage(GeneratedMessageV3.Builder<?> builder) {

        super(builder);
    }

    /**
     * Sets only the object fields. Java already starts booleans, ints and longs at false and 0,
     * and the nested message fields stay null, which the has-methods read as absent.
     */
    private EntityMessage() {
        name = "";
        data = ByteString.EMPTY;
        keyOne = "";
        keyTwo = "";
        keyThree = "";
        keyFour = "";
        items = Collections.emptyList();
        caption = "";
        footer = ByteString.EMPTY;
        footnote = "";
        title = "";
        description = "";
        note = "";
        header = ByteString.EMPTY;
        comment = "";

        entries = Collections.emptyList();

        remark = "";
        extra = "";
        numbers = GeneratedMessageV3.emptyLongList();
        rawBlob = ByteString.EMPTY;
        rawBlobTwo = ByteString.EMPTY;
        records = Collections.emptyList();
        values = GeneratedMessageV3.emptyLongList();
        payloadA = ByteString.EMPTY;
        payloadB = ByteString.EMPTY;
        payloadC = ByteString.EMPTY;
        payloadD = ByteString.EMPTY;
        payloadE = ByteString.EMPTY;
        payloadF = ByteString.EMPTY;
    }

    private EntityMessage(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // this() runs first, so every field that no tag in the input names keeps its default
        // value, and repeated fields start as the shared empty lists.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Local ownership bits with the same layout as the builder's bitField0. A bit is set when
        // a repeated field's first element arrives and its empty default is replaced with a new
        // list. The finally block freezes only the lists whose bit is set.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag() returns 0 at end of input. Every other tag is the field number times
                // eight plus the wire type. For example, 18 = 2*8+2 is the length-delimited name
                // field, and 24 = 3*8+0 is the varint starred field.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 ends the loop. The default branch also ends it when parseUnknownField returns false.
                    case 0:
                        done = true;
                        break;
                    // Field 1, tag 10. If primary already appeared earlier in the stream, the new
                    // occurrence is merged into it rather than replacing it: the old value becomes
                    // a builder, the new one is read, and the two are combined with
                    // buildPartial(). Example: a first occurrence setting one field and a second
                    // setting another yield a primary with both set.
                    case 10: {
                        ProfileRecord.Builder subBuilder = null;
                        if (primary != null) {
                            subBuilder = primary.toBuilder();
                        }
                        primary = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(primary);
                            primary = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 18: {
                        // readStringRequireUtf8 rejects invalid UTF-8 with
                        // InvalidProtocolBufferException. A parsed string field therefore holds a
                        // String, and a getter returns it without conversion.
                        name = input.readStringRequireUtf8();
                        break;
                    }
                    case 24: {
                        // For a scalar field that appears more than once, each read overwrites the
                        // last, so the last value in the stream wins.
                        starred = input.readBool();
                        break;
                    }
                    case 32: {
                        timeC = input.readInt64();
                        break;
                    }
                    case 40: {
                        timeB = input.readInt64();
                        break;
                    }
                    case 50: {
                        data = input.readBytes();
                        break;
                    }
                    case 56: {
                        open = input.readBool();
                        break;
                    }
                    case 64: {
                        selected = input.readBool();
                        break;
                    }
                    case 72: {
                        checked = input.readBool();
                        break;
                    }
                    case 80: {
                        ready = input.readBool();
                        break;
                    }
                    case 88: {
                        // readInt32 reads a varint and keeps its low 32 bits. A negative int
                        // written as ten varint bytes therefore reads back as the same negative
                        // number.
                        maxLevel = input.readInt32();
                        break;
                    }
                    case 96: {
                        minLevel = input.readInt32();
                        break;
                    }
                    case 104: {
                        flagP = input.readBool();
                        break;
                    }
                    case 112: {
                        seed = input.readInt64();
                        break;
                    }
                    case 122: {
                        ProfileRecord.Builder subBuilder = null;
                        if (bounds != null) {
                            subBuilder = bounds.toBuilder();
                        }
                        bounds = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(bounds);
                            bounds = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 130: {
                        keyOne = input.readStringRequireUtf8();
                        break;
                    }
                    case 138: {
                        keyTwo = input.readStringRequireUtf8();
                        break;
                    }
                    case 146: {
                        keyThree = input.readStringRequireUtf8();
                        break;
                    }
                    case 152: {
                        tagged = input.readBool();
                        break;
                    }
                    case 170: {
                        ProfileRecord.Builder subBuilder = null;

                        if (extent !=
                                null) {
                            subBuilder = extent.toBuilder();
                        }
                        extent =
                                input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extent);
                            extent =
                                    subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 176: {
                        rank = input.readInt32();
                        break;
                    }
                    case 184: {
                        weight = input.readInt32();
                        break;
                    }
                    case 194: {
                        keyFour = input.readStringRequireUtf8();
                        break;
                    }
                    case 202: {
                        // Field 25, tag 202 = 25*8+2. The first element replaces the shared
                        // Collections.emptyList() with a new ArrayList and sets bit 0x1. Later
                        // elements append to it, so the list keeps wire order.
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            items = new ArrayList<ByteString>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.readBytes());
                        break;
                    }
                    case 208: {
                        lower = input.readInt64();
                        break;
                    }
                    case 216: {
                        upper = input.readInt64();
                        break;
                    }
                    case 224: {
                        kind = input.readInt32();
                        break;
                    }
                    case 234: {
                        caption = input.readStringRequireUtf8();

                        break;
                    }
                    case 242: {
                        ByteString bs =
                                input.readBytes();
                        footer = bs;
                        break;
                    }
                    case 250: {
                        footnote = input.readStringRequireUtf8();
                        break;
                    }
                    case 256: {
                        version = input.readInt64();
                        break;
                    }
                    case 266: {
                        title = input.readStringRequireUtf8();
                        break;
                    }
                    case 272: {
                        visible = input.readBool();
                        break;
                    }
                    case 280: {
                        locked = input.readBool();
                        break;
                    }
                    case 290: {
                        description = input.readStringRequireUtf8();
                        break;
                    }
                    case 296: {
                        hidden = input.readBool();
                        break;
                    }
                    case 304: {
                        created = input.readInt64();
                        break;
                    }
                    case 312: {
                        lastUsed = input.readInt64();
                        break;
                    }
                    case 320: {
                        archived = input.readBool();
                        break;
                    }
                    case 330: {
                        note = input.readStringRequireUtf8();
                        break;
                    }
                    case 336: {
                        tick = input.readInt64();
                        break;
                    }
                    case 346: {
                        ByteString bs =
                                input.readBytes();
                        header = bs;
                        break;
                    }
                    case 354: {
                        comment = input.readStringRequireUtf8();
                        break;
                    }
                    case 362: {
                        if ((mutable_bitField0_ &
                                0x00000002) == 0) {
                            entries = new ArrayList<ByteString>();
                            mutable_bitField0_ |=
                                    0x00000002;
                        }
                        entries.add(input.readBytes());
                        break;
                    }
                    case 368: {
                        pinned = input.readBool();
                        break;
                    }
                    case 378: {
                        ProfileRecord.Builder subBuilder = null;
                        if (owner != null) {
                            subBuilder = owner.toBuilder();
                        }
                        owner = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(owner);
                            owner = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 384: {
                        count = input.readInt32();
                        break;
                    }
                    case 392: {
                        stamp = input.readInt64();
                        break;
                    }
                    case 402: {
                        remark = input.readStringRequireUtf8();
                        break;
                    }
                    case 410: {
                        ProfileRecord.Builder subBuilder = null;
                        if (detail != null) {
                            subBuilder = detail.toBuilder();
                        }
                        detail = input.readMessage(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(detail);
                            detail = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 418: {
                        extra = input.readStringRequireUtf8();
                        break;
                    }
                    case 424: {
                        active = input.readBool();
                        break;
                    }
                    case 432: {
                        offset = input.readInt64();
                        break;
                    }
                    case 440: {
                        if ((mutable_bitField0_ & 0x00000004) == 0) {
                            numbers = GeneratedMessageV3.newLongList();

                            mutable_bitField0_ |= 0x00000004;
                        }
                        // Field 55 unpacked, tag 440 = 55*8+0, carries one int64 varint per tag.
                        // Case 442 handles the packed form of the same field, so both encodings
                        // are accepted and both append to one list in stream order.
                        numbers.addLong(input.readInt64());
                        break;
                    }
                    case 442: {
                        // packed encoding of the numbers list
                        int limit = input.pushLimit(input.readRawVarint32());
                        // pushLimit caps reading at the run's declared length and returns the
                        // previous limit. A new list is made only when the run has at least one
                        // byte, so an empty run leaves the empty default in place. Example: a run
                        // of length 3 holding the varints 1 (one byte) and 300 (two bytes) appends
                        // 1 and 300 and ends with getBytesUntilLimit() at 0.
                        if ((mutable_bitField0_ & 0x00000004) == 0 && input.getBytesUntilLimit() > 0) {
                            numbers = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            numbers.addLong(input.readInt64());

                        }
                        // popLimit gets the local limit from pushLimit. Inside this block that
                        // local shadows the message field also named limit, which is untouched
                        // here.
                        input.popLimit(limit);
                        break;
                    }
                    case 450: {
                        ByteString bs =
                                input.readBytes();
                        rawBlob = bs;
                        break;
                    }
                    case 458: {
                        ByteString bs =
                                input.readBytes();
                        rawBlobTwo = bs;
                        break;
                    }
                    case 464: {
                        mode = input.readInt32();
                        break;
                    }
                    case 474: {
                        if ((mutable_bitField0_ & 0x00000008) == 0) {
                            records = new ArrayList<ByteString>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        records.add(input.readBytes());
                        break;
                    }
                    case 482: {
                        Schedule.RequestBuilder subBuilder = null;
                        if (settings != null) {


                            subBuilder = settings.toBuilder();
                        }
                        settings = input.readMessage(Schedule.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(settings);
                            settings = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 488: {
                        // Here limit is the message field, field 61. The locals named limit exist
                        // only inside the blocks of the two packed cases.
                        limit = input.readInt32();
                        break;
                    }
                    case 496: {
                        if ((mutable_bitField0_ & 0x00000010) == 0) {
                            values = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        values.addLong(input.readInt64());
                        break;
                    }
                    case 498: {
                        // packed encoding of the values list
                        int limit = input.pushLimit(input.readRawVarint32());
                        // Same packed handling for field 62, tag 498 = 62*8+2, under bit 0x10.
                        // Packed and unpacked values elements append to the same list.
                        if ((mutable_bitField0_ & 0x00000010) == 0 && input.getBytesUntilLimit() > 0) {
                            values = GeneratedMessageV3.newLongList();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        while (input.getBytesUntilLimit() > 0) {

                            values.addLong(input.readInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 504: {
                        flagged = input.readBool();
                        break;
                    }
                    case 514: {
                        ByteString bs =
                                input.readBytes();
                        payloadA = bs;
                        break;
                    }
                    case 522: {
                        ByteString bs =
                                input.readBytes();
                        payloadB = bs;
                        break;
                    }
                    case 528: {
                        enabled = input.readBool();
                        break;
                    }
                    case 536: {
                        endTime = input.readInt64();
                        break;
                    }
                    case 544: {
                        startTime = input.readInt64();
                        break;
                    }
                    case 554: {
                        ByteString bs =
                                input.readBytes();
                        payloadC = bs;
                        break;
                    }
                    case 562: {
                        ByteString bs =
                                input.readBytes();
                        payloadD = bs;
                        break;
                    }
                    case 570: {
                        ByteString bs =
                                input.readBytes();
                        payloadE = bs;
                        break;
                    }
                    case 576: {
                        priority = input.readInt32();
                        break;
                    }
                    case 586: {
                        ByteString bs =
                                input.readBytes();
                        payloadF = bs;
                        break;
                    }
                    // Tags not handled above go to parseUnknownField together with unknownFields. A false result
                    // ends parsing, as tag 0 does.
                    default: {
                        // parseUnknownField stores the field in the unknownFields builder, so
                        // getSerializedSize() and writeTo() can count and emit it again. For
                        // example, a tag for field 20, which no case reads, or field 3 sent as
                        // length-delimited (tag 26 rather than 24) ends up there.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The finally block runs after this call but before the exception leaves the
            // constructor. So by the time any caller holds this object, its lists have been
            // through the finally block and unknownFields is set.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped in InvalidProtocolBufferException the same way, so the constructor only ever
            // throws InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike. items, entries and records end up behind
            // Collections.unmodifiableList, and numbers and values go through getSerializedSize(). A partly parsed
            // message gets the same treatment as a complete one.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                items = Collections.unmodifiableList(items);
            }
            if ((mutable_bitField0_ &
                    0x00000002) != 0) {
                entries = Collections.unmodifiableList(entries);
            }
            if ((mutable_bitField0_ & 0x00000004) != 0) {
                numbers.makeImmutable();
            }
            if ((mutable_bitField0_ & 0x00000008) != 0) {
                records = Collections.unmodifiableList(records);
            }
            if ((mutable_bitField0_ & 0x00000010) != 0) {
                values.makeImmutable();
            }
            // Assigned in finally, so unknownFields is set even when parsing fails.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * parser(), getParserForType() and the builder's mergeFrom(CodedInputStream) all go through
     * this parser, whose only work is to run the parsing constructor. The parseFrom methods
     * inherited from AbstractParser add an isInitialized() check on top of parsePartialFrom.
     */
    private static final Parser<EntityMessage> PARSER =
            new AbstractParser<EntityMessage>() {
                @Override
                public EntityMessage parsePartialFrom(
                        CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new EntityMessage(input, extensionRegistry);
                }
            };

    @Override
    public final UnknownFieldSet getUnknownFields() {
        // For a parsed message, this is the set built in the parsing constructor's finally block.
        // equals(), hashCode(), getSerializedSize() and writeTo() all read the same field.
        return this.unknownFields;
    }

    public boolean isOpen() {
        return open;
    }

    public String getRemark() {
        Object ref = remark;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            remark = s;
            return s;
        }
    }

    public ByteString
    getRemarkBytes() {
        Object ref = remark;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            remark = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public ByteString
    getHeader() {
        return header;
    }

    public ProfileRecord getDetail() {

        // Never returns null. An absent detail gives the default ProfileRecord, so callers must
        // use hasDetail() to tell an absent detail from one that is present but empty.
        return detail == null ? ProfileRecord.getDefaultInstance() : detail;
    }

    public int getEntriesCount() {
        return entries.size();

    }

    public boolean
    isEnabled() {
        return enabled;
    }

    public List<ByteString> getEntriesList() {

        return entries;
    }

    public String getComment() {

        Object ref = comment;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            comment = s;
            return s;
        }
    }

    public ByteString getPayloadE() {
        return payloadE;
    }

    public ByteString getCommentBytes() {


        Object ref = comment;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            comment = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public ProfileRecord getBounds() {
        return bounds == null ? ProfileRecord.getDefaultInstance() : bounds;
    }

    public int getMaxLevel() {

        return maxLevel;
    }

    public long getStamp() {
        return stamp;
    }

    public ByteString getFooter() {
        return footer;
    }

    public int getWeight() {
        return weight;
    }

    public boolean hasSettings() {
        // Presence of a nested message is tracked only by a null reference. No bit records it, so
        // a present Schedule with every field at its default still counts as set and is
        // serialized.
        return settings !=
                null;
    }

    public long getTick() {
        return tick;
    }

    public boolean hasOwner() {
        return owner != null;


    }

    public boolean hasBounds() {


        return bounds != null;
    }

    public boolean hasExtent() {
        return extent != null;
    }

    public String getKeyFour() {

        Object ref = keyFour;
        if (ref instanceof String) {


            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            keyFour = s;
            return s;
        }
    }

    public boolean hasPrimary() {
        return primary != null;
    }

    public ProfileRecord getPrimary() {
        return primary == null ? ProfileRecord.getDefaultInstance() : primary;
    }

    public ByteString
    getKeyFourBytes() {
        Object ref = keyFour;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            keyFour = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public boolean hasDetail() {
        return detail != null;
    }

    public List<Long>

    getNumbersList() {
        // Returns the LongList typed as List<Long>. Reading through get(i) boxes each element,
        // while the sizing and writing loops use getLong(i) to avoid boxing.
        return numbers;
    }

    public int getNumbersCount() {
        return numbers.size();
    }

    public ProfileRecord getExtent() {

        return extent == null ? ProfileRecord.getDefaultInstance() : extent;
    }

    public int getRank() {
        return rank;
    }

    public Schedule getSettings() {


        return settings == null ? Schedule.getDefaultInstance() : settings;
    }

    public List<Long> getValuesList() {
        return values;
    }

    public ByteString getPayloadB() {
        return payloadB;
    }

    public boolean isChecked() {
        return checked;
    }

    public long getOffset() {
        return offset;
    }

    public boolean isReady() {
        return ready;
    }

    public String getKeyOne() {
        Object ref = keyOne;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            keyOne = s;
            return s;
        }
    }

    public ByteString
    getKeyOneBytes() {
        Object ref = keyOne;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            keyOne = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public int getMode() {
        return mode;
    }

    public int getRecordsCount() {
        return records.size();
    }

    public long getVersion() {
        return version;
    }

    public List<ByteString>
    getRecordsList() {
        return records;
    }

    public ByteString
    getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            name = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public String getKeyThree() {
        Object ref = keyThree;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            keyThree = s;
            return s;
        }
    }

    public int getValuesCount() {
        return values.size();
    }

    public boolean isVisible() {
        return visible;
    }

    public ByteString getKeyThreeBytes() {
        Object ref = keyThree;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            keyThree = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public int getMinLevel() {

        return minLevel;
    }

    public ProfileRecord getOwner() {
        return owner == null ? ProfileRecord.getDefaultInstance() : owner;
    }

    public boolean
    isPinned() {
        return pinned;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getTitle() {
        Object ref = title;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            title = s;
            return s;
        }
    }

    public ByteString getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            title = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public long getCreated() {
        return created;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCaption() {
        Object ref = caption;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            caption = s;
            return s;
        }
    }

    public ByteString getCaptionBytes() {
        Object ref = caption;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            caption = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isArchived() {
        return archived;
    }

    public String getDescription() {
        Object ref = description;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            description = s;
            return s;
        }
    }

    public ByteString
    getDescriptionBytes() {
        Object ref = description;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            description = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    public String getExtra() {
        Object ref = extra;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            extra = s;
            return s;
        }
    }

    public ByteString getExtraBytes() {
        Object ref = extra;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            extra = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    @Override
    public EntityBuilder
    newBuilderForType() {
        return newBuilder();
    }

    public static EntityBuilder newBuilder() {
        // defaultInstance.toBuilder() takes the default-instance branch of toBuilder(), so every
        // call returns a new, empty builder with no parent.
        return defaultInstance.toBuilder();
    }

    public static final EntityMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.giftInfoDescriptor;
    }

    public static EntityBuilder newBuilder(EntityMessage prototype) {
        // Copies prototype through mergeFromMessage. The new builder holds only defaults, so
        // skipping the source's default fields loses nothing, and the repeated lists end up shared
        // with prototype until this builder changes them.
        return defaultInstance.toBuilder().mergeFromMessage(prototype);
    }

    public long getSeed() {
        return seed;
    }



    public static Parser<EntityMessage> parser() {
        return PARSER;
    }

    @Override
    public Parser<EntityMessage> getParserForType() {
        return PARSER;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.giftInfoAccessor
                .ensureFieldAccessorsInitialized(EntityMessage.class, EntityMessage.EntityBuilder.class);
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public EntityBuilder toBuilder() {
        // The identity test against the default instance skips a merge that would copy nothing.
        // For any other message, mergeFromMessage fills a new builder, which then shares this
        // message's lists and nested message references until it changes them.
        return this == defaultInstance
                ? new EntityBuilder() : new EntityBuilder().mergeFromMessage(this);
    }

    @Override
    protected EntityBuilder
    newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        // Creates a builder attached to parent, so that its changes are reported upward through
        // onChanged().
        return new EntityBuilder(parent);
    }

    @Override
    public final boolean isInitialized() {
        // No field is checked here. The first call stores 1 and returns true, and later calls
        // return true from the stored value.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    public ByteString getData() {
        return data;
    }

    public ByteString getRawBlob() {
        return rawBlob;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimeB() {
        return timeB;
    }

    public long getTimeC() {
        return timeC;
    }

    public ByteString getPayloadC() {
        return payloadC;
    }

    public boolean isFlagP() {
        return flagP;
    }

    public int getPriority() {
        return priority;
    }

    public String getKeyTwo() {
        Object ref = keyTwo;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            keyTwo = s;
            return s;
        }
    }

    public long getUpper() {
        return upper;
    }

    public ByteString
    getKeyTwoBytes() {
        Object ref = keyTwo;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            keyTwo = b;
            return b;
        } else {

            return (ByteString) ref;
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize holds the computed total, and -1 means not yet computed. No method shown here changes
        // a field value after construction, so the first result is returned on every later call.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (primary != null) {
            // computeMessageSize counts the tag, the varint length prefix and the nested message's
            // own serialized size. For example, a 10-byte primary adds 1 + 1 + 10 = 12.
            size += CodedOutputStream.computeMessageSize(1, getPrimary());
        }
        // getNameBytes() stores the ByteString form back into name. Sizing and then writing therefore
        // convert each string field at most once, and a later getName() converts it back.
        if (!getNameBytes().isEmpty()) {
            // computeStringSize sizes the raw field as a String or a ByteString. getNameBytes()
            // has just stored the ByteString form, so the size comes from the bytes that writeTo()
            // will emit. Example: a name of "abc" counts 1 tag byte + 1 length byte + 3 = 5.
            size += GeneratedMessageV3.computeStringSize(2, name);
        }
        if (starred) {
            // A true bool at field 3 costs 2 bytes: tag 24 in one byte and the value 1 in one
            // byte. From field 16 on, the tag needs two bytes, so tagged at field 19 (tag 152)
            // costs 3.
            size += CodedOutputStream.computeBoolSize(3, starred);
        }
        if (timeC != 0L) {
            // int64 fields use a plain varint. timeC = 300 counts 1 + 2 = 3 bytes, and any
            // negative value counts 1 + 10 = 11.
            size += CodedOutputStream.computeInt64Size(4, timeC);
        }
        if (timeB != 0L) {
            size += CodedOutputStream.computeInt64Size(5, timeB);
        }
        // Here bytes fields are tested by content with isEmpty(), so any zero-length ByteString is
        // left out of the output, whatever instance it is.
        if (!data.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(6, data);
        }
        if (open) {
            size += CodedOutputStream.computeBoolSize(7, open);
        }
        if (selected) {
            size += CodedOutputStream.computeBoolSize(8, selected);
        }
        if (checked) {
            size += CodedOutputStream.computeBoolSize(9, checked);
        }
        if (ready) {
            size += CodedOutputStream.computeBoolSize(10, ready);
        }
        if (maxLevel != 0) {
            size += CodedOutputStream.computeInt32Size(11, maxLevel);
        }
        if (minLevel != 0) {
            size += CodedOutputStream.computeInt32Size(12, minLevel);
        }
        if (flagP) {
            size += CodedOutputStream.computeBoolSize(13, flagP);
        }
        if (seed != 0L) {
            size += CodedOutputStream.computeInt64Size(14, seed);
        }
        if (bounds != null) {
            size += CodedOutputStream.computeMessageSize(15, getBounds());
        }
        if (!getKeyOneBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(16, keyOne);
        }
        if (!getKeyTwoBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(17, keyTwo);
        }
        if (!getKeyThreeBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(18, keyThree);
        }
        if (tagged) {
            size += CodedOutputStream.computeBoolSize(19, tagged);
        }
        if (extent != null) {
            size += CodedOutputStream.computeMessageSize(21, getExtent());
        }
        if (rank != 0) {
            size += CodedOutputStream.computeInt32Size(22, rank);
        }
        if (weight != 0) {
            size += CodedOutputStream.computeInt32Size(23, weight);
        }
        if (!getKeyFourBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(24, keyFour);
        }
        {
            // Each element's own size from CodedOutputStream.computeBytesSizeNoTag is summed, and the per-element tags are added
            // after the loop.
            int dataSize = 0;
            for (int i = 0; i < items.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(items.get(i));
            }
            size += dataSize;
            // Each element carries its own tag 202 (25*8+2), which needs two varint bytes because
            // it is at least 128, hence 2 per element. Example: elements of 3 and 200 bytes give
            // (1+3) + (2+200) = 206 payload bytes plus 4 tag bytes, 210 in all. An empty list adds
            // 0.
            size += 2 * getItemsList().size();
        }
        if (lower != 0L) {
            size += CodedOutputStream.computeInt64Size(26, lower);
        }
        if (upper != 0L) {
            size += CodedOutputStream.computeInt64Size(27, upper);
        }
        if (kind != 0) {
            size += CodedOutputStream.computeInt32Size(28, kind);
        }
        if (!getCaptionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(29, caption);
        }
        if (!footer.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(30, footer);
        }
        if (!getFootnoteBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(31, footnote);
        }
        if (version != 0L) {
            size += CodedOutputStream.computeInt64Size(32, version);
        }
        if (!getTitleBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(33, title);
        }
        if (visible) {
            size += CodedOutputStream.computeBoolSize(34, visible);
        }
        if (locked) {
            size += CodedOutputStream.computeBoolSize(35, locked);
        }
        if (!getDescriptionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(36, description);
        }
        if (hidden) {
            size += CodedOutputStream.computeBoolSize(37, hidden);
        }
        if (created != 0L) {
            size += CodedOutputStream.computeInt64Size(38, created);
        }
        if (lastUsed != 0L) {
            size += CodedOutputStream.computeInt64Size(39, lastUsed);
        }
        if (archived) {
            size += CodedOutputStream.computeBoolSize(40, archived);
        }
        if (!getNoteBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(41, note);
        }
        if (tick != 0L) {
            size += CodedOutputStream.computeInt64Size(42, tick);
        }
        if (!header.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(43, header);
        }
        if (!getCommentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(44, comment);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < entries.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(entries.get(i));
            }
            size += dataSize;
            // Same counting for entries. Tag 362 = 45*8+2 also takes two varint bytes per element.
            size += 2 * getEntriesList().size();
        }
        if (pinned) {
            size += CodedOutputStream.computeBoolSize(46, pinned);
        }
        if (owner != null) {
            size += CodedOutputStream.computeMessageSize(47, getOwner());
        }
        if (count != 0) {
            size += CodedOutputStream.computeInt32Size(48, count);
        }
        if (stamp != 0L) {
            size += CodedOutputStream.computeInt64Size(49, stamp);
        }
        if (!getRemarkBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(50, remark);
        }
        if (detail != null) {
            size += CodedOutputStream.computeMessageSize(51, getDetail());
        }
        if (!getExtraBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(52, extra);
        }
        if (active) {
            size += CodedOutputStream.computeBoolSize(53, active);
        }
        if (offset != 0L) {
            size += CodedOutputStream.computeInt64Size(54, offset);
        }
        {
            // packed field 55: tag plus length prefix, payload size is memoized for writing
            int dataSize = 0;
            // computeInt64SizeNoTag gives 1 to 10 bytes per element, depending on magnitude.
            // Example: numbers [1, 300] sum to 1 + 2 = 3, and with the 2-byte tag 442 and a 1-byte
            // length prefix the field totals 6.
            for (int i = 0; i < numbers.size(); i++) {
                dataSize += CodedOutputStream.computeInt64SizeNoTag(numbers.getLong(i));
            }
            size += dataSize;
            // The tag and length prefix are counted only for a non-empty list, so an empty list
            // adds nothing. writeTo() skips the header under the same condition.
            if (!getNumbersList().isEmpty()) {
                size += 2;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            // Set on every full sizing pass. Because memoizedSize and this value come from the same pass, writeTo()
            // can rely on this value whenever memoizedSize is set.
            memoizedPackedSizeA = dataSize;
        }
        if (!rawBlob.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(56, rawBlob);
        }
        if (!rawBlobTwo.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(57, rawBlobTwo);
        }
        if (mode != 0) {
            size += CodedOutputStream.computeInt32Size(58, mode);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < records.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(records.get(i));
            }
            size += dataSize;
            // Same counting for records. Tag 474 = 59*8+2 takes two varint bytes per element.
            size += 2 * getRecordsList().size();
        }
        if (settings != null) {
            size += CodedOutputStream.computeMessageSize(60, getSettings());
        }
        if (limit != 0) {
            size += CodedOutputStream.computeInt32Size(61, limit);
        }
        {
            // packed field 62
            int dataSize = 0;
            for (int i = 0; i < values.size(); i++) {
                dataSize += CodedOutputStream.computeInt64SizeNoTag(values.getLong(i));
            }
            size += dataSize;
            if (!getValuesList().isEmpty()) {
                // Tag 498 = 62*8+2 also takes two bytes, so the header costs 2 plus the varint
                // size of the payload length.
                size += 2;
                size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
            }
            // Stored on every pass, as 0 for an empty list. writeTo() skips the header in that
            // case and does not read it.
            memoizedPackedSizeB = dataSize;
        }
        if (flagged) {
            size += CodedOutputStream.computeBoolSize(63, flagged);
        }
        if (!payloadA.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(64, payloadA);
        }
        if (!payloadB.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(65, payloadB);
        }
        if (enabled) {
            size += CodedOutputStream.computeBoolSize(66, enabled);
        }
        if (endTime != 0L) {
            size += CodedOutputStream.computeInt64Size(67, endTime);
        }
        if (startTime != 0L) {
            size += CodedOutputStream.computeInt64Size(68, startTime);
        }
        if (!payloadC.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(69, payloadC);
        }
        if (!payloadD.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(70, payloadD);
        }
        if (!payloadE.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(71, payloadE);
        }
        if (priority != 0) {
            size += CodedOutputStream.computeInt32Size(72, priority);
        }
        if (!payloadF.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(73, payloadF);
        }
        // unknownFields holds the tags the parse switch handed to parseUnknownField. They count toward the total because writeTo()
        // writes them out again at the end.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // getSerializedSize() must run first. It is the only place that sets memoizedPackedSizeA and
        // memoizedPackedSizeB, which are written below as the length prefixes of the packed runs.
        // Without this call, a message that was never sized would write -1 there.
        getSerializedSize();
        // Every write below is guarded by exactly the test that getSerializedSize() uses for the same field. A
        // field written without being sized, or sized without being written, would make getSerializedSize()
        // disagree with the bytes produced.
        if (primary != null) {
            output.writeMessage(1, getPrimary());
        }
        if (!getNameBytes().isEmpty()) {
            // writeString takes the field as stored. After the getNameBytes() test above, that is
            // the ByteString form, so the bytes written are the ones that were sized.
            GeneratedMessageV3.writeString(output, 2, name);
        }
        if (starred) {
            output.writeBool(3, starred);
        }
        if (timeC != 0L) {
            output.writeInt64(4, timeC);
        }
        if (timeB != 0L) {
            output.writeInt64(5, timeB);
        }
        if (!data.isEmpty()) {
            output.writeBytes(6, data);
        }
        if (open) {
            output.writeBool(7, open);
        }
        if (selected) {
            output.writeBool(8, selected);
        }
        if (checked) {
            output.writeBool(9, checked);
        }
        if (ready) {
            output.writeBool(10, ready);
        }
        if (maxLevel != 0) {
            output.writeInt32(11, maxLevel);
        }
        if (minLevel != 0) {
            output.writeInt32(12, minLevel);
        }
        if (flagP) {
            output.writeBool(13, flagP);
        }
        if (seed != 0L) {
            output.writeInt64(14, seed);
        }
        if (bounds != null) {
            output.writeMessage(15, getBounds());
        }
        if (!getKeyOneBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 16, keyOne);
        }
        if (!getKeyTwoBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 17, keyTwo);
        }
        if (!getKeyThreeBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 18, keyThree);
        }
        if (tagged) {
            output.writeBool(19, tagged);
        }
        if (extent != null) {
            output.writeMessage(21, getExtent());
        }
        if (rank != 0) {
            output.writeInt32(22, rank);
        }
        if (weight != 0) {
            output.writeInt32(23, weight);
        }
        if (!getKeyFourBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 24, keyFour);
        }
        for (int i = 0; i < items.size(); i++) {
            // Repeated bytes fields are not packed. Each element is written with its own tag 25,
            // which matches the two tag bytes per element that getSerializedSize() counts.
            output.writeBytes(25, items.get(i));
        }
        if (lower != 0L) {
            output.writeInt64(26, lower);
        }
        if (upper != 0L) {
            output.writeInt64(27, upper);
        }
        if (kind != 0) {
            output.writeInt32(28, kind);
        }
        if (!getCaptionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 29, caption);
        }
        if (!footer.isEmpty()) {
            output.writeBytes(30, footer);
        }
        if (!getFootnoteBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 31, footnote);
        }
        if (version != 0L) {
            output.writeInt64(32, version);
        }
        if (!getTitleBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 33, title);
        }
        if (visible) {
            output.writeBool(34, visible);
        }
        if (locked) {
            output.writeBool(35, locked);
        }
        if (!getDescriptionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 36, description);
        }
        if (hidden) {
            output.writeBool(37, hidden);
        }
        if (created != 0L) {
            output.writeInt64(38, created);
        }
        if (lastUsed != 0L) {
            output.writeInt64(39, lastUsed);
        }
        if (archived) {
            output.writeBool(40, archived);
        }
        if (!getNoteBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 41, note);
        }
        if (tick != 0L) {
            output.writeInt64(42, tick);
        }
        if (!header.isEmpty()) {
            output.writeBytes(43, header);
        }
        if (!getCommentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 44, comment);
        }
        for (int i = 0; i < entries.size(); i++) {
            output.writeBytes(45, entries.get(i));
        }
        if (pinned) {
            output.writeBool(46, pinned);
        }
        if (owner != null) {
            output.writeMessage(47, getOwner());
        }
        if (count != 0) {
            output.writeInt32(48, count);
        }
        if (stamp != 0L) {
            output.writeInt64(49, stamp);
        }
        if (!getRemarkBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 50, remark);
        }
        if (detail != null) {
            output.writeMessage(51, getDetail());
        }
        if (!getExtraBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 52, extra);
        }
        if (active) {
            output.writeBool(53, active);
        }
        if (offset != 0L) {
            output.writeInt64(54, offset);
        }
        if (getNumbersList().size() > 0) {
            // 442 is field 55 times eight plus wire type 2, the same tag that case 442 reads. The
            // length written next must be the payload sum taken in getSerializedSize(), or a reader would take the
            // wrong number of bytes as the run.
            output.writeUInt32NoTag(442);
            output.writeUInt32NoTag(memoizedPackedSizeA);
        }
        // With an empty list the tag and length are skipped and this loop writes nothing, which
        // matches the zero that getSerializedSize() adds in that case.
        for (int i = 0; i < numbers.size(); i++) {
            output.writeInt64NoTag(numbers.getLong(i));
        }
        if (!rawBlob.isEmpty()) {
            output.writeBytes(56, rawBlob);
        }
        if (!rawBlobTwo.isEmpty()) {
            output.writeBytes(57, rawBlobTwo);
        }
        if (mode != 0) {
            output.writeInt32(58, mode);
        }
        for (int i = 0; i < records.size(); i++) {
            output.writeBytes(59, records.get(i));
        }
        if (settings != null) {
            output.writeMessage(60, getSettings());
        }
        if (limit != 0) {
            output.writeInt32(61, limit);
        }
        if (getValuesList().size() > 0) {
            // 498 is field 62 with wire type 2, the tag that case 498 reads. memoizedPackedSizeB
            // is the payload sum from the getSerializedSize() call at the top of this method.
            output.writeUInt32NoTag(498);
            output.writeUInt32NoTag(memoizedPackedSizeB);
        }
        for (int i = 0; i < values.size(); i++) {
            output.writeInt64NoTag(values.getLong(i));
        }
        if (flagged) {
            output.writeBool(63, flagged);
        }
        if (!payloadA.isEmpty()) {
            output.writeBytes(64, payloadA);
        }
        if (!payloadB.isEmpty()) {
            output.writeBytes(65, payloadB);
        }
        if (enabled) {
            output.writeBool(66, enabled);
        }
        if (endTime != 0L) {
            output.writeInt64(67, endTime);
        }
        if (startTime != 0L) {
            output.writeInt64(68, startTime);
        }
        if (!payloadC.isEmpty()) {
            output.writeBytes(69, payloadC);
        }
        if (!payloadD.isEmpty()) {
            output.writeBytes(70, payloadD);
        }
        if (!payloadE.isEmpty()) {
            output.writeBytes(71, payloadE);
        }
        if (priority != 0) {
            output.writeInt32(72, priority);
        }
        if (!payloadF.isEmpty()) {
            output.writeBytes(73, payloadF);
        }
        // Unknown fields are written last, after every known field, whatever their position in the
        // parsed input was.
        unknownFields.writeTo(output);
    }

    /**
     * Any object other than an EntityMessage goes to super.equals. String fields are compared as
     * Strings, so a side holding the ByteString form still equals one holding the String form of the
     * same text.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntityMessage)) {
            return super.equals(obj);
        }
        EntityMessage other = (EntityMessage) obj;
        // Presence is compared before content. An absent primary and a present but empty one
        // differ, even though getPrimary() returns an empty-looking value for both.
        if (hasPrimary() != other.hasPrimary()) {
            return false;
        }
        if (hasPrimary() && !getPrimary().equals(other.getPrimary())) {
            return false;
        }
        // getName() on each side converts a ByteString form to String and stores it, so a call to
        // equals() can change the stored form of either message, but not its content.
        if (!getName().equals(other.getName())) {
            return false;
        }
        if (isStarred() != other.isStarred()) {
            return false;
        }
        if (getTimeC() != other.getTimeC()) {
            return false;
        }
        if (getTimeB() != other.getTimeB()) {
            return false;
        }
        // ByteString.equals compares content, unlike the identity test in mergeFromMessage, so two
        // distinct empty ByteStrings are equal here.
        if (!getData().equals(other.getData())) {
            return false;
        }
        if (isOpen() != other.isOpen()) {
            return false;
        }
        if (isSelected() != other.isSelected()) {
            return false;
        }
        if (isChecked() != other.isChecked()) {
            return false;
        }
        if (isReady() != other.isReady()) {
            return false;
        }
        if (getMaxLevel() != other.getMaxLevel()) {
            return false;
        }
        if (getMinLevel() != other.getMinLevel()) {
            return false;
        }
        if (isFlagP() != other.isFlagP()) {
            return false;
        }
        if (getSeed() != other.getSeed()) {
            return false;
        }
        if (hasBounds() != other.hasBounds()) {
            return false;
        }
        if (hasBounds() && !getBounds().equals(other.getBounds())) {
            return false;
        }
        if (!getKeyOne().equals(other.getKeyOne())) {
            return false;
        }
        if (!getKeyTwo().equals(other.getKeyTwo())) {
            return false;
        }
        if (!getKeyThree().equals(other.getKeyThree())) {
            return false;
        }
        if (isTagged() != other.isTagged()) {
            return false;
        }
        if (hasExtent() != other.hasExtent()) {
            return false;
        }
        if (hasExtent() && !getExtent().equals(other.getExtent())) {
            return false;
        }
        if (getRank() != other.getRank()) {
            return false;
        }
        if (getWeight() != other.getWeight()) {
            return false;
        }
        if (!getKeyFour().equals(other.getKeyFour())) {
            return false;
        }
        // List equality is element by element and in order, so the same elements in another order
        // make the messages unequal.
        if (!getItemsList().equals(other.getItemsList())) {
            return false;
        }
        if (getLower() != other.getLower()) {
            return false;
        }
        if (getUpper() != other.getUpper()) {
            return false;
        }
        if (getKind() != other.getKind()) {
            return false;
        }
        if (!getCaption().equals(other.getCaption())) {
            return false;
        }
        if (!getFooter().equals(other.getFooter())) {
            return false;
        }
        if (!getFootnote().equals(other.getFootnote())) {
            return false;
        }
        if (getVersion() != other.getVersion()) {
            return false;
        }
        if (!getTitle().equals(other.getTitle())) {
            return false;
        }
        if (isVisible() != other.isVisible()) {
            return false;
        }
        if (isLocked() != other.isLocked()) {
            return false;
        }
        if (!getDescription().equals(other.getDescription())) {
            return false;
        }
        if (isHidden() != other.isHidden()) {
            return false;
        }
        if (getCreated() != other.getCreated()) {
            return false;
        }
        if (getLastUsed() != other.getLastUsed()) {
            return false;
        }
        if (isArchived() != other.isArchived()) {
            return false;
        }
        if (!getNote().equals(other.getNote())) {
            return false;
        }
        if (getTick() != other.getTick()) {
            return false;
        }
        if (!getHeader().equals(other.getHeader())) {
            return false;
        }
        if (!getComment().equals(other.getComment())) {
            return false;
        }
        if (!getEntriesList().equals(other.getEntriesList())) {
            return false;
        }
        if (isPinned() != other.isPinned()) {
            return false;
        }
        if (hasOwner() != other.hasOwner()) {
            return false;
        }
        if (hasOwner() && !getOwner().equals(other.getOwner())) {
            return false;
        }
        if (getCount() != other.getCount()) {
            return false;
        }
        if (getStamp() != other.getStamp()) {
            return false;
        }
        if (!getRemark().equals(other.getRemark())) {
            return false;
        }
        if (hasDetail() != other.hasDetail()) {
            return false;
        }
        if (hasDetail() && !getDetail().equals(other.getDetail())) {
            return false;
        }
        if (!getExtra().equals(other.getExtra())) {
            return false;
        }
        if (isActive() != other.isActive()) {
            return false;
        }
        if (getOffset() != other.getOffset()) {
            return false;
        }
        if (!getNumbersList().equals(other.getNumbersList())) {
            return false;
        }
        if (!getRawBlob().equals(other.getRawBlob())) {
            return false;
        }
        if (!getRawBlobTwo().equals(other.getRawBlobTwo())) {
            return false;
        }
        if (getMode() != other.getMode()) {
            return false;
        }
        if (!getRecordsList().equals(other.getRecordsList())) {
            return false;
        }
        if (hasSettings() != other.hasSettings()) {
            return false;
        }
        if (hasSettings() && !getSettings().equals(other.getSettings())) {
            return false;
        }
        if (getLimit() != other.getLimit()) {
            return false;
        }
        if (!getValuesList().equals(other.getValuesList())) {
            return false;
        }
        if (isFlagged() != other.isFlagged()) {
            return false;
        }
        if (!getPayloadA().equals(other.getPayloadA())) {
            return false;
        }
        if (!getPayloadB().equals(other.getPayloadB())) {
            return false;
        }
        if (isEnabled() != other.isEnabled()) {
            return false;
        }
        if (getEndTime() != other.getEndTime()) {
            return false;
        }
        if (getStartTime() != other.getStartTime()) {
            return false;
        }
        if (!getPayloadC().equals(other.getPayloadC())) {
            return false;
        }
        if (!getPayloadD().equals(other.getPayloadD())) {
            return false;
        }
        if (!getPayloadE().equals(other.getPayloadE())) {
            return false;
        }
        if (getPriority() != other.getPriority()) {
            return false;
        }
        if (!getPayloadF().equals(other.getPayloadF())) {
            return false;
        }
        // Unknown fields in unknownFields take part, so two messages that differ only in tags the parser did
        // not handle are not equal.
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    /**
     * Memoized in memoizedHashCode, where 0 means not computed, so a hash that works out to exactly 0 is
     * recomputed on every call. Each field mixes in its field number (37 * hash + n) before its
     * value (53 * hash + value), so the same value in two different fields hashes differently.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Worked start: hash begins at 41 and becomes 19 * 41 plus the descriptor's hash, so a
        // message of another type with the same field values hashes differently.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Nested messages mix in only when present, matching equals(), which treats absent and
        // present as different.
        if (hasPrimary()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getPrimary().hashCode();
        }
        // Scalar, string and bytes fields always mix in, even at their defaults. Only the nested
        // messages and the five repeated lists are conditional.
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 3;
        // Internal.hashBoolean maps true and false to two fixed ints, and Internal.hashLong folds
        // the high and low 32 bits together, so every field value becomes one int before mixing.
        hash = (53 * hash) + Internal.hashBoolean(isStarred());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + Internal.hashLong(getTimeC());
        hash = (37 * hash) + 5;
        hash = (53 * hash) + Internal.hashLong(getTimeB());
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getData().hashCode();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + Internal.hashBoolean(isOpen());
        hash = (37 * hash) + 8;
        hash = (53 * hash) + Internal.hashBoolean(isSelected());
        hash = (37 * hash) + 9;
        hash = (53 * hash) + Internal.hashBoolean(isChecked());
        hash = (37 * hash) + 10;
        hash = (53 * hash) + Internal.hashBoolean(isReady());
        hash = (37 * hash) + 11;
        // Example for field 11 with maxLevel 5: hash becomes 37 * hash + 11, then 53 times that
        // plus 5. Int overflow wraps around and is not checked.
        hash = (53 * hash) + getMaxLevel();
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getMinLevel();
        hash = (37 * hash) + 13;
        hash = (53 * hash) + Internal.hashBoolean(isFlagP());
        hash = (37 * hash) + 14;
        hash = (53 * hash) + Internal.hashLong(getSeed());
        if (hasBounds()) {
            hash = (37 * hash) + 15;
            hash = (53 * hash) + getBounds().hashCode();
        }
        hash = (37 * hash) + 16;
        hash = (53 * hash) + getKeyOne().hashCode();
        hash = (37 * hash) + 17;
        hash = (53 * hash) + getKeyTwo().hashCode();
        hash = (37 * hash) + 18;
        hash = (53 * hash) + getKeyThree().hashCode();
        hash = (37 * hash) + 19;
        hash = (53 * hash) + Internal.hashBoolean(isTagged());
        if (hasExtent()) {
            hash = (37 * hash) + 21;
            hash = (53 * hash) + getExtent().hashCode();
        }
        hash = (37 * hash) + 22;
        hash = (53 * hash) + getRank();
        hash = (37 * hash) + 23;
        hash = (53 * hash) + getWeight();
        hash = (37 * hash) + 24;
        hash = (53 * hash) + getKeyFour().hashCode();
        // An empty items list adds nothing, not even its field number 25. equals() agrees, because
        // two empty lists are equal.
        if (getItemsCount() > 0) {
            hash = (37 * hash) + 25;
            hash = (53 * hash) + getItemsList().hashCode();
        }
        hash = (37 * hash) + 26;
        hash = (53 * hash) + Internal.hashLong(getLower());
        hash = (37 * hash) + 27;
        hash = (53 * hash) + Internal.hashLong(getUpper());
        hash = (37 * hash) + 28;
        hash = (53 * hash) + getKind();
        hash = (37 * hash) + 29;
        hash = (53 * hash) + getCaption().hashCode();
        hash = (37 * hash) + 30;
        hash = (53 * hash) + getFooter().hashCode();
        hash = (37 * hash) + 31;
        hash = (53 * hash) + getFootnote().hashCode();
        hash = (37 * hash) + 32;
        hash = (53 * hash) + Internal.hashLong(getVersion());
        hash = (37 * hash) + 33;
        hash = (53 * hash) + getTitle().hashCode();
        hash = (37 * hash) + 34;
        hash = (53 * hash) + Internal.hashBoolean(isVisible());
        hash = (37 * hash) + 35;
        hash = (53 * hash) + Internal.hashBoolean(isLocked());
        hash = (37 * hash) + 36;
        hash = (53 * hash) + getDescription().hashCode();
        hash = (37 * hash) + 37;
        hash = (53 * hash) + Internal.hashBoolean(isHidden());
        hash = (37 * hash) + 38;
        hash = (53 * hash) + Internal.hashLong(getCreated());
        hash = (37 * hash) + 39;
        hash = (53 * hash) + Internal.hashLong(getLastUsed());
        hash = (37 * hash) + 40;
        hash = (53 * hash) + Internal.hashBoolean(isArchived());
        hash = (37 * hash) + 41;
        hash = (53 * hash) + getNote().hashCode();
        hash = (37 * hash) + 42;
        hash = (53 * hash) + Internal.hashLong(getTick());
        hash = (37 * hash) + 43;
        hash = (53 * hash) + getHeader().hashCode();
        hash = (37 * hash) + 44;
        hash = (53 * hash) + getComment().hashCode();
        if (getEntriesCount() > 0) {
            hash = (37 * hash) + 45;
            hash = (53 * hash) + getEntriesList().hashCode();
        }
        hash = (37 * hash) + 46;
        hash = (53 * hash) + Internal.hashBoolean(isPinned());
        if (hasOwner()) {
            hash = (37 * hash) + 47;
            hash = (53 * hash) + getOwner().hashCode();
        }
        hash = (37 * hash) + 48;
        hash = (53 * hash) + getCount();
        hash = (37 * hash) + 49;
        hash = (53 * hash) + Internal.hashLong(getStamp());
        hash = (37 * hash) + 50;
        hash = (53 * hash) + getRemark().hashCode();
        if (hasDetail()) {
            hash = (37 * hash) + 51;
            hash = (53 * hash) + getDetail().hashCode();
        }
        hash = (37 * hash) + 52;
        hash = (53 * hash) + getExtra().hashCode();
        hash = (37 * hash) + 53;
        hash = (53 * hash) + Internal.hashBoolean(isActive());
        hash = (37 * hash) + 54;
        hash = (53 * hash) + Internal.hashLong(getOffset());
        if (getNumbersCount() > 0) {
            hash = (37 * hash) + 55;
            hash = (53 * hash) + getNumbersList().hashCode();
        }
        hash = (37 * hash) + 56;
        hash = (53 * hash) + getRawBlob().hashCode();
        hash = (37 * hash) + 57;
        hash = (53 * hash) + getRawBlobTwo().hashCode();
        hash = (37 * hash) + 58;
        hash = (53 * hash) + getMode();
        if (getRecordsCount() > 0) {
            hash = (37 * hash) + 59;
            hash = (53 * hash) + getRecordsList().hashCode();
        }
        if (hasSettings()) {
            hash = (37 * hash) + 60;
            hash = (53 * hash) + getSettings().hashCode();
        }
        hash = (37 * hash) + 61;
        hash = (53 * hash) + getLimit();
        if (getValuesCount() > 0) {
            hash = (37 * hash) + 62;
            hash = (53 * hash) + getValuesList().hashCode();
        }
        hash = (37 * hash) + 63;
        hash = (53 * hash) + Internal.hashBoolean(isFlagged());
        hash = (37 * hash) + 64;
        hash = (53 * hash) + getPayloadA().hashCode();
        hash = (37 * hash) + 65;
        hash = (53 * hash) + getPayloadB().hashCode();
        hash = (37 * hash) + 66;
        hash = (53 * hash) + Internal.hashBoolean(isEnabled());
        hash = (37 * hash) + 67;
        hash = (53 * hash) + Internal.hashLong(getEndTime());
        hash = (37 * hash) + 68;
        hash = (53 * hash) + Internal.hashLong(getStartTime());
        hash = (37 * hash) + 69;
        hash = (53 * hash) + getPayloadC().hashCode();
        hash = (37 * hash) + 70;
        hash = (53 * hash) + getPayloadD().hashCode();
        hash = (37 * hash) + 71;
        hash = (53 * hash) + getPayloadE().hashCode();
        hash = (37 * hash) + 72;
        hash = (53 * hash) + getPriority();
        hash = (37 * hash) + 73;
        hash = (53 * hash) + getPayloadF().hashCode();
        // Unknown fields mix in last with factor 29, in line with equals(), which compares them
        // too.
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * volatile so that the form a getter stores in one thread is seen by other threads reading the
     * same message. No getter rewrites the ByteString fields.
     */
    private volatile Object name;
    private ByteString data;

    private volatile Object keyOne;
    private volatile Object keyTwo;

    private volatile Object keyThree;
    private volatile Object keyFour;
    /**
     * Repeated fields hold the lists that buildPartial() hands over or that the parsing
     * constructor freezes, so the message never changes them after construction.
     */
    private List<ByteString>
            items;

    private long lower;
    private long upper;
    private int kind;
    private volatile Object caption;
    private ByteString footer;
    private volatile Object footnote;

    private long version;
    private volatile Object title;

    private boolean visible;

    private boolean locked;
    private volatile Object description;

    private boolean hidden;

    private long created;
    private long lastUsed;

    private boolean archived;
    private boolean
            starred;
    private volatile Object note;
    private long tick;

    private ByteString header;

    private volatile Object comment;

    private List<ByteString> entries;
    private boolean open;
    private boolean selected;
    private boolean checked;

    private boolean pinned;
    private boolean ready;

    private int maxLevel;
    private int minLevel;

    private int rank;
    private int weight;
    private volatile Object remark;
    private int count;
    private long seed;

    private volatile Object extra;
    private boolean active;
    private boolean flagP;
    private long offset;

    private Internal.LongList numbers;
    private ByteString rawBlob;


    private ByteString rawBlobTwo;
    private int mode;

    private List<ByteString> records;

    private int
            limit;

    private Internal.LongList values;

    private long timeC;
    private long timeB;
    private long endTime;
    private long startTime;
    private int priority;
    private ByteString payloadA;
    private ByteString payloadB;

    private ByteString payloadC;
    private ByteString payloadD;
    private ByteString payloadE;
    private ByteString payloadF;
    private long stamp;
    /**
     * Nested message fields are null when absent. The has-methods test exactly this, and the
     * getters substitute the type's default instance.
     */
    private ProfileRecord owner;
    private ProfileRecord primary;
    private ProfileRecord bounds;
    private ProfileRecord extent;
    private ProfileRecord detail;
    private Schedule settings;
    private boolean tagged;
    private boolean flagged;
    private boolean enabled;

    /**
     * -1 until isInitialized() first runs.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Payload byte counts of the packed numbers and values runs. getSerializedSize() sets them and writeTo() writes them
     * as length prefixes; both stay -1 until getSerializedSize() runs.
     */
    private int memoizedPackedSizeA = -1;
    private int memoizedPackedSizeB = -1;

    /**
     * Built with the no-arg constructor, so every field holds its default. getDefaultInstance()
     * and getDefaultInstanceForType() return it, and toBuilder and mergeFromMessage compare against it by identity.
     */
    private static final EntityMessage defaultInstance =
            new EntityMessage();

}
