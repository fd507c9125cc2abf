package app.cache;

import j4.d0_2;
import j4.e0_2;
import j4.g0_2;
import j4.j0_2;
import j4.t0_2;

import java.io.IOException;

/**
 * Message with two string fields: name is field 1 and label is field 2.
 */
public final class TextPair extends j4.q_2 implements g0_2 {
   private static final TextPair defaultInstance = new TextPair();
   private static final j0_2<app.cache.TextPair> PARSER;
   private byte memoizedIsInitialized = -1;
   /**
    * Holds either a String or its byte form. getName and getNameBytes each store the form they
    * produce, so the stored type changes with reads. It is volatile because a read may write it.
    */
   private volatile Object name;
   private volatile Object label;

   /**
    * Reads tags until tag 0 (end of input) or until a0 returns false for a tag not handled here. A
    * tag is the field number times 8 plus the wire type: 10 = 1×8+2 and 18 = 2×8+2, so both are
    * length-delimited strings. Other tags are collected into b.
    */
   private TextPair(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
      this();
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         t0_2.b_2 b = t0_2.v();

         boolean done = false;
         try {
            while(!done) {
               try {
                  int tag = input.E();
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
                        this.name = input.D();
                        break;
                    case 18:
                        label = input.D();
                  }
               } catch (j4.t_2 ex) {
                  // Every failure, including a plain IOException, leaves as j4.t_2 carrying this
                  // partly read message.
                  throw ex.i(this);
               } catch (IOException ex) {
                  throw (new j4.t_2(ex)).i(this);
               }
            }
         } finally {
            // Runs on failure too, so the partial message attached to the exception still holds
            // the unknown fields read so far.
            this.c = b.build();
            U();
         }

      }
   }

   public static final j4.k_2.b_2 getDescriptor() {
      return ProtoDescriptors.patternConfigSecondDescriptor;
   }

   @Override
   protected j4.q_2.f_2 P() {
      return ProtoDescriptors.patternConfigSecondAccessor.d(app.cache.TextPair.class, TextPair.Builder.class);
   }

   public static j0_2<app.cache.TextPair> parser() {
      return PARSER;
   }

   @Override
   public j0_2<app.cache.TextPair> m() {
      return PARSER;
   }

   public static app.cache.TextPair getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public app.cache.TextPair g() {
      return defaultInstance;
   }

   private TextPair(j4.q_2.b_2<?> builder) {
      super(builder);
   }

   private TextPair() {
      this.name = "";
      label = "";
   }

   @Override
   public final t0_2 u() {
      return this.c;
   }

   /**
    * Converts from the byte form at most once per stored value. Later calls return the cached
    * String.
    */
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

   public static app.cache.TextPair.Builder newBuilder() {
      return defaultInstance.toBuilder();
   }

   public static app.cache.TextPair.Builder newBuilder(app.cache.TextPair prototype) {
      return defaultInstance.toBuilder().mergeTextPair(prototype);
   }

   @Override
   public app.cache.TextPair.Builder toBuilder() {
      // The default instance has nothing to copy, so it gets a fresh builder without the merge.
      return this == defaultInstance ? new TextPair.Builder() : (new TextPair.Builder()).mergeTextPair(this);
   }

   @Override
   protected app.cache.TextPair.Builder X(j4.q_2.c_2 parent) {
      TextPair.Builder builder = new TextPair.Builder(parent);
      return builder;
   }

   @Override
   public app.cache.TextPair.Builder d() {
      return newBuilder();
   }

   @Override
   public final boolean o() {
      // The first call stores 1, and later calls return the stored answer without checking again.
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
      // Empty strings are not written, so an empty field and an absent one read back the same.
      // Fields go out as 1, then 2, then unknown fields, and b() must count the same ones.
      if (!getNameBytes().isEmpty()) {
         b0(output, 1, this.name);
      }

      if (!getLabelBytes().isEmpty()) {
         b0(output, 2, label);
      }

      this.c.p(output);
   }

   @Override
   public int b() {
      // -1 means not yet computed. After the first call the cached size is returned, so it has to
      // match what p writes.
      int size = b;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (!getNameBytes().isEmpty()) {
            size += j4.q_2.F(1, this.name);
         }

         if (!getLabelBytes().isEmpty()) {
            size += j4.q_2.F(2, label);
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
      } else if (!(obj instanceof app.cache.TextPair)) {
         return super.equals(obj);
      } else {
         app.cache.TextPair other = (app.cache.TextPair)obj;
         if (!this.getName().equals(other.getName())) {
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
      // 0 means not yet computed, so a hash that really comes out as 0 is recomputed on every
      // call. Each field mixes in its number (×37) and then its value (×53). Both strings always
      // count, as equals always compares them.
      int hash = a;
      if (hash != 0) {
         return hash;
      } else {
         hash = 779 + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getName().hashCode();
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getLabel().hashCode();
         hash = 29 * hash + this.c.hashCode();
         a = hash;
         return hash;
      }
   }

   static {
      PARSER = new j4.c_2<app.cache.TextPair>() {
         @Override
         public app.cache.TextPair c(j4.h_2 input, j4.o_2 extensionRegistry) throws j4.t_2 {
            return new app.cache.TextPair(input, extensionRegistry);
         }
      };
   }

   public static final class Builder extends j4.q_2.b_2<app.cache.TextPair.Builder> implements g0_2 {
      private Object name = "";
      private Object label = "";

      @Override
      protected j4.q_2.f_2 k0() {
         return ProtoDescriptors.patternConfigSecondAccessor.d(app.cache.TextPair.class, app.cache.TextPair.Builder.class);
      }

      private Builder() {
         maybeForceBuilderInitialization();
      }

      private Builder(j4.q_2.c_2 parent) {
         super(parent);
         maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
         // This message has no nested field builders to create eagerly.
         if (j4.q_2.d) {
         }
      }

      @Override
      public j4.k_2.b_2 k() {
         return ProtoDescriptors.patternConfigSecondDescriptor;
      }

      @Override
      public app.cache.TextPair g() {
         return app.cache.TextPair.getDefaultInstance();
      }

      @Override
      public app.cache.TextPair build() {
         // h() has no check of its own, so this is the only place o() is consulted.
         app.cache.TextPair result = this.h();
         if (!result.o()) {
            throw j4.a_2.a_3.W(result);
         } else {
            return result;
         }
      }

      @Override
      public app.cache.TextPair h() {
         app.cache.TextPair result = new app.cache.TextPair(this);
         result.name = this.name;
         result.label = label;
         this.s0();
         return result;
      }

      @Override
      public app.cache.TextPair.Builder clone() {
         return super.clone();
      }

      @Override
      public app.cache.TextPair.Builder c(j4.k_2.g_2 field, Object value) {
         return super.c(field, value);
      }

      @Override
      public app.cache.TextPair.Builder l(j4.k_2.g_2 field, Object value) {
         return super.l(field, value);
      }

      @Override
      public final app.cache.TextPair.Builder y(t0_2 unknownFields) {
         return super.y(unknownFields);
      }

      @Override
      public final app.cache.TextPair.Builder U(t0_2 unknownFields) {
         return super.U(unknownFields);
      }

      @Override
      public app.cache.TextPair.Builder T(d0_2 other) {
         if (other instanceof app.cache.TextPair) {
            return this.mergeTextPair((app.cache.TextPair)other);
         } else {
            super.T(other);
            return this;
         }
      }

      public app.cache.TextPair.Builder mergeTextPair(app.cache.TextPair other) {
         // Identity check: only the shared default instance returns early. An equal copy still
         // runs the merge.
         if (other == app.cache.TextPair.getDefaultInstance()) {
            return this;
         } else {
            // Only non-empty values overwrite, so merging can never clear a field already set on
            // this builder. Unknown fields are merged in any case.
            if (!other.getName().isEmpty()) {
               this.name = other.name;
               this.t0();
            }

            if (!other.getLabel().isEmpty()) {
               label = other.label;
               this.t0();
            }

            this.U(other.c);
            this.t0();
            return this;
         }
      }

      @Override
      public app.cache.TextPair.Builder E(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
         // On a parse error the partial message is taken from the exception and merged in the
         // finally block before the error propagates. The builder therefore keeps every field read
         // before the failure.
         app.cache.TextPair parsedMessage = null;

         try {
            parsedMessage = (app.cache.TextPair)app.cache.TextPair.PARSER.c(input, extensionRegistry);
         } catch (j4.t_2 ex) {
            parsedMessage = (app.cache.TextPair)ex.a();
            throw ex.k();
         } finally {
            if (parsedMessage != null) {
               this.mergeTextPair(parsedMessage);
            }

         }

         return this;
      }

      @Override
      public e0_2.a_2 s(j4.h_2 input, j4.o_2 extensionRegistry) throws IOException {
         return E(input, extensionRegistry);
      }
   }
}
