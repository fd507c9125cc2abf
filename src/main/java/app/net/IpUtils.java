/*
 * Works on the raw bytes of an address parsed by InetAddress: it counts a netmask's leading one
 * bits, or it zeroes every bit past a prefix length. Both methods return a sentinel, -1 or "",
 * when parsing fails.
 */
package app.net;

import java.net.InetAddress;

public class IpUtils {

  // Counts the leading one bits of the address, e.g. the prefix length of a netmask.
  public static int countPrefixBits(String address) {
    try {
      InetAddress netAddress = InetAddress.getByName(address);
      byte[] netArray = netAddress.getAddress();

      int prefixBits = 0;
      for (int i = 0; i < netArray.length; ++i) {
        for (int j = 0; j < 8; ++j) {
          int value = (netArray[i] << j) & 0x80;
          if (value != 0) {
            ++prefixBits;
          } else {
            return prefixBits;
          }
        }
      }
      return prefixBits;
    } catch (Exception e) {
    }
    return -1;
  }

  // Keeps the first maskBits bits of the address and zeroes the rest.
  public static String maskAddress(String address, int maskBits) {
    byte[] maskArray = new byte[] {
            (byte)0x00,
            (byte)0x80, (byte)0xC0, (byte)0xE0, (byte)0xF0,
            (byte)0xF8, (byte)0xFC, (byte)0xFE, (byte)0xFF
    };

    // The range check allows at most 32 bits, so longer prefixes are rejected with "", including
    // for IPv6 input.
    if (maskBits > 32 || maskBits < 0) {
      return "";
    }
    try {
      InetAddress netAddress = InetAddress.getByName(address);
      byte[] netArray = netAddress.getAddress();

      int position = 0;
      while (maskBits >= 8) {
        maskBits -= 8;
        ++position;
      }
      // With exactly 32 bits, position equals the array length, so no byte is touched and the
      // address is returned unchanged. With 16 bits, byte 2 is ANDed with the 0x00 entry and
      // cleared.
      if (position < netArray.length) {
        netArray[position] = (byte)(netArray[position] & maskArray[maskBits]);
        ++position;
      }
      while (position < netArray.length) {
        netArray[position] = 0x00;
        ++position;
      }

      InetAddress maskedNetAddress = InetAddress.getByAddress(netArray);
      return maskedNetAddress.getHostAddress();
    } catch (Exception e) {
    }
    return "";
  }

}
