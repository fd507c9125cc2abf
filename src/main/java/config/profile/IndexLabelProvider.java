/*
 * Lets an object give its label as an int value through getText.
 */
package config.profile;

public interface IndexLabelProvider {
    int getText();
}
