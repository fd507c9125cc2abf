/*
 * Stand-in (no registry serves the SDK): Event encryption of the AppLog analytics SDK (encrypt.Encryptor); AppConfig only holds one.
 */
package encrypt;

public interface Encryptor {
}
