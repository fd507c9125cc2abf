package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.m0_2;
import j4.t0_2;

import java.io.IOException;

/**
 * Message with a nested Options (field 1), two booleans (2, 3), an int count (4) and two strings
 * (5, 6). Only nested tracks presence. The other fields treat false, 0 and "" as unset.
 */
public final class ConfigOptions extends j4.q_2 implements g0_2 {
   private HostConfig nested;
   private boolean enabled;
   private boolean verbose;
   private int count;
   /**
    * Each of these holds either a String or its byte form, and the getters swap it to the form
    * last asked for. They are volatile because a read may write them.
    */
   private volatile Object name;
   private volatile Object label;
   private byte memoizedIsInitialized;
   private static final app.cache.ConfigOptions defaultInstance = new app.cache.ConfigOptions();
   private static final j0_2<app.cache.ConfigOptions> PARSER;

   private ConfigOptions(j4.q_2.b_2<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   private ConfigOptions() {
      this.memoizedIsInitialized = -1;
      this.name = "";
      label = "";
   }

   /**
    * Tags are the field number times 8 plus the wire type. 10 = 1×8+2 is nested, 16 and 24 (2×8,
    * 3×8) are the varint booleans, and 32 = 4×8 is count. 42 = 5×8+2 and 50 = 6×8+2 are the
    * strings. A null registry throws before anything is read.
    */
   private ConfigOptions(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
      this();
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         t0_2.b_2 b = t0_2.v();

         boolean done = false;
         try {
            while(!done) {
               try {
                  int tag = input.E();
                  HostConfig.OptionsBuilder subBuilder;
                  switch(tag) {
                    case 0:
                        done = true;
                        break;
                    default:
                        if (!a0(input, b, extensionRegistry, tag)) {
                           done = true;
                        }
                        break;
                    case 10:
                        subBuilder = null;
                        // If field 1 appears more than once, the new copy is merged into the
                        // earlier one instead of replacing it. Fields set only in the first copy
                        // survive.
                        if (this.nested != null) {
                           subBuilder = this.nested.toBuilder();
                        }

                        this.nested = input.v(HostConfig.parser(), extensionRegistry);
                        if (subBuilder != null) {
                           subBuilder.mergeFrom(this.nested);
                           this.nested = subBuilder.buildPartial();
                        }
                        break;
                    case 16:
                        // Scalar and string fields that repeat keep the last value read.
                        this.enabled = input.l();
                        break;
                    case 24:
                        this.verbose = input.l();
                        break;
                    case 32:
                        this.count = input.t();
                        break;
                    case 42:
                        this.name = input.D();
                        break;
                    case 50:
                        label = input.D();
                  }
               } catch (j4.t_2 ex) {
                  // Any failure leaves as j4.t_2 carrying this partly read message.
                  throw ex.i(this);
               } catch (IOException ex) {
                  throw (new j4.t_2(ex)).i(this);
               }
            }
         } finally {
            // Runs on failure too, so the partial message attached to the exception keeps the
            // unknown fields collected so far.
            this.c = b.build();
            U();
         }

      }
   }

   public static final j4.k_2.b_2 getDescriptor() {
      return ProtoDescriptors.textDescriptor;
   }

   @Override
   protected j4.q_2.f_2 P() {
      return ProtoDescriptors.textAccessor.d(app.cache.ConfigOptions.class, ConfigOptions.Builder.class);
   }

   public static j0_2<app.cache.ConfigOptions> parser() {
      return PARSER;
   }

   @Override
   public j0_2<app.cache.ConfigOptions> m() {
      return PARSER;
   }

   public static app.cache.ConfigOptions getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public app.cache.ConfigOptions g() {
      return defaultInstance;
   }

   @Override
   public final t0_2 u() {
      return this.c;
   }

   public boolean hasNested() {
      return this.nested != null;
   }

   /**
    * Never returns null. Use hasNested to tell an absent nested from one equal to the default.
    */
   public HostConfig getNested() {
      return this.nested == null ? HostConfig.getDefaultInstance() : this.nested;
   }

   public boolean getEnabled() {
      return this.enabled;
   }

   public boolean getVerbose() {
      return this.verbose;
   }

   public int getCount() {
      return this.count;
   }

   public String getName() {
      Object ref = this.name;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         j4.g_2 bs = (j4.g_2)ref;
         String s = bs.A();
         this.name = s;
         return s;
      }
   }

   public j4.g_2 getNameBytes() {
      Object ref = this.name;
      if (ref instanceof String) {
         j4.g_2 b = j4.g_2.k((String)ref);
         this.name = b;
         return b;
      } else {
         return (j4.g_2)ref;
      }
   }

   public String getLabel() {
      Object ref = label;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         j4.g_2 bs = (j4.g_2)ref;
         String s = bs.A();
         label = s;
         return s;
      }
   }

   public j4.g_2 getLabelBytes() {
      Object ref = label;
      if (ref instanceof String) {
         j4.g_2 b = j4.g_2.k((String)ref);
         label = b;
         return b;
      } else {
         return (j4.g_2)ref;
      }
   }

   public static app.cache.ConfigOptions.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   public static app.cache.ConfigOptions.Builder newBuilder(app.cache.ConfigOptions prototype) {
      return defaultInstance.toBuilder().mergeConfigOptions(prototype);
   }

   @Override
   public app.cache.ConfigOptions.Builder toBuilder() {
      return this == defaultInstance ? new ConfigOptions.Builder() : (new ConfigOptions.Builder()).mergeConfigOptions(this);
   }

   @Override
   protected app.cache.ConfigOptions.Builder X(j4.q_2.c_2 parent) {
      app.cache.ConfigOptions.Builder builder = new app.cache.ConfigOptions.Builder(parent);
      return builder;
   }

   @Override
   public app.cache.ConfigOptions.Builder d() {
      return newBuilder();
   }

   @Override
   public final boolean o() {
      // The first call stores 1, and later calls reuse it.
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void p(j4.i_2 output) throws IOException {
      // nested is written whenever it is set, even if it equals the default. The scalar fields are
      // skipped at false, 0 or "", so those values read back as unset. The order 1 to 6, then
      // unknown fields, must match b().
      if (this.nested != null) {
         output.w0(1, this.getNested());
      }

      if (this.enabled) {
         output.a0(2, this.enabled);
      }

      if (this.verbose) {
         output.a0(3, this.verbose);
      }

      if (this.count != 0) {
         output.s0(4, this.count);
      }

      if (!this.getNameBytes().isEmpty()) {
         b0(output, 5, this.name);
      }

      if (!this.getLabelBytes().isEmpty()) {
         b0(output, 6, label);
      }

      this.c.p(output);
   }

   @Override
   public int b() {
      // -1 means not yet computed. The cached size must count exactly the fields p writes.
      int size = b;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.nested != null) {
            size += j4.i_2.E(1, this.getNested());
         }

         if (this.enabled) {
            size += j4.i_2.e(2, this.enabled);
         }

         if (this.verbose) {
            size += j4.i_2.e(3, this.verbose);
         }

         if (this.count != 0) {
            size += j4.i_2.v(4, this.count);
         }

         if (!this.getNameBytes().isEmpty()) {
            size += j4.q_2.F(5, this.name);
         }

         if (!this.getLabelBytes().isEmpty()) {
            size += j4.q_2.F(6, label);
         }

         size += this.c.b();
         b = size;
         return size;
      }
   }

   @Override
   public boolean equals(final Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof app.cache.ConfigOptions)) {
         return super.equals(obj);
      } else {
         app.cache.ConfigOptions other = (app.cache.ConfigOptions)obj;
         // Presence is compared first. An absent nested and a present default nested are unequal
         // even though getNested returns the same value for both.
         if (this.hasNested() != other.hasNested()) {
            return false;
         } else if (this.hasNested() && !this.getNested().equals(other.getNested())) {
            return false;
         } else if (this.getEnabled() != other.getEnabled()) {
            return false;
         } else if (this.getVerbose() != other.getVerbose()) {
            return false;
         } else if (this.getCount() != other.getCount()) {
            return false;
         } else if (!this.getName().equals(other.getName())) {
            return false;
         } else if (!this.getLabel().equals(other.getLabel())) {
            return false;
         } else {
            return this.c.equals(other.c);
         }
      }
   }

   @Override
   public int hashCode() {
      // 0 means not yet computed, so a true hash of 0 is recomputed each call. nested is mixed in
      // only when present, matching equals. Fields 2 to 6 always contribute their number (×37) and
      // value (×53).
      int hash = a;
      if (hash != 0) {
         return hash;
      } else {
         hash = 779 + getDescriptor().hashCode();
         if (this.hasNested()) {
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getNested().hashCode();
         }

         hash = 37 * hash + 2;
         hash = 53 * hash + j4.s_2.c(this.getEnabled());
         hash = 37 * hash + 3;
         hash = 53 * hash + j4.s_2.c(this.getVerbose());
         hash = 37 * hash + 4;
         hash = 53 * hash + this.getCount();
         hash = 37 * hash + 5;
         hash = 53 * hash + this.getName().hashCode();
         hash = 37 * hash + 6;
         hash = 53 * hash + this.getLabel().hashCode();
         hash = 29 * hash + this.c.hashCode();
         a = hash;
         return hash;
      }
   }

   static {
      PARSER = new j4.c_2<app.cache.ConfigOptions>() {
         @Override
         public app.cache.ConfigOptions c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
            return new app.cache.ConfigOptions(input, extensionRegistry);
         }
      };
   }

   public static final class Builder extends j4.q_2.b_2<app.cache.ConfigOptions.Builder> implements g0_2 {
      private HostConfig nested;
      private m0_2<HostConfig, HostConfig.OptionsBuilder, Object> nestedBuilder;
      private boolean enabled;
      private boolean verbose;
      private int count;
      private Object name = "";
      private Object label = "";

      @Override
      protected j4.q_2.f_2 k0() {
         return ProtoDescriptors.textAccessor.d(app.cache.ConfigOptions.class, ConfigOptions.Builder.class);
      }

      private Builder() {
         maybeForceBuilderInitialization();
      }

      private Builder(j4.q_2.c_2 parent) {
         super(parent);
         maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // The nested field builder is never created eagerly.
         if (j4.q_2.d) {
         }
      }

      @Override
      public j4.k_2.b_2 k() {
         return ProtoDescriptors.textDescriptor;
      }

      @Override
      public app.cache.ConfigOptions g() {
         return app.cache.ConfigOptions.getDefaultInstance();
      }

      @Override
      public app.cache.ConfigOptions build() {
         // h() has no check of its own, so this is the only place o() is consulted.
         app.cache.ConfigOptions result = this.h();
         if (!result.o()) {
            throw j4.a_2.a_3.W(result);
         } else {
            return result;
         }
      }

      @Override
      public app.cache.ConfigOptions h() {
         app.cache.ConfigOptions result = new app.cache.ConfigOptions(this);
         // When nestedBuilder exists, its value is used instead of the stored nested.
         if (this.nestedBuilder == null) {
            result.nested = this.nested;
         } else {
            result.nested = this.nestedBuilder.b();
         }

         result.enabled = this.enabled;
         result.verbose = this.verbose;
         result.count = this.count;
         result.name = this.name;
         result.label = label;
         this.s0();
         return result;
      }

      @Override
      public app.cache.ConfigOptions.Builder clone() {
         return super.clone();
      }

      @Override
      public app.cache.ConfigOptions.Builder c(j4.k_2.g_2 field, Object value) {
         return super.c(field, value);
      }

      @Override
      public app.cache.ConfigOptions.Builder l(j4.k_2.g_2 field, Object value) {
         return super.l(field, value);
      }

      @Override
      public final app.cache.ConfigOptions.Builder y(t0_2 unknownFields) {
         return super.y(unknownFields);
      }

      @Override
      public final app.cache.ConfigOptions.Builder U(t0_2 unknownFields) {
         return super.U(unknownFields);
      }

      @Override
      public app.cache.ConfigOptions.Builder T(d0_2 other) {
         if (other instanceof app.cache.ConfigOptions) {
            return this.mergeConfigOptions((app.cache.ConfigOptions)other);
         } else {
            super.T(other);
            return this;
         }
      }

      public app.cache.ConfigOptions.Builder mergeConfigOptions(app.cache.ConfigOptions other) {
         // Identity check: only the shared default instance returns early.
         if (other == app.cache.ConfigOptions.getDefaultInstance()) {
            return this;
         } else {
            // Only a present nested, true booleans, a non-zero count and non-empty strings are
            // copied. A merge can turn a boolean on but never off, and it cannot reset count to 0.
            if (other.hasNested()) {
               this.mergeNested(other.getNested());
            }

            if (other.getEnabled()) {
               this.setEnabled(other.getEnabled());
            }

            if (other.getVerbose()) {
               this.setVerbose(other.getVerbose());
            }

            if (other.getCount() != 0) {
               this.setCount(other.getCount());
            }

            if (!other.getName().isEmpty()) {
               this.name = other.name;
               this.t0();
            }

            if (!other.getLabel().isEmpty()) {
               this.label = other.label;
               this.t0();
            }

            this.U(other.c);
            this.t0();
            return this;
         }
      }

      @Override
      public app.cache.ConfigOptions.Builder E(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
         // On a parse error the partial message from the exception is merged in the finally block
         // before the error propagates, so fields read before the failure stay in the builder.
         app.cache.ConfigOptions parsedMessage = null;

         try {
            parsedMessage = (app.cache.ConfigOptions)app.cache.ConfigOptions.PARSER.c(input, extensionRegistry);
         } catch (j4.t_2 ex) {
            parsedMessage = (app.cache.ConfigOptions)ex.a();
            throw ex.k();
         } finally {
            if (parsedMessage != null) {
               this.mergeConfigOptions(parsedMessage);
            }

         }

         return this;
      }

      @Override
      public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
         return E(input, extensionRegistry);
      }

      /**
       * With a stored nested, value is merged into it field by field through a new Options builder
       * rather than replacing it. With none, value is stored as given.
       */
      public app.cache.ConfigOptions.Builder mergeNested(HostConfig value) {
         if (this.nestedBuilder == null) {
            if (this.nested != null) {
               this.nested = HostConfig.newBuilderFrom(this.nested).mergeFrom(value).buildPartial();
            } else {
               this.nested = value;
            }

            this.t0();
         } else {
            this.nestedBuilder.e(value);
         }

         return this;
      }

      public app.cache.ConfigOptions.Builder setEnabled(boolean value) {
         this.enabled = value;
         this.t0();
         return this;
      }

      public app.cache.ConfigOptions.Builder setVerbose(boolean value) {
         this.verbose = value;
         this.t0();
         return this;
      }

      public app.cache.ConfigOptions.Builder setCount(int value) {
         this.count = value;
         this.t0();
         return this;
      }
   }
}
