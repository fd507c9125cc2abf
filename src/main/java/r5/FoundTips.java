/*
 * Holds one protocol buffer message: an optional nested Preferences value (field 1), three UTF-8
 * strings (fields 2 to 4), four int64 values (fields 5, 6, 9 and 10) and two booleans (fields 7
 * and 8). Bytes come in through PARSER, which runs the stream constructor's tag loop. Values are
 * changed through Builder, whose buildPartial copies its fields into a new instance. writeTo and
 * getSerializedSize both skip zero, false and empty values, so they must use the same checks. Each
 * string field holds either a String or a ByteString and is converted on first use.
 */
package r5;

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
import app.cache.Preferences;
import app.cache.ProtoDescriptors;

import java.io.IOException;

public final class FoundTips extends GeneratedMessageV3
		implements 
                                MessageOrBuilder {

	/**
	 * Shared empty instance. toBuilder and mergeDocument compare against it by identity to skip
	 * copying.
	 */
	private static final FoundTips defaultInstance = new FoundTips();
	public static FoundTips getDefaultInstance() { return defaultInstance; }

	public static final Descriptors.Descriptor getDescriptor() {
		return ProtoDescriptors.statsDisplayDescriptor;
	}

	private FoundTips(GeneratedMessageV3.Builder<?> builder) {
		super(builder);
	}

	/**
	 * The strings start as "" so their getters never meet null. The numeric and boolean fields
	 * keep Java's 0 and false, which are the same values writeTo leaves out.
	 */
	private FoundTips() {
		title = "";
		author = "";
		summary = "";
	}

	/**
	 * Each case overwrites its field, so a field that appears twice keeps its last value, except
	 * field 1, whose occurrences are merged.
	 */
	private FoundTips(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		// Calling getClass() throws NullPointerException for a null registry before any byte is
		// read.
		extensionRegistry.getClass();
		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// each tag is the field number shifted left by three, plus the wire type
				int tag = input.readTag();
				switch (tag) {
				// A tag of 0 ends the loop, as does an unrecognised tag that parseUnknownField returns false for.
				case 0:
					done = true;
					break;
				// Any tag not listed below goes to parseUnknownField, with the unknown-field buffer, instead of
				// being dropped.
				default: {
					if (!parseUnknownField(input, unknownFields, extensionRegistry, 
								tag)) {
						done = true;
					}
					break;
				}
				// 10 is (1 << 3) | 2: field 1 with the length-delimited wire type.
				case 10: {
					Preferences.PreferencesBuilder subBuilder =
						null;
					// If field 1 was already read earlier in this stream, the new bytes are merged
					// into a builder of the earlier value rather than replacing it.
					if (metadata != null) {
						subBuilder = metadata.toBuilder();
					}
					metadata = 
						input.readMessage(Preferences.parser(), extensionRegistry);
					if (subBuilder != null) {
						subBuilder.mergeFrom(metadata);
						metadata = subBuilder.buildPartial();
					}

					break;
				}
				case 18: {
					// readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
					// UTF-8 instead of substituting characters.
					title = input.readStringRequireUtf8();
					break;
				}
				case 26: {
					author = input.readStringRequireUtf8();
					break;
				}
				case 34: {
					summary = input.readStringRequireUtf8();
					break;
				}
				// 40 is (5 << 3) | 0: field 5 as a varint.
				case 40: {
					createdAt = input.readInt64();
					break;
				}
				case 48: {
					updatedAt = input.readInt64();
					break;
				}
				case 56: {
					hidden = input.readBool();
					break;
				}
				case 64: {
					locked = input.readBool();
					break;
				}
				case 72: {
					sizeBytes = input.readInt64();
					break;
				}
				case 80: {
					version = input.readInt64();
					break;
				}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly filled instance travels with the exception, so Builder.mergeFrom can
			// still merge the fields read before the failure.
			throw e.setUnfinishedMessage(this);
		} catch (java.io.IOException e) {
			throw new InvalidProtocolBufferException(
					e).setUnfinishedMessage(this);
		} finally {
			// This runs in finally so that unknown fields are stored even when parsing throws, and
			// the unfinished message carries them.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}


	/**
	 * Mutable counterpart of the message. It keeps one private field per message field and copies
	 * them all over in buildPartial.
	 */
	public static final class Builder extends GeneratedMessageV3.Builder<FoundTips.Builder>
			implements 
                                MessageOrBuilder {
		@Override
		public Descriptors.Descriptor getDescriptorForType() {
			return ProtoDescriptors.statsDisplayDescriptor;
		}

		@Override
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return ProtoDescriptors.statsDisplayAccessor
				.ensureFieldAccessorsInitialized(
						FoundTips.class, FoundTips.Builder.class);
		}

		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
				GeneratedMessageV3.BuilderParent parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}
		private void maybeForceBuilderInitialization() {
			// only reads the library flag; no nested builder is created eagerly
			if (GeneratedMessageV3.alwaysUseFieldBuilders) {
			}
		}

		@Override
		public FoundTips.Builder clone() {
			return (FoundTips.Builder) super.clone();
		}

		@Override
		public FoundTips getDefaultInstanceForType() {
			return FoundTips.getDefaultInstance();
		}

		/**
		 * With no field to check, isInitialized() always returns true here, so build() does not throw for this
		 * type.
		 */
		@Override
		public FoundTips build() {
			FoundTips result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public FoundTips buildPartial() {
			FoundTips result =
					new FoundTips(this);
			// metadataBuilder is checked first. Otherwise the plain reference is copied, and it
			// may be null, which leaves hasMetadata false on the result.
			if (metadataBuilder == null) {
				result.metadata = metadata;
			} else {
				result.metadata = metadataBuilder.build();
			}
			// The string fields are copied as Object, either String or ByteString. The message
			// getters handle both forms.
			result.title = title;
			result.author = author;
			result.summary = summary;
			result.createdAt = createdAt;
			result.updatedAt = updatedAt;
			result.hidden = hidden;
			result.locked = locked;
			result.sizeBytes = sizeBytes;
			result.version = version;
			onBuilt();
			return result;
		}

		@Override
		public FoundTips.Builder setField(Descriptors.FieldDescriptor field, Object value) {
			return super.setField(field, value);
		}

		@Override
		public FoundTips.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
			return super.addRepeatedField(field, value);
		}

		@Override
		public FoundTips.Builder mergeFrom(
				Message other) {
			// A FoundTips argument is merged field by field through mergeDocument. Any other
			// message type goes to the superclass's descriptor-based merge.
			if (other instanceof FoundTips) {
				return mergeDocument((FoundTips)other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Only non-default values overwrite. For example, merging a message with an empty title
		 * and version 7 keeps this builder's title and sets version to 7. A merge can therefore
		 * never reset a field to 0, false or "".
		 */
		public FoundTips.Builder mergeDocument(FoundTips other) {
			if (other == FoundTips.getDefaultInstance()) return this;
			if (other.hasMetadata()) {
				mergeMetadata(other.getMetadata());
			}
			if (!other.getTitle().isEmpty()) {
				title = other.title;
				onChanged();
			}
			if (!other.getAuthor().isEmpty()) {
				author = other.author;
				onChanged();
			}
			if (!other.getSummary().isEmpty()) {
				summary = other.summary;
				onChanged();
			}
			if (other.getCreatedAt() != 0L) {
				setCreatedAt(other.getCreatedAt());
			}
			if (other.getUpdatedAt() != 0L) {
				setUpdatedAt(other.getUpdatedAt());
			}
			if (other.isHidden() != false) {
				setHidden(other.isHidden());
			}
			if (other.isLocked() != false) {
				setLocked(other.isLocked());
			}
			if (other.getSizeBytes() != 0L) {
				setSizeBytes(other.getSizeBytes());
			}
			if (other.getVersion() != 0L) {
				setVersion(other.getVersion());
			}
			// Unknown fields are merged into the builder's set, not substituted for it.
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		@Override
		public FoundTips.Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			FoundTips parsedMessage = null;
			try {
				// If parsing fails, the finally block still merges whatever was read before the
				// error. unwrapIOException then rethrows the underlying IOException when there is
				// one.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				parsedMessage = (FoundTips) e.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeDocument(parsedMessage);
				}
			}
			return this;
		}

		/**
		 * null means field 1 is unset in the builder.
		 */
		private Preferences metadata = null;
		private SingleFieldBuilderV3<
				Preferences, Preferences.PreferencesBuilder, MessageOrBuilder> metadataBuilder = null;
		/**
		 * With an existing value, the two are merged into a fresh copy: fields set in value win
		 * and the others are kept. With no existing value, value is adopted as it is.
		 */
		public FoundTips.Builder mergeMetadata(Preferences value) {
			if (metadataBuilder == null) {
				if (metadata != null) {
					metadata =
						Preferences.newBuilderFrom(metadata).mergeFrom(value).buildPartial();
				} else {
					metadata = value;
				}
				onChanged();
			} else {
				metadataBuilder.mergeFrom(value);
			}

			return this;
		}

		/**
		 * No setter is shown for the string fields. They change only through mergeDocument, which
		 * assigns the other message's stored form directly.
		 */
		private Object title = "";

		private Object author = "";

		private Object summary = "";

		private long createdAt;
		/**
		 * Each setter stores its value unchecked and calls onChanged. A stored 0 is legal but is
		 * left out when serialized.
		 */
		public FoundTips.Builder setCreatedAt(long value) {
			
			createdAt = value;
			onChanged();
			return this;
		}

		private long updatedAt;
		public FoundTips.Builder setUpdatedAt(long value) {
			
			updatedAt = value;
			onChanged();
			return this;
		}

		private boolean hidden;
		public FoundTips.Builder setHidden(boolean value) {
			
			hidden = value;
			onChanged();
			return this;
		}

		private boolean locked;
		public FoundTips.Builder setLocked(boolean value) {
			
			locked = value;
			onChanged();
			return this;
		}

		private long sizeBytes;
		public FoundTips.Builder setSizeBytes(long value) {
			
			sizeBytes = value;
			onChanged();
			return this;
		}

		private long version;
		public FoundTips.Builder setVersion(long value) {
			
			version = value;
			onChanged();
			return this;
		}

		@Override
		public final FoundTips.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
			return super.mergeUnknownFields(unknownFields);
		}

		@Override
		public final FoundTips.Builder setUnknownFields(UnknownFieldSet unknownFields) {
			return super.setUnknownFields(unknownFields);
		}

	}

	public static FoundTips.Builder newBuilder() {
		// Going through toBuilder on the default instance yields a fresh empty Builder.
		return getDefaultInstance().toBuilder();
	}

	@Override
	public FoundTips.Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public FoundTips.Builder toBuilder() {
		// The identity check avoids a pointless mergeDocument of an all-default message.
		return this == defaultInstance
				? new FoundTips.Builder() : new FoundTips.Builder().mergeDocument(this);
	}

	@Override
	protected FoundTips.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
		return new FoundTips.Builder(parent);
	}

	@Override
	protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
		return ProtoDescriptors.statsDisplayAccessor
			.ensureFieldAccessorsInitialized(
					FoundTips.class, FoundTips.Builder.class);
	}

	/**
	 * parsePartialFrom wraps the stream constructor. AbstractParser's parseFrom also checks
	 * isInitialized, which is always true for this type.
	 */
	private static final Parser<FoundTips> PARSER =
			new AbstractParser<FoundTips>() {
		@Override
		public FoundTips parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new FoundTips(input, extensionRegistry);
		}
	};

	/**
	 * Throws InvalidProtocolBufferException for malformed bytes or invalid UTF-8 in fields 2 to 4.
	 */
	public static FoundTips parseFrom(
			ByteString data)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}

	@Override
	public Parser<FoundTips> getParserForType() {
		return PARSER;
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return unknownFields;
	}

	@Override
	public FoundTips getDefaultInstanceForType() {
		return defaultInstance;
	}

	private Preferences metadata;
	public boolean hasMetadata() {
		return metadata != null;
	}
	public Preferences getMetadata() {
		// Never returns null. Use hasMetadata to tell an unset field from an explicitly set
		// default Preferences.
		return metadata == null ? Preferences.defaultInstance() : metadata;
	}

	/**
	 * Holds a String or a ByteString. The getters cache whichever form they produce. The field is
	 * volatile so that a cached conversion written by one thread is visible to the others.
	 */
	private volatile Object title;
	/**
	 * The first call decodes the bytes and replaces them with the String, so later calls take the
	 * instanceof fast path.
	 */
	public String getTitle() {
		Object ref = title;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString text = (ByteString) ref;
			String logInfo = text.toStringUtf8();
			title = logInfo;
			return logInfo;
		}
	}
	/**
	 * This is the reverse of getTitle: it encodes and caches a ByteString. writeTo calls it, so
	 * after serialization the field holds bytes until getTitle runs again.
	 */
	public ByteString getTitleBytes() {
		Object ref = title;
		if (ref instanceof String) {
			ByteString info =
					ByteString.copyFromUtf8(
							(String) ref);
			title = info;
			return info;
		} else {
			return (ByteString) ref;
		}
	}

	private volatile Object author;
	/**
	 * Same lazy String and ByteString caching as getTitle.
	 */
	public String getAuthor() {
		Object ref = author;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString text = (ByteString) ref;
			String info = text.toStringUtf8();
			author = info;
			return info;
		}
	}
	public ByteString getAuthorBytes() {
		Object ref = author;
		if (ref instanceof String) {
			ByteString info =
					ByteString.copyFromUtf8(
							(String) ref);
			author = info;
			return info;
		} else {
			return (ByteString) ref;
		}
	}

	private volatile Object summary;
	/**
	 * Same lazy String and ByteString caching as getTitle.
	 */
	public String getSummary() {
		Object ref = summary;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			ByteString text = (ByteString) ref;
			String reason = text.toStringUtf8();
			summary = reason;
			return reason;
		}
	}
	public ByteString getSummaryBytes() {
		Object ref = summary;
		if (ref instanceof String) {
			ByteString reason =
					ByteString.copyFromUtf8(
							(String) ref);
			summary = reason;
			return reason;
		} else {
			return (ByteString) ref;
		}
	}

	private long createdAt;
	public long getCreatedAt() {
		return createdAt;
	}

	private long updatedAt;
	public long getUpdatedAt() {
		return updatedAt;
	}

	private boolean hidden;
	public boolean isHidden() {
		return hidden;
	}

	private boolean locked;
	public boolean isLocked() {
		return locked;
	}

	private long sizeBytes;
	public long getSizeBytes() {
		return sizeBytes;
	}

	private long version;
	public long getVersion() {
		return version;
	}

	/**
	 * -1 means not yet computed, 1 means true, 0 means false. Nothing here can be missing, so the
	 * first call settles on 1.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws java.io.IOException {
		// Fields are written in ascending number order, and unknown fields come last. For example,
		// hidden = true writes tag 56 and then byte 1, two bytes in all, while createdAt = 0
		// writes nothing.
		if (metadata != null) {
			output.writeMessage(1, getMetadata());
		}
		if (!getTitleBytes().isEmpty()) {
			// writeString accepts either cached form stored in title.
			GeneratedMessageV3.writeString(output, 2, title);
		}
		if (!getAuthorBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 3, author);
		}
		if (!getSummaryBytes().isEmpty()) {
			GeneratedMessageV3.writeString(output, 4, summary);
		}
		if (createdAt != 0L) {
			output.writeInt64(5, createdAt);
		}
		if (updatedAt != 0L) {
			output.writeInt64(6, updatedAt);
		}
		if (hidden != false) {
			output.writeBool(7, hidden);
		}
		if (locked != false) {
			output.writeBool(8, locked);
		}
		if (sizeBytes != 0L) {
			output.writeInt64(9, sizeBytes);
		}
		if (version != 0L) {
			output.writeInt64(10, version);
		}
		unknownFields.writeTo(output);
	}

	/**
	 * This must count exactly the fields that writeTo() writes, under the same default checks. Otherwise
	 * the size reported and the bytes written disagree.
	 */
	@Override
	public int getSerializedSize() {
		// memoizedSize of -1 means the size has not been computed yet. The message never changes
		// after construction, so the cached value stays valid.
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		if (metadata != null) {
			size += CodedOutputStream
				.computeMessageSize(1, getMetadata());
		}
		if (!getTitleBytes().isEmpty()) {
			// For example, title "ab" costs 4 bytes: one tag byte, one length byte and two bytes
			// of text.
			size += GeneratedMessageV3.computeStringSize(2, title);
		}
		if (!getAuthorBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(3, author);
		}
		if (!getSummaryBytes().isEmpty()) {
			size += GeneratedMessageV3.computeStringSize(4, summary);
		}
		if (createdAt != 0L) {
			// Negative values cost the most. computeInt64Size(5, -1) is 11: one tag byte plus a
			// ten-byte varint.
			size += CodedOutputStream
				.computeInt64Size(5, createdAt);
		}
		if (updatedAt != 0L) {
			size += CodedOutputStream
				.computeInt64Size(6, updatedAt);
		}
		if (hidden != false) {
			size += CodedOutputStream
				.computeBoolSize(7, hidden);
		}
		if (locked != false) {
			size += CodedOutputStream
				.computeBoolSize(8, locked);
		}
		if (sizeBytes != 0L) {
			size += CodedOutputStream
				.computeInt64Size(9, sizeBytes);
		}
		if (version != 0L) {
			size += CodedOutputStream
				.computeInt64Size(10, version);
		}
		size += unknownFields.getSerializedSize();
		memoizedSize = size;
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		// Strings are compared through their getters, so a title stored as a ByteString equals the
		// same text stored as a String.
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof FoundTips)) {
			return super.equals(obj);
		}
		FoundTips other = (FoundTips) obj;
		// Presence is compared first, so an unset field 1 differs from one explicitly set to the
		// default Preferences.
		if (hasMetadata() != other.hasMetadata()) return false;
		if (hasMetadata() && !getMetadata().equals(other.getMetadata())) return false;
		if (!getTitle().equals(other.getTitle())) return false;
		if (!getAuthor().equals(other.getAuthor())) return false;
		if (!getSummary().equals(other.getSummary())) return false;
		if (getCreatedAt() != other.getCreatedAt()) return false;
		if (getUpdatedAt() != other.getUpdatedAt()) return false;
		if (isHidden() != other.isHidden()) return false;
		if (isLocked() != other.isLocked()) return false;
		if (getSizeBytes() != other.getSizeBytes()) return false;
		if (getVersion() != other.getVersion()) return false;
		if (!unknownFields.equals(other.unknownFields)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int memoized = memoizedHashCode;
		if (memoized != 0) {
			return memoized;
		}
		// The descriptor's hash seeds the value. Each field then mixes in its number times 37 and
		// its value times 53. Metadata is included only when present, which matches equals.
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		if (hasMetadata()) {
			hash = (37 * hash) + 1;
			hash = (53 * hash) + getMetadata().hashCode();
		}
		hash = (37 * hash) + 2;
		hash = (53 * hash) + getTitle().hashCode();
		hash = (37 * hash) + 3;
		hash = (53 * hash) + getAuthor().hashCode();
		hash = (37 * hash) + 4;
		hash = (53 * hash) + getSummary().hashCode();
		hash = (37 * hash) + 5;
		hash = (53 * hash) + Internal.hashLong(getCreatedAt());
		hash = (37 * hash) + 6;
		hash = (53 * hash) + Internal.hashLong(getUpdatedAt());
		hash = (37 * hash) + 7;
		hash = (53 * hash) + Internal.hashBoolean(isHidden());
		hash = (37 * hash) + 8;
		hash = (53 * hash) + Internal.hashBoolean(isLocked());
		hash = (37 * hash) + 9;
		hash = (53 * hash) + Internal.hashLong(getSizeBytes());
		hash = (37 * hash) + 10;
		hash = (53 * hash) + Internal.hashLong(getVersion());
		hash = (29 * hash) + unknownFields.hashCode();
		memoizedHashCode = hash;
		return hash;
	}
}
