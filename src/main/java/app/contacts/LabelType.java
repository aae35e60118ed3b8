/*
 * Two-way choice between a primary and an alternative label.
 */
package app.contacts;

public enum LabelType {
    Primary,
    Alternative
}
