/*
 * Declaration order fixes each type's digit position in encoded consent strings.
 */
package measurement;

public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA
}
