package app.crypto.mac;

import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;
import com.google.crypto.tink.Registry;

import com.google.crypto.tink.proto.OutputPrefixType;

/**
 * Wraps multiple MAC implementations (a {@link PrimitiveSet} with primitives
 * of type {@link Mac}) as a {@link Mac} primitive.
 */
class MacWrapper implements PrimitiveWrapper<Mac, Mac> {
  private static final Logger logger =
      Logger.getLogger(MacWrapper.class.getName());

  /**
   * Computes and verifies MACs of a {@link PrimitiveSet} of {@link Mac}s.
   *
   * This implementation verifies or computes MACs based a given cryptographic
   * primitive: For every key in the keyset, the primitive identified by that key
   * is used to compute resp. verify that MAC.
   *
   * To this end, computeMac(data) computes the MAC using the primary key in the
   * keyset, prepends the output prefix associated with the primary key, and
   * returns the concatenation. verifyMac(mac, data) dispatches to those primitives
   * for which the prefix of mac matches the output prefix associated with the
   * primitive, and succeeds if one of them verifies. verifyMac(mac, data)
   * also dispatches to those primitives for which the output prefix type of the
   * primitive is RAW, and succeeds if one of them verifies.
   */
  private static class WrappedMac implements Mac {
    private final PrimitiveSet<Mac> primitives;
    private final byte[] LEGACY_SUFFIX = new byte[] { (byte) 0x00 };

    private WrappedMac(final PrimitiveSet<Mac> primitives) {
      this.primitives = primitives;
    }

    /**
     * Verifies whether tag is a correct authentication code for data.
     * The decision is done in the following way:
     *  - If the tag is not longer than the 5-byte prefix, throw
     *    GeneralSecurityException.
     *  - Extract the prefix from the tag and try to verify the rest of the tag
     *    with each primitive which has the same prefix. If one succeeds, return.
     *  - Otherwise, try to verify the whole tag with the keys with
     *    OutputPrefixType RAW. If one succeeds, return.
     *  - Otherwise, throw GeneralSecurityException.
     */
    @Override
    public void verifyMac(final byte[] tag, final byte[] data) throws GeneralSecurityException {
      // Tags of 5 bytes or fewer are rejected before any key is tried, including RAW keys, which
      // receive the whole tag.
      if (tag.length <= 5) {
        throw new GeneralSecurityException("tag too short");
      }
      // Dispatch to primitives with the corresponding 5-byte prefix first.
      byte[] prefix = Arrays.copyOf(tag, 5);
      byte[] mac = Arrays.copyOfRange(tag, 5, tag.length);
      for (PrimitiveSet.Entry<Mac> entry : primitives.getPrimitive(prefix)) {
        try {
          // LEGACY keys MAC the data with one zero byte appended, so verification must append the
          // same byte that computeMac appends.
          if (entry.getOutputPrefixType().equals(OutputPrefixType.LEGACY)) {
          entry.getPrimitive().verifyMac(mac, Bytes.concat(data, LEGACY_SUFFIX));
          } else {
          entry.getPrimitive().verifyMac(mac, data);
          }
          // If there is no exception, we have successfully found a matching
          // prefix, and can return.
          return;
        } catch (GeneralSecurityException e) {
          // A failure here is not final: other keys with the same prefix and then all RAW keys are
          // still tried.
          logger.info("tag prefix matches a key, but cannot verify: " + e);
          continue;
        }
      }
      // Let's try all RAW keys.
      for (PrimitiveSet.Entry<Mac> entry : primitives.getRawPrimitives()) {
        try {
          // RAW keys carry no prefix, so they must verify the full tag, prefix bytes included.
          entry.getPrimitive().verifyMac(tag, data);
          // If there is no exception, we have successfully found a matching
          // key, and can return.
          return;
        } catch (GeneralSecurityException e) {
          continue;
        }
      }
      // Reached only when no prefix-matched or RAW primitive accepted the tag; the individual
      // causes are not rethrown.
      throw new GeneralSecurityException("invalid MAC");
    }

    @Override
    public byte[] computeMac(final byte[] data) throws GeneralSecurityException {
      // The output is the primary key's identifier followed by its MAC, the layout that verifyMac
      // splits at byte 5.
      if (primitives.getPrimary().getOutputPrefixType().equals(OutputPrefixType.LEGACY)) {
      return Bytes.concat(primitives.getPrimary().getIdentifier(),
          primitives.getPrimary().getPrimitive().computeMac(
              Bytes.concat(data, LEGACY_SUFFIX)));
      } else {
        return Bytes.concat(primitives.getPrimary().getIdentifier(),
            primitives.getPrimary().getPrimitive().computeMac(data));
      }
    }
  }

  public static void register() throws GeneralSecurityException {
    Registry.registerPrimitiveWrapper(new MacWrapper());
  }

  @Override
  public Class<Mac> getPrimitiveClass() {
    return Mac.class;
  }

  @Override
  public Class<Mac> getInputPrimitiveClass() {
    return Mac.class;
  }

  @Override
  public Mac wrap(final PrimitiveSet<Mac> primitives)
      throws GeneralSecurityException {
    return new WrappedMac(primitives);
  }
}
