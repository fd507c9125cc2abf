/*
 * Lets an object give its label as a String through getText.
 */
package config.profile;

public interface LabelProvider {
    String getText();
}
