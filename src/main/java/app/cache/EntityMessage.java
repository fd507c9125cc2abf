package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable message built by EntityBuilder or by the parsing constructor. String fields are stored
 * as Object, holding either a String or a j4.g_2, and are converted when read. The serialized size
 * and the hash code are each computed once and then reused.
 */
public final class EntityMessage extends j4.q_2 implements g0_2 {

    /**
     * Mutable builder for EntityMessage. A repeated field may share its list with a built message
     * or a merge source until the matching bit in bitField0 is set; see the ensure...IsMutable
     * methods.
     */
    public static final class EntityBuilder extends j4.q_2.b_2<EntityBuilder> implements g0_2 {

        /**
         * Ownership bits for the repeated fields: 0x1 items, 0x2 entries, 0x4 numbers, 0x8
         * records, 0x10 values. A set bit means the list is a private copy that this builder may
         * change. A clear bit means the list may be shared and must be copied before any change.
         */
        private int bitField0;

        /**
         * String fields are typed Object so they can hold either a String or a j4.g_2. A merge
         * copies whichever form the source holds at that moment.
         */
        private Object name = "";
        /**
         * j4.g_2.b is the unset value for every bytes field. mergeFromMessage tests against this
         * exact instance.
         */
        private j4.g_2 data = j4.g_2.b;
        private Object keyOne = "";
        private Object keyTwo = "";
        private Object keyThree = "";
        private Object keyFour = "";
        private List<j4.g_2> items = Collections.emptyList();
        private Object caption = "";
        private j4.g_2 footer = j4.g_2.b;
        private Object footnote = "";
        private Object title = "";
        private Object description = "";
        private Object note = "";
        private j4.g_2 header = j4.g_2.b;
        private Object comment = "";
        private List<j4.g_2> entries = Collections.emptyList();
        private Object remark = "";
        private Object extra = "";
        private j4.s_2.d_2 numbers = j4.q_2.I();
        private j4.g_2 rawBlob = j4.g_2.b;
        private j4.g_2 rawBlobTwo = j4.g_2.b;
        private List<j4.g_2> records = Collections.emptyList();
        private j4.s_2.d_2 values = j4.q_2.I();
        private j4.g_2 payloadA = j4.g_2.b;
        private j4.g_2 payloadB = j4.g_2.b;
        private j4.g_2 payloadC = j4.g_2.b;
        private j4.g_2 payloadD = j4.g_2.b;
        private j4.g_2 payloadE = j4.g_2.b;
        private j4.g_2 payloadF = j4.g_2.b;
        /**
         * When settingsBuilder is non-null, h() takes the value from it and ignores settings. The
         * same pairing holds for primary, bounds, extent, owner and detail.
         */
        private Schedule settings;
        private m0_2<Schedule, Schedule.RequestBuilder, Object> settingsBuilder;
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
        private m0_2<ProfileRecord, ProfileRecord.Builder, Object> primaryBuilder;
        private ProfileRecord bounds;
        private m0_2<ProfileRecord, ProfileRecord.Builder, Object> boundsBuilder;
        private ProfileRecord extent;
        private m0_2<ProfileRecord, ProfileRecord.Builder, Object> extentBuilder;
        private ProfileRecord owner;
        private m0_2<ProfileRecord, ProfileRecord.Builder, Object> ownerBuilder;
        private ProfileRecord detail;
        private m0_2<ProfileRecord, ProfileRecord.Builder, Object> detailBuilder;

        private EntityBuilder() {
            maybeForceBuilderInitialization();
        }

        private EntityBuilder(j4.q_2.c_2 parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        @Override
        protected j4.q_2.f_2 k0() {
            return ProtoDescriptors.giftInfoAccessor
                    .d(EntityMessage.class, EntityMessage.EntityBuilder.class);
        }

        /**
         * Copy-on-write: the first change after a merge or a build copies the list through
         * j4.q_2.W and sets bit 0x4. A list shared with a built message or a merge source is
         * therefore not changed in place, as long as every change goes through here first.
         */
        private void ensureNumbersIsMutable() {
            if ((bitField0 & 0x00000004) == 0) {
                this.numbers = j4.q_2.W(numbers);
                this.bitField0 |= 0x00000004;
            }
        }

        /**
         * Same rule as ensureNumbersIsMutable, for entries and bit 0x2. The copy is a new
         * ArrayList.
         */
        private void ensureEntriesIsMutable() {
            if ((bitField0 &
                    0x00000002) == 0) {
                this.entries = new ArrayList<j4.g_2>(entries);
                this.bitField0 |=
                        0x00000002;
            }
        }

        /**
         * Same rule for records and bit 0x8.
         */
        private void ensureRecordsIsMutable() {
            if ((bitField0 & 0x00000008) == 0) {
                this.records = new ArrayList<j4.g_2>(records);
                this.bitField0 |= 0x00000008;
            }
        }

        /**
         * Same rule for values and bit 0x10, copied through j4.q_2.W.
         */
        private void ensureValuesIsMutable() {
            if ((bitField0 &
                    0x00000010) == 0) {
                this.values = j4.q_2.W(values);
                this.bitField0 |=
                        0x00000010;
            }
        }

        /**
         * Same rule for items and bit 0x1.
         */
        private void ensureItemsIsMutable() {
            if ((bitField0 &
                    0x00000001) == 0) {
                this.items = new ArrayList<j4.g_2>(items);
                this.bitField0 |=
                        0x00000001;
            }
        }

        private void maybeForceBuilderInitialization() {
            boolean alwaysUseFieldBuilders = j4.q_2.d;
        }

        @Override
        public EntityBuilder clone() {
            return super.clone();
        }

        @Override
        public j4.k_2.b_2 k() {

            return ProtoDescriptors.giftInfoDescriptor;
        }

        @Override
        public EntityMessage g() {
            return EntityMessage.getDefaultInstance();
        }

        /**
         * Like h(), but a result for which o() is false is not returned. Instead, what
         * j4.a_2.a_3.W builds from it is thrown.
         */
        @Override
        public EntityMessage build() {
            EntityMessage result = h();
            if (!result.o()) {
                throw j4.a_2.a_3.W(result);
            }
            return result;
        }

        /**
         * Builds without the o() check. Each repeated list is frozen and its ownership bit cleared
         * before it is handed to the result. The result and this builder then share one list, and
         * the builder's next change copies it first. Moving a list assignment above its freeze
         * step would hand out a list the builder can still change.
         */
        @Override
        public EntityMessage h() {
            EntityMessage result = new EntityMessage(
                    this);

            // A non-null primaryBuilder takes precedence over the primary field.
            if (primaryBuilder == null) {
                result.primary = primary;
            } else {
                result.primary = primaryBuilder.b();
            }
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
                result.bounds = boundsBuilder.b();
            }
            result.keyOne = keyOne;
            result.keyTwo = keyTwo;
            result.keyThree = keyThree;
            result.tagged = tagged;
            if (extentBuilder == null) {
                result.extent = extent;
            } else {
                result.extent = extentBuilder.b();
            }
            result.rank = rank;
            result.weight = weight;
            result.keyFour = keyFour;
            // Only a list this builder owns needs wrapping. An unowned list came from another
            // message or is the empty default, and is handed on as it is.
            if ((bitField0 & 0x00000001) != 0) {
                items = Collections.unmodifiableList(items);
                // Clearing the bit makes the builder copy before its next change, so the list now
                // held by the result stays as it is.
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
                result.owner = ownerBuilder.b();
            }
            result.count = count;
            result.stamp = stamp;
            result.remark = remark;
            if (detailBuilder == null) {
                result.detail = detail;
            } else {
                result.detail = detailBuilder.b();
            }
            result.extra = extra;
            result.active = active;
            result.offset = offset;
            // numbers and values follow the same ownership rule, with b() on the list in place of
            // an unmodifiable wrapper.
            if ((bitField0 & 0x00000004) != 0) {
                numbers.b();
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
                result.settings = settingsBuilder.b();
            }
            result.limit = limit;
            if ((bitField0 & 0x00000010) != 0) {
                values.b();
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
            s0();
            return result;
        }

        /**
         * A source of the same type takes the field-by-field path. Any other message goes to the
         * superclass merge.
         */
        @Override
        public EntityBuilder T(d0_2 other) {
            if (other instanceof EntityMessage) {

                return mergeFromMessage((EntityMessage) other);
            } else {
                super.T(other);
                return this;
            }
        }

        /**
         * Merge rule: a scalar, string or bytes field is copied only when it differs from its
         * default (non-zero, true, non-empty, or not the j4.g_2.b instance). Merging can set a
         * field but never reset it: for example, merging a source whose starred is false leaves
         * starred true here. Sub-messages are merged recursively, and repeated fields are appended
         * after this builder's elements.
         */
        public EntityBuilder mergeFromMessage(EntityMessage other) {
            // Compared by identity. The default instance holds only defaults, so returning early
            // skips the whole pass, including the calls to U and t0 at the end.
            if (other == EntityMessage.getDefaultInstance()) {

                return this;
            }
            if (other.hasPrimary()) {
                mergePrimary(other.getPrimary());
            }
            // getName() stores the String form on other. The raw field copied below is therefore
            // that String.
            if (!other.getName().isEmpty()) {
                name = other.name;
                t0();
            }
            if (other.isStarred()) {
                setStarred(other.isStarred());
            }
            if (other.getTimeC() != 0L) {
                setTimeC(other.getTimeC());
            }
            if (other.getTimeB() != 0L) {
                setTimeB(other.getTimeB());
            }
            // Compared by identity with j4.g_2.b rather than by content. The same test is used for
            // every bytes field in this method.
            if (other.getData() != j4.g_2.b) {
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
                t0();
            }
            if (!other.getKeyTwo().isEmpty()) {
                keyTwo = other.keyTwo;
                t0();
            }
            if (!other.getKeyThree().isEmpty()) {
                keyThree = other.keyThree;
                t0();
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
                t0();
            }
            // If this builder has no items, it shares the source's list and clears bit 0x1 instead
            // of copying. Otherwise it takes ownership and appends. For example, [a] merged with
            // [b, c] gives [a, b, c].
            if (!other.items.isEmpty()) {
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0 = (bitField0 & ~0x00000001);
                } else {
                    ensureItemsIsMutable();
                    items.addAll(other.items);
                }
                t0();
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
                t0();
            }
            if (other.getFooter() != j4.g_2.b) {
                setFooter(other.getFooter());
            }
            if (!other.getFootnote().isEmpty()) {
                footnote = other.footnote;
                t0();
            }
            if (other.getVersion() != 0L) {
                setVersion(other.getVersion());
            }
            if (!other.getTitle().isEmpty()) {
                title = other.title;
                t0();
            }
            if (other.isVisible()) {
                setVisible(other.isVisible());
            }
            if (other.isLocked()) {
                setLocked(other.isLocked());
            }
            if (!other.getDescription().isEmpty()) {
                description = other.description;
                t0();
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
                t0();
            }
            if (other.getTick() != 0L) {
                setTick(other.getTick());
            }
            if (other.getHeader() !=
                    j4.g_2.b) {
                setHeader(other.getHeader());
            }
            if (!other.getComment().isEmpty()) {
                comment = other.comment;
                t0();
            }
            // Same share-or-append rule as items, with bit 0x2.
            if (!other.entries.isEmpty()) {
                if (entries.isEmpty()) {
                    entries = other.entries;
                    bitField0 = (bitField0 & ~0x00000002);
                } else {
                    ensureEntriesIsMutable();
                    entries.addAll(other.entries);
                }
                t0();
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
                t0();
            }
            if (other.hasDetail()) {
                mergeDetail(other.getDetail());
            }
            if (!other.getExtra().isEmpty()) {
                extra = other.extra;
                t0();
            }
            if (other.isActive()) {
                setActive(other.isActive());
            }
            if (other.getOffset() != 0L) {
                setOffset(other.getOffset());
            }
            // Same share-or-append rule, with bit 0x4. A shared list is copied through j4.q_2.W on
            // the next change.
            if (!other.numbers.isEmpty()) {
                if (numbers.isEmpty()) {
                    numbers = other.numbers;
                    bitField0 = (bitField0 & ~0x00000004);
                } else {
                    ensureNumbersIsMutable();
                    numbers.addAll(other.numbers);
                }
                t0();
            }
            if (other.getRawBlob() != j4.g_2.b) {
                setRawBlob(other.getRawBlob());
            }
            if (other.getRawBlobTwo() != j4.g_2.b) {
                setRawBlobTwo(other.getRawBlobTwo());
            }
            if (other.getMode() != 0) {
                setMode(other.getMode());
            }
            // Same share-or-append rule, with bit 0x8.
            if (!other.records.isEmpty()) {
                if (records.isEmpty()) {
                    records = other.records;
                    bitField0 = (bitField0 & ~0x00000008);
                } else {
                    ensureRecordsIsMutable();
                    records.addAll(other.records);
                }
                t0();
            }
            if (other.hasSettings()) {
                mergeSettings(other.getSettings());
            }
            if (other.getLimit() != 0) {
                setLimit(other.getLimit());
            }
            // Same share-or-append rule, with bit 0x10.
            if (!other.values.isEmpty()) {
                if (values.isEmpty()) {
                    values = other.values;
                    bitField0 = (bitField0 & ~0x00000010);
                } else {
                    ensureValuesIsMutable();
                    values.addAll(other.values);
                }
                t0();
            }
            if (other.isFlagged()) {
                setFlagged(other.isFlagged());
            }
            if (other.getPayloadA() != j4.g_2.b) {
                setPayloadA(other.getPayloadA());
            }
            if (other.getPayloadB() != j4.g_2.b) {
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
            if (other.getPayloadC() != j4.g_2.b) {
                setPayloadC(other.getPayloadC());
            }
            if (other.getPayloadD() != j4.g_2.b) {
                setPayloadD(other.getPayloadD());
            }
            if (other.getPayloadE() != j4.g_2.b) {
                setPayloadE(other.getPayloadE());
            }
            if (other.getPriority() != 0) {
                setPriority(other.getPriority());
            }
            if (other.getPayloadF() != j4.g_2.b) {
                setPayloadF(other.getPayloadF());
            }
            // Runs after every field, so the source's c is passed on even when no known field
            // differed from its default.
            U(other.c);
            t0();
            return this;
        }

        /**
         * Parses a whole message first and then merges it, so fields already set here follow the
         * mergeFromMessage rule rather than being replaced. On j4.t_2 the message from e.a() is
         * merged in the finally block before e.k() is thrown, so fields read before the failure
         * reach this builder.
         */
        @Override
        public EntityBuilder E(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            EntityMessage parsedMessage = null;
            try {
                parsedMessage = EntityMessage.parser().c(input,
                        extensionRegistry);
            } catch (j4.t_2 e) {
                parsedMessage = (EntityMessage) e.a();
                throw e.k();
            } finally {
                // parsedMessage stays null if c(...) threw anything other than j4.t_2, or if e.a()
                // gave null. In that case nothing is merged.
                if (parsedMessage != null) {
                    mergeFromMessage(parsedMessage);
                }
            }
            return this;
        }

        @Override
        public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
            return E(input, extensionRegistry);
        }

        @Override

        public final EntityBuilder y(t0_2 unknownFields) {
            return super.y(unknownFields);
        }

        @Override
        public final EntityBuilder U(t0_2 unknownFields) {
            return super.U(unknownFields);
        }

        @Override
        public EntityBuilder l(j4.k_2.g_2 field, Object value) {
            return super.l(field, value);
        }

        @Override
        public EntityBuilder c(j4.k_2.g_2 field, Object value) {
            return super.c(field, value);
        }

        /**
         * With no existing primary, value is taken as it is. Otherwise value's fields are merged
         * onto a new ProfileRecord built from the existing one, which replaces the field.
         */
        public EntityBuilder mergePrimary(ProfileRecord value) {
            if (primaryBuilder == null) {
                if (primary !=
                        null) {
                    primary = ProfileRecord.newBuilder(primary).mergeFrom(value).buildPartial();
                } else {
                    primary = value;
                }
                t0();
            } else {
                primaryBuilder.e(value);
            }
            return this;
        }

        public EntityBuilder setStarred(boolean value) {
            starred = value;
            t0();
            return this;
        }

        public EntityBuilder setTimeC(long value) {
            timeC = value;
            t0();
            return this;
        }

        public EntityBuilder setTimeB(long value) {
            timeB = value;
            t0();
            return this;
        }

        /**
         * Null is rejected because a bytes field always holds a j4.g_2, and unset means j4.g_2.b.
         * The other bytes setters below apply the same check.
         */
        public EntityBuilder setData(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            data = value;
            t0();
            return this;
        }

        public EntityBuilder setOpen(boolean value) {
            open = value;
            t0();
            return this;
        }

        public EntityBuilder setSelected(boolean value) {
            selected = value;
            t0();
            return this;
        }

        public EntityBuilder setChecked(boolean value) {
            checked = value;
            t0();
            return this;
        }

        public EntityBuilder setReady(boolean value) {
            ready = value;
            t0();
            return this;
        }

        public EntityBuilder setMaxLevel(int value) {

            maxLevel = value;
            t0();
            return this;
        }

        public EntityBuilder setMinLevel(int value) {
            minLevel = value;
            t0();
            return this;
        }

        public EntityBuilder setFlagP(boolean value) {
            flagP = value;
            t0();
            return this;
        }

        public EntityBuilder setSeed(long value) {
            seed = value;
            t0();
            return this;
        }

        /**
         * Same merge-or-take rule as mergePrimary.
         */
        public EntityBuilder mergeBounds(ProfileRecord value) {
            if (boundsBuilder == null) {
                if (bounds != null) {
                    bounds =
                            ProfileRecord.newBuilder(bounds).mergeFrom(value).buildPartial();
                } else {
                    bounds = value;
                }
                t0();
            } else {

                boundsBuilder.e(value);
            }
            return this;
        }

        public EntityBuilder setTagged(boolean value) {
            tagged = value;
            t0();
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
                t0();
            } else {

                extentBuilder.e(value);
            }
            return this;
        }

        public EntityBuilder setRank(int value) {

            rank = value;
            t0();
            return this;
        }

        public EntityBuilder setWeight(int value) {

            weight = value;
            t0();
            return this;
        }

        public EntityBuilder setLower(long value) {
            lower = value;
            t0();
            return this;
        }

        public EntityBuilder setUpper(long value) {
            upper = value;
            t0();
            return this;
        }

        public EntityBuilder setKind(int value) {
            kind = value;
            t0();
            return this;
        }

        public EntityBuilder setFooter(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            footer = value;
            t0();
            return this;
        }

        public EntityBuilder setVersion(long value) {
            version = value;
            t0();
            return this;
        }

        public EntityBuilder setVisible(boolean value) {
            visible = value;
            t0();
            return this;
        }

        public EntityBuilder setLocked(boolean value) {
            locked = value;
            t0();
            return this;
        }

        public EntityBuilder setHidden(boolean value) {
            hidden = value;
            t0();
            return this;
        }

        public EntityBuilder setCreated(long value) {
            created = value;
            t0();
            return this;
        }

        public EntityBuilder setLastUsed(long value) {
            lastUsed = value;
            t0();
            return this;
        }

        public EntityBuilder setArchived(boolean value) {
            archived = value;
            t0();
            return this;
        }

        public EntityBuilder setTick(long value) {

            tick = value;
            t0();
            return this;
        }

        public EntityBuilder setHeader(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            header = value;
            t0();
            return this;
        }

        public EntityBuilder setPinned(boolean value) {
            pinned = value;
            t0();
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
                t0();
            } else {

                ownerBuilder.e(value);
            }
            return this;
        }

        public EntityBuilder setCount(int value) {

            count = value;
            t0();
            return this;
        }

        public EntityBuilder setStamp(long value) {
            stamp = value;
            t0();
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
                t0();
            } else {

                detailBuilder.e(value);
            }
            return this;
        }

        public EntityBuilder setActive(boolean value) {
            active = value;
            t0();
            return this;
        }

        public EntityBuilder setOffset(long value) {
            offset = value;
            t0();
            return this;
        }

        public EntityBuilder setRawBlob(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            rawBlob = value;
            t0();
            return this;
        }

        public EntityBuilder setRawBlobTwo(j4.g_2 value) {
            if (value ==
                    null) {
                throw new NullPointerException();
            }

            rawBlobTwo = value;
            t0();
            return this;
        }


        public EntityBuilder setMode(int value) {
            mode = value;
            t0();
            return this;
        }

        /**
         * Same merge-or-take rule as mergePrimary, built through Schedule.newBuilder.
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
                t0();
            } else {

                settingsBuilder.e(value);
            }
            return this;
        }

        public EntityBuilder setLimit(int value) {

            limit = value;
            t0();
            return this;
        }

        public EntityBuilder setFlagged(boolean value) {
            flagged = value;
            t0();
            return this;
        }

        public EntityBuilder setPayloadA(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadA = value;
            t0();
            return this;
        }

        public EntityBuilder setPayloadB(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadB = value;
            t0();
            return this;
        }

        public EntityBuilder setEnabled(boolean value) {
            enabled = value;
            t0();
            return this;
        }

        public EntityBuilder setEndTime(long value) {
            endTime = value;
            t0();
            return this;
        }

        public EntityBuilder setStartTime(long value) {
            startTime = value;
            t0();
            return this;
        }

        public EntityBuilder setPayloadC(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadC = value;
            t0();
            return this;
        }

        public EntityBuilder setPayloadD(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadD = value;
            t0();
            return this;
        }

        public EntityBuilder setPayloadE(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadE = value;
            t0();
            return this;
        }

        public EntityBuilder setPriority(int value) {

            priority = value;
            t0();
            return this;
        }

        public EntityBuilder setPayloadF(j4.g_2 value) {
            if (value == null) {
                throw new NullPointerException();
            }

            payloadF = value;
            t0();
            return this;
        }
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * note holds a String or a j4.g_2. When it holds the j4.g_2 form, this call converts it with
     * A() and stores the String, so the next call returns without converting.
     */
    public String getNote() {
        Object ref = note;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            note = s;
            return s;
        }
    }

    /**
     * Converse of getNote(): stores the j4.g_2 form. Calling the two getters alternately converts
     * on every call. b() and p() call the bytes getters, so after sizing, these fields hold their
     * j4.g_2 form.
     */
    public j4.g_2 getNoteBytes() {
        Object ref = note;
        if (ref instanceof String) {


            j4.g_2 b =
                    j4.g_2.k((String) ref);
            note = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    public j4.g_2 getPayloadD() {
        return payloadD;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public long getLower() {
        return lower;
    }

    public j4.g_2 getPayloadA() {
        return payloadA;
    }

    public j4.g_2 getPayloadF() {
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
     * Returns the stored list itself, not a copy.
     */
    public List<j4.g_2> getItemsList() {
        return items;
    }

    public String getFootnote() {
        Object ref = footnote;
        if (ref instanceof String) {

            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            footnote = s;
            return s;
        }
    }

    public j4.g_2 getFootnoteBytes() {
        Object ref = footnote;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            footnote = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    public boolean isTagged() {
        return tagged;
    }

    public j4.g_2 getRawBlobTwo() {
        return rawBlobTwo;
    }

    public String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        } else {

            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            name = s;
            return s;
        }
    }

    public int getKind() {
        return kind;
    }

    @Override
    public EntityMessage g() {
        return defaultInstance;
    }

    /**
     * Leaves all fields unset. EntityBuilder.h() assigns every one right after construction.
     */
    private EntityMessage(j4.q_2.b_2<?> builder) {

        super(builder);
    }

    /**
     * Sets every string, bytes and list field to its default, so no getter for those returns null.
     * Sub-message fields stay null, which is what the has... methods test. Used for the default
     * instance and as the first step of parsing.
     */
    private EntityMessage() {
        name = "";
        data = j4.g_2.b;
        keyOne = "";
        keyTwo = "";
        keyThree = "";
        keyFour = "";
        items = Collections.emptyList();
        caption = "";
        footer = j4.g_2.b;
        footnote = "";
        title = "";
        description = "";
        note = "";
        header = j4.g_2.b;
        comment = "";

        entries = Collections.emptyList();

        remark = "";
        extra = "";
        numbers = j4.q_2.I();
        rawBlob = j4.g_2.b;
        rawBlobTwo = j4.g_2.b;
        records = Collections.emptyList();
        values = j4.q_2.I();
        payloadA = j4.g_2.b;
        payloadB = j4.g_2.b;
        payloadC = j4.g_2.b;
        payloadD = j4.g_2.b;
        payloadE = j4.g_2.b;
        payloadF = j4.g_2.b;
    }

    private EntityMessage(
            j4.h_2 input,
            j4.o_2 extensionRegistry) throws j4.t_2 {
        // this() first installs every default, so a field absent from the input keeps it. The
        // switch only overwrites fields that appear.
        this();
        // A null registry fails before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // One bit per repeated field (0x1 items, 0x2 entries, 0x4 numbers, 0x8 records, 0x10
        // values), recording that a fresh list was created during this parse. The finally block
        // freezes only lists with a set bit. Without the bit the first add would go to the
        // Collections.emptyList() default, which rejects add.
        int mutable_bitField0_ = 0;
        t0_2.b_2 unknownFields =
                t0_2.v();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.E();
                switch (tag) {
                    // Tag 0 ends the loop. The default branch also ends it when a0 returns false.
                    case 0:
                        done = true;
                        break;
                    // A second occurrence of field 1 is merged onto the first rather than
                    // replacing it. The same pattern holds for bounds, extent, owner, detail and
                    // settings.
                    case 10: {
                        ProfileRecord.Builder subBuilder = null;
                        if (primary != null) {
                            subBuilder = primary.toBuilder();
                        }
                        primary = input.v(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(primary);
                            primary = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 18: {
                        name = input.D();
                        break;
                    }
                    case 24: {
                        starred = input.l();
                        break;
                    }
                    case 32: {
                        timeC = input.u();
                        break;
                    }
                    case 40: {
                        timeB = input.u();
                        break;
                    }
                    case 50: {
                        data = input.m();
                        break;
                    }
                    case 56: {
                        open = input.l();
                        break;
                    }
                    case 64: {
                        selected = input.l();
                        break;
                    }
                    case 72: {
                        checked = input.l();
                        break;
                    }
                    case 80: {
                        ready = input.l();
                        break;
                    }
                    case 88: {
                        maxLevel = input.t();
                        break;
                    }
                    case 96: {
                        minLevel = input.t();
                        break;
                    }
                    case 104: {
                        flagP = input.l();
                        break;
                    }
                    case 112: {
                        seed = input.u();
                        break;
                    }
                    case 122: {
                        ProfileRecord.Builder subBuilder = null;
                        if (bounds != null) {
                            subBuilder = bounds.toBuilder();
                        }
                        bounds = input.v(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(bounds);
                            bounds = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 130: {
                        keyOne = input.D();
                        break;
                    }
                    case 138: {
                        keyTwo = input.D();
                        break;
                    }
                    case 146: {
                        keyThree = input.D();
                        break;
                    }
                    case 152: {
                        tagged = input.l();
                        break;
                    }
                    case 170: {
                        ProfileRecord.Builder subBuilder = null;

                        if (extent !=
                                null) {
                            subBuilder = extent.toBuilder();
                        }
                        extent =
                                input.v(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(extent);
                            extent =
                                    subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 176: {
                        rank = input.t();
                        break;
                    }
                    case 184: {
                        weight = input.t();
                        break;
                    }
                    case 194: {
                        keyFour = input.D();
                        break;
                    }
                    case 202: {
                        // The list is created at the first element only, so a message without
                        // field 25 keeps the shared empty default.
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            items = new ArrayList<j4.g_2>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        items.add(input.m());
                        break;
                    }
                    case 208: {
                        lower = input.u();
                        break;
                    }
                    case 216: {
                        upper = input.u();
                        break;
                    }
                    case 224: {
                        kind = input.t();
                        break;
                    }
                    case 234: {
                        caption = input.D();

                        break;
                    }
                    case 242: {
                        j4.g_2 bs =
                                input.m();
                        footer = bs;
                        break;
                    }
                    case 250: {
                        footnote = input.D();
                        break;
                    }
                    case 256: {
                        version = input.u();
                        break;
                    }
                    case 266: {
                        title = input.D();
                        break;
                    }
                    case 272: {
                        visible = input.l();
                        break;
                    }
                    case 280: {
                        locked = input.l();
                        break;
                    }
                    case 290: {
                        description = input.D();
                        break;
                    }
                    case 296: {
                        hidden = input.l();
                        break;
                    }
                    case 304: {
                        created = input.u();
                        break;
                    }
                    case 312: {
                        lastUsed = input.u();
                        break;
                    }
                    case 320: {
                        archived = input.l();
                        break;
                    }
                    case 330: {
                        note = input.D();
                        break;
                    }
                    case 336: {
                        tick = input.u();
                        break;
                    }
                    case 346: {
                        j4.g_2 bs =
                                input.m();
                        header = bs;
                        break;
                    }
                    case 354: {
                        comment = input.D();
                        break;
                    }
                    case 362: {
                        if ((mutable_bitField0_ &
                                0x00000002) == 0) {
                            entries = new ArrayList<j4.g_2>();
                            mutable_bitField0_ |=
                                    0x00000002;
                        }
                        entries.add(input.m());
                        break;
                    }
                    case 368: {
                        pinned = input.l();
                        break;
                    }
                    case 378: {
                        ProfileRecord.Builder subBuilder = null;
                        if (owner != null) {
                            subBuilder = owner.toBuilder();
                        }
                        owner = input.v(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(owner);
                            owner = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 384: {
                        count = input.t();
                        break;
                    }
                    case 392: {
                        stamp = input.u();
                        break;
                    }
                    case 402: {
                        remark = input.D();
                        break;
                    }
                    case 410: {
                        ProfileRecord.Builder subBuilder = null;
                        if (detail != null) {
                            subBuilder = detail.toBuilder();
                        }
                        detail = input.v(ProfileRecord.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(detail);
                            detail = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 418: {
                        extra = input.D();
                        break;
                    }
                    case 424: {
                        active = input.l();
                        break;
                    }
                    case 432: {
                        offset = input.u();
                        break;
                    }
                    case 440: {
                        // Field 55 sent as one element per tag (440 = 55 * 8 + 0). It appends to
                        // the same list as the packed form in case 442, so a stream may mix both
                        // forms and element order is kept.
                        if ((mutable_bitField0_ & 0x00000004) == 0) {
                            numbers = j4.q_2.Z();

                            mutable_bitField0_ |= 0x00000004;
                        }
                        numbers.u0(input.u());
                        break;
                    }
                    case 442: {
                        // packed encoding of the numbers list
                        int limit = input.k(input.x());
                        // The list is created only if the run has elements, so an empty packed run
                        // leaves the default list in place.
                        if ((mutable_bitField0_ & 0x00000004) == 0 && input.d() > 0) {
                            numbers = j4.q_2.Z();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        while (input.d() > 0) {
                            numbers.u0(input.u());

                        }
                        input.j(limit);
                        break;
                    }
                    case 450: {
                        j4.g_2 bs =
                                input.m();
                        rawBlob = bs;
                        break;
                    }
                    case 458: {
                        j4.g_2 bs =
                                input.m();
                        rawBlobTwo = bs;
                        break;
                    }
                    case 464: {
                        mode = input.t();
                        break;
                    }
                    case 474: {
                        if ((mutable_bitField0_ & 0x00000008) == 0) {
                            records = new ArrayList<j4.g_2>();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        records.add(input.m());
                        break;
                    }
                    case 482: {
                        Schedule.RequestBuilder subBuilder = null;
                        if (settings != null) {


                            subBuilder = settings.toBuilder();
                        }
                        settings = input.v(Schedule.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(settings);
                            settings = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 488: {
                        // This assigns the field limit. The locals named limit in cases 442 and
                        // 498 are scoped to their own blocks.
                        limit = input.t();
                        break;
                    }
                    case 496: {
                        // Field 62 sent one element per tag (496 = 62 * 8 + 0). It appends to the
                        // same list as the packed case 498.
                        if ((mutable_bitField0_ & 0x00000010) == 0) {
                            values = j4.q_2.Z();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        values.u0(input.u());
                        break;
                    }
                    case 498: {
                        // packed encoding of the values list
                        int limit = input.k(input.x());
                        if ((mutable_bitField0_ & 0x00000010) == 0 && input.d() > 0) {
                            values = j4.q_2.Z();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        while (input.d() > 0) {

                            values.u0(input.u());
                        }
                        input.j(limit);
                        break;
                    }
                    case 504: {
                        flagged = input.l();
                        break;
                    }
                    case 514: {
                        j4.g_2 bs =
                                input.m();
                        payloadA = bs;
                        break;
                    }
                    case 522: {
                        j4.g_2 bs =
                                input.m();
                        payloadB = bs;
                        break;
                    }
                    case 528: {
                        enabled = input.l();
                        break;
                    }
                    case 536: {
                        endTime = input.u();
                        break;
                    }
                    case 544: {
                        startTime = input.u();
                        break;
                    }
                    case 554: {
                        j4.g_2 bs =
                                input.m();
                        payloadC = bs;
                        break;
                    }
                    case 562: {
                        j4.g_2 bs =
                                input.m();
                        payloadD = bs;
                        break;
                    }
                    case 570: {
                        j4.g_2 bs =
                                input.m();
                        payloadE = bs;
                        break;
                    }
                    case 576: {
                        priority = input.t();
                        break;
                    }
                    case 586: {
                        j4.g_2 bs =
                                input.m();
                        payloadF = bs;
                        break;
                    }
                    // Tags not handled above go to a0 together with unknownFields. A false result
                    // ends parsing, as tag 0 does.
                    default: {
                        if (!a0(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (j4.t_2 e) {
            // The finally block runs after this call but before the exception leaves the
            // constructor. So by the time any caller holds this object, its lists have been
            // through the finally block and c is set.
            throw e.i(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped in j4.t_2 the same way, so the constructor only ever
            // throws j4.t_2.
            throw new j4.t_2(
                    e).i(this);
        } finally {
            // Runs on success and on failure alike. items, entries and records end up behind
            // Collections.unmodifiableList, and numbers and values go through b(). A partly parsed
            // message gets the same treatment as a complete one.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                items = Collections.unmodifiableList(items);
            }
            if ((mutable_bitField0_ &
                    0x00000002) != 0) {
                entries = Collections.unmodifiableList(entries);
            }
            if ((mutable_bitField0_ & 0x00000004) != 0) {
                numbers.b();
            }
            if ((mutable_bitField0_ & 0x00000008) != 0) {
                records = Collections.unmodifiableList(records);
            }
            if ((mutable_bitField0_ & 0x00000010) != 0) {
                values.b();
            }
            // Assigned in finally, so c is set even when parsing fails.
            this.c = unknownFields.build();
            U();
        }
    }

    /**
     * Every parse builds a new message through the parsing constructor.
     */
    private static final j0_2<EntityMessage> PARSER =
            new j4.c_2<EntityMessage>() {
                @Override
                public EntityMessage c(
                        j4.h_2 input,
                        j4.o_2 extensionRegistry)
                        throws j4.t_2 {
                    return new EntityMessage(input, extensionRegistry);
                }
            };

    @Override
    public final t0_2 u() {
        return this.c;
    }

    public boolean isOpen() {
        return open;
    }

    public String getRemark() {
        Object ref = remark;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            remark = s;
            return s;
        }
    }

    public j4.g_2
    getRemarkBytes() {
        Object ref = remark;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            remark = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public j4.g_2
    getHeader() {
        return header;
    }

    /**
     * Never returns null: an unset detail reads as the default ProfileRecord. Use hasDetail() to
     * tell unset from set-to-default. getBounds, getExtent, getOwner, getPrimary and getSettings
     * follow the same rule.
     */
    public ProfileRecord getDetail() {

        return detail == null ? ProfileRecord.getDefaultInstance() : detail;
    }

    public int getEntriesCount() {
        return entries.size();

    }

    public boolean
    isEnabled() {
        return enabled;
    }

    public List<j4.g_2> getEntriesList() {

        return entries;
    }

    public String getComment() {

        Object ref = comment;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            comment = s;
            return s;
        }
    }

    public j4.g_2 getPayloadE() {
        return payloadE;
    }

    public j4.g_2 getCommentBytes() {


        Object ref = comment;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            comment = b;
            return b;
        } else {

            return (j4.g_2) ref;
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

    public j4.g_2 getFooter() {
        return footer;
    }

    public int getWeight() {
        return weight;
    }

    public boolean hasSettings() {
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
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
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

    public j4.g_2
    getKeyFourBytes() {
        Object ref = keyFour;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            keyFour = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    public boolean hasDetail() {
        return detail != null;
    }

    public List<Long>

    getNumbersList() {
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

    public j4.g_2 getPayloadB() {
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
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            keyOne = s;
            return s;
        }
    }

    public j4.g_2
    getKeyOneBytes() {
        Object ref = keyOne;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            keyOne = b;
            return b;
        } else {

            return (j4.g_2) ref;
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

    public List<j4.g_2>
    getRecordsList() {
        return records;
    }

    public j4.g_2
    getNameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            name = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    public String getKeyThree() {
        Object ref = keyThree;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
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

    public j4.g_2 getKeyThreeBytes() {
        Object ref = keyThree;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            keyThree = b;
            return b;
        } else {

            return (j4.g_2) ref;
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
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            title = s;
            return s;
        }
    }

    public j4.g_2 getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            title = b;
            return b;
        } else {

            return (j4.g_2) ref;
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
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            caption = s;
            return s;
        }
    }

    public j4.g_2 getCaptionBytes() {
        Object ref = caption;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            caption = b;
            return b;
        } else {

            return (j4.g_2) ref;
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
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            description = s;
            return s;
        }
    }

    public j4.g_2
    getDescriptionBytes() {
        Object ref = description;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            description = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    public String getExtra() {
        Object ref = extra;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            extra = s;
            return s;
        }
    }

    public j4.g_2 getExtraBytes() {
        Object ref = extra;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            extra = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    @Override
    public EntityBuilder
    d() {
        return newBuilder();
    }

    public static EntityBuilder newBuilder() {
        // toBuilder() on the default instance returns an empty builder without merging.
        return defaultInstance.toBuilder();
    }

    public static final EntityMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static final j4.k_2.b_2 getDescriptor() {
        return ProtoDescriptors.giftInfoDescriptor;
    }

    public static EntityBuilder newBuilder(EntityMessage prototype) {
        // prototype's fields are copied under the mergeFromMessage rule, so a field left at its
        // default is not copied.
        return defaultInstance.toBuilder().mergeFromMessage(prototype);
    }

    public long getSeed() {
        return seed;
    }



    public static j0_2<EntityMessage> parser() {
        return PARSER;
    }

    @Override
    public j0_2<EntityMessage> m() {
        return PARSER;
    }

    @Override
    protected j4.q_2.f_2 P() {
        return ProtoDescriptors.giftInfoAccessor
                .d(EntityMessage.class, EntityMessage.EntityBuilder.class);
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public EntityBuilder toBuilder() {
        // The default instance gets a fresh builder directly, since merging it would copy nothing.
        return this == defaultInstance
                ? new EntityBuilder() : new EntityBuilder().mergeFromMessage(this);
    }

    @Override
    protected EntityBuilder
    X(j4.q_2.c_2 parent) {
        return new EntityBuilder(parent);
    }

    @Override
    public final boolean o() {
        // memoizedIsInitialized is -1 until first checked, then 1 for true; 0 would mean false. No
        // field is inspected, so the first call stores 1.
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

    public j4.g_2 getData() {
        return data;
    }

    public j4.g_2 getRawBlob() {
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

    public j4.g_2 getPayloadC() {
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
            j4.g_2 bs =
                    (j4.g_2) ref;
            String s = bs.A();
            keyTwo = s;
            return s;
        }
    }

    public long getUpper() {
        return upper;
    }

    public j4.g_2
    getKeyTwoBytes() {
        Object ref = keyTwo;
        if (ref instanceof String) {
            j4.g_2 b =
                    j4.g_2.k((String) ref);
            keyTwo = b;
            return b;
        } else {

            return (j4.g_2) ref;
        }
    }

    @Override
    public int b() {
        // b holds the computed total, and -1 means not yet computed. No method shown here changes
        // a field value after construction, so the first result is returned on every later call.
        int size = b;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (primary != null) {
            size += j4.i_2.E(1, getPrimary());
        }
        // getNameBytes() stores the j4.g_2 form back into name. Sizing and then writing therefore
        // convert each string field at most once, and a later getName() converts it back.
        if (!getNameBytes().isEmpty()) {
            size += j4.q_2.F(2, name);
        }
        if (starred) {
            size += j4.i_2.e(3, starred);
        }
        if (timeC != 0L) {
            size += j4.i_2.x(4, timeC);
        }
        if (timeB != 0L) {
            size += j4.i_2.x(5, timeB);
        }
        if (!data.isEmpty()) {
            size += j4.i_2.h(6, data);
        }
        if (open) {
            size += j4.i_2.e(7, open);
        }
        if (selected) {
            size += j4.i_2.e(8, selected);
        }
        if (checked) {
            size += j4.i_2.e(9, checked);
        }
        if (ready) {
            size += j4.i_2.e(10, ready);
        }
        if (maxLevel != 0) {
            size += j4.i_2.v(11, maxLevel);
        }
        if (minLevel != 0) {
            size += j4.i_2.v(12, minLevel);
        }
        if (flagP) {
            size += j4.i_2.e(13, flagP);
        }
        if (seed != 0L) {
            size += j4.i_2.x(14, seed);
        }
        if (bounds != null) {
            size += j4.i_2.E(15, getBounds());
        }
        if (!getKeyOneBytes().isEmpty()) {
            size += j4.q_2.F(16, keyOne);
        }
        if (!getKeyTwoBytes().isEmpty()) {
            size += j4.q_2.F(17, keyTwo);
        }
        if (!getKeyThreeBytes().isEmpty()) {
            size += j4.q_2.F(18, keyThree);
        }
        if (tagged) {
            size += j4.i_2.e(19, tagged);
        }
        if (extent != null) {
            size += j4.i_2.E(21, getExtent());
        }
        if (rank != 0) {
            size += j4.i_2.v(22, rank);
        }
        if (weight != 0) {
            size += j4.i_2.v(23, weight);
        }
        if (!getKeyFourBytes().isEmpty()) {
            size += j4.q_2.F(24, keyFour);
        }
        {
            // Each element's own size from j4.i_2.i is summed, and the per-element tags are added
            // after the loop.
            int dataSize = 0;
            for (int i = 0; i < items.size(); i++) {
                dataSize += j4.i_2.i(items.get(i));
            }
            size += dataSize;
            // Each element carries its own tag 202 (25 * 8 + 2). That tag takes two base-128 bytes
            // because 128 <= 202 < 16384, hence 2 per element. For example, three items add 6
            // bytes of tags on top of their summed data sizes.
            size += 2 * getItemsList().size();
        }
        if (lower != 0L) {
            size += j4.i_2.x(26, lower);
        }
        if (upper != 0L) {
            size += j4.i_2.x(27, upper);
        }
        if (kind != 0) {
            size += j4.i_2.v(28, kind);
        }
        if (!getCaptionBytes().isEmpty()) {
            size += j4.q_2.F(29, caption);
        }
        if (!footer.isEmpty()) {
            size += j4.i_2.h(30, footer);
        }
        if (!getFootnoteBytes().isEmpty()) {
            size += j4.q_2.F(31, footnote);
        }
        if (version != 0L) {
            size += j4.i_2.x(32, version);
        }
        if (!getTitleBytes().isEmpty()) {
            size += j4.q_2.F(33, title);
        }
        if (visible) {
            size += j4.i_2.e(34, visible);
        }
        if (locked) {
            size += j4.i_2.e(35, locked);
        }
        if (!getDescriptionBytes().isEmpty()) {
            size += j4.q_2.F(36, description);
        }
        if (hidden) {
            size += j4.i_2.e(37, hidden);
        }
        if (created != 0L) {
            size += j4.i_2.x(38, created);
        }
        if (lastUsed != 0L) {
            size += j4.i_2.x(39, lastUsed);
        }
        if (archived) {
            size += j4.i_2.e(40, archived);
        }
        if (!getNoteBytes().isEmpty()) {
            size += j4.q_2.F(41, note);
        }
        if (tick != 0L) {
            size += j4.i_2.x(42, tick);
        }
        if (!header.isEmpty()) {
            size += j4.i_2.h(43, header);
        }
        if (!getCommentBytes().isEmpty()) {
            size += j4.q_2.F(44, comment);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < entries.size(); i++) {
                dataSize += j4.i_2.i(entries.get(i));
            }
            size += dataSize;
            // Same per-element cost as items: tag 362 (45 * 8 + 2) is two bytes for each entry.
            size += 2 * getEntriesList().size();
        }
        if (pinned) {
            size += j4.i_2.e(46, pinned);
        }
        if (owner != null) {
            size += j4.i_2.E(47, getOwner());
        }
        if (count != 0) {
            size += j4.i_2.v(48, count);
        }
        if (stamp != 0L) {
            size += j4.i_2.x(49, stamp);
        }
        if (!getRemarkBytes().isEmpty()) {
            size += j4.q_2.F(50, remark);
        }
        if (detail != null) {
            size += j4.i_2.E(51, getDetail());
        }
        if (!getExtraBytes().isEmpty()) {
            size += j4.q_2.F(52, extra);
        }
        if (active) {
            size += j4.i_2.e(53, active);
        }
        if (offset != 0L) {
            size += j4.i_2.x(54, offset);
        }
        {
            // packed field 55: tag plus length prefix, payload size is memoized for writing
            int dataSize = 0;
            for (int i = 0; i < numbers.size(); i++) {
                dataSize += j4.i_2.y(numbers.getLong(i));
            }
            size += dataSize;
            // The tag and length prefix are counted only for a non-empty list, so an empty list
            // adds nothing. p() skips the header under the same condition.
            if (!getNumbersList().isEmpty()) {
                // Two bytes for tag 442 (55 * 8 + 2), since 128 <= 442 < 16384 in base-128.
                size += 2;
                size += j4.i_2.w(dataSize);
            }
            // Set on every full sizing pass. Because b and this value come from the same pass, p()
            // can rely on this value whenever b is memoized.
            memoizedPackedSizeA = dataSize;
        }
        if (!rawBlob.isEmpty()) {
            size += j4.i_2.h(56, rawBlob);
        }
        if (!rawBlobTwo.isEmpty()) {
            size += j4.i_2.h(57, rawBlobTwo);
        }
        if (mode != 0) {
            size += j4.i_2.v(58, mode);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < records.size(); i++) {
                dataSize += j4.i_2.i(records.get(i));
            }
            size += dataSize;
            // Tag 474 (59 * 8 + 2) is two bytes for each record.
            size += 2 * getRecordsList().size();
        }
        if (settings != null) {
            size += j4.i_2.E(60, getSettings());
        }
        if (limit != 0) {
            size += j4.i_2.v(61, limit);
        }
        {
            // packed field 62
            int dataSize = 0;
            for (int i = 0; i < values.size(); i++) {
                dataSize += j4.i_2.y(values.getLong(i));
            }
            size += dataSize;
            // Tag 498 (62 * 8 + 2) also takes two bytes. The length prefix is sized from dataSize,
            // as for field 55.
            if (!getValuesList().isEmpty()) {
                size += 2;
                size += j4.i_2.w(dataSize);
            }
            memoizedPackedSizeB = dataSize;
        }
        if (flagged) {
            size += j4.i_2.e(63, flagged);
        }
        if (!payloadA.isEmpty()) {
            size += j4.i_2.h(64, payloadA);
        }
        if (!payloadB.isEmpty()) {
            size += j4.i_2.h(65, payloadB);
        }
        if (enabled) {
            size += j4.i_2.e(66, enabled);
        }
        if (endTime != 0L) {
            size += j4.i_2.x(67, endTime);
        }
        if (startTime != 0L) {
            size += j4.i_2.x(68, startTime);
        }
        if (!payloadC.isEmpty()) {
            size += j4.i_2.h(69, payloadC);
        }
        if (!payloadD.isEmpty()) {
            size += j4.i_2.h(70, payloadD);
        }
        if (!payloadE.isEmpty()) {
            size += j4.i_2.h(71, payloadE);
        }
        if (priority != 0) {
            size += j4.i_2.v(72, priority);
        }
        if (!payloadF.isEmpty()) {
            size += j4.i_2.h(73, payloadF);
        }
        // c holds the tags the parse switch handed to a0. They count toward the total because p()
        // writes them out again at the end.
        size += c.b();
        b = size;
        return size;
    }

    @Override
    public void p(j4.i_2 output) throws IOException {
        // b() must run first. It is the only place that sets memoizedPackedSizeA and
        // memoizedPackedSizeB, which are written below as the length prefixes of the packed runs.
        // Without this call, a message that was never sized would write -1 there.
        b();
        // Every write below is guarded by exactly the test that b() uses for the same field. A
        // field written without being sized, or sized without being written, would make b()
        // disagree with the bytes produced.
        if (primary != null) {
            output.w0(1, getPrimary());
        }
        if (!getNameBytes().isEmpty()) {
            j4.q_2.b0(output, 2, name);
        }
        if (starred) {
            output.a0(3, starred);
        }
        if (timeC != 0L) {
            output.u0(4, timeC);
        }
        if (timeB != 0L) {
            output.u0(5, timeB);
        }
        if (!data.isEmpty()) {
            output.e0(6, data);
        }
        if (open) {
            output.a0(7, open);
        }
        if (selected) {
            output.a0(8, selected);
        }
        if (checked) {
            output.a0(9, checked);
        }
        if (ready) {
            output.a0(10, ready);
        }
        if (maxLevel != 0) {
            output.s0(11, maxLevel);
        }
        if (minLevel != 0) {
            output.s0(12, minLevel);
        }
        if (flagP) {
            output.a0(13, flagP);
        }
        if (seed != 0L) {
            output.u0(14, seed);
        }
        if (bounds != null) {
            output.w0(15, getBounds());
        }
        if (!getKeyOneBytes().isEmpty()) {
            j4.q_2.b0(output, 16, keyOne);
        }
        if (!getKeyTwoBytes().isEmpty()) {
            j4.q_2.b0(output, 17, keyTwo);
        }
        if (!getKeyThreeBytes().isEmpty()) {
            j4.q_2.b0(output, 18, keyThree);
        }
        if (tagged) {
            output.a0(19, tagged);
        }
        if (extent != null) {
            output.w0(21, getExtent());
        }
        if (rank != 0) {
            output.s0(22, rank);
        }
        if (weight != 0) {
            output.s0(23, weight);
        }
        if (!getKeyFourBytes().isEmpty()) {
            j4.q_2.b0(output, 24, keyFour);
        }
        // Repeated bytes fields are written with one tag per element, not packed. An empty list
        // writes nothing.
        for (int i = 0; i < items.size(); i++) {
            output.e0(25, items.get(i));
        }
        if (lower != 0L) {
            output.u0(26, lower);
        }
        if (upper != 0L) {
            output.u0(27, upper);
        }
        if (kind != 0) {
            output.s0(28, kind);
        }
        if (!getCaptionBytes().isEmpty()) {
            j4.q_2.b0(output, 29, caption);
        }
        if (!footer.isEmpty()) {
            output.e0(30, footer);
        }
        if (!getFootnoteBytes().isEmpty()) {
            j4.q_2.b0(output, 31, footnote);
        }
        if (version != 0L) {
            output.u0(32, version);
        }
        if (!getTitleBytes().isEmpty()) {
            j4.q_2.b0(output, 33, title);
        }
        if (visible) {
            output.a0(34, visible);
        }
        if (locked) {
            output.a0(35, locked);
        }
        if (!getDescriptionBytes().isEmpty()) {
            j4.q_2.b0(output, 36, description);
        }
        if (hidden) {
            output.a0(37, hidden);
        }
        if (created != 0L) {
            output.u0(38, created);
        }
        if (lastUsed != 0L) {
            output.u0(39, lastUsed);
        }
        if (archived) {
            output.a0(40, archived);
        }
        if (!getNoteBytes().isEmpty()) {
            j4.q_2.b0(output, 41, note);
        }
        if (tick != 0L) {
            output.u0(42, tick);
        }
        if (!header.isEmpty()) {
            output.e0(43, header);
        }
        if (!getCommentBytes().isEmpty()) {
            j4.q_2.b0(output, 44, comment);
        }
        for (int i = 0; i < entries.size(); i++) {
            output.e0(45, entries.get(i));
        }
        if (pinned) {
            output.a0(46, pinned);
        }
        if (owner != null) {
            output.w0(47, getOwner());
        }
        if (count != 0) {
            output.s0(48, count);
        }
        if (stamp != 0L) {
            output.u0(49, stamp);
        }
        if (!getRemarkBytes().isEmpty()) {
            j4.q_2.b0(output, 50, remark);
        }
        if (detail != null) {
            output.w0(51, getDetail());
        }
        if (!getExtraBytes().isEmpty()) {
            j4.q_2.b0(output, 52, extra);
        }
        if (active) {
            output.a0(53, active);
        }
        if (offset != 0L) {
            output.u0(54, offset);
        }
        if (getNumbersList().size() > 0) {
            // 442 is field 55 times eight plus wire type 2, the same tag that case 442 reads. The
            // length written next must be the payload sum taken in b(), or a reader would take the
            // wrong number of bytes as the run.
            output.I0(442);
            output.I0(memoizedPackedSizeA);
        }
        // With an empty list the tag and length are skipped and this loop writes nothing, which
        // matches the zero that b() adds in that case.
        for (int i = 0; i < numbers.size(); i++) {
            output.v0(numbers.getLong(i));
        }
        if (!rawBlob.isEmpty()) {
            output.e0(56, rawBlob);
        }
        if (!rawBlobTwo.isEmpty()) {
            output.e0(57, rawBlobTwo);
        }
        if (mode != 0) {
            output.s0(58, mode);
        }
        for (int i = 0; i < records.size(); i++) {
            output.e0(59, records.get(i));
        }
        if (settings != null) {
            output.w0(60, getSettings());
        }
        if (limit != 0) {
            output.s0(61, limit);
        }
        if (getValuesList().size() > 0) {
            // 498 is field 62 times eight plus wire type 2, the tag that case 498 reads. Its
            // length prefix comes from the same sizing pass as memoizedPackedSizeA.
            output.I0(498);
            output.I0(memoizedPackedSizeB);
        }
        for (int i = 0; i < values.size(); i++) {
            output.v0(values.getLong(i));
        }
        if (flagged) {
            output.a0(63, flagged);
        }
        if (!payloadA.isEmpty()) {
            output.e0(64, payloadA);
        }
        if (!payloadB.isEmpty()) {
            output.e0(65, payloadB);
        }
        if (enabled) {
            output.a0(66, enabled);
        }
        if (endTime != 0L) {
            output.u0(67, endTime);
        }
        if (startTime != 0L) {
            output.u0(68, startTime);
        }
        if (!payloadC.isEmpty()) {
            output.e0(69, payloadC);
        }
        if (!payloadD.isEmpty()) {
            output.e0(70, payloadD);
        }
        if (!payloadE.isEmpty()) {
            output.e0(71, payloadE);
        }
        if (priority != 0) {
            output.s0(72, priority);
        }
        if (!payloadF.isEmpty()) {
            output.e0(73, payloadF);
        }
        // Unknown fields go last, after every known field.
        c.p(output);
    }

    /**
     * Any object other than an EntityMessage goes to super.equals. String fields are compared as
     * Strings, so a side holding the j4.g_2 form still equals one holding the String form of the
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
        // The has check is needed because getPrimary() returns the default ProfileRecord when
        // unset. Without it, an unset primary would equal one explicitly set to the default.
        if (hasPrimary() != other.hasPrimary()) {
            return false;
        }
        if (hasPrimary() && !getPrimary().equals(other.getPrimary())) {
            return false;
        }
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
        // Unknown fields in c take part, so two messages that differ only in tags the parser did
        // not handle are not equal.
        if (!c.equals(other.c)) {
            return false;
        }
        return true;
    }

    /**
     * Memoized in a, where 0 means not computed, so a hash that works out to exactly 0 is
     * recomputed on every call. Each field mixes in its field number (37 * hash + n) before its
     * value (53 * hash + value), so the same value in two different fields hashes differently.
     */
    @Override
    public int hashCode() {
        if (a != 0) {
            return a;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Sub-messages and repeated lists contribute only when present or non-empty. This matches
        // equals(), where both sides must agree on presence first.
        if (hasPrimary()) {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getPrimary().hashCode();
        }
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + j4.s_2.c(isStarred());
        hash = (37 * hash) + 4;
        hash = (53 * hash) + j4.s_2.h(getTimeC());
        hash = (37 * hash) + 5;
        hash = (53 * hash) + j4.s_2.h(getTimeB());
        hash = (37 * hash) + 6;
        hash = (53 * hash) + getData().hashCode();
        hash = (37 * hash) + 7;
        hash = (53 * hash) + j4.s_2.c(isOpen());
        hash = (37 * hash) + 8;
        hash = (53 * hash) + j4.s_2.c(isSelected());
        hash = (37 * hash) + 9;
        hash = (53 * hash) + j4.s_2.c(isChecked());
        hash = (37 * hash) + 10;
        hash = (53 * hash) + j4.s_2.c(isReady());
        hash = (37 * hash) + 11;
        hash = (53 * hash) + getMaxLevel();
        hash = (37 * hash) + 12;
        hash = (53 * hash) + getMinLevel();
        hash = (37 * hash) + 13;
        hash = (53 * hash) + j4.s_2.c(isFlagP());
        hash = (37 * hash) + 14;
        hash = (53 * hash) + j4.s_2.h(getSeed());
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
        hash = (53 * hash) + j4.s_2.c(isTagged());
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
        if (getItemsCount() > 0) {
            hash = (37 * hash) + 25;
            hash = (53 * hash) + getItemsList().hashCode();
        }
        hash = (37 * hash) + 26;
        hash = (53 * hash) + j4.s_2.h(getLower());
        hash = (37 * hash) + 27;
        hash = (53 * hash) + j4.s_2.h(getUpper());
        hash = (37 * hash) + 28;
        hash = (53 * hash) + getKind();
        hash = (37 * hash) + 29;
        hash = (53 * hash) + getCaption().hashCode();
        hash = (37 * hash) + 30;
        hash = (53 * hash) + getFooter().hashCode();
        hash = (37 * hash) + 31;
        hash = (53 * hash) + getFootnote().hashCode();
        hash = (37 * hash) + 32;
        hash = (53 * hash) + j4.s_2.h(getVersion());
        hash = (37 * hash) + 33;
        hash = (53 * hash) + getTitle().hashCode();
        hash = (37 * hash) + 34;
        hash = (53 * hash) + j4.s_2.c(isVisible());
        hash = (37 * hash) + 35;
        hash = (53 * hash) + j4.s_2.c(isLocked());
        hash = (37 * hash) + 36;
        hash = (53 * hash) + getDescription().hashCode();
        hash = (37 * hash) + 37;
        hash = (53 * hash) + j4.s_2.c(isHidden());
        hash = (37 * hash) + 38;
        hash = (53 * hash) + j4.s_2.h(getCreated());
        hash = (37 * hash) + 39;
        hash = (53 * hash) + j4.s_2.h(getLastUsed());
        hash = (37 * hash) + 40;
        hash = (53 * hash) + j4.s_2.c(isArchived());
        hash = (37 * hash) + 41;
        hash = (53 * hash) + getNote().hashCode();
        hash = (37 * hash) + 42;
        hash = (53 * hash) + j4.s_2.h(getTick());
        hash = (37 * hash) + 43;
        hash = (53 * hash) + getHeader().hashCode();
        hash = (37 * hash) + 44;
        hash = (53 * hash) + getComment().hashCode();
        if (getEntriesCount() > 0) {
            hash = (37 * hash) + 45;
            hash = (53 * hash) + getEntriesList().hashCode();
        }
        hash = (37 * hash) + 46;
        hash = (53 * hash) + j4.s_2.c(isPinned());
        if (hasOwner()) {
            hash = (37 * hash) + 47;
            hash = (53 * hash) + getOwner().hashCode();
        }
        hash = (37 * hash) + 48;
        hash = (53 * hash) + getCount();
        hash = (37 * hash) + 49;
        hash = (53 * hash) + j4.s_2.h(getStamp());
        hash = (37 * hash) + 50;
        hash = (53 * hash) + getRemark().hashCode();
        if (hasDetail()) {
            hash = (37 * hash) + 51;
            hash = (53 * hash) + getDetail().hashCode();
        }
        hash = (37 * hash) + 52;
        hash = (53 * hash) + getExtra().hashCode();
        hash = (37 * hash) + 53;
        hash = (53 * hash) + j4.s_2.c(isActive());
        hash = (37 * hash) + 54;
        hash = (53 * hash) + j4.s_2.h(getOffset());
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
        hash = (53 * hash) + j4.s_2.c(isFlagged());
        hash = (37 * hash) + 64;
        hash = (53 * hash) + getPayloadA().hashCode();
        hash = (37 * hash) + 65;
        hash = (53 * hash) + getPayloadB().hashCode();
        hash = (37 * hash) + 66;
        hash = (53 * hash) + j4.s_2.c(isEnabled());
        hash = (37 * hash) + 67;
        hash = (53 * hash) + j4.s_2.h(getEndTime());
        hash = (37 * hash) + 68;
        hash = (53 * hash) + j4.s_2.h(getStartTime());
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
        hash = (29 * hash) + c.hashCode();
        a = hash;
        return hash;
    }

    /**
     * volatile so that the form a getter stores in one thread is seen by other threads reading the
     * same message. No getter rewrites the j4.g_2 fields.
     */
    private volatile Object name;
    private j4.g_2 data;

    private volatile Object keyOne;
    private volatile Object keyTwo;

    private volatile Object keyThree;
    private volatile Object keyFour;
    private List<j4.g_2>
            items;

    private long lower;
    private long upper;
    private int kind;
    private volatile Object caption;
    private j4.g_2 footer;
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

    private j4.g_2 header;

    private volatile Object comment;

    private List<j4.g_2> entries;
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

    private j4.s_2.d_2 numbers;
    private j4.g_2 rawBlob;


    private j4.g_2 rawBlobTwo;
    private int mode;

    private List<j4.g_2> records;

    private int
            limit;

    private j4.s_2.d_2 values;

    private long timeC;
    private long timeB;
    private long endTime;
    private long startTime;
    private int priority;
    private j4.g_2 payloadA;
    private j4.g_2 payloadB;

    private j4.g_2 payloadC;
    private j4.g_2 payloadD;
    private j4.g_2 payloadE;
    private j4.g_2 payloadF;
    private long stamp;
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
     * -1 until o() first runs.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Payload byte counts of the packed numbers and values runs. b() sets them and p() writes them
     * as length prefixes; both stay -1 until b() runs.
     */
    private int memoizedPackedSizeA = -1;
    private int memoizedPackedSizeB = -1;

    /**
     * Built with the no-arg constructor, so every field holds its default. getDefaultInstance()
     * and g() return it, and toBuilder and mergeFromMessage compare against it by identity.
     */
    private static final EntityMessage defaultInstance =
            new EntityMessage();

}
