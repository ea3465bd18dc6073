/*
 * Lists the four binding kinds, each serialized under its own constant name.
 */
package unnamed;

public enum BindingType {
    @SerializedKey("KEY_COMBO")
    KEY_COMBO,
    @SerializedKey("MOUSE_BUTTON")
    MOUSE_BUTTON,
    @SerializedKey("SCROLL")
    SCROLL,
    @SerializedKey("KEYBOARD_PAGE")
    KEYBOARD_PAGE
}
