package r5;

import app.cache.Preferences;
import app.cache.ProtoDescriptors;
import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;

public final class FoundTips extends j4.q_2
		implements 
                                g0_2 {

	private static final FoundTips defaultInstance = new FoundTips();
	public static FoundTips getDefaultInstance() { return defaultInstance; }

	public static final j4.k_2.b_2 getDescriptor() {
		return ProtoDescriptors.statsDisplayDescriptor;
	}

	private FoundTips(j4.q_2.b_2<?> builder) {
		super(builder);
	}

	private FoundTips() {
		title = "";
		author = "";
		summary = "";
	}

	private FoundTips(j4.h_2 input, j4.o_2 extensionRegistry)
			throws j4.t_2 {
		this();
		// This throws NullPointerException for a null registry before any input is read.
		extensionRegistry.getClass();
		t0_2.b_2 unknownFields = t0_2.v();
		try {
			boolean done = false;
			while (!done) {
				// each tag is the field number shifted left by three, plus the wire type
				int tag = input.E();
				switch (tag) {
				// A tag of 0 ends the loop, as does an unrecognised tag that a0 returns false for.
				case 0:
					done = true;
					break;
				// Any tag not listed below goes to a0, with the unknown-field buffer, instead of
				// being dropped.
				default: {
					if (!a0(input, unknownFields, extensionRegistry, 
								tag)) {
						done = true;
					}
					break;
				}
				// Tag 10 is field 1 (1 << 3) with wire type 2, length-delimited. A repeated
				// occurrence is merged onto the earlier value, not swapped in for it, so later
				// sub-fields win and sub-fields not repeated survive.
				case 10: {
					Preferences.PreferencesBuilder subBuilder =
						null;
					if (metadata != null) {
						subBuilder = metadata.toBuilder();
					}
					metadata = 
						input.v(Preferences.parser(), extensionRegistry);
					if (subBuilder != null) {
						subBuilder.mergeFrom(metadata);
						metadata = subBuilder.buildPartial();
					}

					break;
				}
				case 18: {
					title = input.D();
					break;
				}
				case 26: {
					author = input.D();
					break;
				}
				case 34: {
					summary = input.D();
					break;
				}
				// Tag 40 is field 5 (5 << 3) with wire type 0, a varint. Tags 48 through 80 follow
				// the same pattern for fields 6 to 10.
				case 40: {
					createdAt = input.u();
					break;
				}
				case 48: {
					updatedAt = input.u();
					break;
				}
				case 56: {
					hidden = input.l();
					break;
				}
				case 64: {
					locked = input.l();
					break;
				}
				case 72: {
					sizeBytes = input.u();
					break;
				}
				case 80: {
					version = input.u();
					break;
				}
				}
			}
		} catch (j4.t_2 e) {
			throw e.i(this);
		} catch (java.io.IOException e) {
			throw new j4.t_2(
					e).i(this);
		} finally {
			this.c = unknownFields.build();
			U();
		}
	}


	public static final class Builder extends j4.q_2.b_2<FoundTips.Builder>
			implements 
                                g0_2 {
		@Override
		public j4.k_2.b_2 k() {
			return ProtoDescriptors.statsDisplayDescriptor;
		}

		@Override
		protected j4.q_2.f_2 k0() {
			return ProtoDescriptors.statsDisplayAccessor
				.d(
						FoundTips.class, FoundTips.Builder.class);
		}

		private Builder() {
			maybeForceBuilderInitialization();
		}

		private Builder(
				j4.q_2.c_2 parent) {
			super(parent);
			maybeForceBuilderInitialization();
		}
		private void maybeForceBuilderInitialization() {
			// only reads the library flag; no nested builder is created eagerly
			if (j4.q_2.d) {
			}
		}

		@Override
		public FoundTips.Builder clone() {
			return (FoundTips.Builder) super.clone();
		}

		@Override
		public FoundTips g() {
			return FoundTips.getDefaultInstance();
		}

		/**
		 * With no field to check, o() always returns true here, so build() does not throw for this
		 * type.
		 */
		@Override
		public FoundTips build() {
			FoundTips result = h();
			if (!result.o()) {
				throw j4.a_2.a_3.W(result);
			}
			return result;
		}

		@Override
		public FoundTips h() {
			FoundTips result =
					new FoundTips(this);
			if (metadataBuilder == null) {
				result.metadata = metadata;
			} else {
				result.metadata = metadataBuilder.b();
			}
			result.title = title;
			result.author = author;
			result.summary = summary;
			result.createdAt = createdAt;
			result.updatedAt = updatedAt;
			result.hidden = hidden;
			result.locked = locked;
			result.sizeBytes = sizeBytes;
			result.version = version;
			s0();
			return result;
		}

		@Override
		public FoundTips.Builder c(j4.k_2.g_2 field, Object value) {
			return super.c(field, value);
		}

		@Override
		public FoundTips.Builder l(j4.k_2.g_2 field, Object value) {
			return super.l(field, value);
		}

		@Override
		public FoundTips.Builder T(
				d0_2 other) {
			if (other instanceof FoundTips) {
				return mergeDocument((FoundTips)other);
			} else {
				super.T(other);
				return this;
			}
		}

		/**
		 * Merging copies only non-default values from other. An empty string, 0 or false never
		 * overwrites, so a merge cannot clear a field or set a flag back to false.
		 */
		public FoundTips.Builder mergeDocument(FoundTips other) {
			// The default instance has no set fields, so merging it is skipped.
			if (other == FoundTips.getDefaultInstance()) return this;
			if (other.hasMetadata()) {
				mergeMetadata(other.getMetadata());
			}
			if (!other.getTitle().isEmpty()) {
				title = other.title;
				t0();
			}
			if (!other.getAuthor().isEmpty()) {
				author = other.author;
				t0();
			}
			if (!other.getSummary().isEmpty()) {
				summary = other.summary;
				t0();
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
			this.U(other.c);
			t0();
			return this;
		}

		@Override
		public FoundTips.Builder E(
				j4.h_2 input,
				j4.o_2 extensionRegistry)
				throws java.io.IOException {
			FoundTips parsedMessage = null;
			try {
				parsedMessage = PARSER.c(input, extensionRegistry);
			} catch (j4.t_2 e) {
				parsedMessage = (FoundTips) e.a();
				throw e.k();
			} finally {
				if (parsedMessage != null) {
					mergeDocument(parsedMessage);
				}
			}
			return this;
		}

		@Override
		public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry)
				throws java.io.IOException {
			return E(input, extensionRegistry);
		}

		private Preferences metadata = null;
		private m0_2<
				Preferences, Preferences.PreferencesBuilder, Object> metadataBuilder = null;
		/**
		 * With existing metadata, value is merged on top of it. Otherwise value is taken as it is.
		 */
		public FoundTips.Builder mergeMetadata(Preferences value) {
			if (metadataBuilder == null) {
				if (metadata != null) {
					metadata =
						Preferences.newBuilderFrom(metadata).mergeFrom(value).buildPartial();
				} else {
					metadata = value;
				}
				t0();
			} else {
				metadataBuilder.e(value);
			}

			return this;
		}

		private Object title = "";

		private Object author = "";

		private Object summary = "";

		private long createdAt;
		public FoundTips.Builder setCreatedAt(long value) {
			
			createdAt = value;
			t0();
			return this;
		}

		private long updatedAt;
		public FoundTips.Builder setUpdatedAt(long value) {
			
			updatedAt = value;
			t0();
			return this;
		}

		private boolean hidden;
		public FoundTips.Builder setHidden(boolean value) {
			
			hidden = value;
			t0();
			return this;
		}

		private boolean locked;
		public FoundTips.Builder setLocked(boolean value) {
			
			locked = value;
			t0();
			return this;
		}

		private long sizeBytes;
		public FoundTips.Builder setSizeBytes(long value) {
			
			sizeBytes = value;
			t0();
			return this;
		}

		private long version;
		public FoundTips.Builder setVersion(long value) {
			
			version = value;
			t0();
			return this;
		}

		@Override
		public final FoundTips.Builder U(t0_2 unknownFields) {
			return super.U(unknownFields);
		}

		@Override
		public final FoundTips.Builder y(t0_2 unknownFields) {
			return super.y(unknownFields);
		}

	}

	public static FoundTips.Builder newBuilder() {
		return getDefaultInstance().toBuilder();
	}

	@Override
	public FoundTips.Builder d() {
		return newBuilder();
	}

	@Override
	public FoundTips.Builder toBuilder() {
		// The default instance holds nothing to copy, so it gets a plain new builder.
		return this == defaultInstance
				? new FoundTips.Builder() : new FoundTips.Builder().mergeDocument(this);
	}

	@Override
	protected FoundTips.Builder X(j4.q_2.c_2 parent) {
		return new FoundTips.Builder(parent);
	}

	@Override
	protected j4.q_2.f_2 P() {
		return ProtoDescriptors.statsDisplayAccessor
			.d(
					FoundTips.class, FoundTips.Builder.class);
	}

	private static final j0_2<FoundTips> PARSER =
			new j4.c_2<FoundTips>() {
		@Override
		public FoundTips c(
				j4.h_2 input,
				j4.o_2 extensionRegistry)
				throws j4.t_2 {
			return new FoundTips(input, extensionRegistry);
		}
	};

	public static FoundTips parseFrom(
			j4.g_2 data)
			throws j4.t_2 {
		return PARSER.e(data);
	}

	@Override
	public j0_2<FoundTips> m() {
		return PARSER;
	}

	@Override
	public final t0_2 u() {
		return c;
	}

	@Override
	public FoundTips g() {
		return defaultInstance;
	}

	private Preferences metadata;
	public boolean hasMetadata() {
		return metadata != null;
	}
	public Preferences getMetadata() {
		return metadata == null ? Preferences.defaultInstance() : metadata;
	}

	private volatile Object title;
	/**
	 * The field holds either a String or its byte form. Each getter stores the form it returns, so
	 * repeat calls skip the conversion.
	 */
	public String getTitle() {
		Object ref = title;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			j4.g_2 text = (j4.g_2) ref;
			String logInfo = text.A();
			title = logInfo;
			return logInfo;
		}
	}
	public j4.g_2 getTitleBytes() {
		Object ref = title;
		if (ref instanceof String) {
			j4.g_2 info =
					j4.g_2.k(
							(String) ref);
			title = info;
			return info;
		} else {
			return (j4.g_2) ref;
		}
	}

	private volatile Object author;
	public String getAuthor() {
		Object ref = author;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			j4.g_2 text = (j4.g_2) ref;
			String info = text.A();
			author = info;
			return info;
		}
	}
	public j4.g_2 getAuthorBytes() {
		Object ref = author;
		if (ref instanceof String) {
			j4.g_2 info =
					j4.g_2.k(
							(String) ref);
			author = info;
			return info;
		} else {
			return (j4.g_2) ref;
		}
	}

	private volatile Object summary;
	public String getSummary() {
		Object ref = summary;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			j4.g_2 text = (j4.g_2) ref;
			String reason = text.A();
			summary = reason;
			return reason;
		}
	}
	public j4.g_2 getSummaryBytes() {
		Object ref = summary;
		if (ref instanceof String) {
			j4.g_2 reason =
					j4.g_2.k(
							(String) ref);
			summary = reason;
			return reason;
		} else {
			return (j4.g_2) ref;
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
	 * -1 means not yet computed, 1 means true and 0 means false. Nothing here ever stores 0.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean o() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		memoizedIsInitialized = 1;
		return true;
	}

	/**
	 * Fields are written in ascending field number, with unknown fields last. Fields at their
	 * default are skipped, so a default message writes only its unknown fields.
	 */
	@Override
	public void p(j4.i_2 output)
			throws java.io.IOException {
		if (metadata != null) {
			output.w0(1, getMetadata());
		}
		if (!getTitleBytes().isEmpty()) {
			j4.q_2.b0(output, 2, title);
		}
		if (!getAuthorBytes().isEmpty()) {
			j4.q_2.b0(output, 3, author);
		}
		if (!getSummaryBytes().isEmpty()) {
			j4.q_2.b0(output, 4, summary);
		}
		if (createdAt != 0L) {
			output.u0(5, createdAt);
		}
		if (updatedAt != 0L) {
			output.u0(6, updatedAt);
		}
		if (hidden != false) {
			output.a0(7, hidden);
		}
		if (locked != false) {
			output.a0(8, locked);
		}
		if (sizeBytes != 0L) {
			output.u0(9, sizeBytes);
		}
		if (version != 0L) {
			output.u0(10, version);
		}
		c.p(output);
	}

	/**
	 * This must count exactly the fields that p() writes, under the same default checks. Otherwise
	 * the size reported and the bytes written disagree.
	 */
	@Override
	public int b() {
		// -1 marks a size not yet computed, and the first result is cached.
		int size = b;
		if (size != -1) return size;

		size = 0;
		if (metadata != null) {
			size += j4.i_2
				.E(1, getMetadata());
		}
		if (!getTitleBytes().isEmpty()) {
			size += j4.q_2.F(2, title);
		}
		if (!getAuthorBytes().isEmpty()) {
			size += j4.q_2.F(3, author);
		}
		if (!getSummaryBytes().isEmpty()) {
			size += j4.q_2.F(4, summary);
		}
		if (createdAt != 0L) {
			size += j4.i_2
				.x(5, createdAt);
		}
		if (updatedAt != 0L) {
			size += j4.i_2
				.x(6, updatedAt);
		}
		if (hidden != false) {
			size += j4.i_2
				.e(7, hidden);
		}
		if (locked != false) {
			size += j4.i_2
				.e(8, locked);
		}
		if (sizeBytes != 0L) {
			size += j4.i_2
				.x(9, sizeBytes);
		}
		if (version != 0L) {
			size += j4.i_2
				.x(10, version);
		}
		size += c.b();
		b = size;
		return size;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Objects of other types are left to the superclass comparison.
		if (!(obj instanceof FoundTips)) {
			return super.equals(obj);
		}
		FoundTips other = (FoundTips) obj;
		// Metadata presence is compared separately, so an absent value and a present default value
		// are unequal. hashCode mirrors this by mixing metadata in only when present.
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
		if (!c.equals(other.c)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// 0 is read as not yet computed. A hash that really comes out as 0 is recomputed on every
		// call.
		int memoized = a;
		if (memoized != 0) {
			return memoized;
		}
		// Each field mixes in 37 times the running hash plus its field number, then 53 times that
		// plus the value's hash. Unknown fields come last.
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
		hash = (53 * hash) + j4.s_2.h(getCreatedAt());
		hash = (37 * hash) + 6;
		hash = (53 * hash) + j4.s_2.h(getUpdatedAt());
		hash = (37 * hash) + 7;
		hash = (53 * hash) + j4.s_2.c(isHidden());
		hash = (37 * hash) + 8;
		hash = (53 * hash) + j4.s_2.c(isLocked());
		hash = (37 * hash) + 9;
		hash = (53 * hash) + j4.s_2.h(getSizeBytes());
		hash = (37 * hash) + 10;
		hash = (53 * hash) + j4.s_2.h(getVersion());
		hash = (29 * hash) + c.hashCode();
		a = hash;
		return hash;
	}
}
